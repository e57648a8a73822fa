/*
 * Encrypts or decrypts every key and value of a Map of Strings with AES-GCM under a PBKDF2 key.
 * Each subclass's encrypting() picks the direction. transform asks one password, then converts
 * every entry through convert, which gets its key from key(). Keys are cached per salt within one
 * call. An encrypted text is Base64 of the salt (16 bytes), then the IV (12 bytes), then the
 * cipher text with its 16-byte tag.
 */
package gus05.entity.gus.security.encryption.pbe1.stringcol;

import gus05.framework.core.Entity;
import gus05.framework.features.Transform;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Password-based encryption of a Map of Strings: transform gives a new Map whose every key and
 * value is encrypted (or decrypted), as Base64 text. The password is asked in a dialog; a
 * cancelled dialog or a wrong password throws. An encrypted text holds its salt, its IV and the
 * AES-GCM cipher text, whose tag makes a wrong password fail.
 */
public abstract class Pbe1StringCol implements Entity, Transform
{
	/**
	 * ITERATIONS is the PBKDF2 round count, and it must match between encryption and decryption.
	 * SALT and IV also fix the byte layout that decryption slices.
	 */
	private static final int SALT = 16, IV = 12, ITERATIONS = 20000;
	private static final SecureRandom random = new SecureRandom();

	protected abstract boolean encrypting();

	public Object transform(Object data) throws Exception
	{
		char[] password = askPassword();
		// The cache lives for one transform call only. Encrypting uses the single salt made below,
		// so the costly derivation runs once; decrypting derives once per distinct salt found in
		// the texts.
		Map keys = new HashMap();
		byte[] salt = new byte[SALT];
		random.nextBytes(salt);
		Map result = new HashMap();
		for(Iterator it = ((Map)data).entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			// Keys and values are both converted. An exception on any entry aborts the whole
			// transform, and no partial map is returned.
			result.put(convert((String)e.getKey(), password, salt, keys), convert((String)e.getValue(), password, salt, keys));
		}
		return result;
	}

	private char[] askPassword() throws Exception
	{
		JPasswordField field = new JPasswordField(20);
		int answer = JOptionPane.showConfirmDialog(null, field, encrypting() ? "Encryption password" : "Decryption password",
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Cancelling or closing the dialog throws, so transform never runs with no password.
		if(answer != JOptionPane.OK_OPTION) throw new Exception("No password given");
		return field.getPassword();
	}

	private String convert(String text, char[] password, byte[] salt, Map keys) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		if(encrypting())
		{
			byte[] iv = new byte[IV];
			// Each text gets a fresh random IV. Under GCM, the same key must not reuse an IV.
			random.nextBytes(iv);
			cipher.init(Cipher.ENCRYPT_MODE, key(password, salt, keys), new GCMParameterSpec(128, iv));
			byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// For example, a 5-byte UTF-8 text gives 5 + 16 tag bytes = 21, then 16 + 12 + 21 = 49
			// bytes in all, which Base64 turns into 68 characters.
			return Base64.getEncoder().encodeToString(ByteBuffer.allocate(SALT + IV + out.length).put(salt).put(iv).put(out).array());
		}
		ByteBuffer in = ByteBuffer.wrap(Base64.getDecoder().decode(text));
		// The cipher text length is whatever follows the salt and the IV.
		byte[] textSalt = new byte[SALT], iv = new byte[IV], out = new byte[in.remaining() - SALT - IV];
		in.get(textSalt).get(iv).get(out);
		// Decryption reads the salt from the text itself, so texts encrypted in different runs,
		// under different salts, can still be read with the same password.
		cipher.init(Cipher.DECRYPT_MODE, key(password, textSalt, keys), new GCMParameterSpec(128, iv));
		// A wrong password yields a key whose tag check fails in doFinal, which is reported as
		// "Wrong password".
		try {return new String(cipher.doFinal(out), StandardCharsets.UTF_8);}
		catch(Exception e) {throw new Exception("Wrong password", e);}
	}

	private SecretKey key(char[] password, byte[] salt, Map keys) throws Exception
	{
		// The Base64 of the salt serves as a map key, because byte arrays compare by identity.
		String id = Base64.getEncoder().encodeToString(salt);
		SecretKey key = (SecretKey)keys.get(id);
		if(key == null)
		{
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
			// Gives a 128-bit AES key from PBKDF2 with HMAC-SHA256.
			byte[] bytes = factory.generateSecret(new PBEKeySpec(password, salt, ITERATIONS, 128)).getEncoded();
			key = new SecretKeySpec(bytes, "AES");
			keys.put(id, key);
		}
		return key;
	}
}

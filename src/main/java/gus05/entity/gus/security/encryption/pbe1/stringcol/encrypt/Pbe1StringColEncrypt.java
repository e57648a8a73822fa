package gus05.entity.gus.security.encryption.pbe1.stringcol.encrypt;

import gus05.entity.gus.security.encryption.pbe1.stringcol.Pbe1StringCol;

/**
 * Encrypts every key and value of a Map of Strings with a password asked in a dialog.
 */
public class Pbe1StringColEncrypt extends Pbe1StringCol
{
	public String getName() {return "gus.security.encryption.pbe1.stringcol.encrypt";}
	public String getCreationDate() {return "2026.12.17";}

	protected boolean encrypting() {return true;}
}

package gus05.entity.gus.security.encryption.pbe1.stringcol.decrypt;

import gus05.entity.gus.security.encryption.pbe1.stringcol.Pbe1StringCol;

/**
 * Decrypts every key and value of a Map of Strings with a password asked in a dialog.
 */
public class Pbe1StringColDecrypt extends Pbe1StringCol
{
	public String getName() {return "gus.security.encryption.pbe1.stringcol.decrypt";}
	public String getCreationDate() {return "2026.12.17";}

	protected boolean encrypting() {return false;}
}

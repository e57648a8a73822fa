package gus05.entity.gus.mail.send.mailingsender.gui.buildmap;

/**
 * Keys of the map returned by BuildMapGui.provide(). Per-recipient fields hold either one String
 * for everyone or a map from recipient address to value. The key strings must stay equal to those
 * in the gui package's MAIL.
 */
public class MAIL
{
	/**
	 * String(mail_address)                                          or Recipients's List
	 */
	static final String KEY_TO                      = "TO";

	/**
	 * map<String(mail_address), String>                             or String
	 */
	static final String KEY_FROM_NAME               = "FROM_NAME";

	/**
	 * map<String(mail_address), String>                             or String
	 */
	static final String KEY_SUBJECT                 = "SUBJECT";

	/**
	 * map<String(mail_address), String(filepath)>                   or
	 * String(filepath) Sequence "filepath1;filepath2;.."
	 */
	static final String KEY_FILES                   = "FILES";

	/**
	 * map<String(mail_address), String>                             or String
	 */
	static final String KEY_CONTENT                 = "CONTENT";

	/**
	 * "true" or "false"
	 * 
	 * map<String(mail_address), String>                             or String
	 */
	static final String KEY_CONFIRM_READING         = "CONFIRM_READING";

	/**
	 * "true" or "false"
	 */
	static final String KEY_TESTING                 = "TESTING";

}

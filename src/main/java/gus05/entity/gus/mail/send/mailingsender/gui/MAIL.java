package gus05.entity.gus.mail.send.mailingsender.gui;

/**
 * Keys of the map passed to the mailing sender. BuildMapGui fills it through its own MAIL class
 * with the same key strings, so values changed here must also change there.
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

/*
 * Keys of the input map and of each per-recipient map, the same strings that SendMail2 reads.
 */
package gus05.entity.gus.mail.send.mailingsender;

public class MAIL
{
	static final String KEY_TO = "TO";
	static final String KEY_FROM_NAME = "FROM_NAME";
	static final String KEY_SUBJECT = "SUBJECT";
	static final String KEY_FILES = "FILES";
	static final String KEY_CONTENT = "CONTENT";
	static final String KEY_CONFIRM_READING = "CONFIRM_READING";
	static final String KEY_TESTING = "TESTING";
}

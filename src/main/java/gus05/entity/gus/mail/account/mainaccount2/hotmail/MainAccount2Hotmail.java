package gus05.entity.gus.mail.account.mainaccount2.hotmail;

import gus05.entity.gus.mail.account.mainaccount2.cegetel.MainAccount2Cegetel;

/**
 * Provider service of the same shape as MainAccount2Cegetel, for smtp.live.com:587 and pop3.live.com:995.
 */
public
class MainAccount2Hotmail
extends     MainAccount2Cegetel
{
public
String        getName() {return "gus.mail.account.mainaccount2.hotmail";}

public
String        getCreationDate() {return "2026.12.17";}

public
              MainAccount2Hotmail()
{
  smtpHost = "smtp.live.com";
  smtpPort = 587;
  popHost = "pop3.live.com";
  popPort = 995;
}
}

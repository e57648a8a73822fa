package gus05.entity.gus.mail.account.mainaccount2.gmail;

import gus05.entity.gus.mail.account.mainaccount2.cegetel.MainAccount2Cegetel;

/**
 * Provider service of the same shape as MainAccount2Cegetel, for smtp.gmail.com:465 and pop.gmail.com:995.
 */
public
class MainAccount2Gmail
extends     MainAccount2Cegetel
{
public
String        getName() {return "gus.mail.account.mainaccount2.gmail";}

public
String        getCreationDate() {return "2026.12.17";}

public
              MainAccount2Gmail()
{
  smtpHost = "smtp.gmail.com";
  smtpPort = 465;
  popHost = "pop.gmail.com";
  popPort = 995;
}
}

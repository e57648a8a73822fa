/*
 * Lets the user replace the login and password held in the shared mailaccount.info map. The
 * constructor looks up the prompt and restart services and three resources. It builds one Swing
 * action for ACTIONID with this object as its handler and sets the prompt's title. provide hands
 * that action to callers. execute pre-fills the prompt with the current login, reads the answer,
 * writes both values into the map and then asks for an application restart.
 */
package gus05.entity.gus.mail.account.mainaccount.changeaction;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Provide;
import gus05.framework.resources.ActionBuilder;

import java.io.PrintStream;
import java.util.Map;

import javax.swing.Action;

public
class ChangeAction
implements Entity,
           Provide,
           Execute
{
//           final Section
public static final
String        ACTIONID = "MAIL_changeAddress";



//           declare Entity
public
String        getName() {return "gus.mail.account.mainaccount.changeaction";}

public
String        getCreationDate() {return "2009.10.10";}



//           initiate
//           -------------------------------------------------------------------------
private           Service       askForRestart;
private           Service       askLoginPassword;
private           ActionBuilder actionBuilder;
private           PrintStream   out;
private           Map           infoMap;
private           Action        action;

public
                  ChangeAction() 
  throws          Exception
{
  askForRestart = Outside.service(this, "gus.app.restartapp.askforrestart");
  askLoginPassword = Outside.service(this, "gus.security.askinfo.loginpasswordinit1");

  actionBuilder = (ActionBuilder)Outside.resource(this, "app.actionbuilder");
  out = (PrintStream)Outside.resource(this, "out");
  infoMap = (Map)Outside.resource(this, "mailaccount.info");

  // The action is built once, here, so every provide call returns the same instance.
  action = actionBuilder.build(ACTIONID, this);

  // The title is registered once at construction; the login is registered again on each execute.
  askLoginPassword.register("title", "Edit mail account informations");
}

public
void          execute()
  throws      Exception
{
  // Either value is null when its key is absent from the map, through getInfo.
  String currentLogin = getInfo(KEY_LOGIN);
  String currentPassword = getInfo(KEY_PASSWORD);
  // Only a non-empty current login is sent to the prompt as a starting value.
  if (currentLogin != null &&
      !currentLogin.equals(""))
  {
    askLoginPassword.register("login", currentLogin);
  }

  // A null answer, or a null login or password inside it, ends the method with the map unchanged
  // and no restart.
  String [] answer = (String [])askLoginPassword.provide();
  if (answer == null)
  {
    return;
  }

  String newLogin = answer[0];
  String newPassword = answer[1];

  if (newLogin == null)
  {
    return;
  }
  if (newPassword == null)
  {
    return;
  }
  // If both values match the stored ones, nothing is written; for example, stored "a" and "p" with
  // answer {"a", "p"} returns here.
  if (newLogin.equals(currentLogin) &&
      newPassword.equals(currentPassword))
  {
    return;
  }

  // Only the log message differs between a new address and a new password for the same address.
  if (!newLogin.equals(currentLogin))
  {
    out.println("changing mail account with new address: " + newLogin);
  }
  else
  {
    out.println("changing mail account: " + newLogin);
  }
  // Both keys are written even when only one of them changed.
  setInfo(KEY_LOGIN, newLogin);
  setInfo(KEY_PASSWORD, newPassword);

  // The restart is requested only after the map holds the new values.
  askForRestart.execute();
}

//           Provide
//           -------------------------------------------------------------------------
public
Object        provide()
  throws      Exception
{
  return action;
}

private
String        getInfo(String key)
{
  // The containsKey guard turns a missing key into null; a stored non-String value would throw
  // ClassCastException.
  return
    infoMap.containsKey(key) ?
      (String)infoMap.get(key) : null;
}

private
void          setInfo(String key, String value)
{
  infoMap.put(key, value);
}

//           Constant
//           -------------------------------------------------------------------------
private static final
String        KEY_LOGIN = "login";

private static final
String        KEY_PASSWORD = "password";
}

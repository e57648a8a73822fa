/*
 * Puts one provider-specific mail account behind a single Retrieve/Filter service and tracks
 * whether its connections have failed. The constructor reads login and password from the shared
 * mailaccount.info map, prompting if either is missing. It picks the provider service by the
 * login's domain suffix and registers both credentials with it. retrieve builds the SMTP transport
 * or the mail store through that provider when first needed, and a build starts a timer that asks
 * the provider to reconnect every LAPSE milliseconds. Failures set flags that make filter return
 * false and stop further builds and checks, and state changes are sent as "connected()" and
 * "aborted()" commands.
 */
package gus05.entity.gus.mail.account.mainaccount2;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Filter;
import gus05.framework.features.Retrieve;
import gus05.framework.tools.DefaultSupport;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;

public
class MainAccount2
extends          DefaultSupport
implements       Entity,
                 Retrieve,
                 Filter
{
//           declare Entity
public
String        getName() {return "gus.mail.account.mainaccount2";}

public
String        getCreationDate() {return "2009.10.07";}



//           initiate
//           -------------------------------------------------------------------------
private           Service       watchingOnline;
private           Service       askLoginPassword;
private           Service       account_gmail;
private           Service       account_cegetel;
private           Service       account_hotmail;
private           Service       currentAccount;

private           Transport     transport;
private           Session       transportSession;
private           Store         store;
private           Session       storeSession;
private           Map           infoMap;

private
String        login;

private
String        password;

private
Timer         timer;

private
TimerTask     task;

public
                  MainAccount2()
  throws          Exception
{
  watchingOnline = Outside.service(this, "gus.watching.online");
  askLoginPassword = Outside.service(this, "gus.security.askinfo.loginpasswordinit1");
  account_gmail =
    Outside.service(this, "gus.mail.account.mainaccount2.gmail");
  account_cegetel =
    Outside.service(this, "gus.mail.account.mainaccount2.cegetel");
  account_hotmail = 
    Outside.service(this, "gus.mail.account.mainaccount2.hotmail");

  infoMap = (Map)Outside.resource(this, "mailaccount.info");

  // Must run before findCurrentAccount, which reads login.
  initLoginAndPassword();

  currentAccount = findCurrentAccount();
  currentAccount.register(KEY_LOGIN, login);
  currentAccount.register(KEY_PASSWORD, password);
}

private
void          initLoginAndPassword()
  throws      Exception
{
  // The prompt runs if either key is missing; its answer may still leave one absent, and then the
  // checks below throw and construction fails.
  if (!infoMap.containsKey(KEY_LOGIN) ||
      !infoMap.containsKey(KEY_PASSWORD))
  {
    askForConnectionInformation();
  }
  if (!infoMap.containsKey(KEY_LOGIN))
  {
    throw new Exception("login information missing for connection");
  }
  if (!infoMap.containsKey(KEY_PASSWORD))
  {
    throw new Exception("password information missing for connection");
  }

  // A key present with a null value passes the checks; a null login then throws
  // NullPointerException in findCurrentAccount.
  login = (String)infoMap.get(KEY_LOGIN);
  password = (String)infoMap.get(KEY_PASSWORD);
}

private
void          askForConnectionInformation()
  throws      Exception
{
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

  infoMap.put(KEY_LOGIN, newLogin);
  infoMap.put(KEY_PASSWORD, newPassword);
}

private
Service       findCurrentAccount()
  throws      Exception
{
  // Matching is on the exact, case-sensitive suffix: a login ending in one of the three suffixes
  // picks that provider, and any other login, including one with the suffix in capitals, throws.
  if (login.endsWith("@gmail.com"))
  {
    return account_gmail;
  }
  else
  if (login.endsWith("@cegetel.net"))
  {
    return account_cegetel;
  }
  else
  if (login.endsWith("@hotmail.com"))
  {
    return account_hotmail;
  }
  else
  {
    throw new Exception("Account not found for login: " + login);
  }
}

private
void          initTimer()
{
  // The timer is created once; later builds of the store or transport reuse it.
  if (timer != null)
  {
    return;
  }

  timer = new Timer();
  task = new TimerTask()
  {
    public
    void      run()
    {
      checkConnection();
    }
  };

  // The first run starts immediately (the current Date) and then repeats every LAPSE ms on the
  // timer's own thread, apart from callers of retrieve.
  timer.schedule(task, new Date(), LAPSE);
}

private
boolean       online()
  throws      Exception
{
  return watchingOnline.filter("online");
}

public
boolean       filter(Object object)
  throws      Exception
{
  // Returns true only when neither connection has failed and the online check passes; a failure
  // flag is never cleared, so after one failure this stays false.
  if (transportFailed)
  {
    return false;
  }
  if (storeFailed)
  {
    return false;
  }
  if (!online())
  {
    return false;
  }

  return true;
}

public
Object        retrieve(String key)
  throws      Exception
{
  // The password is not retrievable; only the keys listed under KEY_KEYS are accepted, and
  // anything else throws.
  if (key.equals(KEY_LOGIN))
  {
    return login;
  }
  else
  if (key.equals(KEY_TRANSPORT))
  {
    return getTransport();
  }
  else
  if (key.equals(KEY_STORE))
  {
    return getStore();
  }
  else
  if (key.equals(KEY_SESSION))
  {
    // KEY_SESSION and KEY_TRANSPORT_SESSION both give the transport session; the getTransport call
    // makes sure it has been built first.
    getTransport();
    return transportSession;
  }
  else
  if (key.equals(KEY_TRANSPORT_SESSION))
  {
    getTransport();
    return transportSession;
  }
  else
  if (key.equals(KEY_STORE_SESSION))
  {
    getStore();
    return storeSession;
  }
  else
  if (key.equals(KEY_KEYS))
  {
    return new String []
    {
      KEY_LOGIN,
      KEY_TRANSPORT,
      KEY_STORE,
      KEY_SESSION,
      KEY_TRANSPORT_SESSION,
      KEY_STORE_SESSION
    };
  }
  else
  {
    throw new Exception("Unknown key: " + key);
  }
}

private
Transport     getTransport()
  throws      Exception
{
  // Returns null when offline or after a failure, because buildTransport then returns without
  // setting transport; a later call tries again.
  if (transport == null)
  {
    buildTransport();
  }
  return transport;
}

private
void          buildTransport()
  throws      Exception
{
  // Being offline is not a failure: no flag is set and no event is sent.
  if (!online() ||
      transportFailed)
  {
    return;
  }

  try
  {
    transport = (Transport)currentAccount.retrieve(KEY_TRANSPORT);
    transportSession = (Session)currentAccount.retrieve(KEY_TRANSPORT_SESSION);
    initTimer();
    connected();
  }
  catch (Exception e)
  {
    Outside.err(this, "buildTransport()", e);
    // Once set, this flag stops all further transport builds and timer checks for this instance.
    transportFailed = true;
    aborted();
    throw new
      Exception("transport connection failed for mailbox: " + login + "\n" + e.toString());
  }
}

private
Store         getStore()
  throws      Exception
{
  if (store == null)
  {
    buildStore();
  }
  return store;
}

private
void          buildStore()
  throws      Exception
{
  try
  {
    // Unlike buildTransport, this guard is inside the try, so an exception from online() here also
    // marks the store as failed.
    if (storeFailed ||
        !online())
    {
      return;
    }

    store = (Store)currentAccount.retrieve(KEY_STORE);
    storeSession = (Session)currentAccount.retrieve(KEY_STORE_SESSION);
    initTimer();
    connected();
  }
  catch (Exception e)
  {
    Outside.err(this, "buildStore()", e);
    storeFailed = true;
    aborted();
    throw new
      Exception("store connection failed for mailbox: " + login + "\n" + e.toString());
  }
}

private
void          checkConnection()
{
  try
  {
    // Any exception in the periodic check marks both connections as failed, which ends all later
    // checks and builds.
    if (storeFailed ||
        transportFailed ||
        !online())
    {
      return;
    }

    // The provider's execute reconnects whichever of its transport and store exist but have
    // dropped.
    currentAccount.execute();

    // connected() is sent on every successful check, so listeners receive it every LAPSE ms while
    // the account stays healthy.
    connected();
  }
  catch (Exception e)
  {
    Outside.err(this, "checkConnection()", e);
    transportFailed = true;
    storeFailed = true;
    aborted();
  }
}

private
void          connected()
{
  send(this, "connected()");
}

private
void          aborted()
{
  send(this, "aborted()");
}

//           Constant
//           -------------------------------------------------------------------------
private static final
String        KEY_LOGIN = "login";

private static final
String        KEY_PASSWORD = "password";

private static final
String        KEY_TRANSPORT = "transport";

private static final
String        KEY_STORE = "store";

private static final
String        KEY_SESSION = "session";

private static final
String        KEY_TRANSPORT_SESSION = "transportSession";

private static final
String        KEY_STORE_SESSION = "storeSession";

private static final
String        KEY_KEYS = "keys";

//           Field
//           -------------------------------------------------------------------------
private
boolean       transportFailed = false;

private
boolean       storeFailed = false;

//           Configuration
//           -------------------------------------------------------------------------
public static final
int           LAPSE = 5000;
}

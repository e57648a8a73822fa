/*
 * Supplies an SMTP transport and a POP3-over-SSL store for one mail provider whose hosts and ports
 * are held in protected fields. Login and password must be registered first. retrieve then builds
 * each connection when first asked, caches it and reconnects a cached one that has dropped; the
 * session keys return the session created alongside. execute reconnects whichever cached
 * connection is disconnected and skips any not yet built.
 */
package gus05.entity.gus.mail.account.mainaccount2.cegetel;

import com.sun.mail.pop3.POP3SSLStore;

import gus05.framework.core.Entity;
import gus05.framework.features.Execute;
import gus05.framework.features.Register;
import gus05.framework.features.Retrieve;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.URLName;

public
class MainAccount2Cegetel
implements  Entity,
            Retrieve,
            Register,
            Execute
{
//           Section
public static final
String        SMTP_HOST = "smtp.cegetel.net";

public static final
int           SMTP_PORT = 465;

public static final
String        POP_HOST = "pop.cegetel.net";

public static final
int           POP_PORT = 995;



//           declare Entity
public
String        getName() {return "gus.mail.account.mainaccount2.cegetel";}

public
String        getCreationDate() {return "2009.10.09";}



//           initiate
//           -------------------------------------------------------------------------
// The provider's hosts and ports; a provider of the same shape sets its own in its constructor.
protected
String        smtpHost = SMTP_HOST;
protected
int           smtpPort = SMTP_PORT;
protected
String        popHost = POP_HOST;
protected
int           popPort = POP_PORT;
private
String        login;

private
String        password;

private
Session       transportSession;

private
Transport     transport;

private
Session       storeSession;

private
Store         store;

//           Register
//           -------------------------------------------------------------------------
public
void          register(String key, Object value)
  throws      Exception
{
  // Only login and password are accepted; any other key throws.
  if (key.equals(KEY_LOGIN))
  {
    login = (String)value;
  }
  else
  if (key.equals(KEY_PASSWORD))
  {
    password = (String)value;
  }
  else
  {
    throw new Exception("Unknown key: " + key);
  }
}

//           Retrieve
//           -------------------------------------------------------------------------
public
Object        retrieve(String key)
  throws      Exception
{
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
  if (key.equals(KEY_TRANSPORT_SESSION))
  {
    // Asking for the session forces the transport to be built and connected, since the session is
    // only created in getTransport.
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
    // KEY_LOGIN and KEY_PASSWORD are register-only and so are not listed.
    return new String []
    {
      KEY_TRANSPORT,
      KEY_STORE,
      KEY_TRANSPORT_SESSION,
      KEY_STORE_SESSION
    };
  }
  else
  {
    throw new Exception("Unknown key: " + key);
  }
}

//           Execute
//           -------------------------------------------------------------------------
public
void          execute()
  throws      Exception
{
  // Reconnects but never creates: a connection never retrieved is left alone.
  if (transport != null)
  {
    if (!transport.isConnected())
    {
      transport.connect(smtpHost, login, password);
    }
  }
  if (store != null)
  {
    if (!store.isConnected())
    {
      store.connect();
    }
  }
}

//           Private
//           -------------------------------------------------------------------------
private
Transport     getTransport()
  throws      Exception
{
  // A cached transport reconnects with the current login and password fields, so credentials
  // registered later apply on the next reconnect.
  if (transport != null)
  {
    if (!transport.isConnected())
    {
      transport.connect(smtpHost, login, password);
    }
    return transport;
  }

  // Credentials are checked only when building; reconnecting a cached transport skips this check.
  if (login == null)
  {
    throw new Exception("Login has not been initialized");
  }
  if (password == null)
  {
    throw new Exception("Password has not been initialized");
  }

  Properties props = new Properties();
  props.put("mail.smtp.host", smtpHost);
  props.put("mail.smtp.user", login);
  props.put("mail.smtp.port", String.valueOf(smtpPort));
  // STARTTLS is enabled while the socket factory opens SSL directly on smtpPort (465 by default),
  // with no fallback to a plain socket.
  props.put("mail.smtp.starttls.enable","true");
  props.put("mail.smtp.auth", "true");
  props.put("mail.smtp.debug", "true");
  props.put("mail.smtp.socketFactory.port", String.valueOf(smtpPort));
  props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
  props.put("mail.smtp.socketFactory.fallback", "false");
  // Session.getDefaultInstance shares one session across the JVM, so the first call's properties
  // win; the store below uses getInstance and gets its own session.
  transportSession = Session.getDefaultInstance(props,null);
  transport = transportSession.getTransport("smtp");
  // transport is assigned before connecting, so a failed connect throws to the caller but leaves a
  // cached transport that later calls try to reconnect.
  transport.connect(smtpHost, login, password);
  return transport;
}

private
Store         getStore()
  throws      Exception
{
  if (store != null)
  {
    if (!store.isConnected())
    {
      store.connect();
    }

    return store;
  }

  if (login == null)
  {
    throw new Exception("Login has not been initialized");
  }
  if (password == null)
  {
    throw new Exception("Password has not been initialized");
  }

  Properties props = new Properties();
  props.setProperty("mail.pop3.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
  props.setProperty("mail.pop3.socketFactory.fallback", "false");
  props.setProperty("mail.pop3.port", String.valueOf(popPort));
  props.setProperty("mail.pop3.socketFactory.port", String.valueOf(popPort));
  // The credentials go into the URLName, which is why store.connect() takes no arguments here and
  // in execute; a later register does not change this store's credentials.
  URLName urln = new URLName("pop3", popHost, popPort, "", login, password);
  storeSession = Session.getInstance(props, null);
  // POP3SSLStore opens the SSL connection itself on popPort (995 by default).
  store = new POP3SSLStore(storeSession, urln);
  // As with the transport, store is cached before connecting, so a failed connect is retried on
  // later calls.
  store.connect();
  return store;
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
String        KEY_TRANSPORT_SESSION = "transportSession";
private static final
String        KEY_STORE_SESSION = "storeSession";
private static final
String        KEY_KEYS = "keys";
}

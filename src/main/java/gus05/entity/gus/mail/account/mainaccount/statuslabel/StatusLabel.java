/*
 * Shows the main mail account's connection state as an icon label with a tooltip. The constructor
 * loads three state icons, starts the label in the disconnected state and registers this object as
 * an action listener on the account service. actionPerformed switches the icon and tooltip on the
 * "aborted()" and "connected()" action commands. gui returns the same label every time.
 */
package gus05.entity.gus.mail.account.mainaccount.statuslabel;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public
class StatusLabel implements Entity, 
                             Graphic,
                             ActionListener
{
//           declare Entity
public
String        getName() {return "gus.mail.account.mainaccount.statuslabel";}

public
String        getCreationDate() {return "2009.05.03";}



//           initiate
//           -------------------------------------------------------------------------
private           Service       account;
private           JLabel        label;
private           Icon          icon_disconnected;
private           Icon          icon_connected;
private           Icon          icon_aborted;

public
                  StatusLabel() 
  throws          Exception
{
  account = Outside.service(this, "gus.mail.account.mainaccount");

  icon_disconnected = (Icon)Outside.resource(this, "icon#MAIL_hotmailDisconnectedState");
  icon_connected = (Icon)Outside.resource(this, "icon#MAIL_hotmailConnectedState");
  icon_aborted = (Icon)Outside.resource(this, "icon#MAIL_hotmailAbortedState");

  label
  = new JLabel(" ");

  // Disconnected is only the starting state: no command handled below switches back to it.
  label.setIcon(icon_disconnected);
  label.setToolTipText("not connected to hotmail account");

  // Listening starts last, after the label and all three icons are ready for actionPerformed to
  // use.
  account.addActionListener(this);
}

//           Graphic
//           -------------------------------------------------------------------------
public
JComponent    gui()
{
  return label;
}

public
void          actionPerformed(ActionEvent e)
{
  String command = e.getActionCommand();
  // Any other command leaves the label as it is; a null command would throw NullPointerException
  // here.
  if (command.equals("aborted()"))
  {
    label.setIcon(icon_aborted);
    label.setToolTipText("connection to hotmail account aborted");
  }
  else
  if (command.equals("connected()"))
  {
    label.setIcon(icon_connected);
    label.setToolTipText("connected to hotmail account");
  }
}
}

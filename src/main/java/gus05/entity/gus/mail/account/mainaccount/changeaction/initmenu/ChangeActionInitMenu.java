/*
 * Adds a "Mail Account" menu to the application's menu bar, holding the action supplied by the
 * change-action service. All the work happens in the constructor: it fetches the service and the
 * menubar resource, asks the service for its Action, puts that action in a new JMenu and appends
 * the menu to the bar.
 */
package gus05.entity.gus.mail.account.mainaccount.changeaction.initmenu;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

public
class ChangeActionInitMenu implements Entity
{
//           declare Entity
public
String        getName() {return "gus.mail.account.mainaccount.changeaction.initmenu";}

public
String        getCreationDate() {return "2009.10.10";}



//           initiate
//           -------------------------------------------------------------------------
private           Service       changeAction;

private                         JMenuBar menuBar;

public
                  ChangeActionInitMenu()
  throws          Exception
{
  changeAction = Outside.service(this, "gus.mail.account.mainaccount.changeaction");

  menuBar = (JMenuBar) Outside.resource(this, "menubar");

  // The cast requires provide to return a javax.swing.Action; anything else throws
  // ClassCastException and construction fails.
  Action action = (Action) changeAction.provide();
  JMenu menu = new JMenu("Mail Account");
  menu.add(action);
  menuBar.add(menu);
}
}

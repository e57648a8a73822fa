/*
 * Asks for a login and password in a modal OK/Cancel dialog. Earlier register calls set the title
 * and pre-fill the login field, and these settings carry over to every later provide.
 */
package gus05.entity.gus.security.askinfo.loginpasswordinit1;

import gus05.framework.core.Entity;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks a login and a password in a modal dialog: OK gives String[]{login, password}, cancel gives
 * null. register("title") sets the dialog's title, register("login") pre-fills the login.
 */
public class LoginPasswordInit1 implements Entity, Register, Provide
{
	public String getName() {return "gus.security.askinfo.loginpasswordinit1";}
	public String getCreationDate() {return "2026.12.17";}

	private String title = "Login and password";
	private String login = "";

	public void register(String key, Object data) throws Exception
	{
		// The values last registered stay in effect until they are registered again. Any other key
		// throws.
		if(key.equals("title")) title = (String)data;
		else if(key.equals("login")) login = (String)data;
		else throw new Exception("Unknown key: " + key);
	}

	public Object provide() throws Exception
	{
		JTextField loginField = new JTextField(login, 25);
		JPasswordField passwordField = new JPasswordField(25);
		// A 2×2 grid lines the two labels up with their fields.
		JPanel panel = new JPanel(new GridLayout(2, 2, 4, 4));
		panel.add(new JLabel("login:"));
		panel.add(loginField);
		panel.add(new JLabel("password:"));
		panel.add(passwordField);
		// A null parent shows the dialog without an owner window. The call blocks until the user
		// answers.
		int answer = JOptionPane.showConfirmDialog(null, panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Cancel and closing the window both differ from OK_OPTION, so both give null.
		if(answer != JOptionPane.OK_OPTION) return null;
		// The password characters are copied into a String, so the result is a two-element array
		// in the order login, password.
		return new String[]{loginField.getText(), new String(passwordField.getPassword())};
	}
}

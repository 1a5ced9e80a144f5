/*
 * Builds a modal yes/no alert whose OK command runs the subclass hook onConfirm and whose cancel
 * command pops the navigation stack. Each constructor installs both commands and sets an infinite
 * timeout, so the alert stays up until the user picks one.
 */
package com.synevio.comp4me;

import com.fenvedex.j2megui.common.Navigator;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public abstract class ConfirmAlert extends Alert implements CommandListener{
	private Command okCommand = null;
	private Command cancelCommand = null;
	protected String message = null;
	public ConfirmAlert(String title){
		super(title);
		initCommands(null,null);
		this.setTimeout(Alert.FOREVER);
	}

	public ConfirmAlert(String title, String alertText, Image image, AlertType alertType) {
		super(title, alertText, image,alertType);
		initCommands(null,null);
		this.setTimeout(Alert.FOREVER);
	}
	
	public ConfirmAlert(String title, String alertText, Image image, AlertType alertType, String okLabel, String cancelLabel) {
		super(title, alertText, image,alertType);
		initCommands(okLabel,cancelLabel);
		this.setTimeout(Alert.FOREVER);
	}
	
	/**
	 * Null labels fall back to the yes.label and no.label resource strings; the cancel command is
	 * a vendor Command with an icon and BACK type.
	 */
	private void initCommands(String okLabel, String cancelLabel){
		if(cancelLabel == null){
			cancelLabel = Resources.getString("no.label");
		}
		if(okLabel == null){
			okLabel = Resources.getString("yes.label");
		}
		okCommand = new Command(okLabel, Command.OK, 1);
		cancelCommand = new com.siemens.mp.lcdui.Command(cancelLabel,Command.BACK,1, Resources.cancelIcon);
		
	    this.addCommand(cancelCommand);
	    this.addCommand(okCommand);
	    this.setCommandListener(this);
	}
	
	public void commandAction(Command c, Displayable d) {	
		// Commands are matched by identity, so only the two instances made in initCommands do
		// anything; the OK branch does no navigation itself.
		if(c == cancelCommand){
			Navigator.pop();
		}
		else if(c == okCommand){
			onConfirm();
		}
		
	}
	
	protected abstract void onConfirm();
	
    public void setMessage(String message) {
        this.message = message;
    }	
}

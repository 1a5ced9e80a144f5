/*
 * A Form with an empty title that adds two commands: an unlabeled back command, and an OK command
 * built from a vendor command class that carries the back icon. It listens to its own commands,
 * and any command pops the navigator stack.
 */
package com.synevio.comp4me.docviewer;

import com.fenvedex.j2megui.common.Navigator;
import com.synevio.comp4me.Resources;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class DismissibleForm extends Form implements CommandListener {

    public DismissibleForm() {
        super("");
        setupCommands();
    }

    private void setupCommands() {
        this.addCommand(new Command("", Command.BACK, 1));
        this.addCommand(new com.siemens.mp.lcdui.Command(Resources.getString("ok.label"), Command.OK, 1, Resources.backIcon));
        this.setCommandListener(this);
    }

    public void commandAction(Command cmd, Displayable d) {
        Navigator.pop();
    }
}

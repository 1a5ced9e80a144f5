package com.fenvedex.j2megui.common;

import com.fenvedex.j2me.logging.Logger;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Provides easy navigation through any 'stack' of Displayable.
 * Its used as a central point to register the MIDlet and its
 * Display.
 *
 */
public class Navigator {

    private static Logger logger           = Logger.getLogger(Navigator.class);

    /**
     * One stack and display shared by the whole MIDlet; init() must run before push, pop or clear.
     */
    protected static Stack   stack   = new Stack();
    protected static MIDlet  midlet  = null;
    protected static Display display = null;


    /**
     * Initializes the whole system for the given MIDlet.
     *
     * @param midlet the MIDlet to initialize the Navigator for
     */
    public static void init(MIDlet midlet) {
        Navigator.midlet = midlet;

        display = Display.getDisplay(midlet);
    }


    /**
     * Returns the MIDlet to which the calling context belongs.
     *
     * @return the MIDlet registered by this Navigator
     */
    public static MIDlet getMidlet() {
        return Navigator.midlet;
    }


    /**
     * Return the <tt>Display</tt> belonging to this MIDlet.
     *
     * @return Display object that belongs to this MIDlet
     */
    public static Display getDisplay() {
        return Navigator.display;
    }


    /**
     * Plays the given alert sound.
     *
     * @param alertType the type of the alert to play
     */
    public static void playSound(AlertType alertType) {
        // Before init() the display is null and the sound is skipped.
        if (display != null) {
            alertType.playSound(display);
        }
    }


    /**
     * Pushes a <code>Displayable</code> to the top of the stack and sets
     * it as the active <code>Displayable</code>.
     *
     * @param j The new <code>Displayable</code>
     */
    public static void push(Displayable j) {
        // push the new screen to the stack and display it
        stack.push(j);
        // getDisplay() is null until init() has run, so this throws NullPointerException.
        Navigator.getDisplay().setCurrent(j);
    }


    /**
     * Removes the top <code>Displayable</code> from the stack.
     * If there was a Screen before (=on top) of it,
     * it will become the active one.
     */
    public static void pop() {
        // Popping the last screen empties the stack but leaves the current screen showing.
        if (!stack.empty()) {
            // remove the current screen from the stack...
            stack.pop();

            // ...to activate the previous screen on top
            if (!stack.empty()) {
                // Peek rather than pop, so the revealed screen stays on the stack as the new top.
                Navigator.getDisplay().setCurrent((Displayable) stack.peek());
            }
        }
    }


    /**
     * Retrieves, but does not remove, the top of this stack.
     *
     * @return The top <code>Displayable</code>, or <code>null</code> if the
     *         stack is empty.
     */
    public static Displayable peek() {
        Displayable j = null;

        if (!stack.empty()) {
            j = (Displayable) stack.peek();
        }

        return j;
    }


    /**
     * Removes all <code>Displayable</code>s except the bottom one,
     * which becomes the current active Displayable again
     * (<code>null</code> if the stack was empty).
     */
    public static void clear() {
        // On an empty stack this stays null, so setCurrent(null) is called and null is pushed.
        Displayable displayable = null;

        // pop all from the list and keep the last one
        while (!stack.empty()) {
            // Items come off top first, so the last one popped is the bottom screen.
            displayable = (Displayable) stack.pop();
        }

        // set the last 'unpopped' screen again as the
        // current displayable
        Navigator.getDisplay().setCurrent(displayable);

        // push it again onto the stack
        stack.push(displayable);
    }


    /**
     * Shows the given alert and returns to the current Screen
     * after its timeout expired (or if no timeout is defined,
     * after the user pressed the OK button).
     *
     * @param title the alert's title
     * @param message the alert's message
     * @param timeout the alert's timeout, or Alert.FOREVER
     * @param type the alert's type
     */
    public static void showAlert(final String title, final String message, final int timeout, final AlertType type) {
        // create an alert for the given parameters
        Alert alert = new Alert(title);
        // With Alert.FOREVER the alert stays until dismissed; it is not pushed, so the stack is
        // unchanged.
        alert.setTimeout(timeout);
        alert.setString(message);
        alert.setType(type);

        // set the alert as current screen, and let it
        // switch back to the calling Screen
        display.setCurrent(alert);
    }
}

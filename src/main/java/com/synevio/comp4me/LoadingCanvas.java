package com.synevio.comp4me;

import com.fenvedex.j2megui.common.Rectangle;
import com.fenvedex.j2megui.util.GraphicsUtils;
import com.synevio.comp4me.docviewer.Theme;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * WAITING screen while working.
 */
public abstract class LoadingCanvas extends Canvas implements CommandListener {

    /**
     * Read once when the class loads, so Resources must be set up before the first LoadingCanvas.
     */
    private static String  loadingLabel  = Resources.getString("loading.label");
    private static String  cancelLabel   = Resources.getString("cancel.label");

    private Command  cancelCommand = null;
    private int      shade         = -1;
    /**
     * Static: all loading canvases share the fade direction, while each keeps its own shade.
     */
    private static boolean brightening = true;

    /**
     * Static: each new canvas replaces this reference, but every timer keeps running its own task.
     */
    protected static RepaintTask repaintTask = null;
    protected Timer timer = null;


    /**
     * Constructs a loading canvas with the given headline text.
     *
     * @param headline a String to be shown at the top of the canvas
     */
    public LoadingCanvas(String headline) {
        setTitle(headline);
        if (cancelLabel == null) cancelLabel = "Cancel";

        timer      = new Timer();
        repaintTask = new RepaintTask(this);
        // Repaints every 400 ms from the start, and each paint moves the fade by one SHADE_STEP.
        timer.scheduleAtFixedRate(repaintTask, 0, 400L);

        // BACK command as a Siemens command carrying the cancel icon
        cancelCommand = new com.siemens.mp.lcdui.Command(cancelLabel, Command.BACK, 1, Resources.cancelIcon);
        addCommand(cancelCommand);
        setCommandListener(this);

        shade = Theme.SHADE_MIN;
    }


    /**
     * Paints the loading text. It will be shade in 
     * and out, depending on what the shared static
     * variable tells us!
     *
     * @param graph the <tt>Graphics</tt> object to use
     */
    public void paint(Graphics graph) {
        // simple transition between the minimum and maximum shade
        if (brightening) {
            // shade is used directly as an RGB color, so the SHADE_ bounds set the color range.
            shade += Theme.SHADE_STEP;
        } else {
            shade -= Theme.SHADE_STEP;
        }
        // Clamps to the bound that was crossed and reverses direction.
        if (shade > Theme.SHADE_MAX) {
            brightening = false;
            shade       = Theme.SHADE_MAX;
        } else if (shade < Theme.SHADE_MIN) {
            brightening = true;
            shade       = Theme.SHADE_MIN;
        }

        // fill the visible area
        Rectangle rect = GraphicsUtils.getClip(graph);
        GraphicsUtils.fillRect(graph, rect, 0xCCCCCC);

        graph.setColor(shade);
        graph.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Text is centered horizontally, with its top at one third of the clip height.
        graph.drawString(loadingLabel, rect.x + (rect.width / 2), rect.y + (rect.height / 3), Graphics.HCENTER | Graphics.TOP);
    }


    public void commandAction(Command command, Displayable d) {
        switch (command.getCommandType()) {
        case Command.BACK:

            // Timer stops before onCancel, so no further repaints are scheduled while the subclass
            // handles cancellation.
            stopTimer();

            onCancel();

            break;
        }
    }


    /**
     * Stop background timer, like repaint operations, animations etc.
     */
    public void stopTimer() {
        // Once timer is null, a second call does nothing.
        if (timer != null) {
            timer.cancel();
            timer       = null;
            repaintTask = null;
        }
    }


    /**
     * Listener callback to be notified when the user canceled the waiting operation.
     */
    protected abstract void onCancel();


    public void setCommandListener(CommandListener cl) {
        super.setCommandListener(cl);
    }

}

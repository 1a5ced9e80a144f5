package com.synevio.comp4me;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Full screen splash that starts its own run() once it has been painted.
 */
public abstract class SplashScreen extends Canvas implements Runnable {

    protected Image  image      = null;
    protected int    background = 0x000000;
    protected long   startTime  = 0L;
    private boolean painted   = false;


    public SplashScreen(MIDlet midlet, String path) {
        setFullScreenMode(true);

        // read the content from the JAR
        try {
            // A null or missing path throws here, which leaves image null.
            image = Image.createImage(path);
        } catch (Exception ex) { /* ignore */
        }

        // activate the screen if the image was loaded successfully
        if (image != null) Display.getDisplay(midlet).setCurrent(this);
    }


    protected synchronized void paint(Graphics graph) {
        // paint may be called many times; this flag makes sure the background is drawn and run()
        // is started only once.
        if (!painted) {
            // ensure only once rendering!
            painted = true;

            // fill whole display with background
            graph.setColor(background);
            graph.fillRect(0, 0, getWidth(), this.getHeight());

            // position the splash screen in the center
            if (image != null) {
                // Anchored at the top; subtracting the image height centers it vertically.
                graph.drawImage(image, getWidth() / 2, (getHeight() - image.getHeight()) / 2,
                                Graphics.HCENTER | Graphics.TOP);
            }

            // waitRemaining measures the elapsed time from this moment.
            startTime = System.currentTimeMillis();

            // -> run()
            new Thread(this).start();
        }
    }


    public synchronized void waitRemaining(long howLong) {
        long waitTime = howLong;

        // Before the first paint, startTime is 0 and the full howLong is waited.
        if (startTime != 0L) {
            // Example: waitRemaining(300) called 120 ms after paint waits 180 ms; at 300 ms or
            // more it does not wait.
            waitTime += (startTime) - System.currentTimeMillis();
        }

        if (waitTime > 0L) {
            try {
                // wait() releases this monitor, so the synchronized paint can still run meanwhile.
                wait(waitTime);
            } catch (Exception ex) { /* ignore */
            }
        }

        // the image will not be used again, clean references immediately
        image = null;
    }


    public abstract void run();

}

package com.synevio.comp4me.imgviewer;

import com.fenvedex.j2megui.common.Navigator;
import com.synevio.comp4me.Resources;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows an image, scrolled with the arrow keys where it is larger
 * than the screen.
 */
public class ImageViewer extends Canvas implements CommandListener {

    /** Pixels scrolled per key press. */
    private static final int STEP = 16;

    /** Image shown. */
    private Image image = null;
    /** Image point shown at the left edge. */
    private int offsetX = 0;
    /** Image point shown at the top edge. */
    private int offsetY = 0;

    /**
     * Constructor.
     *
     * @param title title, may be null
     * @param image image to show, may be null until setImage
     */
    public ImageViewer(final String title, final Image image) {
        setTitle(title);
        this.image = image;

        addCommand(new com.siemens.mp.lcdui.Command(Resources.getString("back.label"), Command.BACK, 1, Resources.backIcon));
        setCommandListener(this);
    }

    /**
     * Shows the given image from its top left corner.
     *
     * @param image image to show
     */
    public void setImage(final Image image) {
        // The previous image's offsets may lie outside the new image, so both start over at 0.
        this.image = image;
        offsetX = 0;
        offsetY = 0;
        repaint();
    }

    /** {@inheritDoc} */
    protected void paint(final Graphics g) {
        final int width = getWidth();
        final int height = getHeight();

        // The whole screen is cleared first, because an image smaller than the screen leaves a
        // border that the drawing does not cover.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);

        if (image != null) {
            // center the image where it is smaller than the screen
            final int x = image.getWidth() < width ? (width - image.getWidth()) / 2 : -offsetX;
            // The same rule holds vertically. A 100-pixel-high image on a 160-pixel screen is
            // drawn at y 30, and offsetY has no effect.
            final int y = image.getHeight() < height ? (height - image.getHeight()) / 2 : -offsetY;
            g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    /** {@inheritDoc} */
    protected void keyPressed(final int key) {
        if (image == null) {
            return;
        }

        switch (getGameAction(key)) {
        case LEFT:
            offsetX -= STEP;
            break;
        case RIGHT:
            offsetX += STEP;
            break;
        case UP:
            offsetY -= STEP;
            break;
        case DOWN:
            offsetY += STEP;
            break;
        default:
            // Other keys change nothing, so no repaint is requested.
            return;
        }

        // keep the screen inside the image
        offsetX = Math.max(0, Math.min(offsetX, image.getWidth() - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, image.getHeight() - getHeight()));
        repaint();
    }

    /** {@inheritDoc} */
    public void commandAction(final Command c, final Displayable d) {
        // Every command returns to the previous screen; Back is the only command added here.
        Navigator.pop();
    }
}

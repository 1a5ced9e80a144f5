package com.fenvedex.j2megui.util;

import com.fenvedex.j2megui.common.Rectangle;

import javax.microedition.lcdui.Graphics;

/**
 * Helper class that holds some often used drawing routines and
 * other utilities.
 *
 */
public class GraphicsUtils {

    private GraphicsUtils() {
        // use only static functions inside this class,
        // do not allow an instantiation of this class
    }


    /**
     * Retrieves the current clip rectangle of a <code>Graphics</code> object.
     *
     * @param graph the <tt>Graphics</tt> object to retrieve the clip for
     * @return rectangle the current clip <tt>Rectangle</tt>
     */
    public static Rectangle getClip(Graphics graph) {
        // Builds a new Rectangle on each call; changing it does not change the clip of graph.
        return new Rectangle(graph.getClipX(), graph.getClipY(), graph.getClipWidth(), graph.getClipHeight());
    }


    /**
     * Fills the given rectangle in the given graphics object with
     * the specified color.
     *
     * @param graph the <tt>Graphics</tt> object to use
     * @param rect the <tt>Rectangle</tt> to be filled
     * @param color the color to fill the rectangle with
     */
    public static void fillRect(Graphics graph, Rectangle rect, int color) {
        // The color stays set on graph for later drawing calls.
        graph.setColor(color);
        // MIDP draws nothing when the width or height is zero or less.
        graph.fillRect(rect.x, rect.y, rect.width, rect.height);
    }
}

/*
 * Lays out and draws a single image icon inside its parent, and on open converts the PDF image
 * source and shows it in an image viewer. layout places the item below its previous sibling, then
 * calls paint with a null Graphics to measure the icon height and derive bottomY. A real paint
 * centres the icon, registers the item with DocumentMarkerRegistry when it fits the clip, and
 * outlines it when it is the selected element. A failed conversion swaps in the broken icon for
 * later paints.
 */
package com.synevio.comp4me.docviewer;

import com.fenvedex.j2me.logging.Logger;
import com.fenvedex.j2megui.common.Navigator;
import com.fenvedex.j2megui.common.Point;
import com.fenvedex.j2megui.common.Rectangle;
import com.fenvedex.j2megui.util.GraphicsUtils;
import com.synevio.comp4me.Resources;
import com.synevio.comp4me.imgviewer.ImageViewer;
import com.synevio.pdfviewer.graphics.image.PdfImage;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Page element showing an image icon which opens the image viewer.
 */
public class ImagePage extends LayoutNode implements PageItem {
    
    /** Logger. */
    private static Logger log =
        Logger.getLogger(ImagePage.class);
    
    /** Large image icon. */
    private static Image largeImage =
        Resources.loadImage("/resources/image_large.png");
    
    /** Broken image icon. */
    private static Image brokenImage =
        Resources.loadImage("/resources/image_large_broken.png");
    
    /** PdfImage. */
    private PdfImage imageSource = null;
    /** Image to display. */
    private Image displayImage = largeImage;

    /**
     * Constructor.
     *
     * @param newParent new parent
     * @param imageSource image source
     */
    public ImagePage(final LayoutNode newParent,
                     final PdfImage imageSource) {
        super(newParent);

        this.imageSource = imageSource;

        // Without a source the broken icon is shown from the start, and open ends in its catch
        // branch.
        if (imageSource == null) {
            displayImage = brokenImage;
        }
    }

    /** {@inheritDoc} */
    public void paint(final Graphics g) {

        final int imageHeight = displayImage.getHeight();
        if (g != null) {
            // draw
            final int contentWidth = getContentWidth();
            
            // The icon is centred in the content area, which starts at posX plus border 2 and
            // margin 3; for example, posX 0 and content width 200 give x = 105.
            final int x = getPosX() + getBorder() + getMargin()
                + contentWidth / 2;
            final int y = getPosY() + getMargin() + getBorder();
            final int halfImageWidth = displayImage.getWidth() / 2;
 
            final Rectangle clip = GraphicsUtils.getClip(g);

            {
                final int start = getPosY();
                final int end = getBottomY();

                final int s = clip.y;
                final int e = clip.y + clip.height;

                // selecting mode
                if ((start < e && start > s
                        && end < e && end > s)
                    || (start < s && end > e)) {
                    // The item is registered only when it lies strictly inside the clip
                    // vertically, or extends past both edges; a partly visible icon, or one
                    // exactly touching an edge, is not registered.
                    DocumentMarkerRegistry.add(this);
                }
                
                // The outline surrounds the icon, widened by the margin on each side.
                if (PageElement.selected == this) {
                    g.setColor(255);
                    g.drawRect(
                        x - halfImageWidth - getMargin(),
                        y - getMargin(),
                        halfImageWidth * 2 + getMargin() * 2,
                        imageHeight + getMargin() * 2);
                }
            }

            g.drawImage(displayImage, x, y, Graphics.HCENTER | Graphics.TOP);
        } else {
            // A null Graphics is the measuring pass from layout, so only the icon height is
            // recorded.
            contentHeight = imageHeight;
        }
    }

    protected void layout() {

        dirty = false;

        final int margin = getMargin();
        final int border = getBorder();
        // Content width is the parent's minus 10, for border 2 and margin 3 on both sides.
        contentWidth = parent.getContentWidth() - 2 * (margin + border);

        final LayoutNode prev = (LayoutNode) getPrevSibling(this);

        // The item stacks below its previous sibling, or starts at the parent's inner top edge
        // when it comes first.
        if (prev != null) {
            posY = prev.getBottomY();
        } else {
            posY = parent.getPosY() + parent.getMargin() + parent.getBorder();
        }

        paint(null);

        // Example: posY 40 and a 32 pixel icon give bottomY 40 + 32 + 10 = 82.
        bottomY = posY + contentHeight + 2 * (border + margin);
    }

    public int getBorder() {
        return 2;
    }

    public int getMargin() {
        return 3;
    }

    public int getContentHeight() {
        // Before measurement contentHeight is -1, so an estimate is used: an icon height plus 10
        // for spacing, or 25 when neither icon has loaded.
        if (contentHeight != -1) {
            return contentHeight;
        } else if (largeImage != null) {
            return largeImage.getHeight()
                + 2 * (getMargin() + getBorder());
        } else if (brokenImage != null) {
            return brokenImage.getHeight()
                + 2 * (getMargin() + getBorder());
        } else {
            return 25;
        }
    }

    /** {@inheritDoc} */
    public void invalidate() {
        // Only this node is marked, since it has no children to recurse into.
        dirty = true;
    }

    /** {@inheritDoc} */
    public void open() {
        ImageViewer imageViewer = null;
        try {
            imageViewer = new ImageViewer(null, null);

            // The viewer is pushed before conversion, so on failure it is popped only if it is
            // still on top of the navigator stack.
            Navigator.push(imageViewer);

            Image image = imageSource.toImage();
            if (image != null) {
                imageViewer.setImage(image);
            } else {
                // remove imageViewer
                if (Navigator.peek() == imageViewer) {
                    Navigator.pop();
                    displayImage = largeImage;
                }
                Navigator.showAlert(
                    "", Resources.getString("cannotDisplayGraphic.msg"),
                    2000, AlertType.INFO);
                displayImage = brokenImage;
            }

        } catch (final Throwable e) {
            // remove imageViewer
            if (Navigator.peek() == imageViewer) {
                // Any throwable, including a conversion error or a null source, ends in the same
                // alert and the broken icon.
                Navigator.pop();
            }
            Navigator.showAlert(
                "", Resources.getString("cannotDisplayGraphic.msg"),
                2000, AlertType.INFO);
            displayImage = brokenImage;
        }
    }

    /** {@inheritDoc} */
    public Point getTopLeft() {
        return new Point(getPosX(), getPosY());
    }

    /** {@inheritDoc} */
    public Point getBottomRight() {
        // The right edge comes from getBounds, which rebuilds the bounds and may run layout.
        return new Point(getPosX() + getBounds().width, getBottomY());
    }
}

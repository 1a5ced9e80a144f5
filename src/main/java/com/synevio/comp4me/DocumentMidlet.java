/*
 * Starts the document application. The first start registers the MIDlet with the resource and
 * navigation helpers and switches root logging off. It then shows a splash screen whose background
 * run loads the icons, builds a file browser with a PDF handler and pushes that browser onto the
 * navigation stack. Later starts do nothing.
 */
package com.synevio.comp4me;

import com.fenvedex.j2me.logging.Level;
import com.fenvedex.j2me.logging.Logger;
import com.fenvedex.j2me.logging.appender.ConsoleAppender;
import com.fenvedex.j2megui.common.Closeable;
import com.fenvedex.j2megui.common.Navigator;
import com.synevio.comp4me.explorer.FileBrowserScreen;
import com.synevio.comp4me.explorer.FileTypeHandler;
import com.synevio.pdfviewer.PdfItem;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class DocumentMidlet extends MIDlet implements Closeable {

    private static Logger logger          = Logger.getLogger(DocumentMidlet.class);
    /**
     * Handed to Resources as the bundle name for lookups such as the application title.
     */
    private static String viewerClassName = "com.synevio.pdfviewer.resources.PdfViewer";

    // guards the startup code so it runs only once
    private int startState = -1;


    public DocumentMidlet() {
        Logger.setAppender(new ConsoleAppender());
    }


    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        notifyDestroyed();
    }


    protected void pauseApp() {
    }


    protected void startApp() throws MIDletStateChangeException {
        // startApp can be called again after pauseApp; the -1 check and the switch to 0 let the
        // setup below run only on the first call.
        if (startState == -1) {
            startState = 0;
            
            Resources.setMidlet(this);
            Resources.setBundleName(viewerClassName);

            // The root logger, registered under the empty name, gets OFF here, replacing the FINE
            // level it receives when Logger loads.
            Logger.getLogger("").setLevel(Level.OFF);

            // initialize the Navigator with the MIDlet
            Navigator.init(this);

            String icon  = Resources.getAppProperty("App-Splash-Image");            
            // The splash starts its run() on a new thread once it has been painted, so the browser
            // is built off the startup call.
            new SplashScreen(this, icon) {
                public void run() {
                    // minimum time to show the splash
                    waitRemaining(300);

                    // load all icons, missing ones are ignored
                    Image driveIcon  = null;
                    Image folderIcon = null;
                    Image fileIcon = null;
                    // One try covers all three icons, so a failure leaves that icon and any later
                    // ones null; the browser gets whatever loaded.
                    try {
                        driveIcon  = Image.createImage(Resources.getAppProperty("App-Drive-Icon"));
                        folderIcon = Image.createImage(Resources.getAppProperty("App-Folder-Icon"));
                        fileIcon = Image.createImage(Resources.getAppProperty("App-File-Icon"));
                    } catch (Exception ex) { /* ignore exceptions for now */ }

                    FileTypeHandler[] handlers = new FileTypeHandler[1];

                    // Only PDF is supported.
                    handlers[0] = new PdfItem();

                    FileBrowserScreen browser = new FileBrowserScreen(Resources.getString("application.title"),
                                                                      Resources.getAppProperty("App-Root-Folder"),
                                                                      handlers, true);
                    browser.setDriveIcon(driveIcon);
                    browser.setFolderIcon(folderIcon);
                    browser.setFileIcon(fileIcon);
                    browser.refresh();

                    // Pushing makes the browser the current displayable, replacing the splash.
                    Navigator.push(browser);
                }
            };
        }
    }


    public void close() {
        try {
            // If this throws MIDletStateChangeException, the exception is swallowed and the
            // following notifyDestroyed is skipped.
            destroyApp(true);

            notifyDestroyed();
        } catch (MIDletStateChangeException ex) {
            /* ignore */
        }
    }
}

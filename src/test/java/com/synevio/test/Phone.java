package com.synevio.test;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.EventDispatcher;

import com.synevio.comp4me.explorer.FileBrowserScreen;

/**
 * The phone for tests: PdfViewer in Headless MicroEmulator, in this JVM, with a
 * fresh file system under target/. Surefire gives each test class its own JVM.
 */
public final class Phone {

    /**
     * Not null once start() has run; later calls use it as the sign the emulator is up.
     */
    private static File root;

    private Phone() {
    }

    /** Starts the MIDlet once per JVM; returns when the file browser is current. */
    public static synchronized void start() {
        // The emulator is started only once per JVM; a later call returns at once.
        if (root != null) {
            return;
        }
        try {
            File phones = new File(System.getProperty("basedir", "."), "target/phones");
            phones.mkdirs();
            // A fresh home for each JVM, so files left by earlier runs never appear on the phone.
            File home = Files.createTempDirectory(phones.toPath(), "home").toFile();
            // MicroEmulator's file roots are the folders under
            // user.home/.microemulator/filesystem; "0:" is the phone's root.
            root = new File(home, ".microemulator/filesystem/0:");
            new File(root, "Misc").mkdirs();
            // Must be set before the emulator thread starts, which reads the file system from it.
            System.setProperty("user.home", home.getAbsolutePath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("microedition.locale", "en");
        // --usesystemclassloader loads the MIDlet with the tests' class loader, so both see the
        // same classes and static state.
        final String[] args = {
            "--usesystemclassloader",
            "--impl", "com.siemens.mp.io.file.SiemensFileSystem",
            "--propertiesjad", new File(System.getProperty("midlet.jad", "target/PdfViewer.jad")).getAbsolutePath(),
            "com.synevio.comp4me.DocumentMidlet" };
        Thread emulator = new Thread(new Runnable() {
            public void run() {
                Headless.main(args);
            }
        }, "headless");
        // A daemon thread, so the running emulator does not keep the JVM alive after the tests.
        emulator.setDaemon(true);
        emulator.start();
        // Startup is allowed up to 20 s before the test fails.
        waitFor(FileBrowserScreen.class, 20000);
    }

    /** The folder on disk that is the phone's root "0:". */
    public static File root() {
        return root;
    }

    public static Displayable current() {
        DisplayAccess display = display();
        // null until the MIDlet has a display.
        return display == null ? null : display.getCurrent();
    }

    /** Waits until current() is an instance of type; fails after millis. */
    public static Displayable waitFor(Class type, long millis) {
        long end = System.currentTimeMillis() + millis;
        Displayable current = current();
        // Polls every 20 ms; a null screen never matches, so waiting goes on until the deadline.
        while (!type.isInstance(current)) {
            if (System.currentTimeMillis() > end) {
                fail("expected " + type.getName() + " but the phone shows " + current
                        + (current == null ? "" : " \"" + current.getTitle() + "\""));
            }
            sleep(20);
            current = current();
        }
        return current;
    }

    /**
     * Fires the command labelled label of current(), as its soft key or menu does; waits up to 5 s
     * for a screen whose commands another thread is still adding (the viewer's menu after the first page).
     */
    public static void command(String label) {
        DisplayAccess display = display();
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            Displayable current = display.getCurrent();
            // The commands are read again on every pass, since another thread may still be adding
            // them.
            for (Object ui : display.getCurrentUI().getCommandsUI()) {
                Command command = ((CommandUI) ui).getCommand();
                if (label.equals(command.getLabel())) {
                    display.commandAction(command, current);
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("no command \"" + label + "\" on " + current);
            }
            sleep(20);
        }
    }

    /**
     * Chooses the command labelled label from MicroEmulator's menu: on its event thread the menu makes
     * current() current again, then fires the command; returns once the screen changes asked for are done.
     */
    public static void menu(final String label) {
        final Displayable current = current();
        // The first marker makes the screen current again and fires the command on the event
        // thread.
        handled("menu " + label, new Runnable() {
            public void run() {
                display().setCurrent(current);
                command(label);
            }
        });
        // The second marker waits for the screen changes the command queued behind the first.
        handled("menu " + label, null);
    }

    /** Presses a key and returns once the phone has handled it and repainted. */
    public static void key(int keyCode) {
        DisplayAccess display = display();
        display.keyPressed(keyCode);
        handled("key " + keyCode, null);
        // Repaints only after the key is handled, so the screen shows its effect.
        display.serviceRepaints();
    }

    /**
     * Key events and screen changes go through MicroEmulator's event queue: puts a marker behind them,
     * which runs action if there is one, and waits until the queue reaches it.
     */
    private static void handled(String what, final Runnable action) {
        DisplayAccess display = display();
        final CountDownLatch handled = new CountDownLatch(1);
        try {
            // Reads MicroEmulator's private field by name; renaming that field breaks every wait
            // here.
            Field queue = Display.class.getDeclaredField("eventDispatcher");
            queue.setAccessible(true);
            ((EventDispatcher) queue.get(display.getDisplay())).put(new Runnable() {
                public void run() {
                    if (action != null) {
                        action.run();
                    }
                    // If action throws, the latch never counts down, and the wait fails after 10
                    // s.
                    handled.countDown();
                }
            });
            if (!handled.await(10, TimeUnit.SECONDS)) {
                fail("the phone did not handle " + what);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key code of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE) on the emulated phone. */
    public static int gameKey(int gameAction) {
        // Key codes come from the emulated device's input method, not fixed numbers.
        return DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction);
    }

    private static DisplayAccess display() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null ? null : access.getDisplayAccess();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.synevio.comp4me;

import java.util.TimerTask;

/**
 * A task that simply repaints a given screen when executed.
 */
class RepaintTask extends TimerTask {

    private final LoadingCanvas screen;


    /**
     * Constructs a task with an associated screen to repaint.
     *
     * @param screen the screen to attach this repaint task to
     */
    RepaintTask(LoadingCanvas screen) {
        this.screen = screen;
    }


    public void run() {
        screen.repaint();
        // Waits until the pending paint has run, so repaints do not pile up between ticks.
        screen.serviceRepaints();
    }

}

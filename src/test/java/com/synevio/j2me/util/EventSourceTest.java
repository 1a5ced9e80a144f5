/*
 * Checks that a listener which removes itself inside onEvent does not stop the listeners after it
 * from being told during the same fire.
 */
package com.synevio.j2me.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EventSourceTest {

    @Test
    public void aListenerMayRemoveItselfWhileTheOthersAreStillTold() {
        final StringBuffer told = new StringBuffer();
        final EventSource source = new EventSource();
        class Told implements EventListener {
            private final String name;

            Told(String name) {
                this.name = name;
            }

            public void onEvent(EventSource s, Event event) {
                told.append(name);
                if (name.equals("a")) {
                    s.removeListener(this);
                }
            }
        }
        source.addListener(new Told("a"));
        source.addListener(new Told("b"));
        source.addListener(new Told("c"));

        source.fireEvent(new Event());
        source.fireEvent(new Event());

        // The first fire reaches a, b and c, and a removes itself; the second fire reaches only b
        // and c. A listener skipped after the removal would drop b from the first run.
        assertEquals("abcbc", told.toString());
    }
}

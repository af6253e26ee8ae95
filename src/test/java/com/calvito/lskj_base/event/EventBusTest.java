/*
 * Checks that EventBus, a java.util.Observable singleton, hands one post to every registered
 * Observer. Two observers store their arguments, and SiteManager.setFilter(null) posts once. Both
 * must then hold the same TaggedEvent keyed FILTER_REFRESH. tearDown removes both observers
 * because the singleton outlives each test and would otherwise keep notifying them.
 */
package com.calvito.lskj_base.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.After;
import org.junit.Test;

import app.ui.ids.SiteManager;

public class EventBusTest {

    private final List<Object> sceneScreen = new ArrayList<>();
    private final List<Object> areaEditor = new ArrayList<>();
    private final Observer sceneObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            sceneScreen.add(arg);
        }
    };
    private final Observer areaObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            areaEditor.add(arg);
        }
    };

    @After
    public void tearDown() {
        EventBus.getInstance().deleteObserver(sceneObserver);
        EventBus.getInstance().deleteObserver(areaObserver);
    }

    /**
     * The scene screen listened on "EventCenter", the area editor on "EventNotifier", and the
     * purifier site manager posted on "app.ui.ids.events.EventBus": one post reaches both.
     */
    @Test
    public void onePostReachesListenersOfFormerNames() {
        EventBus.getInstance().addObserver(sceneObserver);
        EventBus.getInstance().addObserver(areaObserver);

        // setFilter posts through EventBus; the size checks below require exactly one notification
        // per observer from this call.
        SiteManager.getInstance().setFilter(null);

        assertEquals(1, sceneScreen.size());
        assertEquals(1, areaEditor.size());
        // assertSame requires the identical object in both lists, so the bus must pass one
        // instance rather than a copy per observer.
        assertSame(sceneScreen.get(0), areaEditor.get(0));
        assertEquals("FILTER_REFRESH", ((TaggedEvent) sceneScreen.get(0)).key);
    }
}

/*
 * Hosts a map the way an app would and gives tests handles to drive it. The constructor sets up a
 * Robolectric activity, adds a MapFragment into a FrameLayout synchronously and registers a ready
 * callback that stores the map, then drains the main looper so the map is ready by the time it
 * returns. The static helpers run or advance the main looper; tests call them after any action
 * whose effect is posted. The engine helpers read ShadowJniBridge's recorded state for this view's
 * map id. The touch helpers build finger MotionEvents and dispatch them to the map view.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bratetor.android.zms.maps.model.LatLng;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts a map as the example does (an activity with a MapFragment built from options) and
 * drives it: the main looper, touches, and the engine stand-in's state for the map.
 */
final class MapHarness {
    final ActivityController<Activity> controller;
    final Activity activity;
    final MapFragment fragment;
    final MapView mapView;
    /**
     * Not final because the ready callback fills it; it stays null until that callback has run.
     */
    ZDCMap map;

    MapHarness(ZDCMapOptions options) {
        // setup() runs the activity through create, start and resume, so the fragment below is
        // attached to a live activity.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        // The fragment transaction needs a container id, so the root gets a freshly generated one.
        root.setId(View.generateViewId());
        activity.setContentView(root);
        fragment = MapFragment.newInstance(options);
        // commitNow makes the fragment's view exist before getView is read below.
        activity.getFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(ZDCMap readyMap) {
                map = readyMap;
            }
        });
        mapView = (MapView) fragment.getView();
        idle();
    }

    MapHarness() {
        this(new ZDCMapOptions());
    }

    /** The map view's first direct child of the given type. */
    @SuppressWarnings("unchecked")
    static <T extends View> T child(MapView mapView, Class<T> type) {
        // Only direct children are searched; null when none matches.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (type.isInstance(mapView.getChildAt(i))) {
                return (T) mapView.getChildAt(i);
            }
        }
        return null;
    }

    static void idle() {
        // Runs every task that is already due, without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms, running the tasks that become due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void assertNear(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }

    ShadowJniBridge.MapState engine() {
        // The engine state is keyed by the view's map id, so a state can still be read after its
        // view is gone.
        return ShadowJniBridge.state(mapView.getMapId());
    }

    Object[] engineCall(String method) {
        return engine().calls.get(method);
    }

    int width() {
        return mapView.getWidth();
    }

    int height() {
        return mapView.getHeight();
    }

    /** One touch event with one or two pointers (x0, y0[, x1, y1]), dispatched to the map view. */
    void touch(int action, float... xy) {
        // An odd trailing coordinate is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids run from 0, matching the array order.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The action is passed unchanged, so for a second
        // finger the caller must give the pointer-down action with its index.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        mapView.dispatchTouchEvent(event);
        // The event is returned to the pool only after dispatch has finished with it.
        event.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A drag of one finger in steps, each step given time to pass. */
    void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 5; i++) {
            idleFor(20);
            // Five evenly spaced steps; a drag from x 0 to 100 moves through 20, 40, 60, 80 and
            // 100, each step 20 ms after the last.
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
        }
        idleFor(20);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }
}

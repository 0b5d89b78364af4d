/*
 * Tests for map gestures, driven through MapHarness touch, tap and drag, with idleFor standing in
 * for the time between events. Each test starts from TOKYO at zoom 14. It performs a gesture and
 * checks the resulting camera, the projected screen positions, or the listener calls. The helpers
 * twoFingers and pair build two-pointer sequences: pair places both fingers symmetrically about a
 * centre, and twoFingers walks them through each step with fixed gaps. The last test turns
 * gestures off through UiSettings and shows the camera stays put.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.MotionEvent;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Touch gestures on the map, and the UiSettings switches that turn them off. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    private static final LatLng TOKYO = new LatLng(35.6812, 139.7671);
    /**
     * Action codes for the second pointer, index 1, going down and up; the pointer index is
     * shifted into the action's index bits.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private static MapHarness start() {
        return new MapHarness(new ZDCMapOptions().camera(CameraPosition.fromLatLngZoom(TOKYO, 14)));
    }

    /** Two fingers placed at the given spans/angles around the centre, moved through each step. */
    private static void twoFingers(MapHarness h, float[][] steps) {
        float[] first = steps[0];
        h.touch(MotionEvent.ACTION_DOWN, first[0], first[1]);
        h.touch(SECOND_DOWN, first);
        for (int i = 1; i < steps.length; i++) {
            MapHarness.idleFor(20);
            h.touch(MotionEvent.ACTION_MOVE, steps[i]);
        }
        h.touch(SECOND_UP, steps[steps.length - 1]);
        h.touch(MotionEvent.ACTION_UP, steps[steps.length - 1][0], steps[steps.length - 1][1]);
        MapHarness.idle();
    }

    /**
     * Two points a span apart, centred on (cx, cy) along the angle. For example, span 100 at 0
     * degrees gives (cx - 50, cy) and (cx + 50, cy).
     */
    private static float[] pair(float cx, float cy, float span, double degrees) {
        float dx = (float) (span / 2 * Math.cos(Math.toRadians(degrees)));
        float dy = (float) (span / 2 * Math.sin(Math.toRadians(degrees)));
        return new float[] {cx - dx, cy - dy, cx + dx, cy + dy};
    }

    @Test
    public void tapLongPressAndTouchListenerReachTheApp() {
        MapHarness h = start();
        final List<LatLng> clicks = new ArrayList<>();
        final List<LatLng> longClicks = new ArrayList<>();
        final List<Integer> touches = new ArrayList<>();
        h.map.setOnMapClickListener(new ZDCMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                clicks.add(point);
            }
        });
        h.map.setOnMapLongClickListener(new ZDCMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
                longClicks.add(point);
            }
        });
        h.map.setOnMapTouchListener(new ZDCMap.OnMapTouchListener() {
            @Override
            public void onMapTouch(MotionEvent event) {
                touches.add(event.getActionMasked());
            }
        });
        // The touch listener should see the raw DOWN and UP, and the click listener the LatLng
        // under the tap.
        LatLng expected = h.map.getProjection().fromScreenLocation(new Point(40, 50));
        h.tap(40, 50);
        MapHarness.idleFor(500);
        assertEquals(List.of(expected), clicks);
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), touches);

        // Holding for 800 ms makes a long press. It reports the point under the finger and adds no
        // click, so clicks stays at one.
        h.touch(MotionEvent.ACTION_DOWN, 60, 70);
        MapHarness.idleFor(800);
        h.touch(MotionEvent.ACTION_UP, 60, 70);
        MapHarness.idleFor(500);
        assertEquals(List.of(h.map.getProjection().fromScreenLocation(new Point(60, 70))), longClicks);
        assertEquals("a long press is no click", 1, clicks.size());
    }

    @Test
    public void panAndFlingMoveTheCamera() {
        MapHarness h = start();
        int cx = h.width() / 2;
        int cy = h.height() / 2;
        // A 100 px drag to the left must leave TOKYO drawn exactly 100 px left of the centre.
        h.drag(cx, cy, cx - 100, cy);
        MapHarness.idle();
        Point oldTarget = h.map.getProjection().toScreenLocation(TOKYO);
        assertEquals("the map follows the finger", cx - 100, oldTarget.x, 1);
        assertEquals(cy, oldTarget.y, 1);

        CameraPosition before = h.map.getCameraPosition();
        // Three quick 60 px moves upwards, 10 ms apart, give the release a velocity. After 3 s,
        // the fling must have carried the point more than 50 px further up than at release, and
        // the camera must no longer be animating.
        h.touch(MotionEvent.ACTION_DOWN, cx, cy);
        for (int i = 1; i <= 3; i++) {
            MapHarness.idleFor(10);
            h.touch(MotionEvent.ACTION_MOVE, cx, cy - 60 * i);
        }
        MapHarness.idleFor(10);
        h.touch(MotionEvent.ACTION_UP, cx, cy - 180);
        Point afterDrag = h.map.getProjection().toScreenLocation(before.target);
        MapHarness.idleFor(3000);
        Point afterFling = h.map.getProjection().toScreenLocation(before.target);
        assertTrue("the fling carries on upwards", afterFling.y < afterDrag.y - 50);
        assertFalse(h.mapView.isCameraAnimating());
    }

    @Test
    public void pinchZoomsRotatesAndTilts() {
        MapHarness h = start();
        float cx = h.width() / 2f;
        float cy = h.height() / 2f;
        // A pinch under the zoom threshold (10 %) does not zoom.
        twoFingers(h, new float[][] {pair(cx, cy, 100, 0), pair(cx, cy, 105, 0)});
        assertEquals(14, h.map.getCameraPosition().zoom, 1e-9);
        // Spreading the fingers to twice the span zooms in one level about their centre.
        twoFingers(h, new float[][] {pair(cx, cy, 100, 0), pair(cx, cy, 130, 0), pair(cx, cy, 160, 0), pair(cx, cy, 200, 0)});
        assertEquals(15, h.map.getCameraPosition().zoom, 1e-6);

        // Turning the fingers turns the map; the first step only passes the rotation snap.
        twoFingers(h, new float[][] {pair(cx, cy, 150, 10), pair(cx, cy, 150, 20), pair(cx, cy, 150, 30),
                pair(cx, cy, 150, 40), pair(cx, cy, 150, 50)});
        assertEquals(20, h.map.getCameraPosition().bearing, 0.5);
        Point target = h.map.getProjection().toScreenLocation(h.map.getCameraPosition().target);
        Point north = h.map.getProjection().toScreenLocation(new LatLng(h.map.getCameraPosition().target.latitude + 0.01,
                h.map.getCameraPosition().target.longitude));
        // North drawn to the right of the target means the map turned clockwise, as the bearing
        // assertion expects.
        assertTrue("the map turns with the fingers", north.x > target.x);

        // Two fingers moving up together tilt the camera once past the pan threshold.
        twoFingers(h, new float[][] {pair(cx, cy + 100, 100, 0), pair(cx, cy - 10, 100, 0), pair(cx, cy - 60, 100, 0),
                pair(cx, cy - 110, 100, 0)});
        assertEquals(20, h.map.getCameraPosition().tilt, 0.5);
    }

    @Test
    public void doubleTapZoomsInAndTwoFingerTapZoomsOut() {
        MapHarness h = start();
        float cx = h.width() / 2f;
        float cy = h.height() / 2f;
        // Two taps 100 ms apart zoom in from 14 to 15.
        h.tap(cx, cy);
        MapHarness.idleFor(100);
        h.tap(cx, cy);
        MapHarness.idleFor(500);
        assertEquals(15, h.map.getCameraPosition().zoom, 1e-9);

        // Two fingers go down and up together without moving, which zooms out from 15 back to 14.
        h.touch(MotionEvent.ACTION_DOWN, cx - 50, cy);
        h.touch(SECOND_DOWN, cx - 50, cy, cx + 50, cy);
        h.touch(SECOND_UP, cx - 50, cy, cx + 50, cy);
        h.touch(MotionEvent.ACTION_UP, cx - 50, cy);
        MapHarness.idleFor(500);
        assertEquals(14, h.map.getCameraPosition().zoom, 1e-9);
    }

    @Test
    public void eachGestureSwitchTurnsItsGestureOff() {
        MapHarness h = start();
        UiSettings ui = h.map.getUiSettings();
        // With every switch off, the drag, double tap, pinch-rotate and tilt must leave the camera
        // unchanged. Only longitude is checked for the target, since the drag was horizontal.
        ui.setAllGesturesEnabled(false);
        float cx = h.width() / 2f;
        float cy = h.height() / 2f;
        CameraPosition before = h.map.getCameraPosition();
        h.drag(cx, cy, cx - 100, cy);
        h.tap(cx, cy);
        MapHarness.idleFor(100);
        h.tap(cx, cy);
        MapHarness.idleFor(500);
        twoFingers(h, new float[][] {pair(cx, cy, 100, 10), pair(cx, cy, 130, 20), pair(cx, cy, 160, 30),
                pair(cx, cy, 200, 40)});
        twoFingers(h, new float[][] {pair(cx, cy + 100, 100, 0), pair(cx, cy - 10, 100, 0), pair(cx, cy - 60, 100, 0)});
        CameraPosition after = h.map.getCameraPosition();
        assertEquals(before.zoom, after.zoom, 1e-9);
        assertEquals(before.bearing, after.bearing, 1e-9);
        assertEquals(before.tilt, after.tilt, 1e-9);
        assertEquals(before.target.longitude, after.target.longitude, 1e-9);

        // Turning scroll back on alone is enough for the same drag to move the target.
        ui.setScrollGesturesEnabled(true);
        h.drag(cx, cy, cx - 100, cy);
        assertNotEquals(before.target.longitude, h.map.getCameraPosition().target.longitude, 1e-9);
    }
}

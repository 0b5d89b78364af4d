/*
 * Tests for camera updates, zoom limits, animations and the projection. Each test builds a fresh
 * harness whose camera starts on TOKYO at zoom 14, applies updates from CameraUpdateFactory to the
 * ZDCMap, and reads back getCameraPosition or projects points through getProjection. Listener
 * callbacks and animation frames only arrive after the test lets queued work run with
 * MapHarness.idle or idleFor, so every check on an event comes after such a call. The animation
 * tests also sleep in real time, because the animator's tick timer needs it as well as queued
 * frames.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.VisibleRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Camera moves and animations, zoom limits, and the projection. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * The starting target shared by every test, and the point later assertions measure against.
     */
    private static final LatLng TOKYO = new LatLng(35.6812, 139.7671);

    /**
     * A new harness per test, so camera, padding, zoom limits and listeners never carry over from
     * one test to the next.
     */
    private static MapHarness start() {
        return new MapHarness(new ZDCMapOptions().camera(CameraPosition.fromLatLngZoom(TOKYO, 14)));
    }

    @Test
    public void moveCameraAppliesEveryKindOfUpdate() {
        MapHarness h = start();
        ZDCMap map = h.map;
        final List<CameraPosition> changes = new ArrayList<>();
        // Records each reported position; the last one must equal the current camera once the
        // queue has run.
        map.setOnCameraChangeListener(new ZDCMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                changes.add(position);
            }
        });
        LatLng osaka = new LatLng(34.7025, 135.4959);
        map.moveCamera(CameraUpdateFactory.newLatLng(osaka));
        MapHarness.assertNear(osaka, map.getCameraPosition().target);
        // newLatLng moves only the target and keeps the zoom of 14.
        assertEquals(14, map.getCameraPosition().zoom, 1e-9);
        MapHarness.idle();
        assertEquals(map.getCameraPosition(), changes.get(changes.size() - 1));

        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(TOKYO, 12, 15, 30)));
        // Checked against the bearing the constructor stores, so any adjustment CameraPosition
        // makes applies to both sides of the comparison.
        assertEquals(new CameraPosition(TOKYO, 12, 15, 30).bearing, map.getCameraPosition().bearing, 1e-6);
        assertEquals(15, map.getCameraPosition().tilt, 1e-6);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(osaka, 10));
        MapHarness.assertNear(osaka, map.getCameraPosition().target);
        assertEquals(10, map.getCameraPosition().zoom, 1e-9);

        map.moveCamera(CameraUpdateFactory.zoomTo(16));
        assertEquals(16, map.getCameraPosition().zoom, 1e-9);
        // The chain runs 16, zoomIn to 17, zoomOut to 16, then zoomBy(-2) to 14.
        map.moveCamera(CameraUpdateFactory.zoomIn());
        assertEquals(17, map.getCameraPosition().zoom, 1e-9);
        map.moveCamera(CameraUpdateFactory.zoomOut());
        map.moveCamera(CameraUpdateFactory.zoomBy(-2));
        assertEquals(14, map.getCameraPosition().zoom, 1e-9);

        // Zooming about a screen point keeps the map point under it.
        Point corner = new Point(h.width() / 4, h.height() / 4);
        LatLng underCorner = map.getProjection().fromScreenLocation(corner);
        // zoomBy(1) from 14 gives 15, and the map point under the corner must stay under it.
        map.moveCamera(CameraUpdateFactory.zoomBy(1, corner));
        assertEquals(15, map.getCameraPosition().zoom, 1e-9);
        MapHarness.assertNear(underCorner, map.getProjection().fromScreenLocation(corner));

        // Scrolling moves the centre to the point that was that many pixels away.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(TOKYO, 14, 0, 0)));
        LatLng right = map.getProjection().fromScreenLocation(new Point(h.width() / 2 + 100, h.height() / 2));
        map.moveCamera(CameraUpdateFactory.scrollBy(100, 0));
        MapHarness.assertNear(right, map.getCameraPosition().target);

        LatLngBounds bounds = new LatLngBounds(new LatLng(35.6, 139.6), new LatLng(35.7, 139.8));
        // With 10 px padding, the visible region must contain the bounds on both axes.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        VisibleRegion region = map.getProjection().getVisibleRegion();
        assertTrue(region.latLngBounds.southwest.longitude <= 139.6 && region.latLngBounds.northeast.longitude >= 139.8);
        assertTrue(region.latLngBounds.southwest.latitude <= 35.6 && region.latLngBounds.northeast.latitude >= 35.7);
        double fitted = map.getCameraPosition().zoom;
        // Fitting the bounds into a box half as wide and half as tall halves the span that fits,
        // which is one zoom level less. The 0.2 tolerance covers the 10 px padding used in the
        // first fit.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, h.width() / 2, h.height() / 2));
        assertEquals(fitted - 1, map.getCameraPosition().zoom, 0.2);

        // With map padding, a move lands on its target and a zoom keeps it.
        map.setPadding(0, 0, 0, 120);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(osaka, 12));
        MapHarness.assertNear(osaka, map.getCameraPosition().target);
        map.moveCamera(CameraUpdateFactory.zoomTo(16));
        MapHarness.assertNear(osaka, map.getCameraPosition().target);
    }

    @Test
    public void zoomLimitsAreKeptAndRejectOutOfRangeValues() {
        MapHarness h = start();
        ZDCMap map = h.map;
        // 22 and 1 are refused with false while the limits still allow them.
        assertFalse(map.setMaxZoomLevel(22));
        assertFalse(map.setMinZoomLevel(1));
        assertTrue(map.setMaxZoomLevel(12));
        // Lowering the maximum below the current zoom of 14 pulls the camera down to 12 straight
        // away.
        assertEquals("the camera is clamped at once", 12, map.getCameraPosition().zoom, 1e-9);
        assertFalse("min above max", map.setMinZoomLevel(13));
        assertTrue(map.setMinZoomLevel(5));
        assertFalse("max below min", map.setMaxZoomLevel(4));
        // Later zooms are clamped to the stored limits: 20 falls to the maximum of 12, and 1 rises
        // to the minimum of 5.
        map.moveCamera(CameraUpdateFactory.zoomTo(20));
        assertEquals(12, map.getCameraPosition().zoom, 1e-9);
        map.moveCamera(CameraUpdateFactory.zoomTo(1));
        assertEquals(5, map.getCameraPosition().zoom, 1e-9);
        assertEquals(5, map.getMinZoomLevel(), 0);
        assertEquals(12, map.getMaxZoomLevel(), 0);
    }

    /** Lets frames run, and real time pass for the animator's tick timer, until done or 5 s. */
    private static void runAnimation(boolean[] done) throws InterruptedException {
        // The 5 s ceiling makes a missing onFinish fail at the assertions instead of hanging the
        // test.
        long end = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            // The sleep gives the tick timer real time; idleFor then lets the frames that time
            // produced run.
            MapHarness.idleFor(17);
        }
    }

    @Test
    public void animateCameraFinishesAtTheTarget() throws InterruptedException {
        MapHarness h = start();
        final boolean[] done = new boolean[1];
        final List<String> events = new ArrayList<>();
        final LatLng target = new LatLng(35.70, 139.80);
        // A 100 ms animation to a point north and east of TOKYO, with its zoom raised to 16.
        h.map.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 16), 100, new ZDCMap.CancelableCallback() {
            @Override
            public void onFinish() {
                events.add("finish");
                done[0] = true;
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        MapHarness.idleFor(17);
        CameraPosition midway = h.map.getCameraPosition();
        runAnimation(done);
        assertEquals(List.of("finish"), events);
        MapHarness.assertNear(target, h.map.getCameraPosition().target);
        assertEquals(16, h.map.getCameraPosition().zoom, 1e-9);
        assertTrue("moved in steps", midway.target.latitude < target.latitude);

        // A zoom animation about a point ends with that point's map position unchanged; the
        // target zoom is clamped to the limits.
        h.map.setMaxZoomLevel(18);
        final boolean[] zoomed = new boolean[1];
        Point point = new Point(h.width() / 4, h.height() / 4);
        LatLng underPoint = h.map.getProjection().fromScreenLocation(point);
        h.map.animateCamera(CameraUpdateFactory.zoomBy(5, point), 50, new ZDCMap.CancelableCallback() {
            @Override
            public void onFinish() {
                zoomed[0] = true;
            }

            @Override
            public void onCancel() {
            }
        });
        runAnimation(zoomed);
        assertTrue(zoomed[0]);
        // The point under the chosen screen spot is projected back after the zoom, and must land
        // within 1 px of where it started.
        assertEquals(18, h.map.getCameraPosition().zoom, 1e-9);
        Point after = h.map.getProjection().toScreenLocation(underPoint);
        assertEquals(point.x, after.x, 1);
        assertEquals(point.y, after.y, 1);
    }

    @Test
    public void animationIsCancelledByATouchOrAnotherMove() throws InterruptedException {
        MapHarness h = start();
        final List<String> events = new ArrayList<>();
        ZDCMap.CancelableCallback callback = new ZDCMap.CancelableCallback() {
            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        };
        // A 10 s duration keeps the animation running while the touch arrives, so it is cancelled
        // with the zoom still below 18.
        h.map.animateCamera(CameraUpdateFactory.zoomTo(18), 10000, callback);
        MapHarness.idleFor(34);
        h.touch(android.view.MotionEvent.ACTION_DOWN, 50, 50);
        MapHarness.idle();
        assertEquals(List.of("cancel"), events);
        assertTrue(h.map.getCameraPosition().zoom < 18);

        // The finger is lifted first so the next animation is not cancelled by the old touch.
        // moveCamera then cancels the scroll animation, and the following stopAnimation has
        // nothing left to cancel, so exactly two cancels are recorded. The zoom staying at 10
        // shows the scroll never resumed.
        h.touch(android.view.MotionEvent.ACTION_UP, 50, 50);
        h.map.animateCamera(CameraUpdateFactory.scrollBy(500, 0), 10000, callback);
        h.map.moveCamera(CameraUpdateFactory.zoomTo(10));
        h.map.stopAnimation();
        MapHarness.idleFor(1000);
        assertEquals(List.of("cancel", "cancel"), events);
        assertEquals(10, h.map.getCameraPosition().zoom, 1e-9);
    }

    @Test
    public void projectionRoundTripsAndVisibleRegionFollowsPadding() {
        MapHarness h = start();
        Projection projection = h.map.getProjection();
        // With no padding, the target is drawn at the view centre, within 1 px.
        Point centre = projection.toScreenLocation(TOKYO);
        assertEquals(h.width() / 2, centre.x, 1);
        assertEquals(h.height() / 2, centre.y, 1);
        Point p = new Point(40, 60);
        // Whole pixel points must survive the screen-to-map-to-screen round trip exactly.
        assertEquals(p, projection.toScreenLocation(projection.fromScreenLocation(p)));

        VisibleRegion whole = projection.getVisibleRegion();
        assertTrue(whole.latLngBounds.southwest.latitude < TOKYO.latitude);
        // At zero tilt and bearing, the far edge of the visible region lies north of the near
        // edge.
        assertTrue(whole.farLeft.latitude > whole.nearLeft.latitude);
        // A 50 px left inset cuts the region on the west side only, so the southwest longitude
        // rises and the northeast longitude stays the same.
        h.map.setPadding(50, 0, 0, 0);
        VisibleRegion padded = projection.getVisibleRegion();
        assertTrue(padded.latLngBounds.southwest.longitude > whole.latLngBounds.southwest.longitude);
        assertEquals(whole.latLngBounds.northeast.longitude, padded.latLngBounds.northeast.longitude, 1e-9);
        // Padding moves the centre of the map to the middle of the padded area.
        assertEquals(25, h.mapView.getPadOffsetX());
        Point target = projection.toScreenLocation(h.map.getCameraPosition().target);
        assertEquals(h.width() / 2 + 25, target.x, 1);

        // The map turns clockwise with the bearing: at 90, north is drawn to the right.
        h.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(TOKYO, 14, 0, 90)));
        Point north = projection.toScreenLocation(new LatLng(TOKYO.latitude + 0.01, TOKYO.longitude));
        // At bearing 90, a point just north of TOKYO lands more than 50 px right of the padded
        // centre, on the same row.
        assertTrue(north.x > h.width() / 2 + 25 + 50);
        assertEquals(h.height() / 2, north.y, 1);
    }
}

/*
 * Checks the map's my-location feature: fixes from the platform location service, the
 * sensor-driven source, a hand-driven source, heading-up mode and the my-location button. Each
 * test builds a map through MapHarness, centred at zoom 15 on a fixed point. Fixes go in through
 * the shadow LocationManager or straight into a HandSource listener. The test then drains the main
 * looper, because delivery to the map is posted, and checks the map's state, its listeners and the
 * arguments the map last handed the engine. Platform-driven tests must call grantLocation before
 * start so the default source can subscribe when the map comes up.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Sensor;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/** My location: the default sensor source, a custom source, heading-up, the button. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private static final LatLng TOKYO = new LatLng(35.6812, 139.7671);

    /**
     * Shared by every test in the JVM and never reset, so elapsed time only grows across the whole
     * run.
     */
    private static long elapsed = 0;

    /**
     * Builds a fix with accuracy in metres and a wall-clock time in milliseconds. Its
     * elapsed-realtime stamp is always ten seconds past the previous fix's, whatever time is
     * passed in.
     */
    private static Location fix(String provider, double lat, double lng, float accuracy, long time) {
        Location location = new Location(provider);
        // Adds 10 s in nanoseconds before the stamp is set, so the first fix of a run carries 10
        // s, the next 20 s, and so on.
        elapsed += 10_000_000_000L;
        location.setElapsedRealtimeNanos(elapsed);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }

    private static MapHarness start() {
        return new MapHarness(new ZDCMapOptions().camera(CameraPosition.fromLatLngZoom(TOKYO, 15)));
    }

    /**
     * Grants both location permissions and enables both providers on the application's shadow,
     * then returns the manager so tests can push fixes with simulateLocation.
     */
    private static LocationManager grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return manager;
    }

    /** A source the test drives by hand. */
    static final class HandSource implements LocationSource {
        /**
         * Null until the map activates this source and again after deactivate; the tests
         * dereference it directly, so they rely on setLocationSource having called activate.
         */
        OnLocationChangedListener listener;

        @Override
        public void activate(OnLocationChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void deactivate() {
            listener = null;
        }
    }

    @Test
    public void defaultSourceBringsGpsAndNetworkFixesToTheMap() {
        LocationManager manager = grantLocation();
        MapHarness h = start();
        assertTrue("on by default", h.map.isMyLocationEnabled());
        final List<Location> changes = new ArrayList<>();
        // Records every fix the map accepts, so the list size counts accepted fixes.
        h.map.setOnMyLocationChangeListener(changes::add);

        long now = System.currentTimeMillis();
        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 35.68, 139.76, 10, now));
        // Fixes reach the map through the main looper, so nothing is seen until it is drained.
        MapHarness.idle();
        assertEquals(35.68, h.map.getMyLocation().getLatitude(), 1e-9);
        assertEquals(1, changes.size());
        // The setMyLocation arguments hold the position at index 0, the bearing at 1 and the
        // accuracy in metres at 2.
        Object[] drawn = h.engineCall("setMyLocation");
        assertEquals(new LatLng(35.68, 139.76), drawn[0]);
        assertEquals(10.0, (double) drawn[2], 1e-9);

        // A later network fix that is much less accurate is not taken; a more accurate one is,
        // and so is any fix more than 30 s newer.
        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 35.0, 139.0, 500, now + 1000));
        // Against the accepted 10 m fix: 500 m one second newer and 300 m one second older are
        // both dropped, so the count stays at 1.
        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 35.1, 139.1, 300, now - 1000));
        MapHarness.idle();
        assertEquals(1, changes.size());
        // The 5 m fix is taken although it is older than the current one, because it is more
        // accurate. The 900 m fix is taken because it is 41 s newer than that 5 m fix.
        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 35.2, 139.2, 5, now - 1000));
        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 35.3, 139.3, 900, now + 40000));
        MapHarness.idle();
        assertEquals(3, changes.size());
        assertEquals(35.3, h.map.getMyLocation().getLatitude(), 1e-9);

        h.map.setMyLocationEnabled(false);
        // The first argument is the my-location switch and the second the accuracy circle; turning
        // my-location off leaves the circle flag true.
        assertArrayEquals(new Object[] {false, true}, h.engineCall("setMyLocationEnable"));
        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 36.0, 140.0, 1, now + 50000));
        MapHarness.idle();
        assertEquals("no updates once off", 3, changes.size());
    }

    @Test
    public void compassTurnsTheFixBearingPastFiveDegrees() {
        LocationManager manager = grantLocation();
        // With the fine permission alone, the network provider is used and let go again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MapHarness h = start();
        // Driven directly here: activate and onSensorChanged are called by the test rather than by
        // the map.
        SensorLocationSource source = new SensorLocationSource(h.mapView);
        final List<Float> bearings = new ArrayList<>();
        source.activate(location -> bearings.add(location.getBearing()));
        Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnet = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // No fix yet: sensor readings are ignored.
        source.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] {0, 0, 9.8f}).build());
        assertTrue(bearings.isEmpty());

        // The first fix is forwarded at once with its unset bearing of 0.
        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 35.68, 139.76, 5, 1));
        MapHarness.idle();
        assertEquals(List.of(0f), bearings);
        // Device flat, magnetic north to the east of its top: heading -90 once the filters hold
        // enough of gravity.
        for (int i = 0; i < 12; i++) {
            source.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] {0, 0, 9.8f}).build());
            source.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnet).setValues(new float[] {20, 0, -40}).build());
        }
        assertEquals(2, bearings.size());
        assertEquals(270, bearings.get(1), 1);
        // A turn of under five degrees is not passed on.
        for (int i = 0; i < 9; i++) {
            // Field (20, 1, −40) turns the heading by about atan(1/20) ≈ 2.9 degrees, under the
            // five-degree step, so nothing is sent.
            source.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(magnet).setValues(new float[] {20, 1, -40}).build());
        }
        assertEquals(2, bearings.size());
        source.deactivate();
        // After deactivate the network fix is not forwarded, so the source has let go of the
        // location updates.
        shadowOf(manager).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 35.7, 139.8, 5, 2));
        MapHarness.idle();
        assertEquals("no fixes once inactive", 2, bearings.size());
    }

    @Test
    public void customSourceHeadingUpAccuracyAndImage() {
        MapHarness h = start();
        HandSource source = new HandSource();
        // Setting the source activates it, which is what fills source.listener.
        h.map.setLocationSource(source);
        Location location = fix("hand", 35.69, 139.77, 20, 1);
        location.setBearing(90);
        source.listener.onLocationChanged(location);
        MapHarness.idle();
        // The map keeps the very object it was given rather than a copy.
        assertSame(location, h.map.getMyLocation());
        // With heading-up off, the marker is drawn with the fix's own bearing of 90.
        assertEquals(90.0, (double) h.engineCall("setMyLocation")[1], 1e-6);
        assertEquals(h.map.getAccuracyColor(), h.engineCall("setMyLocationAccuracyColor")[0]);

        h.map.setHeadingUp(true);
        assertTrue(h.map.isHeadingUp());
        // Heading-up recentres the camera on the fix and rotates it, here to a camera bearing of
        // 270 for a fix bearing of 90.
        assertEquals(270, h.map.getCameraPosition().bearing, 1e-6);
        MapHarness.assertNear(new LatLng(35.69, 139.77), h.map.getCameraPosition().target);
        Point fix = h.map.getProjection().toScreenLocation(new LatLng(35.69, 139.77));
        Point east = h.map.getProjection().toScreenLocation(new LatLng(35.69, 139.78));
        assertTrue("facing east, east is up", east.y < fix.y);
        // In heading-up the map turns instead of the marker, so the marker's bearing goes to 0.
        assertEquals("the marker points up", 0.0, (double) h.engineCall("setMyLocation")[1], 1e-6);
        // A plain down and up at one point is enough to leave heading-up.
        h.touch(MotionEvent.ACTION_DOWN, 10, 10);
        h.touch(MotionEvent.ACTION_UP, 10, 10);
        assertFalse("a touch ends heading-up", h.map.isHeadingUp());

        // The listener set when a fix arrives hears of it, even if it is cleared before then.
        final List<Location> changes = new ArrayList<>();
        // The listener is looked up when the fix arrives, not when the posted delivery runs, so
        // clearing it before idle does not stop this one call.
        h.map.setOnMyLocationChangeListener(changes::add);
        h.map.setAccuracyColor(0x3300ff00);
        source.listener.onLocationChanged(location);
        h.map.setOnMyLocationChangeListener(null);
        MapHarness.idle();
        assertEquals(List.of(location), changes);
        assertEquals(0x3300ff00, h.engineCall("setMyLocationAccuracyColor")[0]);
        h.map.setAccuracyEnabled(false);
        // Turning off the accuracy circle alone sends my-location on and circle off.
        assertArrayEquals(new Object[] {true, false}, h.engineCall("setMyLocationEnable"));

        h.map.setMyLocationImage(Bitmap.createBitmap(10, 12, Bitmap.Config.ARGB_8888));
        Object[] image = h.engineCall("setMyLocationImage");
        assertEquals(10, image[0]);
        assertEquals(12, image[1]);
        // The image's scale is the display's densityDpi divided by 240.
        assertEquals(h.activity.getResources().getDisplayMetrics().densityDpi / 240f, (float) image[2], 1e-6);
        h.map.setMyLocationImage(null);
        // A null image falls back to a built-in image whose width is 24.
        assertEquals(24, h.engineCall("setMyLocationImage")[0]);

        h.map.setLocationSource(new HandSource());
        assertNull("a new source forgets the old fix", h.map.getMyLocation());
    }

    @Test
    public void myLocationButtonMovesToTheFixUnlessTheListenerTakesIt() {
        MapHarness h = start();
        HandSource source = new HandSource();
        h.map.setLocationSource(source);
        // The map view's first ImageButton child is taken as the my-location button.
        ImageButton button = MapHarness.child(h.mapView, ImageButton.class);
        assertEquals(View.VISIBLE, button.getVisibility());
        // With no fix yet, a click leaves the camera where it was.
        button.performClick();
        MapHarness.assertNear(TOKYO, h.map.getCameraPosition().target);
        source.listener.onLocationChanged(fix("hand", 35.7, 139.8, 5, 1));
        final int[] asked = new int[1];
        // Returns true only on its first call, so the first click is consumed and the second is
        // not.
        h.map.setOnMyLocationButtonClickListener(() -> ++asked[0] == 1);
        button.performClick();
        MapHarness.assertNear(TOKYO, h.map.getCameraPosition().target);
        button.performClick();
        // An unconsumed click moves the camera onto the fix.
        MapHarness.assertNear(new LatLng(35.7, 139.8), h.map.getCameraPosition().target);
        h.map.getUiSettings().setMyLocationButtonEnabled(false);
        // Disabling the button makes it INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, button.getVisibility());
    }
}

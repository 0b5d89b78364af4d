/*
 * Covers bringing a map up and tearing it down: options and XML attributes reaching the map,
 * getMapAsync, back-stack recreation, saved state, lifecycle forwarding and the map-wide callbacks
 * (snapshot, loaded, error, movable area). Most tests build through MapHarness and then check
 * values on ZDCMap or UiSettings together with ShadowJniBridge's recorded state for the view's map
 * id. That state outlives the view, so tests read it after destroy to see what the map released.
 * Anything that is posted must be followed by MapHarness.idle or idleFor before it is checked.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Putting a map on screen, its lifecycle, saved state, and the map-wide callbacks. */
@RunWith(RobolectricTestRunner.class)
public class MapStartTest {
    private static final LatLng TOKYO = new LatLng(35.6812, 139.7671);

    @Test
    public void fragmentHandsOverTheMapWithItsOptionsApplied() {
        MapHarness h = new MapHarness(new ZDCMapOptions().camera(CameraPosition.fromLatLngZoom(TOKYO, 15))
                .compassEnabled(false).rotateGesturesEnabled(false));
        assertNotNull(h.map);
        assertTrue(h.mapView.isMapReady());
        assertEquals(15, h.map.getCameraPosition().zoom, 1e-9);
        assertEquals(TOKYO.latitude, h.map.getCameraPosition().target.latitude, 1e-9);
        assertFalse(h.map.getUiSettings().isCompassEnabled());
        assertFalse(h.map.getUiSettings().isRotateGesturesEnabled());
        // Left unset in the options, zoom controls stay on.
        assertTrue(h.map.getUiSettings().isZoomControlsEnabled());
        // The fonts the engine is pointed at were copied out of the assets.
        assertTrue(new java.io.File(h.activity.getFilesDir(), "font/NotoSansCJKkr-Bold.otf").length() > 0);
        // The engine was given the view's size and the camera.
        assertEquals(h.width(), h.engine().width);
        assertEquals(h.map.getCameraPosition(), h.engine().camera);
        // A second getMapAsync on a ready map answers at once.
        final List<ZDCMap> maps = new ArrayList<>();
        // On a map that is already ready the callback runs inside getMapAsync, with no looper
        // drain needed.
        h.fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(ZDCMap map) {
                maps.add(map);
            }
        });
        assertSame(h.map, maps.get(0));

        // Back from the back stack the fragment builds a new map view and releases the old one.
        String first = h.mapView.getMapId();
        android.app.FragmentManager fragments = h.activity.getFragmentManager();
        // Swapping in an empty fragment on the back stack and popping it back makes the map
        // fragment build its view again.
        fragments.beginTransaction().replace(((View) h.mapView.getParent()).getId(), new android.app.Fragment())
                .addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        MapHarness.idle();
        assertNotSame(h.mapView, h.fragment.getView());
        // The old map id's camera is cleared, showing the first view's engine state was released.
        assertNull(ShadowJniBridge.state(first).camera);
    }

    @Test
    public void mapViewFromXmlAttributesTakesItsCamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bearing of −90 from the attributes comes back as 270.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cameraTargetLat, "34.5")
                .addAttribute(R.attr.cameraTargetLng, "135.5")
                .addAttribute(R.attr.cameraZoom, "11")
                .addAttribute(R.attr.cameraBearing, "-90")
                .build();
        MapView view = new MapView(activity, attrs);
        // onCreate runs before the view is attached, and the ready callback fires only after
        // attachment and a looper drain.
        view.onCreate(null);
        final List<ZDCMap> ready = new ArrayList<>();
        view.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(ZDCMap map) {
                ready.add(map);
            }
        });
        activity.setContentView(view);
        MapHarness.idle();
        assertEquals(1, ready.size());
        CameraPosition camera = ready.get(0).getCameraPosition();
        assertEquals(34.5, camera.target.latitude, 1e-6);
        assertEquals(135.5, camera.target.longitude, 1e-6);
        assertEquals(11, camera.zoom, 1e-9);
        assertEquals(270, camera.bearing, 1e-6);
    }

    @Test
    public void savedStateBringsBackCameraSettingsAndControlLayout() {
        MapHarness h = new MapHarness();
        h.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(TOKYO, 13, 10, 90)));
        h.map.setPadding(10, 20, 30, 40);
        h.map.setAccuracyColor(0x55ff0000);
        UiSettings ui = h.map.getUiSettings();
        ui.setScrollGesturesEnabled(false);
        // These margins are added to the padding set above, giving the 11 and 22 checked later.
        ui.setCompassPosition(Gravity.TOP | Gravity.LEFT, 1, 2, 3, 4);
        // BUTTON_TYPE2 is saved as UiType 1.
        ui.changeUiType(ui.BUTTON_TYPE2);
        ui.setAnimateMyLocation(true, 500);
        Bundle state = new Bundle();
        // The fragment's saved bundle is given to a brand-new MapView, which must bring the
        // settings back from it alone.
        h.fragment.onSaveInstanceState(state);

        MapView restored = new MapView(h.activity, new ZDCMapOptions());
        restored.onCreate(state);
        h.activity.setContentView(restored);
        MapHarness.idle();
        assertEquals(h.map.getCameraPosition(), restored.getCameraPosition());
        assertEquals(0x55ff0000, restored.getAccuracyColor());
        assertEquals(h.mapView.getPadOffsetX(), restored.getPadOffsetX());
        UiSettings restoredUi = restored.getUiSettings();
        assertFalse(restoredUi.isScrollGesturesEnabled());
        assertTrue(restoredUi.isAnimateMyLocation());
        FrameLayout.LayoutParams compass =
                (FrameLayout.LayoutParams) MapHarness.child(restored, CompassView.class).getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, compass.gravity);
        // Margins plus the map padding.
        assertEquals(1 + 10, compass.leftMargin);
        assertEquals(2 + 20, compass.topMargin);
        Bundle again = new Bundle();
        restored.onSaveInstanceState(again);
        assertEquals(1, again.getInt("UiType"));
        assertEquals(500, again.getInt("AnimateMyLocationDuration"));
    }

    @Test
    public void lifecycleReachesTheEngineAndTheLocationSource() {
        MapHarness h = new MapHarness();
        final List<String> calls = new ArrayList<>();
        // Setting the source activates it, giving the first "activate".
        h.map.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener listener) {
                calls.add("activate");
            }

            @Override
            public void deactivate() {
                calls.add("deactivate");
            }
        });
        // Pause deactivates and resume activates again, giving the expected three entries.
        h.controller.pause();
        h.controller.resume();
        assertEquals(List.of("activate", "deactivate", "activate"), calls);
        h.fragment.onLowMemory();
        assertNotNull(h.engineCall("clearMemoryCache"));
        String mapId = h.mapView.getMapId();
        h.map.addCircle(new com.bratetor.android.zms.maps.model.CircleOptions().center(TOKYO).radius(10));
        // Destroy deactivates the source, removes the added circle from the engine and clears the
        // camera for this map id.
        h.controller.destroy();
        assertEquals("deactivate", calls.get(calls.size() - 1));
        assertTrue(ShadowJniBridge.state(mapId).objects.isEmpty());
        assertNull(ShadowJniBridge.state(mapId).camera);
    }

    @Test
    public void mapTypeSnapshotLoadedAndErrorCallbacks() {
        MapHarness h = new MapHarness(new ZDCMapOptions().mapType("day"));
        assertEquals("day", h.map.getMapType());
        // After the drain the engine is handed the new design name as its only argument.
        h.map.setMapType("night");
        MapHarness.idle();
        assertArrayEquals(new Object[] {"night"}, h.engineCall("setDesignFileName"));
        h.map.setMapType("night");
        assertEquals("night", h.map.getMapType());
        h.mapView.setDesignFileNames(new String[0]);

        final Bitmap[] snapshot = new Bitmap[1];
        ZDCMap.SnapshotReadyCallback keepLast = bitmap -> snapshot[0] = bitmap;
        // With false, one snapshot is taken at the view's current size.
        h.map.snapshot(keepLast, false);
        MapHarness.idle();
        assertEquals(h.width(), snapshot[0].getWidth());
        assertEquals(h.height(), snapshot[0].getHeight());
        // A kept snapshot follows a new surface size, and stops once the map is destroyed.
        h.map.snapshot(keepLast, true);
        MapHarness.idle();
        int width = h.width() + 40;
        int height = h.height() + 20;
        h.mapView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // The resize is allowed 100 ms of looper time before the new bitmap's size is checked.
        MapHarness.idleFor(100);
        assertEquals(width, snapshot[0].getWidth());
        assertEquals(height, snapshot[0].getHeight());

        final int[] loaded = new int[1];
        h.map.setOnMapLoadedCallback(new ZDCMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                loaded[0]++;
            }
        });
        h.mapView.requestRender();
        MapHarness.idle();
        h.mapView.requestRender();
        MapHarness.idle();
        // Two renders bring only one loaded callback.
        assertEquals("loaded once", 1, loaded[0]);

        final List<Integer> errors = new ArrayList<>();
        h.map.setOnErrorOccurredCallback(new OnErrorOccurredCallback() {
            @Override
            public void onErrorOccurred(int code) {
                errors.add(code);
            }
        });
        // A static set for every map; it is reset in finally so other tests draw normally.
        ShadowJniBridge.drawResult = 3;
        try {
            h.mapView.requestRender();
            MapHarness.idle();
        } finally {
            ShadowJniBridge.drawResult = 0;
        }
        // The nonzero draw result reaches the error callback as its code.
        assertEquals(List.of(3), errors);

        GLSurfaceView surface = MapHarness.child(h.mapView, GLSurfaceView.class);
        h.mapView.onDestroy();
        // A render request on the surface after onDestroy must run without throwing; there is no
        // assertion, so the test passes if nothing throws.
        surface.requestRender();
        MapHarness.idle();
    }

    @Test
    public void movableAreaHoldsTheCameraAndTellsTheListener() {
        MapHarness h = new MapHarness(new ZDCMapOptions().camera(CameraPosition.fromLatLngZoom(TOKYO, 14)));
        final List<CameraPosition> outOfArea = new ArrayList<>();
        h.map.setOnOutOfAreaListener(new ZDCMap.OnOutOfAreaListener() {
            @Override
            public void onOutOfArea(CameraPosition position) {
                outOfArea.add(position);
            }
        });
        // The starting camera target lies north-east of this area, past both its maximum latitude
        // and its maximum longitude.
        LatLngBounds area = new LatLngBounds(new LatLng(35.0, 139.0), new LatLng(35.5, 139.5));
        h.map.setMovableArea(area);
        MapHarness.idle();
        assertEquals(area, h.map.getMovableArea());
        // Setting the area pulls the camera to the area's north-east corner and reports that
        // position once to the listener.
        assertEquals(new LatLng(35.5, 139.5), h.map.getCameraPosition().target);
        assertEquals(1, outOfArea.size());
        assertEquals(h.map.getCameraPosition(), outOfArea.get(0));
        // checkMapArea returns 0 for the area's centre and 1 for the starting target, which lies
        // outside.
        assertEquals(0, h.map.checkMapArea(new LatLng(35.25, 139.25), 100));
        assertEquals(1, h.map.checkMapArea(TOKYO, 100));
        h.map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(35.2, 139.2)));
        MapHarness.idle();
        // A move that stays inside the area does not call the listener again.
        assertEquals(1, outOfArea.size());
    }
}

/*
 * Tests for the controls that MapView adds as child views, and for the indoor level picker. Each
 * test finds a control with MapHarness.child and triggers it with clicks or touch events, or
 * changes it through UiSettings. It then checks the camera, the control's visibility, its
 * FrameLayout margins, or its images. Images are compared by their centre pixel against a decoded
 * resource. The zoom-repeat checks sleep in real time between idle calls. Engine-side effects are
 * read back through MapHarness.engineCall and JniBridge, and fake floor updates are pushed in
 * through JniBridge.updateFloorLevel.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.IndoorBuilding;
import com.bratetor.android.zms.maps.model.IndoorLevel;
import com.bratetor.android.zms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

/** On-map controls (zoom buttons, compass, scale bar, centre marker, my-location button) and the indoor level picker. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private static final LatLng TOKYO = new LatLng(35.6812, 139.7671);

    private static MapHarness start() {
        return new MapHarness(new ZDCMapOptions().camera(CameraPosition.fromLatLngZoom(TOKYO, 14)));
    }

    /**
     * The cast assumes each control is laid out with FrameLayout params; that is where gravity and
     * margins are read from.
     */
    private static FrameLayout.LayoutParams params(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * Drawables are compared by the colour of their centre pixel, since the shown drawable and a
     * freshly decoded resource are different objects; anything other than a BitmapDrawable fails
     * the cast.
     */
    private static int pixel(android.graphics.drawable.Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Decodes the packaged resource and samples the same centre pixel, so the result can be
     * matched against pixel().
     */
    private static int resourcePixel(MapHarness h, int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(h.activity.getResources(), id);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * A touch at (1, 1) with no meta state, which falls inside the button that receives it.
     */
    private static MotionEvent event(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 1, 1, 0);
    }

    @Test
    public void zoomButtonsZoomOnTapAndRepeatWhileHeld() throws InterruptedException {
        MapHarness h = start();
        ZoomControls zoom = MapHarness.child(h.mapView, ZoomControls.class);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        // Child 0 is the zoom-in button and child 1 the zoom-out button.
        ImageButton in = (ImageButton) zoom.getChildAt(0);
        ImageButton out = (ImageButton) zoom.getChildAt(1);
        // Each tap is one level: 14 to 15, then two taps out to 13.
        in.performClick();
        assertEquals(15, h.map.getCameraPosition().zoom, 1e-9);
        out.performClick();
        out.performClick();
        assertEquals(13, h.map.getCameraPosition().zoom, 1e-9);

        int normal = pixel(in.getBackground());
        in.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        assertEquals(resourcePixel(h, R.drawable.pt1_btn_scale_large_focus), pixel(in.getBackground()));
        // The long click starts repeating, and about 450 ms of real time is allowed to pass with
        // the queue run every 20 ms.
        in.performLongClick();
        long end = System.currentTimeMillis() + 450;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            MapHarness.idle();
        }
        in.dispatchTouchEvent(event(MotionEvent.ACTION_UP));
        MapHarness.idle();
        // The repeat adds 0.2 per step, so the gain must be a whole number of steps, at least
        // three (0.6). A gain of 0.8, for example, gives 0.8 × 5 = 4.
        double repeated = h.map.getCameraPosition().zoom - 13;
        assertTrue("repeated 0.2 steps: " + repeated, repeated >= 0.6 - 1e-9);
        assertEquals(0, Math.round(repeated * 5) - repeated * 5, 1e-6);
        assertEquals(normal, pixel(in.getBackground()));
        // A further 250 ms with no change shows that releasing the button stopped the repeat.
        Thread.sleep(250);
        MapHarness.idle();
        assertEquals("stopped on release", 13 + repeated, h.map.getCameraPosition().zoom, 1e-9);
        // A cancelled gesture stops the repeat too, with the finger still over the button.
        Rect r = new Rect();
        out.getGlobalVisibleRect(r);
        // The cancel event sits at the button's centre, so only ACTION_CANCEL, not the finger
        // leaving, can stop the repeat. A zoom below 13 + repeated shows the zoom-out repeat ran
        // during the 250 ms before it.
        long now = SystemClock.uptimeMillis();
        out.performLongClick();
        Thread.sleep(250);
        out.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, r.centerX(), r.centerY(), 0));
        MapHarness.idle();
        double cancelled = h.map.getCameraPosition().zoom;
        assertTrue(cancelled < 13 + repeated);
        Thread.sleep(250);
        MapHarness.idle();
        assertEquals("stopped on cancel", cancelled, h.map.getCameraPosition().zoom, 1e-9);

        // Turning the controls off hides them as INVISIBLE rather than removing them.
        h.map.getUiSettings().setZoomControlsEnabled(false);
        assertEquals(View.INVISIBLE, zoom.getVisibility());
    }

    @Test
    public void compassNeedleFollowsTheBearingAndATapResetsNorthAndTilt() {
        MapHarness h = start();
        CompassView compass = MapHarness.child(h.mapView, CompassView.class);
        // Bearing 90 with tilt 20; the needle, child 0 of the compass, must turn by the same 90
        // degrees.
        h.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(TOKYO, 14, 20, 90)));
        assertEquals(90, compass.getChildAt(0).getRotation(), 1e-6);
        // One tap resets both bearing and tilt, and the needle follows back to 0.
        compass.performClick();
        assertEquals(0, h.map.getCameraPosition().bearing, 1e-6);
        assertEquals(0, h.map.getCameraPosition().tilt, 1e-6);
        assertEquals(0, compass.getChildAt(0).getRotation(), 1e-6);
    }

    @Test
    public void scaleBarShowsTheLongestRoundDistanceUnder150dp() {
        MapHarness h = start();
        ScaleBarView bar = MapHarness.child(h.mapView, ScaleBarView.class);
        TextView label = (TextView) bar.getChildAt(0);
        // Metres per pixel at the current zoom, read from the engine, turn the 1 km label into the
        // bar width: 1000 / metersPerPixel rounded, plus a fixed 6.
        double metersPerPixel = JniBridge.getPixelDistance(h.mapView.getMapId());
        assertEquals("1km", label.getText().toString());
        assertEquals(Math.round(1000 / metersPerPixel) + 6, bar.getLayoutParams().width);
        // The label only changes after the queue runs. Zoom 18 gives 50m and zoom 2 gives 2000km.
        h.map.moveCamera(CameraUpdateFactory.zoomTo(18));
        MapHarness.idle();
        assertEquals("50m", label.getText().toString());
        h.map.moveCamera(CameraUpdateFactory.zoomTo(2));
        MapHarness.idle();
        assertEquals("2000km", label.getText().toString());
    }

    @Test
    public void controlsTakeTheirPositionsPaddingAndImages() {
        MapHarness h = start();
        UiSettings ui = h.map.getUiSettings();
        ImageView centre = null;
        for (int i = 0; i < h.mapView.getChildCount(); i++) {
            View v = h.mapView.getChildAt(i);
            if (v.getClass() == ImageView.class && ((ImageView) v).getDrawable() == null) {
                centre = (ImageView) v;
            }
        }
        assertEquals(View.VISIBLE, centre.getVisibility());
        ui.setCenterMarkerEnable(false);
        assertEquals(View.INVISIBLE, centre.getVisibility());

        ZoomControls zoom = MapHarness.child(h.mapView, ZoomControls.class);
        // Centred vertically, the control gets half of each vertical inset: top 6 + 40 / 2 = 26,
        // bottom 8 + 20 / 2 = 18. The left margin gets the full left inset, 5 + 10.
        ui.setZoomControlsPosition(Gravity.LEFT | Gravity.CENTER_VERTICAL, 5, 6, 7, 8);
        h.map.setPadding(10, 40, 0, 20);
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, params(zoom).gravity);
        assertEquals(5 + 10, params(zoom).leftMargin);
        assertEquals("centred vertically: half the insets", 6 + 20, params(zoom).topMargin);
        assertEquals(8 + 10, params(zoom).bottomMargin);
        ImageButton button = MapHarness.child(h.mapView, ImageButton.class);
        // Aligned to the top right, the button gets the full top inset, 2 + 40; the right margin
        // stays 3 because the right inset is 0.
        ui.setMyLocationPosition(Gravity.TOP | Gravity.RIGHT, 1, 2, 3, 4);
        assertEquals(2 + 40, params(button).topMargin);
        assertEquals(3, params(button).rightMargin);
        ScaleBarView bar = MapHarness.child(h.mapView, ScaleBarView.class);
        // Centred horizontally, the bar's left margin is half of the 10 px left inset, 5; at the
        // bottom it gets the full bottom inset, 9 + 20.
        ui.setScaleBarPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, 9);
        assertEquals(9 + 20, params(bar).bottomMargin);
        assertEquals(5, params(bar).leftMargin);

        ImageButton in = (ImageButton) zoom.getChildAt(0);
        CompassView compass = MapHarness.child(h.mapView, CompassView.class);
        int pt1 = pixel(button.getBackground());
        // Switching the UI type replaces every control image with the type 3 set and sends a new
        // my-location image to the engine; only the first recorded argument of that call is
        // checked.
        ui.changeUiType(ui.BUTTON_TYPE3);
        assertNotEquals(pt1, pixel(button.getBackground()));
        assertEquals(resourcePixel(h, R.drawable.pt3_btn_gps_on), pixel(button.getBackground()));
        assertEquals(resourcePixel(h, R.drawable.pt3_btn_scale_large), pixel(in.getBackground()));
        assertEquals(resourcePixel(h, R.drawable.pt3_compass_bg), pixel(compass.getBackground()));
        assertEquals(24, h.engineCall("setMyLocationImage")[0]);

        // A solid green 30×30 bitmap. assertSame shows each setter shows this exact object instead
        // of a copy.
        Bitmap custom = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        custom.eraseColor(0xff00ff00);
        ui.setZoomControlsInBtnImage(custom);
        ui.setMyLocationBtnImage(custom);
        ui.setCompassNeedleImage(custom);
        ui.setCenterMarkerImage(custom);
        assertSame(custom, ((BitmapDrawable) in.getBackground()).getBitmap());
        assertSame(custom, ((BitmapDrawable) button.getBackground()).getBitmap());
        assertSame(custom, ((BitmapDrawable) compass.getChildAt(0).getBackground()).getBitmap());
        assertSame(custom, ((BitmapDrawable) centre.getBackground()).getBitmap());
        // Clearing the custom image with null brings back a packaged image, and the assertion
        // expects the pt1 one.
        ui.setMyLocationBtnImage(null);
        assertEquals(resourcePixel(h, R.drawable.pt1_btn_gps_on), pixel(button.getBackground()));
    }

    /**
     * IndoorLevel's three-int/String constructor is reached by reflection with setAccessible, so
     * any layer, floor and name can be built here.
     */
    private static IndoorLevel level(int layer, int floor, String name) throws ReflectiveOperationException {
        Constructor<IndoorLevel> c = IndoorLevel.class.getDeclaredConstructor(int.class, int.class, String.class);
        c.setAccessible(true);
        return c.newInstance(layer, floor, name);
    }

    @Test
    public void floorsFromTheEngineFillThePickerAndAPickSelectsTheLayer() throws ReflectiveOperationException {
        MapHarness h = start();
        IndoorLevelPicker picker = MapHarness.child(h.mapView, IndoorLevelPicker.class);
        BuildingInfo building = new BuildingInfo(77, 2, 1, "Station", new IndoorLevel[] {
                level(1, -10, "Basement 1"), level(2, 10, "Ground"), level(3, 15, "Mezzanine"), level(4, 9999, "Roof")},
                false, true);
        // The layer and floor arrays match the building's levels. After the update, row 1, the row
        // of layer 2, is checked.
        JniBridge.updateFloorLevel(h.mapView.getMapId(), new int[] {1, 2, 3, 4}, new int[] {-10, 10, 15, 9999}, 2,
                new BuildingInfo[] {building});
        MapHarness.idle();
        assertEquals(View.VISIBLE, picker.getVisibility());
        String[] names = new String[picker.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String) picker.getItemAtPosition(i);
        }
        assertArrayEquals(new String[] {"B1F", "1F", "M2F", "RF"}, names);
        assertEquals(1, picker.getCheckedItemPosition());
        // Picking row 2 sends that row's layer, 3, to the engine rather than the row index.
        picker.performItemClick(null, 2, 2);
        assertArrayEquals(new Object[] {3}, h.engineCall("selectLayer"));

        IndoorBuilding indoor = new IndoorBuilding(building);
        assertEquals("Station", indoor.getBuildingName());
        assertEquals(1, indoor.getActiveLevelIndex());
        assertEquals(0, indoor.getDefaultLevelIndex());
        // Activating the roof level sends the building id as a long, 77L, together with its layer,
        // 4.
        indoor.getLevels().get(3).activate();
        assertArrayEquals(new Object[] {77L, 4}, h.engineCall("activateIndoorLevel"));
        assertEquals("B2F", level(5, -20, "").getShortName());
        assertEquals("M3F", level(5, 25, "").getShortName());
        assertEquals("MB3F", level(5, -25, "").getShortName());
        assertEquals("RF", indoor.getLevels().get(3).getShortName());

        // An update with no floors hides the picker but leaves its adapter in place.
        JniBridge.updateFloorLevel(h.mapView.getMapId(), new int[0], new int[0], 0, new BuildingInfo[0]);
        MapHarness.idle();
        assertEquals(View.INVISIBLE, picker.getVisibility());
        assertNotNull(picker.getAdapter());
    }
}

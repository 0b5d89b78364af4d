/*
 * Checks the model classes on their own, with no map running. Each Parcelable is written to a
 * Parcel and read back through its CREATOR. LatLngBounds.Builder is fed points, and CameraPosition
 * is built with values outside its ranges. roundTrip is the shared path: it fails a test when the
 * creator reads fewer bytes than writeToParcel wrote, so a field added on one side only is caught.
 * Values never set before the trip, such as the scale bar flag, must come back with their
 * defaults.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.CircleOptions;
import com.bratetor.android.zms.maps.model.GroundOverlayOptions;
import com.bratetor.android.zms.maps.model.LabelOptions;
import com.bratetor.android.zms.maps.model.LabelTextInfo;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.PolylineOptions;
import com.bratetor.android.zms.maps.model.VisibleRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the model classes carry without a running map: parcels, bounds, camera values. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        // Write, rewind and read in that order; without setDataPosition(0) the creator would start
        // reading at the end of the written data.
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Comparing dataSize with dataPosition catches a creator that stops before the last
        // written field.
        assertEquals("whole parcel read", parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return copy;
    }

    private static final LatLng A = new LatLng(35.5, 139.25);
    private static final LatLng B = new LatLng(36.75, 140.5);

    @Test
    public void everyParcelableSurvivesAParcel() {
        assertEquals(A, roundTrip(A, LatLng.CREATOR));
        LatLngBounds bounds = new LatLngBounds(A, B);
        assertEquals(bounds, roundTrip(bounds, LatLngBounds.CREATOR));
        CameraPosition camera = new CameraPosition(A, 12.5, 20, 45);
        assertEquals(camera, roundTrip(camera, CameraPosition.CREATOR));
        VisibleRegion region = new VisibleRegion(A, B, new LatLng(1, 2), new LatLng(3, 4), bounds);
        assertEquals(region, roundTrip(region, VisibleRegion.CREATOR));

        // Margins is compared field by field, one value per side.
        Margins margins = roundTrip(new Margins(1, 2, 3, 4), Margins.CREATOR);
        assertEquals(1, margins.left);
        assertEquals(2, margins.top);
        assertEquals(3, margins.right);
        assertEquals(4, margins.bottom);

        ZDCMapOptions options = roundTrip(new ZDCMapOptions().camera(camera).mapType("night")
                .compassEnabled(false).zOrderOnTop(true).myLocationButtonEnabled(false), ZDCMapOptions.CREATOR);
        assertEquals(camera, options.getCamera());
        assertEquals("night", options.getMapType());
        assertFalse(options.getCompassEnabled());
        assertTrue(options.getZOrderOnTop());
        assertFalse(options.getMyLocationButtonEnabled());
        // The scale bar was never set, so this checks that its default, true, survives the parcel.
        assertTrue(options.getScaleBarEnabled());

        CircleOptions circle = roundTrip(new CircleOptions().center(A).radius(250).fillColor(0x11223344)
                .strokeColor(5).strokeWidth(3).zIndex(7).visible(false).clickable(true), CircleOptions.CREATOR);
        assertEquals(A, circle.getCenter());
        assertEquals(250, circle.getRadius(), 0);
        assertEquals(0x11223344, circle.getFillColor());
        assertEquals(7, circle.getZIndex());
        assertFalse(circle.isVisible());
        assertTrue(circle.isClickable());

        PolylineOptions line = roundTrip(new PolylineOptions().add(A, B).color(9).width(4).zIndex(2)
                .visible(false).clickable(true), PolylineOptions.CREATOR);
        assertEquals(2, line.getPoints().size());
        assertEquals(B, line.getPoints().get(1));
        assertEquals(9, line.getColor());
        assertFalse(line.isVisible());
        assertTrue(line.isClickable());

        LabelTextInfo text = new LabelTextInfo().text("Tokyo").textColor(0xff00ff00).textSize(18)
                .margine(new Point(2, 3)).borderSize(1);
        assertEquals(text, roundTrip(text, LabelTextInfo.CREATOR));
        Bitmap icon = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The label carries a Bitmap and a nested LabelTextInfo; the bitmap is checked by its
        // width of 4 and the text by equals.
        LabelOptions label = roundTrip(new LabelOptions().position(A).addIcon(icon).addLabelTextInfo(text)
                .bearing(30).zIndex(3).drawPosition(4).force(true).clickable(true), LabelOptions.CREATOR);
        assertEquals(A, label.getPosition());
        assertEquals(4, label.getIcons().get(0).getWidth());
        assertEquals(text, label.getLabelTextInfo().get(0));
        assertEquals(4, label.getDrawPosition());
        assertTrue(label.isForce());
        assertTrue(label.isClickable());

        // The ground overlay reuses the 4 by 3 bitmap, checked here by its height of 3.
        GroundOverlayOptions ground = roundTrip(new GroundOverlayOptions().image(icon).position(A, 100, 50)
                .bearing(10).transparency(0.5f).zIndex(1).clickable(true), GroundOverlayOptions.CREATOR);
        assertEquals(A, ground.getLocation());
        assertEquals(100, ground.getWidth(), 0);
        assertEquals(50, ground.getHeight(), 0);
        assertEquals(3, ground.getImage().getHeight());
        assertTrue(ground.isClickable());
    }

    @Test
    public void boundsBuilderTakesTheExtremesAndCentre() {
        // Southwest takes the smallest latitude and longitude seen, 35 and 139, and northeast the
        // largest, 36 and 141; the centre is their midpoint, (35.5, 140).
        LatLngBounds bounds = LatLngBounds.builder().include(new LatLng(35, 140)).include(new LatLng(36, 139))
                .include(new LatLng(35.5, 141)).build();
        assertEquals(new LatLng(35, 139), bounds.southwest);
        assertEquals(new LatLng(36, 141), bounds.northeast);
        assertEquals(new LatLng(35.5, 140), bounds.getCenter());
        // A builder with no points has no extremes, so build throws IllegalStateException; the
        // AssertionError marks the case where it did not.
        try {
            LatLngBounds.builder().build();
            throw new AssertionError("empty builder built");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void cameraPositionNormalisesTiltAndBearing() {
        // Tilt is held between 0 and 30 and bearing wrapped below 360: tilt 45 becomes 30 and
        // bearing -90 becomes 270.
        CameraPosition camera = new CameraPosition(A, 10, 45, -90);
        assertEquals(30, camera.tilt, 0);
        assertEquals(270, camera.bearing, 0);
        // Tilt -5 rises to 0, and bearing 720, two full turns, wraps to 0.
        assertEquals(0, new CameraPosition(A, 10, -5, 720).tilt, 0);
        assertEquals(0, new CameraPosition(A, 10, -5, 720).bearing, 0);
    }
}

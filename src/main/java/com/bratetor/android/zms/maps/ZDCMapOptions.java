/*
 * Holds map start options in a chainable builder whose setters each change one field and return
 * this. The object can be parcelled: writeToParcel writes the camera, the map type string and a
 * ten-element boolean array, and the private Parcel constructor reads them back in the same order.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;

/**
 * Start-up settings of a map: the camera, the design file (map type) and the on-map controls and
 * gestures that MapView.onCreate applies. The defaults are what MapView and UiSettings start with.
 */
public final class ZDCMapOptions implements Parcelable {
    /**
     * The default camera is the shown point at zoom 14, built with CameraPosition's builder;
     * camera(...) replaces it as a whole.
     */
    private CameraPosition camera = CameraPosition.builder().target(new LatLng(35.6809, 139.7668)).zoom(14).build();
    private String mapType = "";
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean zoomControlsEnabled = true;
    private boolean compassEnabled = true;
    private boolean scaleBarEnabled = true;
    private boolean centerMarkerEnabled = true;
    private boolean myLocationButtonEnabled = true;
    /**
     * This is the only option that starts false.
     */
    private boolean zOrderOnTop = false;

    public ZDCMapOptions() {
    }

    /**
     * The camera comes from the XML attributes; everything else keeps its default.
     */
    public static ZDCMapOptions createFromAttributes(Context context, AttributeSet attrs) {
        return new ZDCMapOptions().camera(CameraPosition.createFromAttributes(context, attrs));
    }

    /**
     * Keeps the given CameraPosition object itself; no copy is made and null is not rejected.
     */
    public ZDCMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    /**
     * Stored as given, so getMapType returns exactly this string.
     */
    public ZDCMapOptions mapType(String mapType) {
        this.mapType = mapType;
        return this;
    }

    public ZDCMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }

    public ZDCMapOptions tiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
        return this;
    }

    public ZDCMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        return this;
    }

    public ZDCMapOptions zoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
        return this;
    }

    public ZDCMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public ZDCMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public ZDCMapOptions scaleBarEnabled(boolean enabled) {
        scaleBarEnabled = enabled;
        return this;
    }

    public ZDCMapOptions centerMarkerEnabled(boolean enabled) {
        centerMarkerEnabled = enabled;
        return this;
    }

    public ZDCMapOptions myLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        return this;
    }

    public ZDCMapOptions zOrderOnTop(boolean onTop) {
        zOrderOnTop = onTop;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }

    public String getMapType() {
        return mapType;
    }

    public boolean getRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public boolean getTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public boolean getScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public boolean getZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public boolean getZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public boolean getCompassEnabled() {
        return compassEnabled;
    }

    public boolean getScaleBarEnabled() {
        return scaleBarEnabled;
    }

    public boolean getCenterMarkerEnabled() {
        return centerMarkerEnabled;
    }

    public boolean getMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public boolean getZOrderOnTop() {
        return zOrderOnTop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format: the constructor reads camera, then mapType,
        // then the flags, so a new field must be added to both sides at the same position.
        dest.writeParcelable(camera, flags);
        dest.writeString(mapType);
        // All ten flags go as one boolean array; element order is the index map the constructor
        // decodes, for example index 7 is centerMarkerEnabled and index 9 is zOrderOnTop.
        dest.writeBooleanArray(new boolean[] {rotateGesturesEnabled, tiltGesturesEnabled, scrollGesturesEnabled,
                zoomGesturesEnabled, zoomControlsEnabled, compassEnabled, scaleBarEnabled, centerMarkerEnabled,
                myLocationButtonEnabled, zOrderOnTop});
    }

    private ZDCMapOptions(Parcel in) {
        // Uses CameraPosition's class loader so the parcelled camera can be rebuilt; a null camera
        // that was written comes back as null.
        camera = in.readParcelable(CameraPosition.class.getClassLoader());
        mapType = in.readString();
        // Parcel.readBooleanArray fills a caller-supplied array and throws when the stored length
        // differs, so this size must equal the number of flags writeToParcel writes, ten.
        boolean[] flags = new boolean[10];
        in.readBooleanArray(flags);
        rotateGesturesEnabled = flags[0];
        tiltGesturesEnabled = flags[1];
        scrollGesturesEnabled = flags[2];
        zoomGesturesEnabled = flags[3];
        zoomControlsEnabled = flags[4];
        compassEnabled = flags[5];
        scaleBarEnabled = flags[6];
        centerMarkerEnabled = flags[7];
        myLocationButtonEnabled = flags[8];
        zOrderOnTop = flags[9];
    }

    /**
     * Parcelable needs this public static CREATOR; it rebuilds options through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ZDCMapOptions> CREATOR = new Parcelable.Creator<ZDCMapOptions>() {
        @Override
        public ZDCMapOptions createFromParcel(Parcel in) {
            return new ZDCMapOptions(in);
        }

        @Override
        public ZDCMapOptions[] newArray(int size) {
            return new ZDCMapOptions[size];
        }
    };
}

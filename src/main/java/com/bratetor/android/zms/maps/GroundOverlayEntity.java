/*
 * Wraps one image overlay fixed to the ground on a MapView, keeping its position, its bounds and
 * its size in meters consistent with each other. The constructor copies the options and the
 * bitmap, validates them, derives whichever of bounds or position plus size is missing, and
 * registers the overlay through JniBridge.setGroundOverlay. Setters that move or resize the
 * overlay recompute bounds with boundsAround, or size with measureMeters, and send the new bounds
 * via JniBridge.setUserBounds; the other setters push a single property. remove recycles the
 * bitmap and unregisters the overlay, after which redraw requests are ignored.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Bitmap;

import com.bratetor.android.zms.maps.model.GroundOverlay;
import com.bratetor.android.zms.maps.model.GroundOverlayOptions;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.marker.GroundOverlay2;

import java.util.UUID;

final class GroundOverlayEntity implements GroundOverlay2 {
    private final String entityId = UUID.randomUUID().toString();
    private final MapView mapView;
    public GroundOverlay overlay;
    private float anchorU;
    private float anchorV;
    private float bearing;
    private boolean clickable;
    private LatLngBounds bounds;
    private float height;
    private float width;
    private Bitmap image;
    private LatLng position;
    private float transparency;
    private int zIndex;
    private boolean visible;
    private boolean removed = false;

    public GroundOverlayEntity(MapView mapView, GroundOverlayOptions groundOverlayOptions) {
        this.mapView = mapView;
        anchorU = groundOverlayOptions.getAnchorU();
        anchorV = groundOverlayOptions.getAnchorV();
        bearing = groundOverlayOptions.getBearing();
        clickable = groundOverlayOptions.isClickable();
        if (groundOverlayOptions.getBounds() != null)
            bounds = new LatLngBounds(groundOverlayOptions.getBounds().southwest, groundOverlayOptions.getBounds().northeast);
        else
            bounds = null;
        height = groundOverlayOptions.getHeight();
        width = groundOverlayOptions.getWidth();
        if (groundOverlayOptions.getImage() != null) {
            // The bitmap is copied as a mutable bitmap with the same config, so this overlay owns
            // a bitmap it can later recycle without touching the caller's.
            image = groundOverlayOptions.getImage().copy(groundOverlayOptions.getImage().getConfig(), true);

        } else
            image = null;
        if (groundOverlayOptions.getLocation() != null)
            position = new LatLng(groundOverlayOptions.getLocation().latitude, groundOverlayOptions.getLocation().longitude);
        else
            position = null;
        transparency = groundOverlayOptions.getTransparency();
        zIndex = groundOverlayOptions.getZIndex();
        visible = groundOverlayOptions.isVisible();

        if (bounds == null && position == null)
            throw new IllegalArgumentException();
        if (image == null)
            throw new IllegalArgumentException();
        // An image with either side above 1024 pixels is rejected; exactly 1024 by 1024 is
        // allowed.
        if (image.getWidth() > 1024 || image.getHeight() > 1024) {
            throw new IllegalArgumentException();
        }
        // Position wins when both are set: any bounds from the options are replaced by a box built
        // around the position.
        if (position != null) {
            // NO_DIMENSION means: derive the height from the image's aspect ratio
            if (height == GroundOverlayOptions.NO_DIMENSION) {
                // Example: a width of 100 m with a 400 by 200 image gives a height of 100 * 200 /
                // 400 = 50 m.
                height = width * image.getHeight() / image.getWidth();
            }
            bounds = boundsAround(position, width, height);
        } else {
            // With only bounds given, the position becomes their center, and width and height
            // become the extent of the bounds in meters.
            position = bounds.getCenter();
            double[] measurement = measureMeters(bounds);
            width = (float) measurement[0];
            height = (float) measurement[1];
        }
        JniBridge.setGroundOverlay(mapView.getMapId(), this);
        requestRedraw();
    }

    @Override
    public void remove() {
        removed = true;
        this.mapView.removeOverlay(entityId);
        // The bitmap is recycled and the field is nulled, so getImage, getImageWidth,
        // getImageHeight, setImage and setDimensions(float) must not be called after remove.
        image.recycle();
        image = null;
        JniBridge.removeGroundOverlay(mapView.getMapId(), entityId);
        this.mapView.requestRender();
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        requestRedraw();
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void setDimensions(float width) {
        this.width = width;
        // The one-argument form keeps the image aspect ratio; the two-argument form takes both sizes
        // as given.
        this.height = this.width * image.getHeight() / image.getWidth();
        bounds = this.boundsAround(position, this.width, this.height);
        JniBridge.setUserBounds(mapView.getMapId(), entityId, this.bounds);
        requestRedraw();
    }

    @Override
    public void setTransparency(float transparency) {
        this.transparency = transparency;
        JniBridge.setUserTransparency(mapView.getMapId(), entityId, this.transparency);
        requestRedraw();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    @Override
    public LatLngBounds getBounds() {
        return new LatLngBounds(bounds.southwest, bounds.northeast);
    }

    @Override
    public String getId() {
        return entityId;
    }

    /**
     * Returns a width*height array of packed ARGB ints read row by row, with a stride equal to the
     * width; a 1024 by 1024 image gives 1,048,576 entries.
     */
    public int[] getImage() {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    public int getImageHeight() {
        return image.getHeight();
    }

    public int getImageWidth() {
        return image.getWidth();
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(position.latitude, position.longitude);
    }

    @Override
    public float getTransparency() {
        return transparency;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    private double[] measureMeters(LatLngBounds bounds) {
        // The longitude span is scaled by the cosine of the center latitude and the latitude span
        // by a fixed meters-per-degree, so the result is a local flat approximation.
        double degreeLng = bounds.northeast.longitude - bounds.southwest.longitude;
        double degreeLat = bounds.northeast.latitude - bounds.southwest.latitude;

        double centerLat = bounds.getCenter().latitude;
        double width = lngDegreesToMeters(centerLat, degreeLng);
        // 111319.49079327358 equals 6378137 * 2 * PI / 360, the meters per degree at the equator
        // used by the other conversions too; a box 0.01 degree tall gives about 1113 m.
        double height = degreeLat * 111319.49079327358;
        return new double[]{width, height};
    }

    private void requestRedraw() {
        if (removed) return;
        mapView.requestRender();
    }

    private double metersToLngDegrees(double meters, double referenceLatitude) {
        // Inverse of lngDegreesToMeters at the same latitude, where 0.017453292519943295 is PI /
        // 180. Toward the poles the cosine nears 0 and the result grows without bound.
        double metersPerDegree = Math.cos(referenceLatitude * 0.017453292519943295) * 6378137.0 * 2.0 * Math.PI / 360.0;
        return meters / metersPerDegree;
    }

    @Override
    public void setBearing(float bearing) {
        this.bearing = bearing;
        JniBridge.setUserBearing(mapView.getMapId(), entityId, this.bearing);
        requestRedraw();
    }

    @Override
    public void setDimensions(float width, float height) {
        this.width = width;
        this.height = height;
        bounds = boundsAround(position, this.width, this.height);
        JniBridge.setUserBounds(mapView.getMapId(), entityId, this.bounds);
        requestRedraw();
    }

    @Override
    public void setImage(Bitmap image) {

        // Validation happens before the old bitmap is recycled, so a rejected image leaves the
        // current one in place.
        if (image == null) throw new IllegalArgumentException();
        if (image.getWidth() > 1024 || image.getHeight() > 1024) {
            throw new IllegalArgumentException();
        }

        // The previous bitmap is recycled before it is replaced, and the caller's bitmap is
        // copied, so the caller's bitmap stays usable after this call.
        this.image.recycle();
        this.image = image.copy(image.getConfig(), true);

        // JniBridge set
        int width = this.image.getWidth();
        int height = this.image.getHeight();
        int[] pixels = new int[width * height];
        this.image.getPixels(pixels, 0, width, 0, 0, width, height);

        JniBridge.setUserImage(mapView.getMapId(), entityId, width, height, pixels);
        requestRedraw();
    }

    @Override
    public void setPosition(LatLng position) {
        if (position == null) throw new IllegalArgumentException();
        this.position = new LatLng(position.latitude, position.longitude);
        // Width, height and anchors are kept and only the box moves; for example, with anchors 0.5
        // and 0.5 the new position is the box center.
        bounds = boundsAround(this.position, width, height);
        JniBridge.setUserBounds(mapView.getMapId(), entityId, this.bounds);
        requestRedraw();
    }

    @Override
    public void setBounds(LatLngBounds bounds) {
        if (bounds == null) throw new IllegalArgumentException();
        // Position and size are replaced from the bounds, the reverse of setPosition and
        // setDimensions, so all three stay consistent.
        this.bounds = new LatLngBounds(bounds.southwest, bounds.northeast);
        position = this.bounds.getCenter();
        double[] measurement = measureMeters(this.bounds);
        width = (float) measurement[0];
        height = (float) measurement[1];
        JniBridge.setUserBounds(mapView.getMapId(), entityId, this.bounds);
        requestRedraw();
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        JniBridge.setUserVisible(mapView.getMapId(), entityId, this.visible);
        requestRedraw();
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        JniBridge.setUserZIndex(mapView.getMapId(), entityId, this.zIndex);
        requestRedraw();
    }

    private LatLngBounds boundsAround(LatLng position, double width, double height) {
        // The position is converted to meters on both axes, the longitude using the cosine of the
        // position's own latitude; the same latitude is used to convert back, so the scale
        // cancels.
        double centerMetersLng = lngDegreesToMeters(position.latitude, position.longitude);
        double centerMetersLat = position.latitude * 111319.49079327358;

        // The anchor shifts the box center. anchorU 0.5 leaves it on the position, and anchorU 0
        // moves it width/2 east so the position sits on the left edge. anchorV 0 moves it height/2
        // south, making the position the top edge, and anchorV 1 puts the position on the bottom
        // edge. Example: width 200 m with anchorU 0 gives edges at 0 m and 200 m east of the
        // position.
        double shiftedMetersLng = centerMetersLng - width * (anchorU - 0.5);
        double shiftedMetersLat = centerMetersLat + height * (anchorV - 0.5);

        double bottomMetersLat = shiftedMetersLat - height / 2;
        double topMetersLat = shiftedMetersLat + height / 2;
        double leftMetersLng = shiftedMetersLng - width / 2;
        double rightMetersLng = shiftedMetersLng + width / 2;

        double leftLng = metersToLngDegrees(leftMetersLng, position.latitude);
        double rightLng = metersToLngDegrees(rightMetersLng, position.latitude);
        double bottomLat = bottomMetersLat / 111319.49079327358;
        double topLat = topMetersLat / 111319.49079327358;

        LatLng southwest = new LatLng(bottomLat, leftLng);
        LatLng northeast = new LatLng(topLat, rightLng);
        return new LatLngBounds(southwest, northeast);
    }

    private double lngDegreesToMeters(double referenceLatitude, double degrees) {
        // Meters per degree of longitude shrink with cos(latitude): about 111319.49 at the equator
        // and about 55659.75 at latitude 60.
        return degrees * (Math.cos(referenceLatitude * 0.017453292519943295) * 6378137.0 * 2.0 * Math.PI / 360.0);
    }
}

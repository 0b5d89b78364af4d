package com.bratetor.android.zms.maps;

import android.graphics.Point;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;

/**
 * Each method builds a fresh CameraUpdate, fills only the fields its Proc reads, and tags it with
 * that Proc. Arguments are stored as given, with no copy and no null check.
 */
public final class CameraUpdateFactory {
    /**
     * Returns a CameraUpdate that sets the camera to new camera position.
     *
     * @param cameraPosition New camera position
     * @return CameraUpdate
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        CameraUpdate result = new CameraUpdate();
        result.setCameraPosition(cameraPosition);
        result.setProc(CameraUpdate.Proc.CameraPosition);
        return result;
    }

    /**
     * Returns a CameraUpdate that moves the center of the screen to a latitude and longitude specified by a LatLng object.
     *
     * @param latLng New LatLng
     * @return CameraUpdate
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        CameraUpdate result = new CameraUpdate();
        result.setLatLng(latLng);
        result.setProc(CameraUpdate.Proc.LatLng);
        return result;
    }

    /**
     * Returns a CameraUpdate that transforms the camera such that the specified latitude /longitude bounds are shown on screen.
     *
     * @param bounds  a LatLngBounds to define the camera's bounds
     * @param padding the padding around the bounds
     * @return CameraUpdate
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdate result = new CameraUpdate();
        result.setLatLngBounds(bounds);
        result.setPadding(padding);
        // Only padding is set here, and width and height stay 0. The sibling overload sets width
        // and height and leaves padding 0. The separate Proc values let the consumer tell which
        // form was used.
        result.setProc(CameraUpdate.Proc.LatLngBounds);
        return result;
    }

    /**
     * Returns a CameraUpdate that transforms the camera such that the specified latitude /longitude bounds are shown
     * within a region of the given width and height. The returned CameraUpdate has a padding value of 0.
     *
     * @param bounds latitide /longitude bounds to show in the camera view.
     * @param width  width of the region.
     * @param height height of the region.
     * @return CameraUpdate
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        CameraUpdate result = new CameraUpdate();
        result.setLatLngBounds(bounds);
        result.setWidth(width);
        result.setHeight(height);
        // LatLngBoundsWH marks that width and height, not padding, define the target region.
        result.setProc(CameraUpdate.Proc.LatLngBoundsWH);
        return result;
    }

    /**
     * Returns a CameraUpdate that moves the center of the screen to a latitude and longitude specified by a LatLng object
     * and sets the zoom level.
     *
     * @param latLng New LatLng
     * @param zoom New zoom level
     * @return CameraUpdate
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        CameraUpdate result = new CameraUpdate();
        result.setLatLng(latLng);
        result.setZoom(zoom);
        // LatLngZoom uses both latLng and zoom. The plain LatLng form leaves zoom at 0.0, so the
        // two must not share a Proc.
        result.setProc(CameraUpdate.Proc.LatLngZoom);
        return result;
    }

    /**
     * Returns a CameraUpdate that scrolls the current center of the map by the given amount, in screen pixels.
     *
     * @param scrollX x pixel change.
     * @param scrollY y pixel change.
     * @return CameraUpdate
     */
    public static CameraUpdate scrollBy(float scrollX, float scrollY) {
        CameraUpdate result = new CameraUpdate();
        result.setScrollX(scrollX);
        result.setScrollY(scrollY);
        result.setProc(CameraUpdate.Proc.Scroll);
        return result;
    }

    /**
     * Returns a CameraUpdate that changes the zoom level by the given delta at the given point on the screen.
     *
     * @param zoomDelta New zoom delta
     * @param point Point
     * @return CameraUpdate
     */
    public static CameraUpdate zoomBy(double zoomDelta, Point point) {
        CameraUpdate result = new CameraUpdate();
        result.setZoomDelta(zoomDelta);
        // point is kept by reference and may be null. Only this overload sets it.
        result.setPoint(point);
        result.setProc(CameraUpdate.Proc.ZoomBy);
        return result;
    }

    /**
     * Returns a CameraUpdate that zooms in on the map by one zoom level (zoom = 1).
     *
     * @return CameraUpdate
     */
    public static CameraUpdate zoomIn() {
        CameraUpdate result = new CameraUpdate();
        // zoomIn is ZoomBy with delta 1.0 and no point. zoomOut below is the same with -1.0.
        result.setZoomDelta(1.0);
        result.setProc(CameraUpdate.Proc.ZoomBy);
        return result;
    }

    /**
     * Returns a CameraUpdate that zooms out on the map by one zoom level (zoom = -1).
     *
     * @return CameraUpdate
     */
    public static CameraUpdate zoomOut() {
        CameraUpdate result = new CameraUpdate();
        result.setZoomDelta(-1.0);
        result.setProc(CameraUpdate.Proc.ZoomBy);
        return result;
    }

    /**
     * Returns a CameraUpdate that sets the map's zoom level to specified to level.
     *
     * @param zoom Zoom level
     * @return CameraUpdate
     */
    public static CameraUpdate zoomTo(double zoom) {
        CameraUpdate result = new CameraUpdate();
        // ZoomTo reads the absolute zoom field, while every ZoomBy form reads zoomDelta. The two
        // fields are separate, so using the wrong one yields 0.0.
        result.setZoom(zoom);
        result.setProc(CameraUpdate.Proc.ZoomTo);
        return result;
    }

    /**
     * Returns a CameraUpdate that changes the zoom level by the given delta.
     *
     * @param zoomDelta New zoom delta
     * @return Cameraupdate
     */
    public static CameraUpdate zoomBy(double zoomDelta) {
        CameraUpdate result = new CameraUpdate();
        result.setZoomDelta(zoomDelta);
        result.setProc(CameraUpdate.Proc.ZoomBy);
        return result;
    }
}

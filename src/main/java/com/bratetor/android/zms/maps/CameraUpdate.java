/*
 * Carries one pending camera change as plain data: a Proc tag naming the kind of change, plus the
 * fields that kind needs. CameraUpdateFactory creates each instance, fills only the fields for its
 * chosen Proc and sets the tag last. Every other field keeps its default, so a reader must choose
 * fields by getProc rather than by whether a value looks set.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Point;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;

public final class CameraUpdate {
    protected void setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    /**
     * proc type.
     */
    protected enum Proc {
        /**
         * Each constant matches one factory shape: LatLngBounds uses bounds and padding,
         * LatLngBoundsWH uses bounds with width and height, ZoomBy uses zoomDelta and an optional
         * point, and Scroll uses scrollX and scrollY.
         */
        CameraPosition,
        LatLng,
        LatLngBounds,
        LatLngBoundsWH,
        LatLngZoom,
        Scroll,
        ZoomBy,
        ZoomTo,
        None
    }

    protected void setProc(Proc proc) {
        this.proc = proc;
    }

    /**
     * None marks an instance that was built directly instead of through the factory.
     */
    private Proc proc = Proc.None;

    protected Proc getProc() {
        return proc;
    }

    private CameraPosition cameraPosition = new CameraPosition.Builder().build();

    protected CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    private LatLng latLng = new LatLng(0.0, 0.0);

    protected LatLng getLatLng() {
        return latLng;
    }

    protected void setLatLng(LatLng value) {
        latLng = value;
    }

    private LatLngBounds latLngBounds = new LatLngBounds(new LatLng(0.0, 0.0), new LatLng(0.0, 0.0));

    protected LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    protected void setLatLngBounds(LatLngBounds value) {
        latLngBounds = value;
    }

    private int padding = 0;

    protected int getPadding() {
        return padding;
    }

    protected void setPadding(int value) {
        padding = value;
    }

    private int width = 0;

    protected int getWidth() {
        return width;
    }

    protected void setWidth(int value) {
        width = value;
    }

    private int height = 0;

    protected int getHeight() {
        return height;
    }

    protected void setHeight(int value) {
        height = value;
    }

    private double zoom = 0.0;

    protected double getZoom() {
        return zoom;
    }

    protected void setZoom(double value) {
        zoom = value;
    }

    private float scrollX = 0.0f;

    protected float getScrollX() {
        return scrollX;
    }

    protected void setScrollX(float value) {
        scrollX = value;
    }

    private float scrollY = 0.0f;

    protected float getScrollY() {
        return scrollY;
    }

    protected void setScrollY(float value) {
        scrollY = value;
    }

    private double zoomDelta = 0.0;

    protected double getZoomDelta() {
        return zoomDelta;
    }

    protected void setZoomDelta(double value) {
        zoomDelta = value;
    }

    /**
     * Stays null unless zoomBy(double, Point) was used; zoomIn, zoomOut and zoomBy(double) share
     * the ZoomBy tag but leave it null, so readers of ZoomBy must handle both cases.
     */
    private Point point;

    protected Point getPoint() {
        return point;
    }

    protected void setPoint(Point value) {
        point = value;
    }
}

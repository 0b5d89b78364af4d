/*
 * Wraps one user circle drawn on a MapView. The constructor copies and checks the options,
 * registers the circle through JniBridge.setCircle and triggers a render. Each setter then updates
 * its field, pushes that one property through a JniBridge call keyed by the map id and entityId,
 * and asks for a redraw. Once remove runs, the removed flag stops further redraw requests while
 * the overlay and the circle are dropped.
 */
package com.bratetor.android.zms.maps;

import com.bratetor.android.zms.maps.model.Circle;
import com.bratetor.android.zms.maps.model.CircleOptions;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.marker.Circle2;

import java.util.UUID;

final class CircleEntity implements Circle2 {
    /**
     * Random UUID string that identifies this circle in every JniBridge call and in
     * MapView.removeOverlay.
     */
    private final String entityId = UUID.randomUUID().toString();
    private final MapView mapView;
    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private int zIndex;
    private boolean clickable;
    private boolean visible;
    public Circle circle;
    private boolean removed = false;

    public CircleEntity(MapView mapView, CircleOptions circleOptions) {
        this.mapView = mapView;
        // The center is copied into a new LatLng, so this circle holds its own instance rather
        // than the one inside the options.
        if (circleOptions.getCenter() != null)
            center = new LatLng(circleOptions.getCenter().latitude, circleOptions.getCenter().longitude);
        else
            center = null;
        radius = circleOptions.getRadius();
        fillColor = circleOptions.getFillColor();
        strokeColor = circleOptions.getStrokeColor();
        strokeWidth = circleOptions.getStrokeWidth();
        zIndex = circleOptions.getZIndex();
        clickable = circleOptions.isClickable();
        visible = circleOptions.isVisible();

        // The checks run after the fields are filled but before setCircle, so a radius of 0 or
        // less, or a missing center, throws IllegalArgumentException before anything is
        // registered.
        if (radius <= 0)
            throw new IllegalArgumentException();
        if (center == null)
            throw new IllegalArgumentException();
        JniBridge.setCircle(this.mapView.getMapId(), this);
        requestRedraw();
    }

    @Override
    public void setRadius(double radius) {
        this.radius = radius;
        // The whole circle, center and radius, is sent again; the center passed is the stored
        // copy.
        JniBridge.setUserCircle(mapView.getMapId(), entityId, center, this.radius);
        requestRedraw();
    }

    @Override
    public void setCenter(LatLng center) {
        this.center = new LatLng(center.latitude, center.longitude);
        JniBridge.setUserCircle(mapView.getMapId(), entityId, this.center, this.radius);
        requestRedraw();
    }

    @Override
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        JniBridge.setUserPolyColor(mapView.getMapId(), entityId, this.fillColor);
        requestRedraw();
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        JniBridge.setUserLineColor(mapView.getMapId(), entityId, this.strokeColor);
        requestRedraw();
    }

    @Override
    public LatLng getCenter() {
        // Returns a fresh LatLng on each call, so callers never share the stored instance.
        return new LatLng(center.latitude, center.longitude);
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public String getId() {
        return entityId;
    }

    @Override
    public double getRadius() {
        return radius;
    }

    @Override
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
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

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        JniBridge.setUserVisible(mapView.getMapId(), entityId, this.visible);
        requestRedraw();
    }

    @Override
    public void setClickable(boolean clickable) {
        // Clickable is kept only on this object: there is no JniBridge call and no redraw.
        this.clickable = clickable;
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        JniBridge.setUserLineWidth(mapView.getMapId(), entityId, this.strokeWidth);
        requestRedraw();
    }

    void requestRedraw() {
        // After remove, setters still store their value and call JniBridge, but they no longer
        // trigger a render.
        if (removed) return;
        this.mapView.requestRender();
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        JniBridge.setUserZIndex(mapView.getMapId(), entityId, this.zIndex);
        requestRedraw();
    }

    @Override
    public void remove() {
        // The flag is set first, so any redraw request raised during teardown is ignored; the
        // final requestRender is called directly so that the removal itself still shows.
        removed = true;
        this.mapView.removeOverlay(entityId);
        JniBridge.removeCircle(mapView.getMapId(), entityId);
        this.mapView.requestRender();
    }
}

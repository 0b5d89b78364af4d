/*
 * Represents a polyline drawn by the native engine under a random entityId. The constructor copies
 * the options, requires at least two points and registers the whole entity once with
 * JniBridge.setPolyline. Each setter updates its field, sends that single property through a
 * setUser* call and requests a redraw, and remove() unregisters the line and stops further redraw
 * requests.
 */
package com.bratetor.android.zms.maps;

import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.Polyline;
import com.bratetor.android.zms.maps.model.PolylineOptions;
import com.bratetor.android.zms.maps.model.marker.Polyline2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class PolylineEntity implements Polyline2 {
    private final String entityId = UUID.randomUUID().toString();
    private final MapView mapView;
    public Polyline polyline;
    /**
     * Stays null when the options have no points, which the constructor's size check relies on.
     */
    private List<LatLng> points;
    private float width;
    private int color;
    private int zIndex;
    private boolean visible;
    /**
     * Stored only on the Java side; setClickable makes no native call.
     */
    private boolean clickable;
    private boolean removed = false;

    public PolylineEntity(MapView mapView, PolylineOptions options) {
        this.mapView = mapView;
        if (options.getPoints() != null)
            this.points = new ArrayList<>(options.getPoints());
        this.clickable = options.isClickable();
        this.color = options.getColor();
        this.width = options.getWidth();
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
        // Example: two points form the shortest valid line; one point throws before the engine
        // sees the entity.
        if (points.size() < 2) {
            throw new IllegalArgumentException();
        }
        JniBridge.setPolyline(mapView.getMapId(), this);
        requestRedraw();
    }

    private void requestRedraw() {
        if (removed)
            return;
        mapView.requestRender();
    }

    @Override
    public void setPoints(List<LatLng> points) {
        // Unlike the constructor, there is no minimum point count here, and setUserLine reports no
        // result.
        this.points = new ArrayList<>(points);
        JniBridge.setUserLine(mapView.getMapId(), entityId, getPointsArray());
        requestRedraw();
    }

    @Override
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        JniBridge.setUserZIndex(mapView.getMapId(), entityId, this.zIndex);
        requestRedraw();
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        JniBridge.setUserVisible(mapView.getMapId(), entityId, this.visible);
        requestRedraw();
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public String getId() {
        return entityId;
    }

    public LatLng[] getPointsArray() {
        // Converts to an array in list order for the native calls.
        return points.toArray(new LatLng[points.size()]);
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

    @Override
    public void setWidth(float width) {
        this.width = width;
        JniBridge.setUserLineWidth(mapView.getMapId(), entityId, this.width);
        requestRedraw();
    }

    @Override
    public void remove() {
        // Set first so requestRedraw is skipped from here on; the final frame is requested
        // directly.
        removed = true;
        mapView.removeOverlay(entityId);
        JniBridge.removePolyline(mapView.getMapId(), entityId);
        mapView.requestRender();
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        requestRedraw();
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        JniBridge.setUserLineColor(mapView.getMapId(), entityId, this.color);
        requestRedraw();
    }
}

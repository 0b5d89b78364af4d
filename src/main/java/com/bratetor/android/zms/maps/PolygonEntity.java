/*
 * Represents a filled polygon with an outer ring and optional holes, drawn by the native engine
 * under a random entityId. The constructor copies the options, requires at least three outline
 * points and registers the entity with JniBridge.setPolygon, throwing if the engine rejects it.
 * The geometry setters always resend outline and holes together through setUserPolygon and throw
 * on rejection, while the style setters send one property each. All changes request a redraw
 * unless remove() has run.
 */
package com.bratetor.android.zms.maps;

import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.Polygon;
import com.bratetor.android.zms.maps.model.PolygonOptions;
import com.bratetor.android.zms.maps.model.marker.Polygon2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class PolygonEntity implements Polygon2 {
    private final String entityId = UUID.randomUUID().toString();
    private final MapView mapView;
    public Polygon polygon;
    /**
     * Starts empty so a null list from the options falls through to the point-count check instead
     * of staying null.
     */
    private List<LatLng> points = new ArrayList<>();
    private List<List<LatLng>> holes = new ArrayList<>();
    private int fillColor = 0;
    private float strokeWidth;
    private int strokeColor;
    private int zIndex;
    private boolean visible = true;
    /**
     * Clickability is stored only on the Java side; setClickable triggers a redraw but makes no
     * native call.
     */
    private boolean clickable;
    private boolean removed = false;

    public PolygonEntity(MapView mapView, PolygonOptions options) {
        this.mapView = mapView;
        if (options.getPoints() != null) {
            this.points = new ArrayList<>(options.getPoints());
        }
        if (options.getHoles() != null) {
            this.holes = new ArrayList<>(options.getHoles());
        }
        this.clickable = options.isClickable();
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
        this.zIndex = options.getZIndex();
        this.visible = options.isVisible();
        // Example: a triangle with 3 points passes, while 2 points, or no points from the options,
        // throw before anything reaches the engine.
        if (points.size() < 3) {
            throw new IllegalArgumentException();
        }
        // The engine may still reject the shape; throwing here means no entity is returned to the
        // caller.
        if (!JniBridge.setPolygon(mapView.getMapId(), this)) {
            throw new IllegalArgumentException();
        }
        requestRedraw();
    }

    @Override
    public void setPoints(List<LatLng> points) {
        // The field is assigned before the native call, so if the engine rejects the shape the
        // exception is thrown with the new points already stored.
        this.points = new ArrayList<>(points);
        if (!JniBridge.setUserPolygon(mapView.getMapId(), entityId, getPointsArray(), getHolesArray()))
            throw new IllegalArgumentException();
        requestRedraw();
    }

    @Override
    public void setHoles(List<? extends List<LatLng>> holes) {
        // Copies only the outer list; the inner hole lists are shared with the caller's lists.
        this.holes = new ArrayList<>(holes);
        if (!JniBridge.setUserPolygon(mapView.getMapId(), entityId, getPointsArray(), getHolesArray()))
            throw new IllegalArgumentException();
        requestRedraw();
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // Stroke width goes through the same line-width setter that polylines use.
        JniBridge.setUserLineWidth(mapView.getMapId(), entityId, strokeWidth);
        requestRedraw();
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        JniBridge.setUserVisible(mapView.getMapId(), entityId, this.visible);
        requestRedraw();
    }

    @Override
    public List<List<LatLng>> getHoles() {
        return new ArrayList<>(holes);
    }

    void requestRedraw() {
        if (removed)
            return;
        mapView.requestRender();
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        JniBridge.setUserLineColor(mapView.getMapId(), entityId, this.strokeColor);
        requestRedraw();
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Each hole becomes its own array; with no holes the result is an empty outer array, not null.
     */
    public LatLng[][] getHolesArray() {
        LatLng[][] holesArray = new LatLng[holes.size()][];
        for (int i = 0; i < holes.size(); i++) {
            holesArray[i] = holes.get(i).toArray(new LatLng[holes.get(i).size()]);
        }
        return holesArray;
    }

    @Override
    public String getId() {
        return entityId;
    }

    public LatLng[] getPointsArray() {
        return points.toArray(new LatLng[points.size()]);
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
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        JniBridge.setUserZIndex(mapView.getMapId(), entityId, this.zIndex);
        requestRedraw();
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
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        requestRedraw();
    }

    @Override
    public void remove() {
        // Set first so requestRedraw is skipped from here on; the final frame is requested
        // directly below.
        removed = true;
        mapView.removeOverlay(entityId);
        JniBridge.removePolygon(mapView.getMapId(), entityId);
        mapView.requestRender();
    }

    @Override
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    @Override
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        JniBridge.setUserPolyColor(mapView.getMapId(), entityId, this.fillColor);
        requestRedraw();
    }

}

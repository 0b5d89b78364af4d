/*
 * Forwards every map operation to one MapView: the object holds nothing but that reference, adds
 * no checks of its own, and returns whatever MapView returns. It also declares the listener and
 * callback interfaces that client code implements. Each setOn... method passes the implementation
 * to a MapView setter whose name drops the On prefix, and events reach the client through those
 * interfaces. Because the constructor is package-private, client code gets an instance through
 * OnMapReadyCallback and cannot create one itself.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.Circle;
import com.bratetor.android.zms.maps.model.CircleOptions;
import com.bratetor.android.zms.maps.model.GroundOverlay;
import com.bratetor.android.zms.maps.model.GroundOverlayOptions;
import com.bratetor.android.zms.maps.model.Label;
import com.bratetor.android.zms.maps.model.LabelOptions;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.Marker;
import com.bratetor.android.zms.maps.model.MarkerOptions;
import com.bratetor.android.zms.maps.model.Polygon;
import com.bratetor.android.zms.maps.model.PolygonOptions;
import com.bratetor.android.zms.maps.model.Polyline;
import com.bratetor.android.zms.maps.model.PolylineOptions;

import java.util.List;

/**
 * The public face of one map. MapView creates it and hands it to OnMapReadyCallback; every call
 * is passed on to that MapView.
 */
public final class ZDCMap {
    /**
     * The single backing view; it is final, so a ZDCMap stays tied to the MapView that made it for
     * its whole life.
     */
    private final MapView mapView;

    /**
     * Package-private, so code outside com.bratetor.android.zms.maps cannot construct a ZDCMap.
     */
    ZDCMap(MapView mapView) {
        this.mapView = mapView;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapTouchListener {
        void onMapTouch(MotionEvent event);
    }

    /**
     * Unlike the map click listeners, this one returns a boolean to its caller, as does
     * OnMyLocationButtonClickListener.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    /**
     * Implementations supply a View for the given marker; the adapter is registered through
     * setInfoWindowAdapter.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /**
     * The click listeners for polygons, polylines, circles, ground overlays and labels receive a
     * List of shapes rather than a single one.
     */
    public interface OnPolygonClickListener {
        void onPolygonClick(List<Polygon> polygons);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(List<Polyline> polylines);
    }

    public interface OnCircleClickListener {
        void onCircleClick(List<Circle> circles);
    }

    public interface OnGroundOverlayClickListener {
        void onGroundOverlayClick(List<GroundOverlay> groundOverlays);
    }

    /**
     * Its method is named onTextClick, not onLabelClick, although it receives Label objects.
     */
    public interface OnLabelClickListener {
        void onTextClick(List<Label> labels);
    }

    public interface OnOutOfAreaListener {
        void onOutOfArea(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /**
     * Passed with animateCamera, which hands it to MapView unchanged.
     */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    /**
     * Declares no methods, and this class has no setter that takes it.
     */
    public interface OnIndoorStateChangeListener {
    }

    /**
     * Each add method returns MapView's result unchanged, so the caller holds the handle it later
     * uses to change or remove that shape.
     */
    public Marker addMarker(MarkerOptions options) {
        return mapView.addMarker(options);
    }

    public Polygon addPolygon(PolygonOptions options) {
        return mapView.addPolygon(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return mapView.addPolyline(options);
    }

    public Circle addCircle(CircleOptions options) {
        return mapView.addCircle(options);
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return mapView.addGroundOverlay(options);
    }

    public Label addLabel(LabelOptions options) {
        return mapView.addLabel(options);
    }

    /**
     * Forwards to clearOverlays; the MapView method name differs from the public one.
     */
    public void clear() {
        mapView.clearOverlays();
    }

    /**
     * moveCamera maps to MapView.updateCamera; animateCamera and stopAnimation below map to
     * animateCamera and stopCameraAnimation.
     */
    public void moveCamera(CameraUpdate update) {
        mapView.updateCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        mapView.animateCamera(update, durationMs, callback);
    }

    public void stopAnimation() {
        mapView.stopCameraAnimation();
    }

    public CameraPosition getCameraPosition() {
        return mapView.getCameraPosition();
    }

    /**
     * Zoom limits are doubles; the setters return MapView's boolean result, and nothing here
     * validates or throws.
     */
    public double getMaxZoomLevel() {
        return mapView.getMaxZoom();
    }

    public boolean setMaxZoomLevel(double zoom) {
        return mapView.setMaxZoom(zoom);
    }

    public double getMinZoomLevel() {
        return mapView.getMinZoom();
    }

    public boolean setMinZoomLevel(double zoom) {
        return mapView.setMinZoom(zoom);
    }

    public UiSettings getUiSettings() {
        return mapView.getUiSettings();
    }

    /**
     * MapExampleActivity reads getVisibleRegion().latLngBounds from the returned Projection after
     * it moves the camera.
     */
    public Projection getProjection() {
        return mapView.getProjection();
    }

    public boolean isMyLocationEnabled() {
        return mapView.isMyLocationEnabled();
    }

    /**
     * The my-location state, its source, icon, accuracy colour and heading mode are all held by
     * MapView; these methods only pass values through.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mapView.setMyLocationEnabled(enabled);
    }

    public Location getMyLocation() {
        return mapView.getMyLocation();
    }

    public void setLocationSource(LocationSource source) {
        mapView.setLocationSource(source);
    }

    public void setMyLocationImage(Bitmap icon) {
        mapView.setMyLocationImage(icon);
    }

    public int getAccuracyColor() {
        return mapView.getAccuracyColor();
    }

    public void setAccuracyColor(int color) {
        mapView.setAccuracyColor(color);
    }

    public boolean isAccuracyEnabled() {
        return mapView.isAccuracyEnabled();
    }

    public void setAccuracyEnabled(boolean enabled) {
        mapView.setAccuracyEnabled(enabled);
    }

    public boolean isHeadingUp() {
        return mapView.isHeadingUp();
    }

    public void setHeadingUp(boolean enabled) {
        mapView.setHeadingUp(enabled);
    }

    public LatLngBounds getMovableArea() {
        return mapView.getMovableArea();
    }

    /**
     * Passes the bounds object itself to MapView; LatLngBounds has only final fields of immutable
     * LatLng, so no later change can reach MapView through it.
     */
    public void setMovableArea(LatLngBounds bounds) {
        mapView.setMovableArea(bounds);
    }

    /**
     * Forwards to setMapPadding in the same left, top, right, bottom order.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        mapView.setMapPadding(left, top, right, bottom);
    }

    public boolean isIndoorEnabled() {
        return mapView.isIndoorEnabled();
    }

    /** The design file the map is drawn with. */
    public String getMapType() {
        return mapView.getDesignFileName();
    }

    /**
     * Takes a design file name, the same kind of value that getMapTypes lists; the name is passed
     * on without any check.
     */
    public void setMapType(String designFileName) {
        mapView.setDesignFileName(designFileName);
    }

    /** The design files the engine offers. */
    public String[] getMapTypes() {
        return mapView.getDesignFileNames();
    }

    /**
     * Forwards to takeSnapshot with the keep flag unchanged; the Bitmap is delivered through
     * SnapshotReadyCallback rather than returned.
     */
    public void snapshot(SnapshotReadyCallback callback, boolean keep) {
        mapView.takeSnapshot(callback, keep);
    }

    /**
     * Returns MapView's int result for the given center and radius without interpreting it.
     */
    public int checkMapArea(LatLng center, double radius) {
        return mapView.checkMapArea(center, radius);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mapView.setInfoWindowAdapter(adapter);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mapView.setCameraChangeListener(listener);
    }

    /**
     * MapExampleActivity registers an anonymous listener here that prints the clicked point.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        mapView.setMapClickListener(listener);
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapView.setMapLongClickListener(listener);
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapView.setMapTouchListener(listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mapView.setMarkerClickListener(listener);
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mapView.setInfoWindowClickListener(listener);
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        mapView.setInfoWindowLongClickListener(listener);
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mapView.setMyLocationButtonClickListener(listener);
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mapView.setMyLocationChangeListener(listener);
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        mapView.setPolygonClickListener(listener);
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        mapView.setPolylineClickListener(listener);
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        mapView.setCircleClickListener(listener);
    }

    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) {
        mapView.setGroundOverlayClickListener(listener);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mapView.setLabelClickListener(listener);
    }

    public void setOnOutOfAreaListener(OnOutOfAreaListener listener) {
        mapView.setOutOfAreaListener(listener);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapView.setMapLoadedCallback(callback);
    }

    /**
     * Forwards to setErrorCallback; the registered callback then receives the int error code.
     */
    public void setOnErrorOccurredCallback(OnErrorOccurredCallback callback) {
        mapView.setErrorCallback(callback);
    }
}

/*
 * Connects Java map views to the native map engine through static methods. Loading the library and
 * running nativeClassInit happen once, in the static initializer, before any other native method
 * is reached. Nearly every native method takes a map id first, so one engine can serve several
 * views; initialize, getCA and nativeClassInit are the exceptions. Views are registered by id in a
 * static map, and the callback methods (onOutOfArea, updateFloorLevel, upDateView) look the view
 * up there, so setMapView must run for an id before any callback for it arrives.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Point;
import android.util.Pair;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LabelTextInfo;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;

import java.util.HashMap;
import java.util.Map;

final class JniBridge {
    static {
        // The library has to be loaded before nativeClassInit, because native methods can only be
        // called once their library is bound.
        System.loadLibrary("Sirius");
        nativeClassInit();
    }

    /**
     * Keyed by MapView.getMapId(); registering a second view with the same id replaces the first
     * entry.
     */
    private static Map<String, MapView> views = new HashMap<>();

    public static native void nativeClassInit();

    /**
     * The work is posted to the view's message queue, so OutOfAreaTask runs on the UI thread and
     * not on the calling thread.
     */
    public static void onOutOfArea(String mapId) {
        MapView mapview = views.get(mapId);
        mapview.post(new OutOfAreaTask(mapview));
    }

    /**
     * Unlike onOutOfArea, this calls into the view directly on the calling thread. The arrays are
     * passed through unchanged.
     */
    public static void updateFloorLevel(String mapId, int[] layers, int[] floorCodes, int dispLayer, BuildingInfo[] buildingInfoArray) {
        MapView mapview = views.get(mapId);
        mapview.updateBuildings(layers, floorCodes, dispLayer, buildingInfoArray);
    }

    /**
     * Asks the registered view to render again; it runs on the calling thread, as updateFloorLevel
     * does.
     */
    public static void upDateView(String mapId) {
        views.get(mapId).requestRender();
    }

    /**
     * Must be called before the engine sends callbacks for this view's id, because the callbacks
     * resolve the view only through this map.
     */
    public static void setMapView(MapView view) {
        views.put(view.getMapId(), view);
    }

    /**
     * Only drops the Java-side lookup; deleteView is the separate native call for the engine side.
     */
    public static void removeView(String mapId) {
        views.remove(mapId);
    }

    public static native void deleteView(String mapId);

    /**
     * Returns whether the engine accepted the value for that index; getZoomLevelBeginValue reads
     * the same indexed slot back.
     */
    public static native boolean setZoomLevelBeginValue(String mapId, int index, int value);

    public static native int getZoomLevelBeginValue(String mapId, int index);

    public static native void setWindowSize(String mapId, int width, int height);

    /**
     * The engine computes the resulting camera and returns it as a CameraPosition, so callers can
     * see the position it actually applied.
     */
    public static native CameraPosition setPosition(String mapId, double latitude, double longitude, double zoom, float bearing, float tilt, float pitch, float dpiScale, int width, int height);

    public static native CameraPosition setPositionWithPadding(String mapId, double latitude, double longitude, double zoom, float bearing, float tilt, float pitch, float dpiScale, int width, int height, float paddingX, float paddingY);

    /**
     * Fits the camera to the bounds on the engine side; zoomOffset is passed along unchanged and
     * the fitted camera is returned.
     */
    public static native CameraPosition setPositionBounds(String mapId, LatLngBounds bounds, int zoomOffset);

    public static native CameraPosition setPositionBoundsWH(String mapId, LatLngBounds bounds, int width, int height);

    public static native double zoom2Level(String mapId, double zoom);

    public static native double level2Zoom(String mapId, double level);

    public static native int initializeMap(String mapId, String externalPath);

    public static native void selectLayer(String mapId, int layers);

    public static native int drawMap(String mapId);

    public static native void clearMemoryCache(String mapId);

    /**
     * The setUser* family changes one property of an object the engine already holds, addressed by
     * map id plus markerID; the entity classes pass their random entityId as markerID.
     */
    public static native void setUserPosition(String mapId, String markerID, LatLng latLng);
    public static native void setUserAnchor(String mapId, String markerID, float anchorX, float anchorY);
    public static native void setUserVisible(String mapId, String markerID, boolean visible);
    public static native void setUserZIndex(String mapId, String markerID, int drawPosition);
    /**
     * The three arrays run in parallel by index: pixels[i] holds width[i] * height[i] ARGB ints,
     * as LabelEntity.getIcons builds them.
     */
    public static native void setUserIcon(String mapId, String markerID, int[] width, int[]height, int[][] pixels);
    public static native void setUserDrawPosition(String mapId, String markerID, int drawPosition);
    public static native void setUserBearing(String mapId, String markerID, double bearing);
    public static native void setUserText(String mapId, String markerID, LabelTextInfo labelTextInfo[]);
    public static native void setUserForce(String mapId, String markerID, boolean force);
    /**
     * Sends outline and holes together; PolygonEntity throws IllegalArgumentException when this
     * returns false.
     */
    public static native boolean setUserPolygon(String mapId, String markerID, LatLng[] outward, LatLng[][] inward);
    public static native void setUserLine(String mapId, String markerID, LatLng[] pointlist);
    public static native void setUserPolyColor(String mapId, String markerID, int color);
    public static native void setUserLineColor(String mapId, String markerID, int color);

    public static native void setUserLineWidth(String mapId, String markerID, float width);
    public static native void setUserCaptype(String mapId, String markerID, int captype);
    public static native void setUserJointype(String mapId, String markerID, int jointype);

    public static native void setUserBounds(String mapId, String markerID, LatLngBounds latLngBounds);

    public static native void setUserCircle(String mapId, String markerID, LatLng position, double radius);

    /**
     * Sends one image as width, height and a flat pixel array of width * height ints.
     */
    public static native void setUserImage(String mapId, String markerID, int width, int height, int[] pixels);

    public static native void setUserTransparency(String mapId, String markerID, float transparency);

    public static native double getPixelDistance(String mapId);

    /**
     * Receives the whole entity object; each entity class calls its set* method once from its
     * constructor and afterwards uses setUser* with its id for single changes.
     */
    public static native void setLabel(String mapId, LabelEntity label);

    public static native void removeLabel(String mapId, String markerID);
    public static native void setPolyline(String mapId, PolylineEntity polyline);

    public static native void removePolyline(java.lang.String mapId, String markerID);
    /**
     * Unlike the other set* registrations this reports success, and PolygonEntity's constructor
     * throws when it is false.
     */
    public static native boolean setPolygon(String mapId, PolygonEntity polygon);

    public static native void removePolygon(java.lang.String mapId, String markerID);
    public static native void setCircle(String mapId, CircleEntity circle);

    public static native void removeCircle(java.lang.String mapId, String markerID);
    public static native void setGroundOverlay(String mapId, GroundOverlayEntity groundOverlay);
    public static native void removeGroundOverlay(java.lang.String mapId, String markerID);
    public static native void setMyLocationEnable(java.lang.String mapId, boolean needLocation, boolean isGPSFix);
    public static native void setMyLocationAccuracyColor(java.lang.String mapId, int color);
    public static native void setMyLocation(java.lang.String mapId, LatLng location, double rate, double angle);
    public static native void setIndoorEnabled(java.lang.String mapId, boolean enabled);
    public static native void activateIndoorLevel(java.lang.String mapId, long buildingId, int level);
    public static native BuildingInfo[] getFocusedBuilding(java.lang.String mapId);
    public static native void setMyLocationImage(java.lang.String mapId, int width, int height, int[] pixels, float accuracysize);

    public static native void setMyLocationBearing(java.lang.String mapId, double angle);


    public static native void setDesignFileName(String mapId, String fileName);

    public static native String[] getDesignFileNameList(String mapId);

    /**
     * Returns the ids of the user objects found at the given position and bearing.
     */
    public static native java.lang.String[] getUserObjectID(java.lang.String mapId, LatLng latLng, double bearing);

    public static native Pair<String, Boolean>[] designCheck(java.lang.String mapId, LatLng latLng, double bearing);

    public static native LatLng[] getVisibleRegion(java.lang.String mapId);
    /**
     * Takes screen pixel coordinates as floats; Projection passes int values, widened here.
     */
    public static native LatLng screen2LatLng(java.lang.String mapId, float x1, float y1);
    public static native Point LatLng2Screen(java.lang.String mapId, double lat, double lng);
    public static native double calcZoomLevel(java.lang.String mapId, double pixel, double scaleRatio);
    public static native double calcDistance(java.lang.String mapId, LatLng latLng_a, LatLng latLng_b, double offSet_a, double offSet_b);
    public static native int checkMapArea(java.lang.String mapId, LatLng center, double radius);

    public static native void fontPath(java.lang.String mapId, String[] fontNames, String[] fontPaths);

    /**
     * Engine-wide setup with no map id, called by MapInitializer only after the CA file has been
     * downloaded; that caller always passes 1 for zmsScale.
     */
    public static native int initialize(java.lang.String setting, String accessKey, String secretKey, String internalPath, String cachePath, String externalPath, String caFilePath, int densityDpi, int zmsScale);

    /**
     * MapInitializer treats element 0 as the URL to download from and element 1 as a path suffix
     * appended to the app's files directory.
     */
    public static native String[] getCA();

    public static native void setMovableArea(java.lang.String mapId, double centerX, double centerY, double movedDistance, double zoomLevel);
}

/*
 * Stand-in for the native map engine "Sirius" (a renderer that is not here): a Robolectric shadow
 * of JniBridge's native methods. It draws nothing. It keeps, per map id, the window size, the
 * camera it last applied, the padding offset, the movable area and the user objects that the
 * entities register, and computes camera moves, projection and hit tests from them with a Web
 * Mercator projection. Calls that only hand the engine a value are recorded (last arguments by
 * method name) so that a caller can see what reached the engine. The map service's key check
 * (initialize) is a licence server: it always refuses.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Point;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LabelTextInfo;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each native reaches its per-id state through state(), which creates an empty entry on first use,
 * so a call on a new id succeeds with zero window size and no camera. Until setPosition,
 * setPositionWithPadding or a bounds fit sets a camera, screen2LatLng, LatLng2Screen and
 * getVisibleRegion give null, getPixelDistance gives 0 and getUserObjectID gives an empty array.
 * The setUser* geometry and visibility setters throw until setLabel, setPolyline, setPolygon,
 * setCircle or setGroundOverlay has registered that id. The state map and drawResult are static,
 * and deleteView is the only call that drops an id.
 */
@Implements(JniBridge.class)
public class ShadowJniBridge {
    /** Setting that points the CA download at a server on this machine. */
    public static final String CA_URL_SETTING = "sirius.ca.url";
    public static final String CA_FILE = "/ca/ca-bundle.pem";
    /** The key check's refusal. */
    public static final int KEY_REFUSED = 2;

    private static final double TILE = 256;
    private static final double MAX_LAT = 85.05112878;
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    /** A user object the engine holds: one of the shapes below, and whether it is shown. */
    static final class UserObject {
        final String kind;
        LatLng[] points = new LatLng[0];
        LatLng[][] holes = new LatLng[0][];
        LatLng center;
        double radius;
        LatLngBounds bounds;
        boolean visible = true;

        UserObject(String kind) {
            this.kind = kind;
        }
    }

    /** What the engine keeps for one map id. */
    public static final class MapState {
        public int width;
        public int height;
        public CameraPosition camera;
        public float padX;
        public float padY;
        public LatLngBounds movableArea;
        public final Set<String> designNames = new LinkedHashSet<>();
        public final Map<String, Object[]> calls = new HashMap<>();
        final Map<String, UserObject> objects = new LinkedHashMap<>();
    }

    private static final Map<String, MapState> maps = new HashMap<>();

    /** What drawMap answers; 0 draws. A test may set an error code. */
    public static int drawResult = 0;

    public static MapState state(String mapId) {
        MapState state = maps.get(mapId);
        if (state == null) {
            state = new MapState();
            maps.put(mapId, state);
        }
        return state;
    }

    private static void record(String mapId, String method, Object... args) {
        state(mapId).calls.put(method, args);
    }

    // ---- projection -------------------------------------------------------------------------

    private static double worldSize(double zoom) {
        return TILE * Math.pow(2, zoom);
    }

    private static double[] toWorld(LatLng p, double zoom) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, p.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double size = worldSize(zoom);
        return new double[] {(p.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    private static LatLng fromWorld(double x, double y, double zoom) {
        double size = worldSize(zoom);
        double lng = x / size * 360 - 180;
        lng = ((lng + 180) % 360 + 360) % 360 - 180;
        double n = Math.PI - 2 * Math.PI * Math.max(0, Math.min(size, y)) / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), lng);
    }

    /** A screen offset turned into a world offset, undoing the bearing (the map turns clockwise with it). */
    private static double[] screenToWorldOffset(double ox, double oy, float bearing) {
        double b = Math.toRadians(bearing);
        return new double[] {ox * Math.cos(b) + oy * Math.sin(b), -ox * Math.sin(b) + oy * Math.cos(b)};
    }

    private static LatLng screenToLatLng(MapState s, LatLng target, double zoom, float bearing, double x, double y) {
        double[] t = toWorld(target, zoom);
        double[] d = screenToWorldOffset(x - (s.width / 2.0 + s.padX), y - (s.height / 2.0 + s.padY), bearing);
        return fromWorld(t[0] + d[0], t[1] + d[1], zoom);
    }

    private static double[] latLngToScreen(MapState s, LatLng p) {
        double[] t = toWorld(s.camera.target, s.camera.zoom);
        double[] w = toWorld(p, s.camera.zoom);
        double dx = w[0] - t[0];
        double dy = w[1] - t[1];
        double b = Math.toRadians(s.camera.bearing);
        return new double[] {s.width / 2.0 + s.padX + dx * Math.cos(b) - dy * Math.sin(b),
                s.height / 2.0 + s.padY + dx * Math.sin(b) + dy * Math.cos(b)};
    }

    private static double metersPerPixel(double latitude, double zoom) {
        return EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(latitude)) / worldSize(zoom);
    }

    // ---- camera -----------------------------------------------------------------------------

    private static CameraPosition apply(String mapId, double lat, double lng, double zoom, float panX, float panY,
                                        float bearing, float tilt, int anchorX, int anchorY) {
        MapState s = state(mapId);
        LatLng target = new LatLng(lat, lng);
        double[] world = toWorld(target, zoom);
        // MapView passes the window centre as the anchor when a move has none: the target stays.
        boolean centred = anchorX == s.width / 2 && anchorY == s.height / 2;
        if (s.camera != null && s.camera.zoom != zoom && !centred) {
            // Keep the map point under the anchor where it is while the zoom changes.
            LatLng anchored = screenToLatLng(s, target, s.camera.zoom, bearing, anchorX, anchorY);
            double[] a = toWorld(anchored, zoom);
            double[] d = screenToWorldOffset(anchorX - (s.width / 2.0 + s.padX), anchorY - (s.height / 2.0 + s.padY), bearing);
            world = new double[] {a[0] - d[0], a[1] - d[1]};
        }
        double[] pan = screenToWorldOffset(panX, panY, bearing);
        target = fromWorld(world[0] + pan[0], world[1] + pan[1], zoom);
        boolean outOfArea = false;
        if (s.movableArea != null) {
            LatLngBounds area = s.movableArea;
            double clampedLat = Math.max(area.southwest.latitude, Math.min(area.northeast.latitude, target.latitude));
            double clampedLng = Math.max(area.southwest.longitude, Math.min(area.northeast.longitude, target.longitude));
            outOfArea = clampedLat != target.latitude || clampedLng != target.longitude;
            target = new LatLng(clampedLat, clampedLng);
        }
        s.camera = new CameraPosition(target, zoom, tilt, bearing);
        if (outOfArea) {
            JniBridge.onOutOfArea(mapId);
        }
        return s.camera;
    }

    @Implementation
    protected static CameraPosition setPosition(String mapId, double latitude, double longitude, double zoom, float panX,
                                                float panY, float bearing, float tilt, int anchorX, int anchorY) {
        return apply(mapId, latitude, longitude, zoom, panX, panY, bearing, tilt, anchorX, anchorY);
    }

    @Implementation
    protected static CameraPosition setPositionWithPadding(String mapId, double latitude, double longitude, double zoom,
                                                           float panX, float panY, float bearing, float tilt, int anchorX,
                                                           int anchorY, float paddingX, float paddingY) {
        MapState s = state(mapId);
        s.padX = paddingX;
        s.padY = paddingY;
        return apply(mapId, latitude, longitude, zoom, panX, panY, bearing, tilt, anchorX, anchorY);
    }

    private static CameraPosition fit(String mapId, LatLngBounds bounds, double width, double height) {
        MapState s = state(mapId);
        double[] sw = toWorld(bounds.southwest, 0);
        double[] ne = toWorld(bounds.northeast, 0);
        double spanX = Math.max(ne[0] - sw[0], 1e-9);
        double spanY = Math.max(sw[1] - ne[1], 1e-9);
        double zoom = Math.log(Math.min(width / spanX, height / spanY)) / Math.log(2);
        LatLng center = fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0);
        float tilt = s.camera == null ? 0 : s.camera.tilt;
        float bearing = s.camera == null ? 0 : s.camera.bearing;
        s.camera = new CameraPosition(center, zoom, tilt, bearing);
        return s.camera;
    }

    @Implementation
    protected static CameraPosition setPositionBounds(String mapId, LatLngBounds bounds, int padding) {
        MapState s = state(mapId);
        return fit(mapId, bounds, s.width - 2 * padding, s.height - 2 * padding);
    }

    @Implementation
    protected static CameraPosition setPositionBoundsWH(String mapId, LatLngBounds bounds, int width, int height) {
        return fit(mapId, bounds, width, height);
    }

    @Implementation
    protected static double calcZoomLevel(String mapId, double zoom, double scale) {
        return scale == 0 ? zoom : zoom + Math.log(scale) / Math.log(2);
    }

    @Implementation
    protected static void setWindowSize(String mapId, int width, int height) {
        state(mapId).width = width;
        state(mapId).height = height;
    }

    @Implementation
    protected static void setMovableArea(String mapId, double south, double west, double north, double east) {
        state(mapId).movableArea = (south == north && west == east) ? null
                : new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    /** 0 when the circle lies within the movable area (or none is set), 1 when it does not. */
    @Implementation
    protected static int checkMapArea(String mapId, LatLng center, double radius) {
        LatLngBounds area = state(mapId).movableArea;
        if (area == null) {
            return 0;
        }
        double dLat = radius / (EARTH_CIRCUMFERENCE / 360);
        double dLng = dLat / Math.cos(Math.toRadians(center.latitude));
        boolean inside = center.latitude - dLat >= area.southwest.latitude && center.latitude + dLat <= area.northeast.latitude
                && center.longitude - dLng >= area.southwest.longitude && center.longitude + dLng <= area.northeast.longitude;
        return inside ? 0 : 1;
    }

    // ---- projection natives -----------------------------------------------------------------

    @Implementation
    protected static LatLng screen2LatLng(String mapId, float x, float y) {
        MapState s = state(mapId);
        if (s.camera == null) {
            return null;
        }
        return screenToLatLng(s, s.camera.target, s.camera.zoom, s.camera.bearing, x, y);
    }

    @Implementation
    protected static Point LatLng2Screen(String mapId, double lat, double lng) {
        MapState s = state(mapId);
        if (s.camera == null) {
            return null;
        }
        double[] p = latLngToScreen(s, new LatLng(lat, lng));
        return new Point((int) Math.round(p[0]), (int) Math.round(p[1]));
    }

    @Implementation
    protected static LatLng[] getVisibleRegion(String mapId) {
        MapState s = state(mapId);
        if (s.camera == null) {
            return null;
        }
        return new LatLng[] {screen2LatLng(mapId, 0, 0), screen2LatLng(mapId, s.width, 0),
                screen2LatLng(mapId, s.width, s.height), screen2LatLng(mapId, 0, s.height)};
    }

    @Implementation
    protected static double getPixelDistance(String mapId) {
        CameraPosition camera = state(mapId).camera;
        return camera == null ? 0 : metersPerPixel(camera.target.latitude, camera.zoom);
    }

    /** The distance between two points, each projected at its own zoom, in window sizes. */
    @Implementation
    protected static double calcDistance(String mapId, LatLng a, LatLng b, double zoomA, double zoomB) {
        MapState s = state(mapId);
        double[] pa = toWorld(a, zoomA);
        double[] pb = toWorld(b, zoomB);
        return Math.hypot(pa[0] - pb[0], pa[1] - pb[1]) / Math.max(1, Math.max(s.width, s.height));
    }

    // ---- user objects -----------------------------------------------------------------------

    private static UserObject put(String mapId, String id, String kind, boolean visible) {
        UserObject o = new UserObject(kind);
        o.visible = visible;
        state(mapId).objects.put(id, o);
        return o;
    }

    private static UserObject object(String mapId, String id) {
        UserObject o = state(mapId).objects.get(id);
        if (o == null) {
            throw new IllegalStateException("no user object " + id);
        }
        return o;
    }

    @Implementation
    protected static void setLabel(String mapId, LabelEntity label) {
        put(mapId, label.getId(), "label", label.isVisible()).center = label.getPosition();
    }

    @Implementation
    protected static void setPolyline(String mapId, PolylineEntity polyline) {
        put(mapId, polyline.getId(), "polyline", polyline.isVisible()).points = polyline.getPointsArray();
    }

    @Implementation
    protected static boolean setPolygon(String mapId, PolygonEntity polygon) {
        if (polygon.getPointsArray().length < 3) {
            return false;
        }
        UserObject o = put(mapId, polygon.getId(), "polygon", polygon.isVisible());
        o.points = polygon.getPointsArray();
        o.holes = polygon.getHolesArray();
        return true;
    }

    @Implementation
    protected static void setCircle(String mapId, CircleEntity circle) {
        UserObject o = put(mapId, circle.getId(), "circle", circle.isVisible());
        o.center = circle.getCenter();
        o.radius = circle.getRadius();
    }

    @Implementation
    protected static void setGroundOverlay(String mapId, GroundOverlayEntity overlay) {
        put(mapId, overlay.getId(), "groundOverlay", overlay.isVisible()).bounds = overlay.getBounds();
    }

    @Implementation
    protected static void setUserPosition(String mapId, String id, LatLng position) {
        object(mapId, id).center = position;
    }

    @Implementation
    protected static void setUserVisible(String mapId, String id, boolean visible) {
        object(mapId, id).visible = visible;
    }

    @Implementation
    protected static boolean setUserPolygon(String mapId, String id, LatLng[] outward, LatLng[][] inward) {
        if (outward.length < 3) {
            return false;
        }
        UserObject o = object(mapId, id);
        o.points = outward;
        o.holes = inward;
        return true;
    }

    @Implementation
    protected static void setUserLine(String mapId, String id, LatLng[] points) {
        object(mapId, id).points = points;
    }

    @Implementation
    protected static void setUserCircle(String mapId, String id, LatLng center, double radius) {
        UserObject o = object(mapId, id);
        o.center = center;
        o.radius = radius;
    }

    @Implementation
    protected static void setUserBounds(String mapId, String id, LatLngBounds bounds) {
        object(mapId, id).bounds = bounds;
    }

    private static void remove(String mapId, String id) {
        state(mapId).objects.remove(id);
    }

    @Implementation
    protected static void removeLabel(String mapId, String id) {
        remove(mapId, id);
    }

    @Implementation
    protected static void removePolyline(String mapId, String id) {
        remove(mapId, id);
    }

    @Implementation
    protected static void removePolygon(String mapId, String id) {
        remove(mapId, id);
    }

    @Implementation
    protected static void removeCircle(String mapId, String id) {
        remove(mapId, id);
    }

    @Implementation
    protected static void removeGroundOverlay(String mapId, String id) {
        remove(mapId, id);
    }

    /** Style updates change no geometry: they are recorded. */
    @Implementation
    protected static void setUserPolyColor(String mapId, String id, int color) {
        record(mapId, "setUserPolyColor", id, color);
    }

    @Implementation
    protected static void setUserLineColor(String mapId, String id, int color) {
        record(mapId, "setUserLineColor", id, color);
    }

    @Implementation
    protected static void setUserLineWidth(String mapId, String id, float width) {
        record(mapId, "setUserLineWidth", id, width);
    }

    @Implementation
    protected static void setUserZIndex(String mapId, String id, int zIndex) {
        record(mapId, "setUserZIndex", id, zIndex);
    }

    @Implementation
    protected static void setUserDrawPosition(String mapId, String id, int drawPosition) {
        record(mapId, "setUserDrawPosition", id, drawPosition);
    }

    @Implementation
    protected static void setUserBearing(String mapId, String id, double bearing) {
        record(mapId, "setUserBearing", id, bearing);
    }

    @Implementation
    protected static void setUserForce(String mapId, String id, boolean force) {
        record(mapId, "setUserForce", id, force);
    }

    @Implementation
    protected static void setUserText(String mapId, String id, LabelTextInfo[] texts) {
        record(mapId, "setUserText", id, texts);
    }

    @Implementation
    protected static void setUserIcon(String mapId, String id, int[] width, int[] height, int[][] pixels) {
        record(mapId, "setUserIcon", id, width, height);
    }

    @Implementation
    protected static void setUserImage(String mapId, String id, int width, int height, int[] pixels) {
        record(mapId, "setUserImage", id, width, height);
    }

    @Implementation
    protected static void setUserTransparency(String mapId, String id, float transparency) {
        record(mapId, "setUserTransparency", id, transparency);
    }

    /**
     * Ids of the shown objects at a point: inside a polygon (not in a hole), a circle or a ground
     * overlay's bounds; within the pixel distance of a polyline's segment or a label's position.
     */
    @Implementation
    protected static String[] getUserObjectID(String mapId, LatLng point, double distance) {
        MapState s = state(mapId);
        List<String> ids = new ArrayList<>();
        if (s.camera == null) {
            return new String[0];
        }
        double[] p = latLngToScreen(s, point);
        for (Map.Entry<String, UserObject> e : s.objects.entrySet()) {
            UserObject o = e.getValue();
            if (o.visible && hit(s, o, point, p, distance)) {
                ids.add(e.getKey());
            }
        }
        return ids.toArray(new String[0]);
    }

    private static boolean hit(MapState s, UserObject o, LatLng point, double[] p, double distance) {
        switch (o.kind) {
            case "polygon":
                if (!inside(point, o.points)) {
                    return false;
                }
                for (LatLng[] hole : o.holes) {
                    if (inside(point, hole)) {
                        return false;
                    }
                }
                return true;
            case "circle": {
                double[] c = latLngToScreen(s, o.center);
                return Math.hypot(p[0] - c[0], p[1] - c[1]) * metersPerPixel(s.camera.target.latitude, s.camera.zoom) <= o.radius;
            }
            case "groundOverlay":
                return point.latitude >= o.bounds.southwest.latitude && point.latitude <= o.bounds.northeast.latitude
                        && point.longitude >= o.bounds.southwest.longitude && point.longitude <= o.bounds.northeast.longitude;
            case "polyline":
                for (int i = 0; i + 1 < o.points.length; i++) {
                    if (segmentDistance(p, latLngToScreen(s, o.points[i]), latLngToScreen(s, o.points[i + 1])) <= distance) {
                        return true;
                    }
                }
                return false;
            default: {
                double[] c = latLngToScreen(s, o.center);
                return Math.hypot(p[0] - c[0], p[1] - c[1]) <= distance;
            }
        }
    }

    private static boolean inside(LatLng p, LatLng[] ring) {
        boolean in = false;
        for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
            LatLng a = ring[i];
            LatLng b = ring[j];
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                    && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                in = !in;
            }
        }
        return in;
    }

    private static double segmentDistance(double[] p, double[] a, double[] b) {
        double dx = b[0] - a[0];
        double dy = b[1] - a[1];
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p[0] - a[0]) * dx + (p[1] - a[1]) * dy) / len));
        return Math.hypot(p[0] - (a[0] + t * dx), p[1] - (a[1] + t * dy));
    }

    // ---- the rest ---------------------------------------------------------------------------

    @Implementation
    protected static int initializeMap(String mapId, String designFileName) {
        if (designFileName != null && !designFileName.isEmpty()) {
            state(mapId).designNames.add(designFileName);
        }
        return 0;
    }

    @Implementation
    protected static int drawMap(String mapId) {
        return drawResult;
    }

    @Implementation
    protected static void setDesignFileName(String mapId, String fileName) {
        state(mapId).designNames.add(fileName);
        record(mapId, "setDesignFileName", fileName);
    }

    @Implementation
    protected static String[] getDesignFileNameList(String mapId) {
        return state(mapId).designNames.toArray(new String[0]);
    }

    @Implementation
    protected static void deleteView(String mapId) {
        maps.remove(mapId);
    }

    @Implementation
    protected static void clearMemoryCache(String mapId) {
        record(mapId, "clearMemoryCache");
    }

    @Implementation
    protected static void selectLayer(String mapId, int layer) {
        record(mapId, "selectLayer", layer);
    }

    @Implementation
    protected static void activateIndoorLevel(String mapId, long buildingId, int level) {
        record(mapId, "activateIndoorLevel", buildingId, level);
    }

    @Implementation
    protected static void setMyLocationEnable(String mapId, boolean enabled, boolean accuracyEnabled) {
        record(mapId, "setMyLocationEnable", enabled, accuracyEnabled);
    }

    @Implementation
    protected static void setMyLocationAccuracyColor(String mapId, int color) {
        record(mapId, "setMyLocationAccuracyColor", color);
    }

    @Implementation
    protected static void setMyLocation(String mapId, LatLng location, double bearing, double accuracy) {
        record(mapId, "setMyLocation", location, bearing, accuracy);
    }

    @Implementation
    protected static void setMyLocationImage(String mapId, int width, int height, int[] pixels, float scale) {
        record(mapId, "setMyLocationImage", width, height, scale);
    }

    @Implementation
    protected static void setMyLocationBearing(String mapId, double bearing) {
        record(mapId, "setMyLocationBearing", bearing);
    }

    @Implementation
    protected static String[] getCA() {
        return new String[] {System.getProperty(CA_URL_SETTING, "https://localhost:8443/ca.pem.gz"), CA_FILE};
    }

    @Implementation
    protected static int initialize(String setting, String accessKey, String secretKey, String internalPath,
                                    String cachePath, String externalPath, String caFilePath, int densityDpi, int zmsScale) {
        return KEY_REFUSED;
    }
}

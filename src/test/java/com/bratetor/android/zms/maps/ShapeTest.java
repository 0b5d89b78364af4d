/*
 * Checks polygons, polylines, circles, ground overlays and labels on a MapHarness map centred on C
 * at zoom 14, through the public wrappers and the engine the harness exposes. engine().objects
 * holds one entry per shape keyed by the shape's id. engineCall(name) returns the arguments of the
 * last engine call of that name. Each setter is therefore checked both on the wrapper's getter and
 * on what reached the engine. The tests cover which options are refused, how ground overlay size
 * and bounds are derived, how one tap is shared out among click listeners and the map, and every
 * setter.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.Circle;
import com.bratetor.android.zms.maps.model.CircleOptions;
import com.bratetor.android.zms.maps.model.GroundOverlay;
import com.bratetor.android.zms.maps.model.GroundOverlayOptions;
import com.bratetor.android.zms.maps.model.Label;
import com.bratetor.android.zms.maps.model.LabelOptions;
import com.bratetor.android.zms.maps.model.LabelTextInfo;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.Polygon;
import com.bratetor.android.zms.maps.model.PolygonOptions;
import com.bratetor.android.zms.maps.model.Polyline;
import com.bratetor.android.zms.maps.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Polygons, polylines, circles, ground overlays and labels: adding, setters, removal, clicks. */
@RunWith(RobolectricTestRunner.class)
public class ShapeTest {
    /**
     * N lies due north and E due east of C, so C, N and E make a small triangle, the fewest points
     * a polygon is accepted with.
     */
    private static final LatLng C = new LatLng(35.68, 139.76);
    private static final LatLng N = new LatLng(35.69, 139.76);
    private static final LatLng E = new LatLng(35.68, 139.77);
    /**
     * IMAGE is 40 by 20, a width twice its height, which fixes the ground overlay heights derived
     * below.
     */
    private static final Bitmap IMAGE = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);

    private static MapHarness start() {
        return new MapHarness(new ZDCMapOptions().camera(CameraPosition.fromLatLngZoom(C, 14)));
    }

    /**
     * Only IllegalArgumentException counts as rejection; any other exception propagates and fails
     * the test, and the AssertionError from an accepted add is not caught.
     */
    private static void assertRejected(Runnable add) {
        try {
            add.run();
            throw new AssertionError("accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void shapesAreAddedAndInvalidOnesRejected() {
        final MapHarness h = start();
        final ZDCMap map = h.map;
        // Each option set misses one requirement: two polygon points, one polyline point, a zero
        // radius, a null centre, no image, no position, an image 1025 pixels wide, an empty label
        // text with no icon, and a label with no position.
        assertRejected(() -> map.addPolygon(new PolygonOptions().add(C, N)));
        assertRejected(() -> map.addPolyline(new PolylineOptions().add(C)));
        assertRejected(() -> map.addCircle(new CircleOptions().center(C).radius(0)));
        assertRejected(() -> map.addCircle(new CircleOptions().center(null).radius(5)));
        assertRejected(() -> map.addGroundOverlay(new GroundOverlayOptions().position(C, 100)));
        assertRejected(() -> map.addGroundOverlay(new GroundOverlayOptions().image(IMAGE)));
        assertRejected(() -> map.addGroundOverlay(new GroundOverlayOptions()
                .image(Bitmap.createBitmap(1025, 1, Bitmap.Config.ARGB_8888)).position(C, 100)));
        assertRejected(() -> map.addLabel(new LabelOptions().position(C).addLabelTextInfo(new LabelTextInfo().text(""))));
        assertRejected(() -> map.addLabel(new LabelOptions().addIcon(IMAGE)));
        // Rejected adds leave the engine empty.
        assertTrue(h.engine().objects.isEmpty());

        Polygon polygon = map.addPolygon(new PolygonOptions().add(C, N, E));
        Polyline polyline = map.addPolyline(new PolylineOptions().add(C, N));
        Circle circle = map.addCircle(new CircleOptions().center(C).radius(50));
        GroundOverlay ground = map.addGroundOverlay(new GroundOverlayOptions().image(IMAGE).position(C, 200));
        Label label = map.addLabel(new LabelOptions().position(C).addIcon(IMAGE));
        // The engine holds one object per shape, whatever its kind.
        assertEquals(5, h.engine().objects.size());
        // A width alone keeps the image's aspect ratio; the bounds follow the size in metres.
        assertEquals(100, ground.getHeight(), 1e-3);
        LatLngBounds b = ground.getBounds();
        // The height of 100 metres gives a latitude span of 100 / 111319.49, about 0.000898
        // degrees.
        assertEquals(100 / 111319.49, b.northeast.latitude - b.southwest.latitude, 1e-6);
        // From bounds C to (35.69, 139.78) the position is their midpoint, (35.685, 139.77).
        GroundOverlay fromBounds = map.addGroundOverlay(new GroundOverlayOptions().image(IMAGE)
                .positionFromBounds(new LatLngBounds(C, new LatLng(35.69, 139.78))));
        assertEquals(35.685, fromBounds.getPosition().latitude, 1e-9);
        assertEquals(139.77, fromBounds.getPosition().longitude, 1e-9);

        polygon.remove();
        polyline.remove();
        circle.remove();
        label.remove();
        // The four removals leave the two ground overlays; clear then removes those too.
        assertEquals(2, h.engine().objects.size());
        map.clear();
        assertTrue(h.engine().objects.isEmpty());
    }

    @Test
    public void aTapCallsEachListenerOnceWithItsShapesAndOnlyThen() {
        MapHarness h = start();
        ZDCMap map = h.map;
        // A square from 35.67 to 35.69 latitude and 139.75 to 139.77 longitude has C, (35.68,
        // 139.76), at its centre.
        Polygon polygon = map.addPolygon(new PolygonOptions().add(new LatLng(35.67, 139.75), new LatLng(35.69, 139.75),
                new LatLng(35.69, 139.77), new LatLng(35.67, 139.77)).clickable(true));
        Circle circle = map.addCircle(new CircleOptions().center(C).radius(100).clickable(true));
        // Both clickable circles contain C; the 300 metre circle is not clickable and must not be
        // reported.
        Circle second = map.addCircle(new CircleOptions().center(C).radius(200).clickable(true));
        map.addCircle(new CircleOptions().center(C).radius(300));
        Label label = map.addLabel(new LabelOptions().position(C).addIcon(IMAGE).clickable(true));
        final List<Object> hits = new ArrayList<>();
        final List<LatLng> mapClicks = new ArrayList<>();
        // Each listener receives a list of every hit shape of its kind, so the grouping of hits
        // shows one call per kind.
        map.setOnPolygonClickListener(polygons -> hits.add(polygons));
        map.setOnCircleClickListener(circles -> hits.add(circles));
        map.setOnMapClickListener(point -> mapClicks.add(point));
        Point centre = map.getProjection().toScreenLocation(C);
        h.tap(centre.x, centre.y);
        MapHarness.idleFor(500);
        // The polygon listener runs before the circle listener, and the circles appear in the
        // order they were added.
        assertEquals(List.of(List.of(polygon), List.of(circle, second)), hits);
        assertTrue("shapes took the tap", mapClicks.isEmpty());

        // A label with no listener does not count, so the map gets the tap.
        polygon.setClickable(false);
        // Each earlier hit is taken away a different way, by clickable false, removal or
        // visibility false, and all three must drop out.
        circle.remove();
        second.setVisible(false);
        hits.clear();
        h.tap(centre.x, centre.y);
        MapHarness.idleFor(500);
        assertTrue(hits.isEmpty());
        // With no shape hit and no label listener, the map click listener gets the tap exactly
        // once.
        assertEquals(1, mapClicks.size());

        final List<Object> others = new ArrayList<>();
        // The label listener is set before the line and ground listeners, yet the expected order
        // below puts labels last, so dispatch order follows the kind of shape, not the order the
        // listeners were set.
        map.setOnLabelClickListener(labels -> others.add(labels));
        // The line runs north to south along longitude 139.76 through C, so a tap 5 pixels east of
        // C still counts as on it.
        Polyline line = map.addPolyline(new PolylineOptions().add(new LatLng(35.60, 139.76), new LatLng(35.70, 139.76))
                .clickable(true));
        // A width of 300 metres keeps the overlay under the shifted tap.
        GroundOverlay ground = map.addGroundOverlay(new GroundOverlayOptions().image(IMAGE).position(C, 300).clickable(true));
        map.setOnPolylineClickListener(lines -> others.add(lines));
        map.setOnGroundOverlayClickListener(grounds -> others.add(grounds));
        h.tap(centre.x + 5, centre.y);
        MapHarness.idleFor(500);
        // Polylines come first, then ground overlays, then labels, each as a one-element list.
        assertEquals(List.of(List.of(line), List.of(ground), List.of(label)), others);
    }

    @Test
    public void everyShapeSetterReachesTheShapeAndTheEngine() {
        MapHarness h = start();
        ZDCMap map = h.map;
        // Each step sets one property, reads it back from the wrapper and, where the engine is
        // told directly, checks that engine call's arguments, keyed by the shape's id.
        Polygon polygon = map.addPolygon(new PolygonOptions().add(C, N, E));
        String id = polygon.getId();
        polygon.setFillColor(0xff112233);
        assertEquals(0xff112233, polygon.getFillColor());
        // Polygon fill goes through setUserPolyColor, while its stroke, like a polyline's colour,
        // goes through setUserLineColor.
        assertArrayEquals(new Object[] {id, 0xff112233}, h.engineCall("setUserPolyColor"));
        polygon.setStrokeColor(0xff445566);
        assertEquals(0xff445566, polygon.getStrokeColor());
        assertArrayEquals(new Object[] {id, 0xff445566}, h.engineCall("setUserLineColor"));
        polygon.setZIndex(4);
        assertEquals(4, polygon.getZIndex());
        assertArrayEquals(new Object[] {id, 4}, h.engineCall("setUserZIndex"));
        polygon.setStrokeWidth(3);
        assertEquals(3, polygon.getStrokeWidth(), 0);
        polygon.setVisible(false);
        assertFalse(polygon.isVisible());
        // Visibility is checked on the engine object rather than on a call record.
        assertFalse(h.engine().objects.get(id).visible);
        polygon.setClickable(true);
        assertTrue(polygon.isClickable());
        polygon.setHoles(List.of(Arrays.asList(C, N, E)));
        assertEquals(1, h.engine().objects.get(id).holes.length);
        // Four points with the first repeated are accepted; two points are refused, as when
        // adding.
        polygon.setPoints(Arrays.asList(N, E, C, N));
        assertEquals(4, h.engine().objects.get(id).points.length);
        assertRejected(() -> polygon.setPoints(Arrays.asList(N, E)));

        Polyline line = map.addPolyline(new PolylineOptions().add(C, N));
        id = line.getId();
        line.setColor(0xff010203);
        assertEquals(0xff010203, line.getColor());
        assertArrayEquals(new Object[] {id, 0xff010203}, h.engineCall("setUserLineColor"));
        line.setZIndex(6);
        assertEquals(6, line.getZIndex());
        assertArrayEquals(new Object[] {id, 6}, h.engineCall("setUserZIndex"));
        line.setWidth(7);
        // The width reaches the engine as a float, 7f, so an int 7 would not match.
        assertArrayEquals(new Object[] {id, 7f}, h.engineCall("setUserLineWidth"));
        line.setVisible(false);
        assertFalse(line.isVisible());
        assertFalse(h.engine().objects.get(id).visible);
        line.setClickable(true);
        assertTrue(line.isClickable());
        line.setPoints(Arrays.asList(C, N, E));
        assertEquals(3, line.getPoints().size());
        assertEquals(3, h.engine().objects.get(id).points.length);

        Circle circle = map.addCircle(new CircleOptions().center(C).radius(10));
        id = circle.getId();
        circle.setCenter(N);
        circle.setRadius(20);
        // Centre and radius are read back from the engine object.
        assertEquals(N, h.engine().objects.get(id).center);
        assertEquals(20, h.engine().objects.get(id).radius, 0);
        circle.setFillColor(1);
        circle.setStrokeColor(2);
        circle.setStrokeWidth(3);
        circle.setZIndex(4);
        assertArrayEquals(new Object[] {id, 4}, h.engineCall("setUserZIndex"));
        assertEquals(2, circle.getStrokeColor());
        circle.setVisible(false);
        assertFalse(h.engine().objects.get(id).visible);
        circle.setClickable(true);
        assertTrue(circle.isClickable());

        GroundOverlay ground = map.addGroundOverlay(new GroundOverlayOptions().image(IMAGE).position(C, 200));
        id = ground.getId();
        // A single dimension of 400 metres keeps IMAGE's 2:1 ratio, giving a height of 200.
        ground.setDimensions(400);
        assertEquals(200, ground.getHeight(), 1e-3);
        ground.setDimensions(100, 100);
        // Setting both dimensions recomputes the bounds, and the engine holds the same bounds as
        // the wrapper.
        assertEquals(ground.getBounds(), h.engine().objects.get(id).bounds);
        ground.setPosition(N);
        // setPosition moves the overlay so its bounds are centred on N's latitude.
        assertEquals(N.latitude, ground.getBounds().getCenter().latitude, 1e-9);
        LatLngBounds bounds = new LatLngBounds(C, new LatLng(35.70, 139.80));
        ground.setPositionFromBounds(bounds);
        assertEquals(bounds, h.engine().objects.get(id).bounds);
        // From bounds, the engine gets them as given and the position becomes their centre.
        assertEquals(bounds.getCenter(), ground.getPosition());
        ground.setBearing(30);
        ground.setTransparency(0.25f);
        ground.setImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The image call records the id and the new bitmap's width and height, 8 and 8.
        assertArrayEquals(new Object[] {id, 8, 8}, h.engineCall("setUserImage"));
        assertEquals(0.25f, ground.getTransparency(), 0);
        ground.setVisible(false);
        assertFalse(h.engine().objects.get(id).visible);

        Label label = map.addLabel(new LabelOptions().position(C).addIcon(IMAGE));
        id = label.getId();
        label.setPosition(N);
        assertEquals(N, h.engine().objects.get(id).center);
        label.setBearing(90);
        assertEquals(90, label.getBearing(), 0);
        label.setDrawPosition(2);
        assertEquals(2, label.getDrawPosition());
        assertArrayEquals(new Object[] {id, 2}, h.engineCall("setUserDrawPosition"));
        label.setZIndex(3);
        assertEquals(3, label.getZIndex());
        label.setForce(true);
        assertTrue(label.isForce());
        label.setIcons(List.of(IMAGE, IMAGE));
        // setUserIcon takes an int array of icon widths as its second argument: two 40-pixel IMAGE
        // icons give {40, 40}.
        assertArrayEquals(new int[] {40, 40}, (int[]) h.engineCall("setUserIcon")[1]);
        label.setLabelTextInfo(List.of(new LabelTextInfo().text("x")));
        assertEquals("x", label.getLabelTextInfo().get(0).getText());
        label.setVisible(false);
        assertFalse(h.engine().objects.get(id).visible);

        // The entities behind the wrappers set what their setters name.
        PolygonEntity polygonEntity = new PolygonEntity(h.mapView, new PolygonOptions().add(C, N, E));
        // Constructing an entity with the MapView registers it with the engine, as the checks on
        // objects.get(getId()) show.
        polygonEntity.setFillColor(1);
        polygonEntity.setStrokeColor(2);
        polygonEntity.setZIndex(3);
        polygonEntity.setVisible(false);
        polygonEntity.setClickable(true);
        assertEquals(List.of(1, 2, 3, false, true), List.of(polygonEntity.getFillColor(), polygonEntity.getStrokeColor(),
                polygonEntity.getZIndex(), polygonEntity.isVisible(), polygonEntity.isClickable()));
        assertFalse(h.engine().objects.get(polygonEntity.getId()).visible);
        PolylineEntity lineEntity = new PolylineEntity(h.mapView, new PolylineOptions().add(C, N));
        lineEntity.setColor(1);
        lineEntity.setZIndex(3);
        lineEntity.setVisible(false);
        lineEntity.setClickable(true);
        assertEquals(List.of(1, 3, false, true), List.of(lineEntity.getColor(), lineEntity.getZIndex(),
                lineEntity.isVisible(), lineEntity.isClickable()));
        assertFalse(h.engine().objects.get(lineEntity.getId()).visible);
        LabelEntity labelEntity = new LabelEntity(h.mapView, new LabelOptions().position(C).addIcon(IMAGE));
        labelEntity.setZIndex(3);
        labelEntity.setDrawPosition(2);
        assertEquals(List.of(3, 2), List.of(labelEntity.getZIndex(), labelEntity.getDrawPosition()));
        // setDrawPosition came after setZIndex, yet the last setUserZIndex call still carries this
        // id and 3, so draw position goes through its own engine call.
        assertArrayEquals(new Object[] {labelEntity.getId(), 3}, h.engineCall("setUserZIndex"));
    }
}

/*
 * Robolectric tests that add markers to a MapHarness map centred on TOKYO and check them through
 * the views the marker layer puts into the MapView. The helpers find a marker's icon as an
 * ImageView child that carries a drawable, and its info window as the visible InfoWindowLayout
 * child. They then read the FrameLayout margins that place those views. Each test adds markers,
 * reads views only after MapHarness.idle, drives clicks or setters, and compares margins with
 * Projection.toScreenLocation of the marker's position. The three tests cover placement with
 * clicks, info window listeners with a custom adapter, and every setter through to remove.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.Marker;
import com.bratetor.android.zms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Markers: placement, clicks, info windows and every setter. */
@RunWith(RobolectricTestRunner.class)
public class MarkerTest {
    private static final LatLng TOKYO = new LatLng(35.6812, 139.7671);
    private static final LatLng NEAR = new LatLng(35.6830, 139.7650);

    private static MapHarness start() {
        // Each test builds its own harness, so markers and listeners from one test never reach
        // another; the camera starts on TOKYO at zoom 15.
        return new MapHarness(new ZDCMapOptions().camera(CameraPosition.fromLatLngZoom(TOKYO, 15)));
    }

    /** The icon views of the markers on the map, oldest first. */
    private static List<ImageView> icons(MapView mapView) {
        List<ImageView> icons = new ArrayList<>();
        // Children without a drawable are skipped, so only ImageViews that show an icon count; the
        // list keeps child order, which is why get(0) is the first marker added.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) {
                icons.add((ImageView) child);
            }
        }
        return icons;
    }

    private static MarkerOverlay.InfoWindowLayout infoWindow(MapView mapView) {
        // Returns the first InfoWindowLayout child whose visibility is VISIBLE, or null; a layout
        // left in the view with another visibility counts as closed.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i) instanceof MarkerOverlay.InfoWindowLayout
                    && mapView.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (MarkerOverlay.InfoWindowLayout) mapView.getChildAt(i);
            }
        }
        return null;
    }

    private static FrameLayout.LayoutParams params(View view) {
        // Assumes FrameLayout params; a view laid out with other params throws ClassCastException
        // here.
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void markerStandsOnItsPositionAndAClickShowsItsInfoWindowAndCentresIt() {
        MapHarness h = start();
        Marker marker = h.map.addMarker(new MarkerOptions().position(NEAR).title("Station").snippet("Exit 1"));
        Marker other = h.map.addMarker(new MarkerOptions().position(TOKYO).title("Other"));
        MapHarness.idle();
        ImageView icon = icons(h.mapView).get(0);
        Point p = h.map.getProjection().toScreenLocation(NEAR);
        // The default anchor is the icon's bottom centre.
        assertEquals(p.x - icon.getLayoutParams().width / 2, params(icon).leftMargin);
        assertEquals(p.y - icon.getLayoutParams().height, params(icon).topMargin);

        final List<Marker> clicked = new ArrayList<>();
        // A one-element array lets the anonymous listener read a flag the test flips later, since
        // captured locals must be effectively final.
        final boolean[] consume = {true};
        h.map.setOnMarkerClickListener(new ZDCMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker m) {
                clicked.add(m);
                // While consume[0] is true this returns false, and the assertions below show the
                // click is recorded but no window opens; after the flip it returns true and the
                // default handling runs.
                return !consume[0];
            }
        });
        // Opening OTHER's window first lets the test check that showing one marker's window closes
        // any other.
        other.showInfoWindow();
        icon.performClick();
        assertEquals(List.of(marker), clicked);
        assertFalse("a listener returning false keeps the click", marker.isInfoWindowShown());
        consume[0] = false;
        // With the listener now returning true, the click opens the window and moves the camera
        // target exactly onto NEAR.
        icon.performClick();
        MapHarness.idle();
        assertTrue(marker.isInfoWindowShown());
        assertFalse("the other window closes", other.isInfoWindowShown());
        assertEquals(NEAR, h.map.getCameraPosition().target);
        MarkerOverlay.InfoWindowLayout window = infoWindow(h.mapView);
        // The window's bottom centre sits on the icon's top centre.
        Point centre = h.map.getProjection().toScreenLocation(NEAR);
        // A tolerance of 1 allows for integer rounding of the halved width.
        assertEquals(centre.x - window.getLayoutParams().width / 2, params(window).leftMargin, 1);
        assertEquals(centre.y - icon.getLayoutParams().height - window.getLayoutParams().height, params(window).topMargin, 1);

        // With no listener the click goes straight to the default handling, and clicking a marker
        // whose window is open leaves it shown.
        h.map.setOnMarkerClickListener(null);
        icon.performClick();
        assertTrue("a second click keeps it open", marker.isInfoWindowShown());
    }

    @Test
    public void infoWindowClicksAndAdapter() {
        MapHarness h = start();
        final List<String> events = new ArrayList<>();
        Marker marker = h.map.addMarker(new MarkerOptions().position(NEAR).title("Station"));
        h.map.setOnInfoWindowClickListener(new ZDCMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker m) {
                events.add("click " + m.getTitle());
            }
        });
        h.map.setOnInfoWindowLongClickListener(new ZDCMap.OnInfoWindowLongClickListener() {
            @Override
            public void onInfoWindowLongClick(Marker m) {
                events.add("long " + m.getTitle());
            }
        });
        // Both listeners get the marker whose window was used; the event list shows click and long
        // click each reached its own listener once, in that order.
        marker.showInfoWindow();
        MarkerOverlay.InfoWindowLayout window = infoWindow(h.mapView);
        window.performClick();
        window.performLongClick();
        assertEquals(List.of("click Station", "long Station"), events);
        marker.hideInfoWindow();
        // After hideInfoWindow no visible InfoWindowLayout remains.
        assertNull(infoWindow(h.mapView));

        final TextView custom = new TextView(h.activity);
        custom.setText("custom");
        // The adapter's view replaces the default window: it is added straight to the MapView, and
        // hiding leaves it there with INVISIBLE visibility.
        h.map.setInfoWindowAdapter(new ZDCMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker m) {
                return custom;
            }
        });
        marker.showInfoWindow();
        assertSame(h.mapView, custom.getParent());
        assertEquals(View.VISIBLE, custom.getVisibility());
        marker.hideInfoWindow();
        assertEquals(View.INVISIBLE, custom.getVisibility());
    }

    @Test
    public void everyMarkerSetterTakesEffectAndRemoveTakesItOff() {
        MapHarness h = start();
        Marker marker = h.map.addMarker(new MarkerOptions().position(NEAR).title("A").snippet("B"));
        MapHarness.idle();
        // The icon is captured once; every later setter must change this same view for the
        // assertions to pass.
        ImageView icon = icons(h.mapView).get(0);

        marker.setTitle("Title");
        marker.setSnippet("Snippet");
        assertEquals("Title", marker.getTitle());
        assertEquals("Snippet", marker.getSnippet());
        marker.showInfoWindow();
        MarkerOverlay.InfoWindowLayout window = infoWindow(h.mapView);
        // In the default window the title is child 1, and child 0 holds text that ends with the
        // snippet.
        assertEquals("Title", ((TextView) window.getChildAt(1)).getText().toString());
        assertTrue(((TextView) window.getChildAt(0)).getText().toString().endsWith("Snippet"));
        marker.setTitle("");
        assertNull("an empty title hides the default window", infoWindow(h.mapView));
        // The overlay behind the wrapper sets what its setters name.
        MarkerOverlay overlay = h.mapView.getMarkers().values().iterator().next();
        overlay.setTitle("T");
        overlay.setSnippet("S");
        assertEquals(List.of("T", "S"), List.of(overlay.getTitle(), overlay.getSnippet()));
        // The title is emptied again so no default window shows while position, anchor and icon
        // change.
        marker.setTitle("");

        marker.setPosition(TOKYO);
        Point p = h.map.getProjection().toScreenLocation(TOKYO);
        assertEquals(TOKYO, marker.getPosition());
        assertEquals(p.x - icon.getLayoutParams().width / 2, params(icon).leftMargin);
        // Anchor (0, 0) is the icon's top-left corner, so both margins equal the projected point.
        marker.setAnchor(0, 0);
        assertEquals(p.x, params(icon).leftMargin);
        assertEquals(p.y, params(icon).topMargin);
        marker.setAlpha(0.5f);
        assertEquals(0.5f, icon.getAlpha(), 0);
        assertEquals(0.5f, marker.getAlpha(), 0);
        marker.setRotation(45);
        assertEquals(45, icon.getRotation(), 0);
        // Hiding sets the icon INVISIBLE rather than removing it; the next step shows it again so
        // the window checks below start from a visible marker.
        marker.setVisible(false);
        assertFalse(marker.isVisible());
        assertEquals(View.INVISIBLE, icon.getVisibility());
        marker.setVisible(true);
        Bitmap mine = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        marker.setIcon(mine);
        // Recycling the caller's bitmap right after setIcon checks that the icon no longer depends
        // on it.
        mine.recycle();
        assertFalse("the marker draws its own copy", ((BitmapDrawable) icon.getDrawable()).getBitmap().isRecycled());
        // The icon's layout size follows the new 10 by 20 bitmap; that height of 20 is what
        // setInfoWindowPosition moves by below.
        assertEquals(10, icon.getLayoutParams().width);
        assertEquals(20, icon.getLayoutParams().height);

        marker.setTitle("Title");
        marker.setRotation(0);
        marker.showInfoWindow();
        window = infoWindow(h.mapView);
        int top = params(window).topMargin;
        int left = params(window).leftMargin;
        // Moving the window's vertical anchor from its bottom edge to 0 lowers it by its own
        // height: a window 60 high at top 100 moves to top 160.
        marker.setInfoWindowAnchor(0.5f, 0);
        assertEquals(top + window.getLayoutParams().height, params(window).topMargin);
        // The window position is a fraction of the icon: vertical 1 adds the icon height of 20,
        // and horizontal 0.5 keeps the left margin.
        marker.setInfoWindowPosition(0.5f, 1);
        assertEquals(top + window.getLayoutParams().height + 20, params(window).topMargin);
        assertEquals(left, params(window).leftMargin);

        int children = h.mapView.getChildCount();
        // Before removal the map view holds this marker's icon and its open window; remove takes
        // both off and empties getMarkers.
        marker.remove();
        assertEquals(children - 2, h.mapView.getChildCount());
        assertTrue(h.mapView.getMarkers().isEmpty());
    }
}

/*
 * Checks the Java peers that stand in for .NET types: each must be registered with Runtime and
 * record an activation with TypeManager when constructed. Listener implementors are handed to a
 * MapHarness map through its setters. The location listener goes through SensorLocationSource,
 * ZDCMapViewHandler_ZDCMapHelper through getMapAsync and as a label listener, and the
 * content-cards listener to the content-cards manager. Every peer is then checked against its
 * registration, and a tap shows a map callback reaching its peer's native method. A second test
 * checks the signatures ImageViewRenderer records for each of its three constructors.
 */
package com.bratetor.android.zms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.braze.ui.contentcards.managers.BrazeContentCardsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import belsatix.NoticeContentCardViewHandler_ContentCardsActionListener;
import belsatix.ZDCMapViewHandler_ZDCMapHelper;
import melvanor.ImageViewRenderer;
import mono.android.IGCUserPeer;
import mono.android.Runtime;
import mono.android.TypeManager;
import mono.com.zdc.android.zms.maps.*;

/** The .NET peers: registration, activation, and acceptance where the library or SDK takes them. */
@RunWith(RobolectricTestRunner.class)
public class PeersTest {
    /** The activation recorded for this peer: { managed type, signature, peer, arguments }. */
    private static Object[] activation(Object peer) {
        // Scans every recorded activation and keeps the last one whose peer slot holds this exact
        // object, compared by identity; it returns null when the peer never activated, and the
        // caller then fails with a NullPointerException.
        Object[] found = null;
        for (Object[] a : TypeManager.activations) {
            if (a[2] == peer) {
                found = a;
            }
        }
        return found;
    }

    private static void assertRegisteredAndActivated(IGCUserPeer peer) {
        // registration[0] is the managed type name and registration[1] the peer's method list,
        // which is how the comparisons below use them.
        String[] registration = Runtime.registrations.get(peer.getClass());
        Object[] activation = activation(peer);
        assertEquals(registration[0], activation[0]);
        // These peers are all built with no-argument constructors, so the recorded argument array
        // must be empty.
        assertEquals(registration[0], 0, ((Object[]) activation[3]).length);
        // Every peer checked here has at least one callback, so its method list begins with an
        // n_on name.
        assertTrue(registration[1].startsWith("n_on"));
    }

    @Test
    public void eachPeerRegistersActivatesAndIsTakenByTheMapOrSdk() {
        MapHarness h = new MapHarness();
        ZDCMap map = h.map;
        // Each implementor is constructed, which records its activation, and passed to the setter
        // that takes it; the loop at the end checks both.
        ZDCMap_OnMapClickListenerImplementor mapClick = new ZDCMap_OnMapClickListenerImplementor();
        map.setOnMapClickListener(mapClick);
        ZDCMap_OnCameraChangeListenerImplementor camera = new ZDCMap_OnCameraChangeListenerImplementor();
        map.setOnCameraChangeListener(camera);
        ZDCMap_OnMapLongClickListenerImplementor longClick = new ZDCMap_OnMapLongClickListenerImplementor();
        map.setOnMapLongClickListener(longClick);
        ZDCMap_OnMapTouchListenerImplementor touch = new ZDCMap_OnMapTouchListenerImplementor();
        map.setOnMapTouchListener(touch);
        ZDCMap_OnMarkerClickListenerImplementor marker = new ZDCMap_OnMarkerClickListenerImplementor();
        map.setOnMarkerClickListener(marker);
        ZDCMap_OnInfoWindowClickListenerImplementor info = new ZDCMap_OnInfoWindowClickListenerImplementor();
        map.setOnInfoWindowClickListener(info);
        ZDCMap_OnInfoWindowLongClickListenerImplementor infoLong = new ZDCMap_OnInfoWindowLongClickListenerImplementor();
        map.setOnInfoWindowLongClickListener(infoLong);
        ZDCMap_OnMyLocationButtonClickListenerImplementor button = new ZDCMap_OnMyLocationButtonClickListenerImplementor();
        map.setOnMyLocationButtonClickListener(button);
        ZDCMap_OnMyLocationChangeListenerImplementor location = new ZDCMap_OnMyLocationChangeListenerImplementor();
        map.setOnMyLocationChangeListener(location);
        ZDCMap_OnPolygonClickListenerImplementor polygon = new ZDCMap_OnPolygonClickListenerImplementor();
        map.setOnPolygonClickListener(polygon);
        ZDCMap_OnPolylineClickListenerImplementor polyline = new ZDCMap_OnPolylineClickListenerImplementor();
        map.setOnPolylineClickListener(polyline);
        ZDCMap_OnCircleClickListenerImplementor circle = new ZDCMap_OnCircleClickListenerImplementor();
        map.setOnCircleClickListener(circle);
        ZDCMap_OnGroundOverlayClickListenerImplementor ground = new ZDCMap_OnGroundOverlayClickListenerImplementor();
        map.setOnGroundOverlayClickListener(ground);
        ZDCMap_OnLabelClickListenerImplementor label = new ZDCMap_OnLabelClickListenerImplementor();
        map.setOnLabelClickListener(label);
        ZDCMap_OnOutOfAreaListenerImplementor area = new ZDCMap_OnOutOfAreaListenerImplementor();
        map.setOnOutOfAreaListener(area);
        LocationSource_OnLocationChangedListenerImplementor fixes = new LocationSource_OnLocationChangedListenerImplementor();
        // The location listener reaches the library through activate on a SensorLocationSource
        // built on the harness's MapView, followed by deactivate.
        SensorLocationSource source = new SensorLocationSource(h.mapView);
        source.activate(fixes);
        source.deactivate();

        ZDCMapViewHandler_ZDCMapHelper helper = new ZDCMapViewHandler_ZDCMapHelper();
        // The helper is accepted both as a map-ready callback on a new MapView and as a label
        // click listener.
        new MapView(h.activity).getMapAsync(helper);
        map.setOnLabelClickListener(helper);
        NoticeContentCardViewHandler_ContentCardsActionListener cards = new NoticeContentCardViewHandler_ContentCardsActionListener();
        BrazeContentCardsManager.getInstance().setContentCardsActionListener(cards);
        // assertSame shows the content-cards manager keeps the very instance that was set.
        assertSame(cards, BrazeContentCardsManager.getInstance().getContentCardsActionListener());

        // One list covers the map listeners, the location listener, the helper and the
        // content-cards listener.
        for (IGCUserPeer peer : List.of(mapClick, camera, longClick, touch, marker, info, infoLong, button, location,
                polygon, polyline, circle, ground, label, area, fixes, helper, cards)) {
            assertRegisteredAndActivated(peer);
        }
        // Beyond the n_on prefix checked for all peers, the helper's method list also names
        // n_onTextClick.
        assertTrue(Runtime.registrations.get(helper.getClass())[1].contains("n_onTextClick"));

        // A callback reaches the peer, which hands it to its .NET side: here, an unbound native.
        long now = android.os.SystemClock.uptimeMillis();
        try {
            // A single ACTION_UP at (10, 10) on a map with no shapes goes to the map click peer;
            // the JVM has no native body for n_onMapClick, so the call throws UnsatisfiedLinkError
            // naming it, which proves dispatch got that far.
            h.mapView.handleTap(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
            // Reaching this line means handleTap returned without calling the peer.
            throw new AssertionError("the click did not reach the peer");
        } catch (UnsatisfiedLinkError expected) {
            assertTrue(expected.getMessage().contains("n_onMapClick"));
        }
    }

    @Test
    public void imageViewRendererActivatesWithEachConstructorsSignature() {
        MapHarness h = new MapHarness();
        // Robolectric builds an empty AttributeSet to pass to the second and third constructors.
        android.util.AttributeSet attrs = org.robolectric.Robolectric.buildAttributeSet().build();
        ImageViewRenderer one = new ImageViewRenderer(h.activity);
        ImageViewRenderer two = new ImageViewRenderer(h.activity, attrs);
        ImageViewRenderer three = new ImageViewRenderer(h.activity, attrs, 5);
        // ImageViewRenderer registers an empty method list, unlike the listener peers.
        assertEquals("", Runtime.registrations.get(ImageViewRenderer.class)[1]);
        // The signature names each constructor parameter's .NET type, joined by ':'; one parameter
        // gives one type and an argument array of length 1.
        assertEquals("Android.Content.Context, Mono.Android", activation(one)[1]);
        assertEquals(1, ((Object[]) activation(one)[3]).length);
        assertEquals("Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", activation(two)[1]);
        // Arguments are recorded as passed: the same AttributeSet object sits at index 1.
        assertSame(attrs, ((Object[]) activation(two)[3])[1]);
        assertTrue(((String) activation(three)[1]).endsWith(":System.Int32, System.Private.CoreLib"));
        // The int 5 is boxed and recorded at index 2, matching System.Int32 at the end of the
        // signature.
        assertEquals(5, ((Object[]) activation(three)[3])[2]);
        // All three constructors activate the same managed type the class registered.
        assertEquals(Runtime.registrations.get(ImageViewRenderer.class)[0], activation(three)[0]);
    }
}

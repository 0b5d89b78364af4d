/*
 * Builds its layout in code, adds a MapFragment configured by ZDCMapOptions, and registers itself
 * with getMapAsync so that all map work happens in onMapReady. There it adds shapes, installs a
 * click listener and moves the camera, printing the state to standard output.
 */
package com.bratetor.android.zms.maps.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bratetor.android.zms.maps.CameraUpdateFactory;
import com.bratetor.android.zms.maps.MapFragment;
import com.bratetor.android.zms.maps.OnMapReadyCallback;
import com.bratetor.android.zms.maps.ZDCMap;
import com.bratetor.android.zms.maps.ZDCMapOptions;
import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LabelOptions;
import com.bratetor.android.zms.maps.model.LabelTextInfo;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.MarkerOptions;
import com.bratetor.android.zms.maps.model.PolygonOptions;

/**
 * The library's example: a MapFragment on screen, and in onMapReady a marker, a polygon and a
 * label, a map click listener and a camera move.
 */
public class MapExampleActivity extends Activity implements OnMapReadyCallback {
    static final LatLng TOKYO = new LatLng(35.6812, 139.7671);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // A fragment transaction needs a container id, and a view created in code has none until
        // one is assigned.
        root.setId(View.generateViewId());
        setContentView(root);

        // Only two options are set: the camera starts on TOKYO at zoom 15, and the center marker
        // is off; every other option keeps its ZDCMapOptions default.
        ZDCMapOptions options = new ZDCMapOptions()
                .camera(CameraPosition.fromLatLngZoom(TOKYO, 15))
                .centerMarkerEnabled(false);
        MapFragment fragment = MapFragment.newInstance(options);
        // commitNow attaches the fragment synchronously, so it is in place before getMapAsync is
        // called on it on the next line.
        getFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        fragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(final ZDCMap map) {
        // Printed before any move, so this shows the camera that came from the start options.
        System.out.println("map ready: " + map.getCameraPosition());
        map.addMarker(new MarkerOptions().position(TOKYO).title("Tokyo Station"));
        // Three vertices make a triangle; the fill has alpha 80 of 255, a translucent blue, and
        // the stroke keeps the PolygonOptions defaults.
        map.addPolygon(new PolygonOptions()
                .add(new LatLng(35.680, 139.765), new LatLng(35.683, 139.765), new LatLng(35.683, 139.769))
                .fillColor(Color.argb(80, 0, 0, 255)));
        map.addLabel(new LabelOptions().position(new LatLng(35.684, 139.770))
                .addLabelTextInfo(new LabelTextInfo().text("Marunouchi")));
        System.out.println("added a marker, a polygon and a label");
        map.setOnMapClickListener(new ZDCMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                System.out.println("map clicked at " + point);
            }
        });
        // Moves without animation to another point at zoom 16; the two prints after it report the
        // camera and the visible bounds after that move.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.6586, 139.7454), 16));
        System.out.println("camera moved: " + map.getCameraPosition());
        System.out.println("visible region: " + map.getProjection().getVisibleRegion().latLngBounds);
    }
}

package com.bratetor.android.zms.maps;

import android.graphics.Point;

import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.VisibleRegion;

/**
 * Converts between screen pixels and LatLng for one MapView by calling the native engine with the
 * view's map id. getVisibleRegion projects the four corners of the map area, shrunk by the stored
 * padding, back to coordinates.
 */
public final class Projection {
    private final MapView mapView;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;

    protected Projection(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * The padding affects only getVisibleRegion; the single-point conversions ignore it.
     */
    void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public LatLng fromScreenLocation(Point point) {
        return JniBridge.screen2LatLng(mapView.getMapId(), point.x, point.y);
    }

    public Point toScreenLocation(LatLng latLng) {
        return JniBridge.LatLng2Screen(mapView.getMapId(), latLng.latitude, latLng.longitude);
    }

    public VisibleRegion getVisibleRegion() {
        final int PADDING_MIN = 0;
        // Example: a 1080x1920 map with padding top 100 and bottom 200 gives corners (0,100),
        // (1080,100), (1080,1720) and (0,1720).
        int left = PADDING_MIN + paddingLeft;
        int top = PADDING_MIN + paddingTop;
        int right = mapView.getMapWidth() - paddingRight;
        int bottom = mapView.getMapHeight() - paddingBottom;
        LatLng topLeft = JniBridge.screen2LatLng(mapView.getMapId(), left, top);
        LatLng topRight = JniBridge.screen2LatLng(mapView.getMapId(), right, top);
        LatLng bottomRight = JniBridge.screen2LatLng(mapView.getMapId(), right, bottom);
        LatLng bottomLeft = JniBridge.screen2LatLng(mapView.getMapId(), left, bottom);

        // The bounds include all four projected corners, not just two opposite ones, because the
        // projected corners need not line up with latitude and longitude.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(topLeft)
                .include(topRight)
                .include(bottomRight)
                .include(bottomLeft);
        LatLngBounds latLngBounds = builder.build();
        // The constructor's argument order is bottom-left, bottom-right, top-left, top-right.
        return new VisibleRegion(bottomLeft, bottomRight, topLeft, topRight, latLngBounds);
    }
}

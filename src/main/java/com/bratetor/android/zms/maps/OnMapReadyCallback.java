/*
 * MapExampleActivity implements this and passes itself to MapFragment.getMapAsync to receive its
 * ZDCMap.
 */
package com.bratetor.android.zms.maps;

/**
 * Receives the map once MapView (or MapFragment) has it ready.
 */
public interface OnMapReadyCallback {
    void onMapReady(ZDCMap map);
}

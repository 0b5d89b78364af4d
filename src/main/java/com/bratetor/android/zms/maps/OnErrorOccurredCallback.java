/*
 * Single-method callback that ZDCMap.setOnErrorOccurredCallback registers with the MapView.
 */
package com.bratetor.android.zms.maps;

/**
 * Receives the engine's error code when the map cannot be set up or drawn.
 */
public interface OnErrorOccurredCallback {
    void onErrorOccurred(int errorCode);
}

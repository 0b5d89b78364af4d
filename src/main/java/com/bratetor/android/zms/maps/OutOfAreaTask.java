package com.bratetor.android.zms.maps;

/**
 * Internal task that notifies the out of area listener with the
 * current camera position.
 *
 */
class OutOfAreaTask implements Runnable {
    final MapView mapView;

    OutOfAreaTask(final MapView mapView) {
        this.mapView = mapView;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Does nothing while no out-of-area listener is set; the camera position is read when the
        // task runs, not when it is created.
        if (mapView.outOfAreaListener != null) {
            mapView.outOfAreaListener.onOutOfArea(mapView.cameraPosition);
        }
    }
}

/*
 * Step runnable for LatLngZoom updates: while owner.animating is set it steps the shared animation
 * state, and on the last frame it snaps the owner's center and zoom to the targets, clears
 * animating, cancels the timer and posts onFinish once.
 */
package com.bratetor.android.zms.maps;

import com.bratetor.android.zms.maps.model.CameraPosition;

class ZoomTargetTask implements Runnable{
    final CameraAnimator owner;

    ZoomTargetTask(CameraAnimator a) {
        owner = a;
    }

    @Override
    public void run() {
        if (!owner.animating)
            return;

        final boolean more = owner.stepAnimation(this);

        if (!more) {
            // Builds on the current position so the tilt and bearing from the final step stay.
            owner.mapView.setCameraPosition(CameraPosition.builder(owner.mapView.getCameraPosition())
                    .target(owner.targetLatLng)
                    .zoom(owner.targetZoom)
                    .build());
            owner.mapView.moveCamera(0, 0, 0, owner.pivot.x, owner.pivot.y);
            owner.animating = false;
            owner.timer.cancel();
            if(owner.callback != null) {
                owner.mapView.post(owner.new FinishCallbackTask(owner.callback));
                owner.callback = null;
            }
        }
    }
}

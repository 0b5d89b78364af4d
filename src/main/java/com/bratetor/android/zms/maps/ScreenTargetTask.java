/*
 * Step runnable for ZoomBy with a control point: before each step it moves the owner's pivot to
 * where focusLatLng now lies on screen, and on the last frame it sets the exact target zoom, ends
 * the animation and posts onFinish once.
 */
package com.bratetor.android.zms.maps;

import com.bratetor.android.zms.maps.model.CameraPosition;

class ScreenTargetTask implements Runnable {
    final CameraAnimator owner;

    ScreenTargetTask(CameraAnimator a) {
        owner = a;
    }

    @Override
    public void run() {
        if (!owner.animating)
            return;

        // Re-projected every frame because the zoom changes where focusLatLng falls on screen;
        // stepAnimation then zooms about that point.
        owner.pivot = JniBridge.LatLng2Screen(owner.mapView.getMapId(), owner.focusLatLng.latitude, owner.focusLatLng.longitude);

        final boolean more = owner.stepAnimation(this);

        if (!more) {
            owner.mapView.setCameraPosition(CameraPosition.builder(owner.mapView.getCameraPosition()).zoom(owner.targetZoom).build());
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

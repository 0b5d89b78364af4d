/*
 * Animates the map camera from its current position to a target built from a CameraUpdate, one
 * step about every 17 ms on the Handler's thread. Each setup path fills the target fields, resets
 * elapsedTicks, starts the Timer task that counts ticks, sets animating and posts a step runnable.
 * That runnable calls stepAnimation, which blends center, zoom, bearing and tilt by elapsedTicks /
 * durationTicks and reposts the runnable until progress reaches 1. The last step snaps to the
 * target, clears animating, cancels the timer and posts onFinish, while cancelAnimation posts
 * onCancel instead. ZoomTargetTask and ScreenTargetTask read and write these same fields directly.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Point;
import android.os.Handler;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;

import java.util.Timer;
import java.util.TimerTask;

final class CameraAnimator {
    /**
     * Package-visible, like several fields below, so ZoomTargetTask and ScreenTargetTask can drive
     * the animation from outside.
     */
    final MapView mapView;

    private final Handler handler = new Handler();
    /**
     * Screen point passed to moveCamera on every step; the view center for most updates, replaced
     * each frame by the projected focus point in ScreenTargetTask.
     */
    Point pivot = new Point();

    /**
     * Null means the center is not animated, and stepAnimation keeps whatever center the map has.
     */
    LatLng targetLatLng = null;
    double targetZoom = 0;
    private float targetTilt = 0;
    private float targetBearing = 0;
    /**
     * Geographic point under the ZoomBy control point, projected back to screen on every frame so
     * it stays put while zooming.
     */
    LatLng focusLatLng = null;
    /**
     * When true, zoom runs out to midZoom and back in to targetZoom instead of a straight blend.
     */
    private boolean useZoomCurve = false;
    private double midZoom = 2;
    private int durationTicks;
    /**
     * Volatile because the Timer thread increments it while the Handler thread reads it in
     * stepAnimation.
     */
    private volatile int elapsedTicks;
    
    /**
     * Snapshot taken at setup; every step blends from here, not from the previous frame.
     */
    private CameraPosition startPosition;
    boolean animating = false;
    Timer timer;

    /**
     * Set to null after posting so each callback fires at most once, either onFinish or onCancel.
     */
    ZDCMap.CancelableCallback callback = null;

    // counts elapsed milliseconds while an animation runs
    private TimerTask tickTask = new TimerTask() {

        @Override
        public void run() {
            ++elapsedTicks;
        }
    };

	CameraAnimator(MapView mv) {
        mapView = mv;
        timer = new Timer();
	}
	
	/**
	 * Keeps zoom within the map's range, e.g. with a range of 4 to 20, 22 gives 20 and 1 gives 4.
	 */
	double clampZoom(double zoom) {
        final double maxZoom = mapView.getMaxZoom();
        final double minZoom = mapView.getMinZoom();

        if(zoom > maxZoom)
            return maxZoom;
        else if(zoom < minZoom)
            return minZoom;

        return zoom;
	}

	/**
	 * Does nothing when no animation runs. Clearing animating makes any posted step runnable
	 * return at its first check, so the camera stays where the last step left it, and the callback
	 * gets onCancel instead of onFinish.
	 */
	void cancelAnimation() {
		if(animating) {
            animating = false;
            timer.cancel();
            if(callback != null) {
                mapView.post(new CancelCallbackTask(callback));
                callback = null;
            }
		}
	}

	/**
	 * duration is counted in timer ticks and compared against elapsedTicks. A duration of 0 or
	 * less gives progress 1 on the first frame, so the camera jumps straight to the target.
	 */
	void animate(CameraUpdate update, int duration, ZDCMap.CancelableCallback callback) {
        durationTicks = duration;
		this.callback = callback;

        CameraPosition pos;

        // Each case either hands off to an animateTo helper or sets the fields itself and posts a
        // dedicated task; a Proc with no case here starts no animation.
        switch (update.getProc()) {

            case CameraPosition:
                animateTo(update.getCameraPosition());
                break;

            case LatLng:
                animateToLatLng(update.getLatLng());
                break;

            case LatLngBounds:
            case LatLngBoundsWH: {
                // Native code computes the camera that fits the bounds, either with padding or
                // inside the given width by height.
                pos = update.getProc() == CameraUpdate.Proc.LatLngBounds
                        ? JniBridge.setPositionBounds(mapView.getMapId(), update.getLatLngBounds(), update.getPadding())
                        : JniBridge.setPositionBoundsWH(mapView.getMapId(), update.getLatLngBounds(), update.getWidth(), update.getHeight());
                // Re-applies the current camera through the native setPosition with the view
                // center as pivot, before animateTo takes it as the start position.
                final CameraPosition current = JniBridge.setPosition(mapView.getMapId(), mapView.getCameraPosition().target.latitude, mapView.getCameraPosition().target.longitude, mapView.getCameraPosition().zoom, 0, 0, mapView.getCameraPosition().bearing, mapView.getCameraPosition().tilt, mapView.getMapWidth() / 2, mapView.getMapHeight() / 2);
                mapView.setCameraPosition(current);
                animateTo(pos);
                break;
            }

            // Same setup as animateTo, but the zoom comes from the update and the current tilt and
            // bearing are kept; ZoomTargetTask drives the steps.
            case LatLngZoom: {
                this.targetLatLng = update.getLatLng();
                this.targetZoom = clampZoom(update.getZoom());
                this.targetTilt = mapView.getCameraPosition().tilt;
                this.targetBearing = mapView.getCameraPosition().bearing;
                this.startPosition = mapView.getCameraPosition();
                this.pivot.set((int)(mapView.getMapWidth() * 0.5), (int)(mapView.getMapHeight() * 0.5));

                // midZoom starts at the current zoom and drops only while the two centers are too
                // far apart on screen, so a lower value means they don't fit at the current zoom.
                midZoom = fitZoomToDistance(mapView.getCameraPosition().target, this.targetLatLng, mapView.getCameraPosition().zoom, mapView.getMinZoom());
                if (Math.abs(midZoom - mapView.getCameraPosition().zoom) > 1e-10) {
                    if (midZoom < this.targetZoom) {
                        useZoomCurve = true;
                        if (startPosition.zoom < midZoom)
                            midZoom = startPosition.zoom;
                    }
                }

                // Reset before the timer starts so the first step sees progress near 0.
                elapsedTicks = 0;
                timer.schedule(tickTask, 0, 1);
                animating = true;
                handler.post(new ZoomTargetTask(this));
                break;
            }

            case Scroll: {
                // The new center is the point under the view center shifted by the scroll offsets
                // in pixels, e.g. scrollX 100 on a 1080 px wide view reads the point at x 640.
                animateToLatLng(JniBridge.screen2LatLng(mapView.getMapId(), mapView.getMapWidth() / 2 + update.getScrollX(), mapView.getMapHeight() / 2 + update.getScrollY()));
                break;
            }

            case ZoomBy: {
                Point controlPoint = update.getPoint();
                // Without a control point the zoom runs about the view center; with one,
                // ScreenTargetTask keeps the point under it fixed.
                if (controlPoint == null) {
                    animateToZoom(mapView.getCameraPosition().zoom + update.getZoomDelta());
                }
                else {
                    final double targetZoom = mapView.getCameraPosition().zoom + update.getZoomDelta();
                    // Null center, so stepAnimation leaves the map's center alone and only zoom,
                    // bearing and tilt are stepped.
                    this.targetLatLng = null;
                    this.targetZoom = clampZoom(targetZoom);
                    this.targetTilt = mapView.getCameraPosition().tilt;
                    this.targetBearing = mapView.getCameraPosition().bearing;
                    this.startPosition = mapView.getCameraPosition();
                    this.focusLatLng = JniBridge.screen2LatLng(mapView.getMapId(), controlPoint.x, controlPoint.y);

                    elapsedTicks = 0;
                    timer.schedule(tickTask, 0, 1);
                    animating = true;
                    handler.post(new ScreenTargetTask(this));
                }
                break;
            }

            case ZoomTo:
                animateToZoom(update.getZoom());
                break;
        }
	}

    /**
     * Animates toward a full camera position. The final frame sets center and zoom exactly, while
     * tilt and bearing come from the last step, where progress is 1.
     */
    private void animateTo(final CameraPosition cp) {
        targetLatLng = cp.target;
        targetZoom = clampZoom(cp.zoom);
        targetTilt = cp.tilt;
        targetBearing = cp.bearing;
        this.startPosition = mapView.getCameraPosition();
        this.pivot.set((int)(mapView.getMapWidth() * 0.5), (int)(mapView.getMapHeight() * 0.5));

        // E.g. start zoom 15, target zoom 16, centers too far apart until zoom 8: midZoom is 8,
        // which is below 16, so the camera zooms out to 8 and back in to 16.
        midZoom = fitZoomToDistance(mapView.getCameraPosition().target, targetLatLng, mapView.getCameraPosition().zoom, mapView.getMinZoom());
        if (Math.abs(midZoom - mapView.getCameraPosition().zoom) > 1e-10) {
            if (midZoom < this.targetZoom) {
                useZoomCurve = true;
                if (startPosition.zoom < midZoom)
                    midZoom = startPosition.zoom;
            }
        }

        elapsedTicks = 0;
        timer.schedule(tickTask, 0, 1);
        animating = true;

        handler.post(new Runnable() {

            @Override
            public void run() {
                // cancelAnimation may have run between posts; it already handled the callback, so
                // return without finishing.
                if (!animating)
                    return;

                // stepAnimation reposts this runnable itself while progress is below 1.
                final boolean more = stepAnimation(this);

                if (!more) {
                    // Snaps center and zoom to the exact targets so rounding in the last blended
                    // step doesn't remain.
                    mapView.setCameraPosition(CameraPosition.builder(mapView.getCameraPosition())
                            .target(targetLatLng)
                            .zoom(targetZoom)
                            .build());
                    mapView.moveCamera(0, 0, 0, pivot.x, pivot.y);
                    animating = false;
                    timer.cancel();
                    if(callback != null) {
                        mapView.post(new FinishCallbackTask(callback));
                        callback = null;
                    }
                }
            }
        });
    }

    /**
     * Pans to target while keeping zoom, tilt and bearing. Because targetZoom equals the start
     * zoom, the zoom curve applies whenever the two centers don't fit at the current zoom, so long
     * pans zoom out and back in.
     */
    private void animateToLatLng(final LatLng target) {
        targetLatLng = target;
        targetZoom = mapView.getCameraPosition().zoom;
        targetTilt = mapView.getCameraPosition().tilt;
        targetBearing = mapView.getCameraPosition().bearing;
        startPosition = mapView.getCameraPosition();
        pivot.set((int) (mapView.getMapWidth() * 0.5), (int) (mapView.getMapHeight() * 0.5));

        midZoom = fitZoomToDistance(mapView.getCameraPosition().target, targetLatLng, mapView.getCameraPosition().zoom, mapView.getMinZoom());
        if (Math.abs(midZoom - mapView.getCameraPosition().zoom) > 1e-10) {
            if (midZoom < this.targetZoom) {
                useZoomCurve = true;
                if (startPosition.zoom < midZoom)
                    midZoom = startPosition.zoom;
            }
        }

        elapsedTicks = 0;
        timer.schedule(tickTask, 0, 1);
        animating = true;

        handler.post(new Runnable() {

            @Override
            public void run() {
                if (!animating)
                    return;

                final boolean more = stepAnimation(this);

                if (!more) {
                    mapView.setCameraPosition(CameraPosition.builder(mapView.getCameraPosition()).target(targetLatLng).build());
                    mapView.moveCamera(0, 0, 0, pivot.x, pivot.y);
                    animating = false;
                    timer.cancel();
                    if(callback != null) {
                        mapView.post(new FinishCallbackTask(callback));
                        callback = null;
                    }
                }
            }
        });
    }

    /**
     * Zooms about the view center; targetLatLng is null, so the map's center is not stepped.
     */
    private void animateToZoom(double targetZoomValue) {
        targetLatLng = null;
        targetZoom = clampZoom(targetZoomValue);
        targetTilt = mapView.getCameraPosition().tilt;
        targetBearing = mapView.getCameraPosition().bearing;
        startPosition = mapView.getCameraPosition();
        pivot.set((int)(mapView.getMapWidth() * 0.5), (int)(mapView.getMapHeight() * 0.5));

        elapsedTicks = 0;
        timer.schedule(tickTask, 0, 1);
        animating = true;

        handler.post(new Runnable() {

            @Override
            public void run() {
                if (!animating)
                    return;

                final boolean more = stepAnimation(this);

                if (!more) {
                    mapView.setCameraPosition(CameraPosition.builder(mapView.getCameraPosition()).zoom(targetZoom).build());
                    mapView.moveCamera(0, 0, 0, pivot.x, pivot.y);
                    animating = false;
                    timer.cancel();
                    if(callback != null) {
                        mapView.post(new FinishCallbackTask(callback));
                        callback = null;
                    }
                }
            }
        });
    }

    // steps the zoom down until both points lie within a small screen distance
    private double fitZoomToDistance(LatLng p1, LatLng p2, double maxZoom, double minZoom) {
        // Steps down by 1 from maxZoom and, the first time a step lands at or below minZoom, sets
        // it to exactly minZoom so that value is tried once. E.g. maxZoom 5.5, minZoom 2: it tries
        // 5.5, 4.5, 3.5, 2.5, then 2, and if still too far apart it returns 1.0.
        double testZoom = maxZoom;
        boolean flag = true;

        while (testZoom >= minZoom) {
            double d = JniBridge.calcDistance(mapView.getMapId(), p1, p2, testZoom, testZoom);
            if (d < 2.0)
                return testZoom;

            testZoom -= 1.0;

            if (testZoom <= minZoom && flag) {
                testZoom = minZoom;
                flag = false;
            }
        }

        return testZoom;
    }

    /**
     * Blends z1 toward z2 by percent, e.g. 10 to 14 at 0.25 gives 11; with useProjection the blend
     * is done on level2Zoom values and converted back with zoom2Level.
     */
    private double interpolateZoom(double z1, double z2, double percent, boolean useProjection) {
        double nowZoom;

        if(useProjection) {
            double b = JniBridge.level2Zoom(mapView.getMapId(), z1);
            b += percent * (JniBridge.level2Zoom(mapView.getMapId(), z2) - b);
            nowZoom = JniBridge.zoom2Level(mapView.getMapId(), b);
        } else {
            nowZoom = z1 + (z2 - z1) * percent;
        }

        return nowZoom;
    }

    /**
     * Applies one frame. progress is elapsedTicks / durationTicks capped at 1, e.g. 150 of 300
     * ticks gives 0.5. It reposts task after 17 ms while progress is below 1 and returns whether
     * it did, so callers do the final snap only on false.
     */
    boolean stepAnimation(Runnable task) {
        final CameraPosition.Builder pos = CameraPosition.builder();

        float progress = 1.0f;

        if(durationTicks > 0) {
            progress = ((float) elapsedTicks) / durationTicks;
            if(progress > 1.0f)
                progress = 1.0f;
        }

        // LATLNG
        if (targetLatLng == null) {
            pos.target(mapView.getCameraPosition().target);
        } else {
            // Linear in degrees from the start snapshot to the target.
            final double dLat = targetLatLng.latitude - startPosition.target.latitude;
            final double dLng = targetLatLng.longitude - startPosition.target.longitude;
            final double newLat = startPosition.target.latitude + dLat * progress;
            final double newLng = startPosition.target.longitude + dLng * progress;
            pos.target(new LatLng(newLat, newLng));
        }

        // ZOOM
        if (useZoomCurve) {
            // Progress from 0 to 0.4 zooms from the start to midZoom, 0.4 to 0.6 holds midZoom,
            // 0.6 to 1 zooms to targetZoom, and 1 lands on targetZoom. E.g. start 15, mid 8,
            // target 16: at 0.2 this gives 15 + (8 - 15) * 0.5 = 11.5, and at 0.8 it gives 8 + 8 *
            // 0.5 = 12.
            double newZoom = targetZoom;
            if (progress < 0.4f)
                newZoom = interpolateZoom(startPosition.zoom, midZoom, progress / 0.4f, false);
            else if ((progress >= 0.4f) && (progress < 0.6f))
                newZoom = midZoom;
            else if ((progress >= 0.6f) && (progress < 1.0))
                newZoom = interpolateZoom(midZoom, newZoom, (progress-0.6f) / 0.4f, false);

            pos.zoom(newZoom);
        } else {
            double newZoom = targetZoom;
            double dZoom = newZoom - startPosition.zoom;
            // No zoom change keeps the map's current zoom rather than the start value.
            if (dZoom == 0)
                pos.zoom(mapView.getCameraPosition().zoom);
            else
                pos.zoom(interpolateZoom(startPosition.zoom, newZoom, progress, false));
        }

        // BEARING
        float dBearing = targetBearing - startPosition.bearing;
        if(dBearing == 0)
            pos.bearing(mapView.getCameraPosition().bearing);
        else {
            float dBearingSign;
            // dBearingSign is the same turn taken the other way round, and the shorter one wins.
            // E.g. start 350, target 10: dBearing is -340 and the other way is +20, so the bearing
            // runs from 350 up to 370.
            if (dBearing > 0)
                dBearingSign = -(360.0f - dBearing);
            else
                dBearingSign = (360.0f - -dBearing);

            if(Math.abs(dBearingSign) < Math.abs(dBearing))
                dBearing = dBearingSign;

            // rotate with target
            pos.bearing(startPosition.bearing + dBearing * progress);
        }

        // TILT
        float dTilt = targetTilt - startPosition.tilt;
        // With no tilt change the map's current tilt is kept; otherwise tilt is a linear blend.
        if(dTilt == 0)
            pos.tilt(mapView.getCameraPosition().tilt);
        else {
            // tilt with target
            pos.tilt(startPosition.tilt + dTilt * progress);
        }

        // Each frame sets the position and then calls moveCamera with zero offsets at pivot.
        mapView.setCameraPosition(pos.build());
        mapView.moveCamera(0, 0, 0, pivot.x, pivot.y);

        final boolean more = (progress < 1.0);

        // A 17 ms delay gives roughly 60 frames per second; progress comes from ticks, not frame
        // count, so a slow frame doesn't slow the animation.
        if(more)
            handler.postDelayed(task, 17);

        return more;
    }

    /**
     * Holds the callback captured at cancel time, because the field is cleared right after
     * posting.
     */
    class CancelCallbackTask implements Runnable {
        ZDCMap.CancelableCallback callback;

        CancelCallbackTask(ZDCMap.CancelableCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback != null)
                callback.onCancel();
        }
    }

    /**
     * Holds the callback captured at finish time, because the field is cleared right after
     * posting.
     */
    class FinishCallbackTask implements Runnable {
        ZDCMap.CancelableCallback callback;

        FinishCallbackTask(ZDCMap.CancelableCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (callback != null)
                callback.onFinish();
        }
    }
}

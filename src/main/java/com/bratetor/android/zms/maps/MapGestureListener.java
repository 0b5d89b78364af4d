/*
 * Turns touches on the MapView into camera changes: one-finger scroll and fling pan the map, a
 * double tap zooms in, a double tap followed by a vertical slide zooms continuously, two fingers
 * pinch to zoom and twist to rotate, a mostly vertical two-finger drag tilts, and a two-finger tap
 * that moves nothing zooms out. handleTouch takes raw MotionEvents, arms the thresholds on down
 * and clears them on up, schedules long presses and runs the two-finger state machine, while the
 * GestureDetector callbacks share its flags (doubleTapped, tilting, cameraMoved, scrollPending) to
 * decide what each event may do. A fling is animated by a Scroller that a Handler runnable steps
 * every 5 ms. A long press is a delayed task posted on the MapView, and any scroll, fling, second
 * finger, up or cancel removes it.
 */
package com.bratetor.android.zms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Internal map gesture implementation, not all event types are
 * implemented here, but largely target zoom/pan/tilt/rotate events.
 */
final class MapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final MapView mapView;
    /**
     * Scroller positions are screen pixels, starting from where the fling finger lifted; the
     * DecelerateInterpolator makes each step smaller than the one before.
     */
    private final Scroller scroller;

    /**
     * Y of the double tap, then of the last applied slide-zoom step; the next slide step is
     * measured from here.
     */
    private float lastTapY;
    /**
     * Set by onDoubleTap and cleared on single-finger up or when a second finger lands; while set,
     * a pending long press does nothing.
     */
    private boolean doubleTapped = false;
    /**
     * Becomes true once a slide zoom has been applied, so the finger lift does not add the
     * double-tap zoom-in on top of it.
     */
    private boolean doubleTapSliding = false;
    private Point doubleTapPoint = new Point();

    /**
     * A no-argument Handler posts to the looper of the thread that builds this listener; the fling
     * steps run there.
     */
    private final Handler handler = new Handler();

    /**
     * Previous Scroller position; subtracting the current position from it gives the pan delta for
     * each fling step.
     */
    private int lastScrollX;
    private int lastScrollY;

    /**
     * One fling step, rescheduled until the Scroller finishes. Example: lastScrollX 300 and curX
     * 280 give dx = 20, the same last-minus-current sign that onScroll receives, applied about the
     * map centre.
     */
    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            final int curX = scroller.getCurrX();
            final int curY = scroller.getCurrY();
            int dx = lastScrollX - curX;
            int dy = lastScrollY - curY;
            if (dx != 0 || dy != 0) {
                mapView.moveCamera(dx, dy, 0f, mapView.getMapWidth() / 2, mapView.getMapHeight() / 2);
            }
            lastScrollX = curX;
            lastScrollY = curY;
            if (!scroller.isFinished()) {
                // Reposts itself every 5 ms; stopFling and onDown remove the pending post to end
                // the animation early.
                handler.postDelayed(this, 5l);
            }
            else {
                // The camera is marked as no longer animating only when the Scroller runs to its
                // end.
                mapView.setCameraAnimating(false);
            }
        }
    };
    /**
     * Set on the second finger's down; ACTION_MOVE with two pointers is ignored until it is set.
     */
    private boolean pinching = false;
    /**
     * Previous two-finger vector and its angle; a zero lastDx or lastDy means there is no previous
     * sample, so the next move only seeds the angle.
     */
    private float lastDx = 0; private float lastDy = 0; private float lastAngle = 0;
    /**
     * Focus (finger midpoint) and span at the last applied update, so each zoom step is a ratio
     * against the previous step and not against the start.
     */
    private float lastFocusX = 0; private float lastFocusY = 0; private float lastSpan = 0;
    /**
     * Midpoint when the second finger landed; the tilt and scale checks measure drift from this
     * point.
     */
    private float startFocusY = 0; private float startFocusX = 0;
    /**
     * Once true, two-finger moves only tilt the camera until a finger lifts.
     */
    private boolean tilting = false;
    /**
     * Set when the span changes by more than panThreshold or the midpoint drifts sideways by
     * tiltThreshold; it keeps the gesture from switching to tilt mode.
     */
    private boolean scaleTriggered = false;
    /**
     * True once any gesture moved the camera. It cancels the two-finger-tap zoom-out and skips the
     * scroll dead zone.
     */
    private boolean cameraMoved = false;
    /**
     * Pending span ratio; set to 0 after each apply and whenever the zoom threshold has not yet
     * been passed.
     */
    private double scaleFactor = 0;
    /**
     * Degrees of two-finger rotation gathered since the last applied update.
     */
    private float rotationAccum = 0;
    private float startSpan = 0;

    // long press
    long longPressDelay = 700;
    /**
     * The one outstanding long-press task, or null when none is posted.
     */
    LongPressTask pendingLongPress = null;
    /**
     * Set when a long press runs; handleTouch clears it at the start of every event.
     */
    boolean longPressFired = false;

    // rotation will only commence after N degrees
    private float rotationSnapAccum = 0;
    /**
     * True from finger down until rotationSnap degrees of twist have built up, which keeps small
     * twists during a pinch from rotating the map.
     */
    private boolean rotateLocked = false;
    private float rotationSnap = 2.5f;
    
    // zoom will only commence every N% scale
    private boolean zoomPending = false;
    /**
     * Fraction of the starting span: 0.1 means the fingers must spread or close by 10% before zoom
     * starts.
     */
    private float zoomThreshold = 0.1f;
    
    // tilt will only commence every N pixels
    private float tiltThreshold = 15;
    
    // pan will only commence every N pixels
    private float panThreshold = 100;

    // scroll will be suppressed every N pixels, subsequent
    // motion will determine which way we scroll
    private float scrollAccumX = 0;
    /**
     * Scroll distance swallowed so far while scrollPending holds; reset once the threshold is
     * passed.
     */
    private float scrollAccumY = 0;
    private boolean scrollPending = false;
    private float scrollThreshold = 15;


    /**
     * Creates a new gesture listener for the specified MapView
     * control.
     *
     */
    public MapGestureListener(MapView mapView) {
        this.mapView = mapView;
        // The Scroller uses the MapView's context; the fling bounds come later from the UI
        // settings.
        this.scroller = new Scroller(mapView.getContext(), new DecelerateInterpolator());
    }

    /**
     * Stops any scroll/fling motion
     */
    protected void stopFling() {
        // Acts only while a fling is running; removing the callback stops the next step from
        // running.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            handler.removeCallbacks(flingRunnable);
        }
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTap(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Only records where the tap happened; the zoom itself is applied by handleTouch on the
        // finger's up, or during a slide on each move.
        doubleTapped = true;
        lastTapY = e.getY();
        
        doubleTapPoint.x = (int) e.getX();
        doubleTapPoint.y = (int) e.getY();
        
        return true;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDoubleTapEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // ignore
        return true;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // Any new touch stops a running fling at once, so the map holds still under the finger.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            handler.removeCallbacks(flingRunnable);
        }
        
        return true;        
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // A fling ends any chance of a long press.
        cancelLongPress();
        
        // With scrolling disabled, the fling is still consumed but has no effect.
        if (mapView.getUiSettings().isScrollGesturesEnabled()) {
            // The Scroller starts at the lift point, so seeding the last position there makes the
            // first step's delta relative to it.
            lastScrollX = (int) e2.getX();
            lastScrollY = (int) e2.getY();

            // Velocities are scaled before the fling; for example 1000 px/s with a speed of 0.5
            // flings at 500 px/s.
            float flingSpeedScale = mapView.getUiSettings().getFlingSpeed();

            final Point minimum = mapView.getUiSettings().getFlingAreaMin();
            final Point maximum = mapView.getUiSettings().getFlingAreaMax();

            // The Scroller clamps its positions to the min/max fling area from the UI settings,
            // which caps how far one fling can pan.
            scroller.fling((int) e2.getX(), (int) e2.getY(),
                    (int) (velocityX * flingSpeedScale), (int) (velocityY * flingSpeedScale),
                    minimum.x, maximum.x, minimum.y, maximum.y);

            // Marked as animating before the first step is posted; flingRunnable clears it when
            // the Scroller finishes.
            mapView.setCameraAnimating(true);
            handler.post(flingRunnable);
        }

        return true;        
    }

    /**
     * Handles each raw touch event and always reports it as consumed. Two pointers run the pinch,
     * rotate and tilt logic; any other pointer count resets that state and handles double-tap zoom
     * and slide.
     */
    protected boolean handleTouch(MotionEvent event) {
        // arm the gesture thresholds on down, release them on up
        if ((event.getActionMasked() == MotionEvent.ACTION_DOWN)) {
            scrollPending = true;
            rotateLocked = true;
            zoomPending = true;
        }
        else if((event.getActionMasked() == MotionEvent.ACTION_UP)) {
            scrollPending = false;
            rotateLocked = false;
            zoomPending = false;
        }
        // Cleared on every event, so a finished long press only blocks a tap confirmed before the
        // next touch event arrives.
        longPressFired = false;
        

        if ((event.getActionMasked() == MotionEvent.ACTION_DOWN) && (event.getPointerCount() == 1)){
            // start long-press
            cancelLongPress();
            // The task keeps the down position, so the long press is reported where the finger
            // first touched.
            pendingLongPress = new LongPressTask(event.getX(), event.getY());
            // The long press fires after longPressDelay (700 ms by default) unless an up, cancel,
            // scroll, fling or second finger removes it first.
            mapView.postDelayed(pendingLongPress, longPressDelay);
        }
        else if ((event.getActionMasked() == MotionEvent.ACTION_UP) || (event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            // long-press fails on up/cancel
            cancelLongPress();
        }

        // extended two-finger gesture handling (tilt, two-finger zoom)
        if (event.getPointerCount() == 2) {
            // cancel single taps
            doubleTapped = false;
            doubleTapSliding = false;

            // cancel long press
            cancelLongPress();

            // Only pointers 0 and 1 are read; with exactly two fingers down these are the two
            // touches.
            float x_0 = event.getX(0);
            float y_0 = event.getY(0);
            float x_1 = event.getX(1);
            float y_1 = event.getY(1);
            // Second finger down: record the starting midpoint and span that the tilt, pan and
            // zoom thresholds are measured from.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                lastFocusX = 0.5f * (x_1 + x_0);
                lastFocusY = 0.5f * (y_1 + y_0);

                float dx = (x_1 - x_0);
                float dy = (y_1 - y_0);
                // Example: fingers at (100,200) and (400,600) give dx 300, dy 400 and a span of
                // 500.
                startSpan = lastSpan = (float) Math.sqrt(dx * dx + dy * dy);

                startFocusX = lastFocusX;
                startFocusY = lastFocusY;

                pinching = true;
            }
            else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Moves that arrive without a recorded second-finger down are ignored.
                if (pinching) {
                    float x = 0.5f * (x_1 + x_0);
                    float y = 0.5f * (y_1 + y_0);

                    float dx = (x_1 - x_0);
                    float dy = (y_1 - y_0);

                    float span = (float) Math.sqrt(dx * dx + dy * dy);
                    
                    // Total span change since the start. With panThreshold 100 and a start of 500,
                    // a span of 380 (delta 120) marks the gesture as scaling, so it can no longer
                    // switch to tilt.
                    float span_delta = (startSpan - span);
                    if ((span_delta > panThreshold) || (span_delta < -panThreshold)) { 
                        scaleTriggered = true;
                    }
                    
                    // In tilt mode, only vertical midpoint motion counts. A change over 5 px is
                    // divided by 5, so moving up 12 px passes 2.4 to tiltCamera, followed by a
                    // zero move about the map centre. The baseline moves only when a step is
                    // applied.
                    if (tilting) {
                        // tilt mode
                        double dtilt = (lastFocusY - y);
                        if ((dtilt > 5) || (dtilt < -5)) {                            
                            float normal_dtilt = (float) (dtilt / 5.0);
                            mapView.tiltCamera(normal_dtilt);
                            mapView.moveCamera(0f, 0f, 0f, mapView.getMapWidth() / 2, mapView.getMapHeight() / 2);
                            cameraMoved = true;
                            lastFocusX = x;
                            lastFocusY = y;
                        }
                    }
                    else {                 
                        // default pinch mode
                        // check to see if we should trigger a rotation move
                        if (mapView.getUiSettings().isRotateGesturesEnabled()) {
                            // Angle of the finger-to-finger vector; the change between samples,
                            // converted to degrees, builds up in rotationAccum.
                            dx = event.getX(1) - event.getX(0);
                            dy = event.getY(1) - event.getY(0);
                            float theta = (float) Math.atan2(dy, dx);

                            // Skipped while lastDx or lastDy is zero, which is always so on the
                            // first move after a reset; that move only seeds lastAngle.
                            if ((lastDx != 0) && (lastDy != 0)) {
                                // radians to degrees
                                rotationAccum += (theta - lastAngle) * 57.29578F;
                            }
                            lastDx = dx;
                            lastDy = dy;
                            lastAngle = theta;
                        }

                        // check to see if we should trigger a zoom event
                        double scalefactor = (span / lastSpan);
                        if (mapView.getUiSettings().isZoomGesturesEnabled()) {
                            // With zoom gestures disabled, scaleFactor stays at 0 and only
                            // rotation can trigger the update below.
                            scaleFactor = scalefactor;
                        }
                        
                        // check to see if we should trigger a tilt
                        float dtilt_x = 0;
                        float dtilt_y = 0;
                        // Sideways midpoint drift of at least tiltThreshold counts as a
                        // scale/rotate gesture and rules out tilt mode.
                        if (mapView.getUiSettings().isTiltGesturesEnabled()) {
                            dtilt_x = (startFocusX - x);
                            dtilt_y = (startFocusY - y);
                            if ((dtilt_x >= tiltThreshold) || (dtilt_x <= -tiltThreshold)) {
                                scaleTriggered = true;
                            }
                        }

                        // apply any accumulators we've received
                        if (scaleFactor > 1.01f || scaleFactor < 0.99f || (rotationAccum > 1f) || (rotationAccum < -1f) ) {
                            
                            // While locked, twist is only gathered. The update that reaches
                            // rotationSnap unlocks rotation without applying it. Example with a
                            // snap of 2.5: 1.2 then 1.5 degrees give 2.7, which unlocks, and later
                            // twists rotate the camera directly.
                            if(rotateLocked) {                                
                                rotationSnapAccum += rotationAccum;
                                if(Math.abs(rotationSnapAccum) >= rotationSnap) {
                                    rotationSnapAccum = 0f;
                                    rotateLocked = false;
                                }                                    
                            }
                            else {
                                mapView.rotateCamera(rotationAccum);                                
                            }
                            
                            // Until the total span ratio against the start passes 1 ±
                            // zoomThreshold, the scale is zeroed. With 0.1 and a start of 500,
                            // zoom begins at a span of 550 or 450; after that every step zooms.
                            if (mapView.getUiSettings().isZoomGesturesEnabled()) {       
                                if(zoomPending) {
                                    double zoomThresholdScale = span / startSpan;
                                    
                                    if(((1.f + zoomThreshold) <= zoomThresholdScale) || ((1.f - zoomThreshold) >= zoomThresholdScale)) {
                                        zoomPending = false;
                                    }
                                    else {
                                        // don't trigger zoom
                                        scaleFactor = 0;
                                    }
                                }
                            }
                            
                            // The zoom focus is the finger midpoint, moved from view coordinates
                            // into map coordinates by subtracting the padding.
                            mapView.moveCamera(0f, 0f, scaleFactor, (int) x - mapView.getPaddingLeft(), (int) y - mapView.getPaddingTop());
                            cameraMoved= true;
                            // Baselines move only when an update is applied, so changes under 1%
                            // scale or 1 degree keep adding up until they cross those limits.
                            lastSpan = span;
                            lastFocusX = x;
                            lastFocusY = y;

                            rotationAccum = 0;
                            scaleFactor = 0;
                        }

                        // check to see if we've moved far enough on x or y to lock scale,
                        // and start tilt mode
                        if (!scaleTriggered) {
                            // Only before any scale or rotate was detected: a vertical midpoint
                            // drift past panThreshold, with little sideways drift, switches to
                            // tilt mode for the rest of the gesture.
                            if ((dtilt_x >= tiltThreshold) || (dtilt_x <= -tiltThreshold)) {
                                // nothing, we have a rotation or zoom event
                            }
                            else if ((dtilt_y > panThreshold) || (dtilt_y < -panThreshold)) {
                                // tilt event mode
                                tilting = true;
                                lastFocusX = x;
                                lastFocusY = y;
                            }
                        }
                    }
                }
            }
            else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                // One of the two fingers lifted: clear all two-finger state so the next
                // second-finger down starts fresh.
                lastSpan = 0; lastFocusX = 0; lastFocusY = 0; startFocusY = 0; startFocusX = 0;
                lastAngle = 0; lastDx = 0; lastDy = 0;
                scaleTriggered = false;
                tilting = false;
                if (mapView.getUiSettings().isZoomGesturesEnabled()) {
                    // A two-finger touch that moved nothing is treated as a tap and zooms out by
                    // the configured amount.
                    if (!cameraMoved) {
                        // apply two-finger tap zoom out
                        mapView.updateCamera(CameraUpdateFactory.zoomBy(-mapView.getUiSettings().getZoomOut2FingerTap()));
                    }
                }
                cameraMoved = false;
                pinching = false;
            }
        }
        else {
            // Any pointer count other than two clears the two-finger state on every event, so a
            // pinch never carries over into a one-finger gesture.
            lastSpan = 0; lastFocusX = 0; lastFocusY = 0; startFocusY = 0;
            lastAngle = 0; lastDx = 0; lastDy = 0;
            scaleTriggered = false;
            tilting = false;
            cameraMoved = false;
            pinching = false;

            if (event.getPointerCount() == 1) {
                // END zoom gesture
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mapView.getUiSettings().isZoomGesturesEnabled()) {
                        // Zoom in at the tap point on the finger's up, unless a slide zoom was
                        // already applied during this double tap.
                        if (doubleTapped && !doubleTapSliding) {
                            // double tap zoom in
                            Point point = new Point(doubleTapPoint.x - mapView.getPaddingLeft(), doubleTapPoint.y -mapView.getPaddingTop());
                            mapView.updateCamera(CameraUpdateFactory.zoomBy(mapView.getUiSettings().getZoomInDoubleTap(), point));
                        }
                    }
                    
                    // Either way, the double tap is over once the finger lifts.
                    doubleTapped = false;
                    doubleTapSliding = false;
                }
                else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    if (mapView.getUiSettings().isZoomGesturesEnabled()) {
                        if(doubleTapped) {
                            
                            // Slide zoom: the distance moved from lastTapY is divided by
                            // getZoomDoubleTapSlide() × 200. With a setting of 1, moving down 30
                            // px gives 0.15, which passes the 0.1 step limit and zooms by 0.15;
                            // moving up zooms out.
                            float tapY = event.getY();
                            
                            double heightDistFactor = mapView.getUiSettings().getZoomDoubleTapSlide() * 200.0f;
    
                            double zoomFactor = (tapY - lastTapY) / heightDistFactor;        
    
                            if ((zoomFactor > 0.1f) || (zoomFactor < -0.1f)) {
    
                                Point point = new Point(doubleTapPoint.x - mapView.getPaddingLeft(), doubleTapPoint.y -mapView.getPaddingTop());
                                mapView.updateCamera(CameraUpdateFactory.zoomBy(zoomFactor, point));
                                // Resetting lastTapY makes each applied step measure only the new
                                // movement.
                                lastTapY = tapY;
                                doubleTapSliding = true;
                            }
                        }
                    }
                }
            }
        }
        
        return true;
    }
    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        
        // Any scroll ends the pending long press.
        cancelLongPress();

        // Tilt mode takes over two-finger motion, so panning is skipped while tilting.
        if (!tilting) {

            if (mapView.getUiSettings().isScrollGesturesEnabled()) {
                if ((distanceX != 0) || (distanceY != 0)) {
                    
                    // suppress the first small movements until the threshold is passed
                    if(scrollPending && !cameraMoved) {
                        await: {
                            scrollAccumX += distanceX;
                            scrollAccumY += distanceY;
                            
                            if ((Math.abs(scrollAccumX) < scrollThreshold) && ((Math.abs(scrollAccumY) < scrollThreshold))) {
                                distanceX = 0.f;
                                distanceY = 0.f;
                                break await;
                            }
                            
                            scrollAccumY = 0.f;
                            scrollAccumX = 0.f;
                            scrollPending = false;
                        }
                    }
                    
                    if ((distanceX != 0) || (distanceY != 0)) {
                        // The view is marked as moving before the camera pans by the scroll
                        // distance about the map centre.
                        mapView.setMoving(true);
                        mapView.moveCamera(distanceX, distanceY, 0, mapView.getMapWidth() / 2, mapView.getMapHeight() / 2);
                        cameraMoved = true;
                    }
                }
            }
        }
        return true;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // ignore the tap if a long press fired, else
        // turn the single tap into a click event
        if (longPressFired) {
            // A tap that ends a long press must not also be reported as a click.
            return true;
        }
        
        // Confirmed single taps (not part of a double tap) are passed on to the MapView as clicks.
        mapView.handleTap(e);

        return true;
    }

    /* (non-Javadoc)
     * @see android.view.GestureDetector.SimpleOnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
    
    /**
     * Sets degrees of tilt motion before a tilt event is sent,
     * default 15dp.
     *
     * @param threshold     degrees of tilt motion before event is sent
     */
    protected void setTiltThreshold(float threshold) {
        // Compared with the sideways drift of the two-finger midpoint, in pixels, from where the
        // second finger landed.
        tiltThreshold = threshold;
    }
    
    /**
     * Sets degrees of tilt motion before a pan event is sent,
     * default 100dp.
     *
     * @param threshold     degrees of tilt motion before event is sent
     */
    protected void setPanThreshold(float threshold) {
        // Used twice: as the span change that marks a scale gesture, and as the vertical midpoint
        // drift that starts tilt mode.
        panThreshold = threshold;
    }
    
    /**
     * Sets degrees of scaleFactor before a zoom event is sent,
     * default 10%
     *
     * @param threshold     scaleFactor before a zoom event is sent
     */
    protected void setZoomThreshold(float threshold) {
        // A fraction of the starting two-finger span, for example 0.1 for 10%.
        zoomThreshold = threshold;
    }
    
    /**
     * Removes the posted long-press task, if any; does nothing when none is pending.
     */
    void cancelLongPress() {
        if (pendingLongPress != null) {
            mapView.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
    }

    /**
     * Runs on the MapView after the long-press delay, reporting the position where the finger went
     * down.
     */
    class LongPressTask implements Runnable {
        float downX, downY;
        
        public LongPressTask(float downX, float downY) {
            this.downX = downX;
            this.downY = downY;
        }

        @Override
        public void run() {
            // A double tap seen before the delay ran suppresses the long press.
            if (doubleTapped) return;
            // fire longpress
            mapView.handleLongPress(downX, downY);
            longPressFired = true;
        }
        
    }
    
    /**
     * Sets degress of scroll motion before a scroll event is sent,
     * default 15dp
     *
     * @param scrollThreshold   degrees of scroll motion before event is sent
     */
    protected void setScrollThreshold(float scrollThreshold) {
        // Compared with the summed absolute scroll distance on each axis before the first pan of a
        // touch.
        this.scrollThreshold = scrollThreshold;
    }

    /**
     * Returns current degrees of tilt motion needed to trigger event.
     *
     */
    protected float getTiltThreshold() {
        return tiltThreshold;
    }

    /**
     * Returns current degrees of pan motion needed to trigger event.
     *
     */
    protected float getPanThreshold() {
        return panThreshold;
    }

    /**
     * Returns current degrees of scaleFactor motion needed to trigger event.
     *
     */
    protected float getZoomThreshold() {
        return zoomThreshold;
    }

    /**
     * Returns current degrees of scroll motion needed to trigger event.
     *
     */
    protected float getScrollThreshold() {
        return scrollThreshold;
    }
    
    /**
     * Degrees of twist that must build up after finger down before rotation is applied.
     */
    protected void setRotationSnap(float snap) {
        rotationSnap = snap;
    }
    
    protected float getRotationSnap() {
        return rotationSnap;
    }
}

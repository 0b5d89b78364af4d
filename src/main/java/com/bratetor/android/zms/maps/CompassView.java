/*
 * A compass button overlaid on the map, with a background that the touch listener swaps between
 * normal and focused drawables and a centered needle that setNeedleRotation turns. attachMapView
 * must run before the other methods, because it stores the MapView and builds the needle and touch
 * listener they use. Tapping stops any camera animation and rotates and tilts the camera back to
 * zero about the view center. applyLayout places or hides it, and release drops its drawables.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratetor.android.zms.maps.model.CameraPosition;

class CompassView extends FrameLayout{

    private MapView mapView;
    private UiSettings.MyLocationButtonTouchListener touchListener;
    private ImageView needle;
    /**
     * Pixels in one density-independent pixel, truncated to int, used to scale the default 20 dp
     * margins.
     */
    private int dp;

    public CompassView(Context cx) {
        super(cx);
    }

    /**
     * Only the listener's focused drawable changes, and a null bitmap restores the built-in one;
     * unlike setNormalBackground, the view's background is not set here.
     */
    protected void setFocusedBackground(Bitmap bkg) {

        Resources res = mapView.getResources();

        if(bkg != null)
            touchListener.focusedDrawable = new BitmapDrawable(res, bkg);
        else
            touchListener.focusedDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_compass_bg_focus));

    }

    protected void setNeedleImage(Bitmap bkg) {
        Resources res = mapView.getResources();
        needle.setBackground(new BitmapDrawable(res, bkg));
    }

    protected void attachMapView(MapView mv) {
        mapView = mv;

        Resources res = getResources();
        dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics());

        setBackgroundResource(R.drawable.pt1_compass_bg);

        FrameLayout.LayoutParams compassParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        compassParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // Default placement: 20 dp from the top and right edges.
        compassParams.setMargins(0, dp * 20, dp * 20, 0);
        setLayoutParams(compassParams);

        needle = new ImageView(mapView.getContext());
        needle.setBackground(new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_compass_needle)));
        FrameLayout.LayoutParams needleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        needleParams.gravity = Gravity.CENTER;
        needle.setLayoutParams(needleParams);
        addView(needle);

        OnClickListener tapListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the map is ready, and stops any running animation so its next
                // step can't undo the reset.
                if (!mapView.isMapReady()) return;
                mapView.stopCameraAnimation();

                CameraPosition oldCp = mapView.getCameraPosition();
                // Rotating and tilting by the negatives of the current values brings bearing and
                // tilt to 0, and moveCamera at the view center follows.
                mapView.rotateCamera(-oldCp.bearing);
                mapView.tiltCamera(-oldCp.tilt);
                mapView.moveCamera(0, 0, 0, mapView.getMapWidth() / 2, mapView.getMapHeight() / 2);
            }
        };

        setOnClickListener(tapListener);

        // Holds the normal and focused backgrounds that the setters above replace.
        touchListener = new UiSettings.MyLocationButtonTouchListener();
        touchListener.normalDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_compass_bg));
        touchListener.focusedDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_compass_bg_focus));
        setOnTouchListener(touchListener);
    }

    protected void setNormalBackground(Bitmap bkg) {
        Resources res = mapView.getResources();

        if(bkg != null) {
            touchListener.normalDrawable = new BitmapDrawable(res, bkg);
            setBackground(touchListener.normalDrawable);
        }
        else {
            touchListener.normalDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_compass_bg));
            setBackgroundResource(R.drawable.pt1_compass_bg);
        }
    }

    protected void setNeedleRotation(float angle) {
        needle.setRotation(angle);
    }

    /**
     * With margins given, uses their gravity and margins; otherwise it uses the default top-right
     * placement with 20 dp margins and ignores gravity. The extra offsets are then added, halved
     * on a centered axis, e.g. CENTER_VERTICAL with top 40 and bottom 10 adds 20 and 5.
     */
    protected void applyLayout(int gravity, Margins margins, boolean visible, int left, int top, int right, int bottom) {

        if(visible) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            if(margins != null) {
                params.gravity = gravity;
                params.setMargins(margins.left, margins.top, margins.right, margins.bottom);
            }
            else {
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, dp * 20, dp * 20, 0);
            }

            int g = params.gravity;

            // centered axes only get half of the extra offset
            if((g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                top /= 2;
                bottom /= 2;
            }

            if((g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                left /= 2;
                right /= 2;
            }

            params.setMargins(params.leftMargin + left, params.topMargin + top, params.rightMargin + right, params.bottomMargin + bottom);

            setLayoutParams(params);
            setVisibility(VISIBLE);
            // Keeps the compass above sibling views added after it.
            bringToFront();

        }
        else {
            // INVISIBLE keeps its layout space while hidden.
            setVisibility(INVISIBLE);
        }

    }

    /**
     * The needle is null afterward, so setNeedleImage, setNeedleRotation and release must not be
     * called again.
     */
    void release() {
        setBackground(null);
        needle.setImageDrawable(null);
        needle.setBackground(null);
        needle = null;
        touchListener.clear();
    }
}

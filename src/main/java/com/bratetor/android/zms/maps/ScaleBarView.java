/*
 * A scale bar inside the map view that chooses from a fixed list of round distances the longest
 * one whose bar stays below a maximum width. setMetersPerPixel stores the map scale and runs
 * updateScale, which sets the bar width and the km or m label. updateLayout rebuilds the layout
 * params from the gravity, margins and offsets it is given, then rescales, or hides the bar when
 * it is not visible.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class ScaleBarView extends FrameLayout {

    /**
     * Meters, in descending order from 2000 km to 5 m; the order matters because the first entry
     * that fits wins.
     */
    private final int[] distances = {
            2000*1000, 1000*1000, 500*1000, 200*1000, 100*1000, 50*1000, 20*1000, 10*1000, 5*1000,
            2*1000, 1*1000, 500, 200, 100, 50, 20, 10, 5
    };

    private double metersPerPixel;

    private OutlinedTextView label;
    private int maxWidth;
    private int padding;
    private int barHeight;

    public ScaleBarView(Context context) {
        super(context);
        // While the value is 0, distances[0] / 0.0 is infinity and Math.round gives
        // Long.MAX_VALUE, whose int cast is -1. That is below maxWidth, so the first entry is
        // chosen.
        metersPerPixel = 0.0;
        initialize(context);
    }

    private void initialize(Context context) {
        label = new OutlinedTextView(context);
        label.setTextColor(Color.BLACK);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        label.setVisibility(VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(params);
        addView(label);

        this.setBackgroundResource(R.drawable.scale);

        // Starting width in raw pixels; updateScale replaces it.
        int barWidth = 300;
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(barWidth, barHeight);
        barParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        setLayoutParams(barParams);

        // 150 dp upper limit for the bar width and 6 dp of extra width added after the choice.
        maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    protected void updateScale(boolean visible) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();

        // Pick the first distance whose bar is narrower than the maximum width.
        int i = 0;
        while (i < distances.length) {
            // Example: at 10 meters per pixel with maxWidth 300 pixels, 5 km gives 500 and fails,
            // while 2 km gives 200 and is chosen.
            params.width = (int) Math.round(distances[i] / metersPerPixel);
            if (params.width < maxWidth) {
                break;
            }
            ++i;
        }

        // When even 5 m is too wide, it stays selected along with the width computed for it.
        if (i >= distances.length) {
            i = distances.length - 1;
        }

        // Whole km by integer division; 2000*1000 shows as "2000km".
        if (distances[i] >= 1000) {
            label.setText(distances[i]/1000 + "km");
        } else {
            label.setText(distances[i] + "m");
        }

        // The padding widens the view beyond the bar length, for example 200 + 12 = 212 at density
        // 2.
        params.width += padding;
        this.setLayoutParams(params);

        // Only an INVISIBLE bar is shown and raised. A GONE bar stays gone, and false never hides
        // it here.
        if (visible) {
            if (getVisibility() == View.INVISIBLE) {
                this.setVisibility(View.VISIBLE);
                this.bringToFront();
            }
        }
    }

    protected void setMetersPerPixel(double metersPerPixel, boolean visible) {
        this.metersPerPixel = metersPerPixel;
        updateScale(visible);
    }

    /**
     * Fresh params replace the old ones each time, so updateScale must follow to restore the width
     * for the current scale.
     */
    protected void updateLayout(int marginGravity, Margins margins, boolean visible, int leftOffset, int topOffset, int rightOffset, int bottomOffset) {
        if (visible) {
            int barWidth = 300;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(barWidth, barHeight);
            // Without margins the bar sits at bottom left and the offsets below become its only
            // margins.
            if (margins != null) {
                params.gravity = marginGravity;
                params.setMargins(margins.left, margins.top, margins.right, margins.bottom);
            }else{
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            }
            // With centered gravity each offset is halved; for example, a topOffset of 40 adds 20
            // to the top margin.
            if ((params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                topOffset /= 2;
                bottomOffset /= 2;
            }
            if ((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                leftOffset /= 2;
                rightOffset /= 2;
            }
            params.setMargins(params.leftMargin + leftOffset, params.topMargin + topOffset,
                    params.rightMargin + rightOffset, params.bottomMargin + bottomOffset);
            setLayoutParams(params);
            updateScale(visible);
            setVisibility(VISIBLE);
            bringToFront();
        } else {
            setVisibility(INVISIBLE);
        }
    }
}

/*
 * Shows one map marker as Android views over the map view: an ImageView for the icon and an info
 * window that is either the built-in title and snippet layout or a view from the map's
 * InfoWindowAdapter. updateLayout turns the LatLng into a screen point with
 * JniBridge.LatLng2Screen and sets the margins of both views from it. Each property setter stores
 * its value and then calls updateLayout, and MapRenderer's refresh task calls it after every
 * frame. Clicking the icon asks the map's marker listener and may show this info window, hide the
 * others and move the camera to the marker. The overlay owns its icon bitmap: it copies incoming
 * icons and recycles them in setIcon and remove.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.Marker;
import com.bratetor.android.zms.maps.model.MarkerOptions;
import com.bratetor.android.zms.maps.model.marker.Marker2;

import java.util.UUID;

/**
 * マーカークラス
 */
final class MarkerOverlay implements Marker2{


    /**
     * Size of a view.
     */
    private final class Size{
        /**
         * Pixel sizes taken from unconstrained measurement.
         */
        private int width;
        private int height;

        /**
         * Constructor
         */
        public Size() {
            this.width = 0;
            this.height = 0;
        }

        /**
         * Constructor
         */
        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * Gets the textual representation.
         * @return String object
         */
        @Override
        public String toString() {
            return String.format("(%d, %d)", width, height);
        }
    }

    /**
     * Default info window: the snippet view fills the layout and carries the background, and the
     * title view sits on its top line. The snippet text starts with a line break so that it shows
     * on the second line.
     */
    final class InfoWindowLayout extends RelativeLayout {

        private final Context context;
        private final TextView snippetView;
        private final TextView titleView;

        public InfoWindowLayout(Context context) {
            super(context);

            this.context = context;

            snippetView = new TextView(context);
            snippetView.setBackgroundResource(R.drawable.infowindow);
            snippetView.setGravity(Gravity.CENTER);
            // Two lines fit the leading blank line plus one snippet line; horizontal scrolling
            // stops wrapping, so a long snippet ends with an ellipsis.
            snippetView.setMaxLines(2);
            snippetView.setEllipsize(TextUtils.TruncateAt.END);
            snippetView.setHorizontallyScrolling(true);
            snippetView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setMaxLines(1);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setHorizontallyScrolling(true);
            titleView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            snippetView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(snippetView);
            addView(titleView);
        }

        /**
         * Height always comes from the snippet view. Width comes from the title, plus 10, when the
         * title has at least as many characters as the snippet text, which includes its leading
         * separator; for example, "Station" (7) against "\nExit" (5) uses the title width.
         */
        public Size measureSize() {
            int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            snippetView.measure(measureSpec, measureSpec);
            int width = snippetView.getMeasuredWidth();
            int height = snippetView.getMeasuredHeight();
            if (titleView.getText().length() >= snippetView.getText().length()) {
                measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                titleView.measure(measureSpec, measureSpec);
                width = titleView.getMeasuredWidth() + 10;
            }

            return new Size(width, height);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        /**
         * Gives the title the same width as the whole window, so it centers and truncates within
         * the box; the cast works because addView gave the title RelativeLayout params.
         */
        @Override
        public void setLayoutParams(ViewGroup.LayoutParams params) {
            super.setLayoutParams(params);
            RelativeLayout.LayoutParams titleParams = (LayoutParams) titleView.getLayoutParams();
            titleParams.width = params.width;
            titleView.setLayoutParams(titleParams);
        }

        public void setSnippet(String snippet) {
            snippetView.setText(System.getProperty("line.separator") + snippet);
        }
    }

    private final MapView mapView;
    private final Context context;

    /**
     * anchor is a fraction of the icon size marking the point placed on the map position, for
     * example (0.5, 1) for bottom center.
     */
    private float alpha;
    private PointF anchor;
    private boolean visible;
    private LatLng position;
    private float rotation;
    /**
     * infoWindowAnchor is a fraction of the info window size and infoWindowPosition is a fraction
     * of the icon size; updateLayout makes these two points meet.
     */
    private PointF infoWindowAnchor;
    private PointF infoWindowPosition;
    private String title;
    private String snippet;
    private Bitmap icon;

    /**
     * Last adapter passed to setInfoWindowAdapter; showInfoWindow refreshes it from the map view
     * each time.
     */
    private ZDCMap.InfoWindowAdapter infoWindowAdapter;

    /**
     * Id of this marker.
     */
    private final String markerId;
    private ImageView iconView;

    /**
     * Marker object handed to the listeners.
     */
    Marker marker;
    /**
     * Replaced when an adapter supplies a view, and rebuilt when the adapter is null.
     */
    private View infoWindowView;
    private Size iconSize;
    private boolean infoWindowShown;
    /**
     * True while an adapter view is in use, which makes updateLayout skip the InfoWindowLayout
     * casts.
     */
    private boolean customInfoWindow;

    /**
     * Constructor
     */
    public MarkerOverlay(MapView mapView, MarkerOptions options) {
        // Random id; equal ids on different markers are not expected, and remove passes it to
        // mapView.removeMarker.
        markerId = UUID.randomUUID().toString();
        iconSize = new Size();
        infoWindowShown = false;
        customInfoWindow = false;

        this.mapView = mapView;

        Context context = mapView.getContext();
        this.context = context;


        alpha = options.getAlpha();
        anchor = new PointF(options.getAnchorU(), options.getAnchorV());
        visible = options.isVisible();
        position = options.getPosition();
        rotation = options.getRotation();
        infoWindowAnchor = new PointF(options.getInfoWindowAnchorU(), options.getInfoWindowAnchorV());
        infoWindowPosition = new PointF(options.getInfoWindowPositionU(), options.getInfoWindowPositionV());
        title = options.getTitle();
        snippet = options.getSnippet();

        // The icon is copied because this overlay recycles its bitmap in remove and setIcon.
        // Without an icon, the bundled marker drawable is decoded.
        if (options.getIcon() != null)
            icon = options.getIcon().copy(options.getIcon().getConfig(),true);
        else
            icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.marker);

        // Create an image view.
        iconView = new ImageView(mapView.getContext());
        iconView.setImageBitmap(icon);
        // The natural size of the icon becomes the layout size and the base for the anchor and
        // offset math.
        iconSize = measure(iconView);
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(iconSize.width, iconSize.height);
        iconLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        iconView.setLayoutParams(iconLayoutParams);
        // Hidden until updateLayout has a screen position and applies the visible flag.
        iconView.setVisibility(View.INVISIBLE);
        iconView.bringToFront();

        // Add the view to the given map-view.
        mapView.addView(iconView);

        // Built-in window created up front and kept hidden until shown.
        infoWindowView = new InfoWindowLayout(context);
        Size infoWindowSize = measure(infoWindowView);

        FrameLayout.LayoutParams infoWindowLayoutParams = new FrameLayout.LayoutParams(infoWindowSize.width, infoWindowSize.height);
        infoWindowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        infoWindowView.setLayoutParams(infoWindowLayoutParams);
        infoWindowView.bringToFront();
        infoWindowView.setVisibility(View.INVISIBLE);
        mapView.addView(infoWindowView);


        //マーカーのクリックイベント
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the default action runs; a listener returning false skips the
                // info window and camera move.
                boolean b = true;

                if (MarkerOverlay.this.mapView.getMarkerClickListener() != null)
                    b = MarkerOverlay.this.mapView.getMarkerClickListener().onMarkerClick(MarkerOverlay.this.marker);

                if (b) {
                    // Show this marker's info window if it is hidden; hide those of all other markers.
                    for (MarkerOverlay mk : MarkerOverlay.this.mapView.getMarkers().values()) {
                        if (mk.markerId == MarkerOverlay.this.markerId) {
                            if (!mk.isInfoWindowShown())
                                MarkerOverlay.this.showInfoWindow();
                        } else
                            mk.hideInfoWindow();
                    }

                    //地図の移動
                    CameraPosition.Builder newCP = CameraPosition.builder(MarkerOverlay.this.mapView.getCameraPosition()).target(MarkerOverlay.this.getPosition());
                    // Keeps zoom, bearing and tilt from the current camera and only moves the
                    // target to the marker.
                    CameraUpdate cu = CameraUpdateFactory.newCameraPosition(newCP.build());
                    mapView.updateCamera(cu);

                }
            }
        });

        //吹き出しのクリックイベント
        infoWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MarkerOverlay.this.mapView.getInfoWindowClickListener() != null){
                    MarkerOverlay.this.mapView.getInfoWindowClickListener().onInfoWindowClick(MarkerOverlay.this.marker);
                }
            }
        });

        //吹き出しの長押しイベント
        infoWindowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(MarkerOverlay.this.mapView.getInfoWindowLongClickListener() != null){
                    MarkerOverlay.this.mapView.getInfoWindowLongClickListener().onInfoWindowLongClick(MarkerOverlay.this.marker);
                }
                return true;
            }
        });
    }


    // <editor-fold defaultstate="collapsed" desc="implements">

    @Override
    public void showInfoWindow() {
        // Does nothing while the marker is hidden. Otherwise it first refreshes the adapter, which
        // may replace the window view, and then makes it visible. Icon then window are raised so
        // the window draws above its own icon.
        if (!visible) return;

        setInfoWindowAdapter(mapView.getInfoWindowAdapter());

        infoWindowView.setVisibility(View.VISIBLE);
        infoWindowShown = true;

        iconView.bringToFront();
        infoWindowView.bringToFront();

        mapView.refreshMap();
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public String getTitle() {
        return title;
    }


    @Override
    public String getSnippet() {
        return snippet;
    }


    @Override
    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }


    @Override
    public String getId() {
        return markerId;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public float getAlpha() {
        return alpha;
    }

    protected void updateLayout() {

        final String mapId = this.mapView.getMapId();

        // The native projection may return null; then the views keep their last layout.
        Point center_pt = JniBridge.LatLng2Screen(mapId, this.position.latitude, this.position.longitude);

        if(center_pt == null) return;

        // Get final positions.
        int x = center_pt.x;
        int y = center_pt.y;

        //透明度と回転
        this.iconView.setAlpha(this.alpha);
        // Rotation turns the icon around the pivot set just below, which is the anchor point.
        this.iconView.setRotation(this.rotation);
        this.iconView.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);

        // Get anchor positions.
        float anchorX = iconSize.width * this.anchor.x;
        // Example: a 48 by 64 icon with anchor (0.5, 1) gives 24 and 64; a screen point (300, 500)
        // then yields margins (276, 436), so the icon's bottom center sits on the point.
        float anchorY = iconSize.height * this.anchor.y;

        this.iconView.setPivotX(anchorX);
        this.iconView.setPivotY(anchorY);

        // Adjust center coordinates with anchor point.
        x -= (int) anchorX;
        y -= (int) anchorY;

        // Update layout params of view.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.iconView.getLayoutParams();
        params.setMargins(x, y, 0, 0);
        this.iconView.setLayoutParams(params);

        Size infoWindowSize;
        // The built-in window gets fresh texts each layout. An empty title hides it even when
        // shown, while a null title does not, since "".equals(null) is false.
        if (!customInfoWindow) {
            ((InfoWindowLayout) infoWindowView).setTitle(this.title);
            ((InfoWindowLayout) infoWindowView).setSnippet(this.snippet);
            if ("".equals(this.title))
                infoWindowView.setVisibility(View.INVISIBLE);
            else
                infoWindowView.setVisibility(this.infoWindowShown ? View.VISIBLE : View.INVISIBLE);

            Size tempSize = ((InfoWindowLayout) infoWindowView).measureSize();

            infoWindowSize = new Size();
            // Each side is clamped to the map size; a 900 pixel wide measure on a 720 wide map
            // becomes 720.
            infoWindowSize.width =
                    (this.mapView.getMapWidth() < tempSize.width)
                            ? this.mapView.getMapWidth()
                            : tempSize.width;
            infoWindowSize.height =
                    (this.mapView.getMapHeight() < tempSize.height)
                            ? this.mapView.getMapHeight()
                            : tempSize.height;
        } else {
            infoWindowView.setVisibility(this.infoWindowShown ? View.VISIBLE : View.INVISIBLE);
            infoWindowSize = measure(infoWindowView);
        }

        FrameLayout.LayoutParams infoWindowLayoutParams = (FrameLayout.LayoutParams) infoWindowView.getLayoutParams();
        infoWindowLayoutParams.width = infoWindowSize.width;
        infoWindowLayoutParams.height = infoWindowSize.height;

        // Pixel point of the window that should land on the icon offset, for example (100, 80) for
        // anchor (0.5, 1) on a 200 by 80 window.
        int infoWindowAnchorX = roundToInt(infoWindowLayoutParams.width * infoWindowAnchor.x);
        int infoWindowAnchorY = roundToInt(infoWindowLayoutParams.height * infoWindowAnchor.y);

        // Offset point relative to the icon's top-left, for example (24, 0) for (0.5, 0) on a 48
        // by 64 icon.
        int offsetX = roundToInt(iconSize.width * infoWindowPosition.x);
        int offsetY = roundToInt(iconSize.height * infoWindowPosition.y);

        // The offset point is turned by the icon's rotation around the icon anchor. Y is negated
        // before and after so the turn matches the screen's downward Y axis and the view rotation.
        double radian = Math.toRadians(-rotation);
        double sin = Math.sin(radian);
        double cos = Math.cos(radian);

        //Y軸の座標系は下を正とするので反転
        double rotX = (offsetX - (int) anchorX) * cos - (-offsetY - -(int) anchorY) * sin + (int) anchorX;
        // With rotation 0 this returns the offset unchanged. With 90 degrees, the point (24, 0)
        // around anchor (24, 64) moves to (88, 64), that is, right of the anchor.
        double rotY = -((offsetX - (int) anchorX) * sin + (-offsetY - -(int) anchorY) * cos + -(int) anchorY);

        // Continuing the example: x = 300 - 24 - 100 + 24 = 200 and y = 500 - 64 - 80 + 0 = 356,
        // so the window's bottom center meets the icon's top center.
        x -= infoWindowAnchorX;
        y -= infoWindowAnchorY;

        x += (int) rotX;
        y += (int) rotY;

        infoWindowLayoutParams.setMargins(x, y, 0, 0);
        infoWindowView.setLayoutParams(infoWindowLayoutParams);
    }


    @Override
    public boolean isVisible() {
        return this.visible;
    }


    /**
     * Views are taken off the map and the marker is unregistered by id. Then the owned bitmap is
     * recycled and the ImageView is cleared so it no longer draws it.
     */
    @Override
    public void remove() {
        // Remove icon and text from map.
        mapView.removeView(iconView);
        mapView.removeView(infoWindowView);

        mapView.removeMarker(markerId);

        if (icon != null){
            icon.recycle();
            icon = null;
        }

        iconView.setImageDrawable(null);
        iconView.setBackground(null);
    }


    /**
     * Only changes visibility and the flag; no map refresh follows.
     */
    @Override
    public void hideInfoWindow() {
        infoWindowView.setVisibility(View.INVISIBLE);
        infoWindowShown = false;
    }


    @Override
    public void setAlpha(float value) {
        this.alpha = value;
        this.updateLayout();
    }


    @Override
    public void setInfoAnchor(float u, float v) {
        infoWindowAnchor.set(u, v);
        this.updateLayout();
    }


    @Override
    public void setSnippet(String snippet) {
        this.snippet = snippet;
        this.updateLayout();
    }


    /**
     * Changes only the icon; the info window keeps its state until the next updateLayout or
     * showInfoWindow.
     */
    @Override
    public void setVisible(boolean value) {
        this.visible = value;
        this.iconView.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void setAnchor(float u, float v) {
        this.anchor.set(u, v);
        this.updateLayout();
    }


    /**
     * The old icon is recycled first, then a mutable copy is taken. Re-measuring keeps the anchor
     * math in step with the new bitmap size.
     */
    @Override
    public void setIcon(Bitmap bitmap) {
        if (icon != null)
            icon.recycle();

        icon = bitmap.copy(bitmap.getConfig(),true);// Create a defensive copy.
        iconView.setImageBitmap(icon);
        iconSize = measure(iconView);
        FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) this.iconView.getLayoutParams();
        iconLayoutParams.width = iconSize.width;
        iconLayoutParams.height = iconSize.height;
        iconView.setLayoutParams(iconLayoutParams);

        updateLayout();
    }


    @Override
    public void setOffset(float u, float v) {
        infoWindowPosition.set(u, v);
        this.updateLayout();
    }


    @Override
    public void setPosition(LatLng location) {
        this.position = location;
        this.updateLayout();
    }


    @Override
    public void setRotation(float degrees) {
        this.rotation = degrees;
        this.updateLayout();
    }


    @Override
    public void setTitle(String title) {
        this.title = title;
        this.updateLayout();
    }

    /**
     * With an adapter that returns a view, that view replaces the current window and no click
     * listeners are attached to it here. With an adapter that returns null, the current window
     * stays. With no adapter, the built-in window is rebuilt. Each path that changes the view
     * leaves it invisible so that the caller decides visibility.
     */
    protected void setInfoWindowAdapter(ZDCMap.InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
        if (infoWindowAdapter != null) {
            View infoView;
            infoView = infoWindowAdapter.getInfoWindow(this.marker);
            if (infoView != null) {
                customInfoWindow = true;
                mapView.removeView(infoWindowView);
                infoWindowView = infoView;
                infoWindowView.setVisibility(View.INVISIBLE);
                mapView.addView(infoWindowView);
                updateLayout();
            }
        } else {
            // The rebuilt default window needs its own layout params and listeners, because the
            // new view starts with none.
            if (infoWindowView != null) mapView.removeView(infoWindowView);

            customInfoWindow = false;
            infoWindowView = new InfoWindowLayout(context);
            Size size = measure(infoWindowView);

            FrameLayout.LayoutParams infoWindowLayoutParams = new FrameLayout.LayoutParams(size.width, size.height);
            infoWindowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            infoWindowView.setLayoutParams(infoWindowLayoutParams);
            infoWindowView.bringToFront();
            infoWindowView.setVisibility(View.INVISIBLE);
            mapView.addView(infoWindowView);

            infoWindowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MarkerOverlay.this.mapView.getInfoWindowClickListener() != null) {
                        MarkerOverlay.this.mapView.getInfoWindowClickListener().onInfoWindowClick(MarkerOverlay.this.marker);
                    }
                }
            });

            infoWindowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (MarkerOverlay.this.mapView.getInfoWindowLongClickListener() != null) {
                        MarkerOverlay.this.mapView.getInfoWindowLongClickListener().onInfoWindowLongClick(MarkerOverlay.this.marker);
                    }
                    return true;
                }
            });

            updateLayout();
        }
    }
    // </editor-fold>


    /**
     * Measures the size of a view.
     *
     * @param view View whose size should be measured
     * @return Size in pixel
     */
    private Size measure(View view) {
        // UNSPECIFIED lets the view report its natural size with no parent limit.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        return new Size(width, height);
    }

    /**
     * Rounds a double value and converts it to integer.
     *
     * @param number Number to be converted
     * @return Converted integer
     */
    private int roundToInt(double number) {
        // Rounds to the nearest integer with ties going up: 2.5 gives 3, -2.4 gives -2, -2.6 gives
        // -3 and -2.5 gives -2.
        final double ROUNDER = 0.5;

        double rounded = number + ROUNDER;
        return (rounded > 0) ? (int) rounded : (int) (number - 0.49999999999999);
    }
}

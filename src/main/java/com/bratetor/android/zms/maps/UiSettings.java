/*
 * Holds the settings for the map's overlay widgets: the zoom controls, compass, scale bar,
 * my-location button, center marker and indoor level picker. It also holds the gesture tuning
 * values, and it creates and lays out the widgets themselves. The constructor builds every widget
 * hidden, addChildViews puts them into the MapView, and updateLayout positions each one and shows
 * or hides it from its enabled flag, gravity, Margins and the shared mLeft/mTop/mRight/mBottom
 * insets. Most setters store a value and then call updateLayout, so the change appears at once if
 * layout is ready. saveState and restoreState copy these values to and from a Bundle under
 * matching keys, and restoreState reapplies the image theme through changeUiType.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bratetor.android.zms.maps.model.LatLng;

public final class UiSettings {
    
    /**
     * Owning map view; resources, gesture thresholds, camera calls and child views all go through
     * it.
     */
    private final MapView mapView;
    
    /**
     * The enabled flags start true, but the constructor hides every widget; a widget becomes
     * visible only when updateLayout runs after the map's layout is ready.
     */
    private boolean compassEnabled = true;
    
    private boolean indoorLevelPickerEnabled = true;

    private boolean myLocationButtonEnabled = true;
    
    private boolean rotateGesturesEnabled = true;
    
    private boolean scrollGesturesEnabled = true;
    
    private boolean tiltGesturesEnabled = true;
    
    private boolean zoomControlsEnabled = true;
    
    private boolean zoomGesturesEnabled = true;
    
    private boolean scaleBarEnabled = true;
    
    private boolean centerMarkerEnabled = true;
    
    /**
     * The three tap-zoom values are only stored, returned and persisted here; no range is
     * enforced.
     */
    private float zoomDoubleTapSlide = 1.0f;   
    
    private float zoomInDoubleTap = 1.0f;     
    
    private float zoomOut2FingerTap = 1.0f;
    
    /**
     * Fling bounds in pixels. The constructor replaces (0,0) with a box one screen wider on every
     * side, and the getters hand out these live Point objects.
     */
    private Point flingAreaMin = new Point();
    
    private Point flingAreaMax = new Point();
    
    /**
     * Fling multiplier; restoreState sets it to 0 when the Bundle lacks the key.
     */
    private float flingSpeed = 1.0f;
    
    /**
     * Each position Margins stays null until its set*Position call or restoreState supplies one,
     * and each gravity stays 0 until then; updateLayout passes both to its widget as they are.
     */
    private Margins compassMargin;  //带间距     
    private int compassGravity;     //对齐方式
    private Margins myLocationMargin;
    private int myLocationGravity;
    private Margins zoomControlsMargin;
    private int zoomControlsGravity;
    private Margins scaleBarMargin;
    private int scaleBarGravity;
    private Margins indoorLevelMargin;
    
    
    private int indoorLevelGravity;
    
    /**
     * Widget references are created in the constructor and set to null by release; updateLayout
     * checks each one for null before using it.
     */
    private ZoomControls zoomControls = null;
    
    private CompassView compass = null;

    public float getFlingSpeed() {
		return flingSpeed;
	}

    private ScaleBarView scaleBar = null;
    
    private ImageButton myLocationButton = null;
    
    private ImageView centerMarker = null;
    
    private IndoorLevelPicker indoorLevelPicker = null;
    
    /**
     * Holds the normal and pressed images of the my-location button; changeUiType and the two
     * my-location image setters replace them.
     */
    private MyLocationButtonTouchListener myLocationButtonTouchListener = null;
    
    /**
     * When set, this listener gets the first chance to handle a my-location click; returning true
     * stops the default camera move.
     */
    private ZDCMap.OnMyLocationButtonClickListener myLocationButtonClickListener = null;

    /**
     * While busy, MapRenderer holds back the map-loaded callback.
     */
    final OperationState operationState = new OperationState();

    /**
     * Mutable holder so the busy flag can be flipped through the final operationState field
     * without replacing the object.
     */
    static final class OperationState {
        boolean busy = false;
    }
    /**
     * Truncated to int: a density of 2.625 gives 2, so the default 5dp margin becomes 10px, not
     * about 13; a density below 1 gives 0 and zero margins.
     */
    private final int pixelsPerDp;//1dp对应的像素数
    /**
     * Last theme applied by changeUiType, one of the BUTTON_TYPE values; saved and restored as
     * "UiType".
     */
    private int uiType;        //UI类型
    
    /**
     * When true, the my-location click animates the camera for animateMyLocationDuration
     * milliseconds instead of jumping.
     */
    private boolean animateMyLocation = false;
    private int animateMyLocationDuration = 1000;
 
//----------------------------ui-----------------------------
    public int mLeft =0, mTop=0, mRight=0, mBottom=0;

	/**
	 * Compile-time constant fields, which is what lets changeUiType use them as case labels; they
	 * pick the pt1, pt2 or pt3 image set.
	 */
	public final int BUTTON_TYPE1 =0;
	public final int BUTTON_TYPE2 =1;
	public final int BUTTON_TYPE3 =2; 
	/**
	 * Builds all widgets against the map view's context but does not add them; addChildViews must
	 * follow before updateLayout can show anything.
	 */
	UiSettings(MapView map) {
		this.mapView = map;
		final Context context = this.mapView.getContext();

        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display defaultDisplay = windowManager.getDefaultDisplay();

        final Point size = new Point();
        defaultDisplay.getSize(size);
        // For a 1080x1920 display the area runs from (-1080,-1920) to (2160,3840).
        flingAreaMin.set(-size.x, -size.y);
        flingAreaMax.set(size.x * 2, size.y * 2);
        
        Resources res = mapView.getResources();
        pixelsPerDp= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, res.getDisplayMetrics());
        
        zoomControls = new ZoomControls(context);
        // The zoom controls and compass get the map so their own taps can act on it.
        zoomControls.attachMap(mapView);
        
        compass = new CompassView(context);
        compass.attachMapView(mapView);
        
        scaleBar = new ScaleBarView(context);

        
        myLocationButton = new ImageButton(context);
        // Uses the pt1 image set; changeUiType switches it to another set.
        myLocationButton.setBackgroundResource(R.drawable.pt1_btn_gps_on);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		// Default placement is 5dp from the left and 30dp above the bottom; updateLayout uses the
		// same values when myLocationMargin is null.
		params.setMargins( pixelsPerDp *5, 0, 0,  pixelsPerDp *30);
		myLocationButton.setLayoutParams(params);

        /*中心标记 layout_gravity=center*/
		centerMarker = new ImageView(context);
		// Gravity CENTER puts the marker over the middle of the map; updateLayout later shifts it
		// for the insets.
		centerMarker.setBackground(
				new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_map_center)));
		FrameLayout.LayoutParams cMarkerParams = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		cMarkerParams.gravity = Gravity.CENTER;
		centerMarker.setLayoutParams(cMarkerParams);
        
		//layout布局的控件和显示的label
        indoorLevelPicker = (IndoorLevelPicker)View.inflate(context, R.layout.indoor_level_picker, null);
        // These size and margin values are raw pixels and are not scaled by pixelsPerDp, unlike the
        // my-location button's margins.
        FrameLayout.LayoutParams pickerParams = new FrameLayout.LayoutParams(100, 500);
        pickerParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        pickerParams.setMargins(10, 0, 0, 0);
        indoorLevelPicker.setLayoutParams(pickerParams);
        
        // Converts the clicked label back to a layer number through the picker, selects that layer
        // in the native map by map id, then asks for a render so the new floor is drawn.
        indoorLevelPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	final IndoorLevelPicker picker = (IndoorLevelPicker)parent;
            	int layerSeq = picker.layerForName((String)picker.getItemAtPosition(position));
            	
                JniBridge.selectLayer(mapView.getMapId(), layerSeq);
                mapView.requestRender();
            }
        });
        
        // Ignored until the map is ready. Any running camera animation is stopped first, so this
        // move does not compete with it.
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mapView.isMapReady()) {
                    return;
                }
                mapView.stopCameraAnimation();
                
                if(myLocationButtonClickListener != null) {
                    if(myLocationButtonClickListener.onMyLocationButtonClick()) {
                        return;
                    }
                }
                // The camera moves only if a last fix exists and my-location is enabled; otherwise
                // the click does nothing further.
                final Location lastLocation = mapView.getMyLocation();
                if(lastLocation != null && mapView.isMyLocationEnabled()) {
                    // Keeps the current zoom, tilt and bearing and only re-centers on the fix.
                    final CameraUpdate cu = CameraUpdateFactory.newLatLng(
                            new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                    
                    if(animateMyLocation) {
                        mapView.animateCamera(cu, animateMyLocationDuration, null);
                    } else {
                        mapView.updateCamera(cu);
                    }
                }
            }
        });
        
        // The listener starts with the same pt1 images as the button's background, so pressed and
        // released states match the first theme.
        myLocationButtonTouchListener = new MyLocationButtonTouchListener();
        myLocationButtonTouchListener.normalDrawable =new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_gps_on));
        myLocationButtonTouchListener.focusedDrawable =new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_gps_focus));
        myLocationButton.setOnTouchListener(myLocationButtonTouchListener);
        // Records theme 1 without calling changeUiType; the zoom and compass images are whatever
        // their own constructors set.
        uiType =BUTTON_TYPE1;
        // Everything stays hidden until updateLayout decides visibility from the enabled flags.
        zoomControls.setVisibility(View.INVISIBLE);
        compass.setVisibility(View.INVISIBLE);
        myLocationButton.setVisibility(View.INVISIBLE);
        scaleBar.setVisibility(View.INVISIBLE);
        
        indoorLevelPicker.setVisibility(View.INVISIBLE);
        
        centerMarker.setVisibility(View.INVISIBLE);
	}
	
	public float getZoomDoubleTapSlide() {
		return zoomDoubleTapSlide;
	}
	public void setZoomDoubleTapSlide(float zoomDoubleTapSlide) {
		this.zoomDoubleTapSlide = zoomDoubleTapSlide;
	}
	
	public float getZoomInDoubleTap() {
		return zoomInDoubleTap;
	}

	public void setZoomInDoubleTap(float zoomDoubleTap) {
		this.zoomInDoubleTap = zoomDoubleTap;
	}
	
	public float getZoomOut2FingerTap() {
		return zoomOut2FingerTap;
	}

	public void setZoomOut2FingerTap(float zoomOut2FingerTap) {
		this.zoomOut2FingerTap = zoomOut2FingerTap;
	}

    /**
     * Parameter order is left, right, top, bottom. Min becomes (left, top) and max becomes (right,
     * bottom), both updated in place, so Points already returned by the getters see the change. No
     * ordering check is made.
     */
    public void setFlingArea(int left, int right, int top, int bottom) {
        flingAreaMin.set(left, top);
        flingAreaMax.set(right, bottom);
    }
    
    public void setFlingSpeed(float speed) {
        flingSpeed = speed;
    }
	
    /**
     * Returns the stored Point itself, not a copy; changing it changes the fling area.
     */
    public Point getFlingAreaMin() {
        return flingAreaMin;
    }

    public Point getFlingAreaMax() {
        return flingAreaMax;
    }

    /**
     * The getPlayOf and setPlayOf accessors hold no state of their own. Each reads or writes one
     * gesture threshold of the map view; the tilt gesture's vertical threshold is the pan one.
     */
    public float getPlayOfZoom() {
        return mapView.getZoomThreshold();
    }

    public float getPlayOfTiltX() {
        return mapView.getTiltThreshold();
    }

    public float getPlayOfTiltY() {
        return mapView.getPanThreshold();
    }

    public float getPlayOfRotate() {
        return mapView.getRotationSnap();
    }

    public float getPlayOfScroll() {
        return mapView.getScrollThreshold();
    }
    public void setPlayOfZoom(float playOfZoom) {
        mapView.setZoomThreshold(playOfZoom);
    }

    public void setPlayOfTiltX(float playOfTiltX) {
        mapView.setTiltThreshold(playOfTiltX);
    }

    public void setPlayOfTiltY(float playOfTiltY) {
        mapView.setPanThreshold(playOfTiltY);
    }

    public void setPlayOfRotate(float playOfRotate) {
        mapView.setRotationSnap(playOfRotate);
    }
    public void setPlayOfScroll(float playOfScroll) {
        mapView.setScrollThreshold(playOfScroll);
    }
    
    /**
     * Views added later draw above earlier ones, so the center marker starts topmost; call this
     * once, since Android rejects adding a view that already has a parent.
     */
    void addChildViews(){
    	mapView.addView(zoomControls);
    	mapView.addView(compass);
    	mapView.addView(myLocationButton);
    	mapView.addView(scaleBar);
    	mapView.addView(indoorLevelPicker);
    	mapView.addView(centerMarker);
    }
    
    /**
     * Drops images and widget references but does not remove the views from the map view. The
     * zoom, compass, scale bar, picker and listener are used without null checks, so this runs
     * once and last.
     */
    void release() {
        if(centerMarker != null) {
            centerMarker.setImageDrawable(null);
            centerMarker.setBackground(null);
            centerMarker = null;
        }
        
        if(myLocationButton != null) {
            myLocationButton.setImageDrawable(null);
            myLocationButton.setBackground(null);
            myLocationButton = null;
        }
        
        myLocationButtonTouchListener.clear();
        myLocationButtonTouchListener = null;
        
        compass.release();
        compass = null;
        
        zoomControls.release();
        zoomControls = null;
        
        scaleBar.setBackground(null);
        scaleBar = null;
        
        indoorLevelPicker.reset();
        indoorLevelPicker = null;
    }
    
    /**
     * 恢复地图UI状态
     * @param state
     */
    void restoreState(Bundle state) {
        // Keys must match those written by saveState. A missing key reads as false, 0 or null
        // under Bundle defaults, which would switch every widget off and zero the tap and fling
        // values.
        compassEnabled = state.getBoolean("isCompassEnabled");
        indoorLevelPickerEnabled = state.getBoolean("isIndoorLevelPickerEnabled");
      
        myLocationButtonEnabled = state.getBoolean("isMyLocationButtonEnabled");
        rotateGesturesEnabled = state.getBoolean("isRotateGesturesEnabled");
        scrollGesturesEnabled = state.getBoolean("isScrollGesturesEnabled");
        tiltGesturesEnabled = state.getBoolean("isTiltGesturesEnabled");
        zoomControlsEnabled = state.getBoolean("isZoomControlsEnabled");
        zoomGesturesEnabled = state.getBoolean("isZoomGesturesEnabled");
        scaleBarEnabled = state.getBoolean("isScaleBarEnable");
        centerMarkerEnabled = state.getBoolean("isCenterMarkerEnable");
        zoomDoubleTapSlide =  state.getFloat("ZoomDoubleTapSlide");
        zoomInDoubleTap =  state.getFloat("ZoomInDoubleTap");
        zoomOut2FingerTap = state.getFloat("ZoomOut2FingerTap");
        // Replaces the Point objects, so references obtained earlier from getFlingAreaMin or
        // getFlingAreaMax no longer track the settings.
        flingAreaMin = state.getParcelable("FlingAreaMin");
        flingAreaMax = state.getParcelable("FlingAreaMax");
        flingSpeed= state.getFloat("FlingSpeed");
        
        compassGravity = state.getInt("ComGravity");
        compassMargin= state.getParcelable("ComMargin");
        
        myLocationGravity=  state.getInt("MyGravity");
        myLocationMargin= state.getParcelable("MyMargin");
        zoomControlsGravity= state.getInt("ZoGravity");
        zoomControlsMargin= state.getParcelable("ZoMargin");
        scaleBarGravity= state.getInt("ScGravity");
        scaleBarMargin= state.getParcelable("ScMargin");
        indoorLevelGravity= state.getInt("InGravity");
        indoorLevelMargin= state.getParcelable("InMargin");
        
        uiType=  state.getInt("UiType");
        // Reloads the theme images and then runs updateLayout once, which applies all the restored
        // flags, gravities and margins together.
        changeUiType(uiType);
        
        // Read after the layout pass because these values do not affect layout.
        animateMyLocation = state.getBoolean("AnimateMyLocation");
        animateMyLocationDuration = state.getInt("AnimateMyLocationDuration");
    }

    /**
     * Resets the duration to 1000ms, so an earlier custom duration is lost.
     */
    public void setAnimateMyLocation(boolean animate) {
        animateMyLocation = animate;
        animateMyLocationDuration = 1000;
    }

    public boolean isAnimateMyLocation() {
        return animateMyLocation;
    }
 
    /**
     * 加入动画时长的设定
     * @param animate
     */
    public void setAnimateMyLocation(boolean animate, int duration) {
        animateMyLocation = animate;
        animateMyLocationDuration= duration;
    }
   
    /**
     * Gesture thresholds live in the map view and are not saved here; each key below has a
     * matching read in restoreState.
     */
    void saveState(Bundle state) {
        state.putBoolean("isCompassEnabled", compassEnabled);
        state.putBoolean("isIndoorLevelPickerEnabled", indoorLevelPickerEnabled);
        
       
        state.putBoolean("isMyLocationButtonEnabled", myLocationButtonEnabled);
        state.putBoolean("isRotateGesturesEnabled", rotateGesturesEnabled);
        state.putBoolean("isScrollGesturesEnabled", scrollGesturesEnabled);
        state.putBoolean("isTiltGesturesEnabled", tiltGesturesEnabled);
        state.putBoolean("isZoomControlsEnabled", zoomControlsEnabled);
        state.putBoolean("isZoomGesturesEnabled", zoomGesturesEnabled);
        state.putBoolean("isScaleBarEnable", scaleBarEnabled);
        state.putBoolean("isCenterMarkerEnable", centerMarkerEnabled);
        state.putFloat("ZoomDoubleTapSlide",  zoomDoubleTapSlide);
        state.putFloat("ZoomInDoubleTap",  zoomInDoubleTap);
        state.putFloat("ZoomOut2FingerTap", zoomOut2FingerTap );
        state.putParcelable("FlingAreaMin", flingAreaMin );
        state.putParcelable("FlingAreaMax", flingAreaMax );
        state.putFloat("FlingSpeed", flingSpeed);
        
        state.putInt("ComGravity", compassGravity );
        state.putParcelable("ComMargin", compassMargin );
        
        state.putInt("MyGravity", myLocationGravity );
        state.putParcelable("MyMargin", myLocationMargin);
        state.putInt("ZoGravity", zoomControlsGravity );
        state.putParcelable("ZoMargin",  zoomControlsMargin );
       
        state.putInt("ScGravity", scaleBarGravity);
        state.putParcelable("ScMargin",  scaleBarMargin );
           
        state.putInt("InGravity", indoorLevelGravity );
        state.putParcelable("InMargin", indoorLevelMargin);
        
        state.putInt("UiType", uiType);
        state.putBoolean("AnimateMyLocation", animateMyLocation);
        state.putInt("AnimateMyLocationDuration", animateMyLocationDuration);
    }
    
    void updateCompassRotation(float mapRotationAngle) {
        // The needle follows the map's rotation angle each time the map reports it.
        compass.setNeedleRotation(mapRotationAngle);
    }
    
    void updateScaleBar(double metersPerPixel) {
        // Passes the enabled flag along so the scale bar can hide itself while still receiving
        // scale updates.
        scaleBar.setMetersPerPixel(metersPerPixel, isScaleBarEnable());
    }
    
    void updateIndoorLevels(int[] layers, int[] floorCodes, int dispLayer, BuildingInfo[] buildingInfos) {
        // The picker gets only its own enabled flag here; updateLayout also requires indoor mode
        // on the map.
        indoorLevelPicker.updateLevels(layers, floorCodes, dispLayer, indoorLevelPickerEnabled, buildingInfos);

    }
    
    /**
     * Does nothing until the map view reports its layout ready, so setters called earlier only
     * store values and take effect at the next call.
     */
    void updateLayout() {
        if(!mapView.isLayoutReady()) {
            return;
        }
        
        if(zoomControls != null) {
            // Each widget gets its gravity, margin (possibly null), enabled flag and the four
            // insets, and places itself.
            zoomControls.placeControls(zoomControlsGravity, zoomControlsMargin, zoomControlsEnabled, mLeft, mTop, mRight, mBottom);
        }
        
        if(compass != null) {
            compass.applyLayout(compassGravity, compassMargin, compassEnabled, mLeft, mTop, mRight, mBottom);
        }
        
        if(myLocationButton != null) {
            if(myLocationButtonEnabled) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // With no custom position the button falls back to the constructor's bottom-left
                // 5dp/30dp placement and ignores myLocationGravity.
                if(myLocationMargin != null) {
                    params.gravity = myLocationGravity;
                    params.setMargins(myLocationMargin.left, myLocationMargin.top, myLocationMargin.right, myLocationMargin.bottom);
                } else {
                    params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    params.setMargins( pixelsPerDp *5, 0, 0,  pixelsPerDp *30);
                }
                
                int left = mLeft, top = mTop, right = mRight, bottom = mBottom;
                final int gM = params.gravity;
                // A FrameLayout centers a child and then shifts it by topMargin minus
                // bottomMargin, so halving both insets centers it in the space between them: mTop
                // 100 and mBottom 40 add 50 and 20, a shift of 30. TOP or BOTTOM gravity keeps
                // full insets.
                if((gM & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                    top /= 2;
                    bottom /= 2;
                }
                
                if((gM & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                    left /= 2;
                    right /= 2;
                }
                params.setMargins(params.leftMargin + left, params.topMargin + top,
                        params.rightMargin + right, params.bottomMargin + bottom);
               
                myLocationButton.setLayoutParams(params);
                myLocationButton.setVisibility(View.VISIBLE);
                // Raises the button above the other overlay views added after it.
                myLocationButton.bringToFront();
            } else {
                myLocationButton.setVisibility(View.INVISIBLE);
            }
        }
        
        if(centerMarker != null) {
            if(centerMarkerEnabled) {
                centerMarker.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                // With mLeft 200 and mRight 0 the marker moves 100px right, to the middle of the
                // area left free by the insets.
                params.setMargins(mLeft / 2, mTop / 2, mRight / 2, mBottom / 2);
                centerMarker.setLayoutParams(params);
                // Keeps the my-location button above the center marker, which was added after it.
                myLocationButton.bringToFront();
            } else {
                centerMarker.setVisibility(View.INVISIBLE);
            }
        }
        
        if(scaleBar != null) {
            scaleBar.updateLayout(scaleBarGravity, scaleBarMargin, scaleBarEnabled, mLeft, mTop, mRight, mBottom);
        }
        
        if(indoorLevelPicker != null) {
        	// The picker shows only when the map's indoor mode and the picker flag are both on.
        	boolean enable = mapView.isIndoorEnabled() && indoorLevelPickerEnabled;
        	indoorLevelPicker.applyLayout(indoorLevelGravity, indoorLevelMargin, enable, mLeft, mTop, mRight, mBottom);
        }
    }
    
    /**
     * Shows the pressed image on ACTION_DOWN and the normal image on ACTION_UP or whenever the raw
     * pointer leaves the button's visible rectangle. It returns false, so the click listener still
     * fires.
     */
    static final class MyLocationButtonTouchListener implements View.OnTouchListener {
         public BitmapDrawable normalDrawable;
         public BitmapDrawable focusedDrawable;
         
         void clear() {
             normalDrawable = null;
             focusedDrawable = null;
         }
         @Override
         public boolean onTouch(View v, MotionEvent event) {
             if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                 v.setBackground(focusedDrawable);
             } else if(event.getActionMasked() == MotionEvent.ACTION_UP) {
                 v.setBackground(normalDrawable);
             } else {
                 final Rect rect = new Rect();
                 v.getGlobalVisibleRect(rect);
                 final float x = event.getRawX(), y = event.getRawY();
                 // Bounds are inclusive on all four edges; cancel and move events both take this
                 // branch.
                 final boolean containsEvent = (x >= rect.left && x <= rect.right
                         && y >= rect.top && y <= rect.bottom);
                 if(!containsEvent) {
                     v.setBackground(normalDrawable);
                 }
             }
             return false;
         }
     }

     /**
      * Sets whether the zoom controls are enabled.
      */

     public void setZoomControlsEnabled(boolean enabled) {
    	 zoomControlsEnabled = enabled;
         // Re-lays out at once so the change shows; the same pattern follows in the other enable
         // setters.
         updateLayout();
     }

     /**
      * Gets whether the zoom controls are enabled.
      */
     public boolean isZoomControlsEnabled() {
         return zoomControlsEnabled;
     }
     
     /**
     * 自定义缩放按钮图标
     * @param bitmap
     */
     public void setZoomControlsInBtnImage(Bitmap bitmap){
    	 zoomControls.setLargeImage(bitmap);
     }
     
     public void setZoomControlsOutBtnImage(Bitmap bitmap){
    	 zoomControls.setSmallImage(bitmap);
     }
     
     public void setZoomControlsFocusedInBtnImage(Bitmap bitmap){
    	 zoomControls.setLargeFocusImage(bitmap);
     }
     
     public void setZoomControlsFocusedOutBtnImage(Bitmap bitmap){
    	 zoomControls.setSmallFocusImage(bitmap);
     }
     
     public void setCompassBgImage(Bitmap bitmap){
    	 compass.setNormalBackground(bitmap);
     }
     
     public void setFocusedCompassBgImage(Bitmap bitmap){
    	 compass.setFocusedBackground(bitmap);
     }
     
     public void setCompassNeedleImage(Bitmap bitmap){
    	 compass.setNeedleImage(bitmap);
     }
     
     /**
      * A null bitmap restores the pt1 image whatever uiType is. The listener's normal image is
      * updated too, so releasing a press returns to the new image.
      */
     public void setMyLocationBtnImage(Bitmap bitmap){
    	
    	 Resources res = mapView.getResources();
    	 if(bitmap != null){
    		 BitmapDrawable bitmapDrawble =new BitmapDrawable(res, bitmap);
        	 myLocationButtonTouchListener.normalDrawable =bitmapDrawble;
        	 myLocationButton.setBackground(bitmapDrawble);
    	 }
    	 else{
    		 myLocationButtonTouchListener.normalDrawable =new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_gps_on));
        	 myLocationButton.setBackgroundResource(R.drawable.pt1_btn_gps_on);
    	 }
     }
     
     /**
      * Only stored in the touch listener; it is shown on the next press.
      */
     public void setFocusedMyLocationBtnImage(Bitmap bitmap){
    	 
    	 Resources res = mapView.getResources();
    	 if(bitmap != null){
        	 myLocationButtonTouchListener.focusedDrawable =new BitmapDrawable(res, bitmap);
    	 }
    	 else{
    		 myLocationButtonTouchListener.focusedDrawable =new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_gps_focus));
    	 }
     }
     
     /**
      * A null bitmap restores the pt1 center image regardless of the current theme.
      */
     public void setCenterMarkerImage(Bitmap bitmap){
     
    	 if(bitmap != null){
    		 centerMarker.setBackground(new BitmapDrawable(mapView.getResources(), bitmap));
    	 }
    	 else{
    		 centerMarker.setBackground(
                     new BitmapDrawable(mapView.getResources(), 
                     BitmapFactory.decodeResource(mapView.getResources(), R.drawable.pt1_map_center)));
    	 }
    }
     
     /** 
      * Gets whether the compass is enabled.
      */
     public boolean isCompassEnabled() {
         return compassEnabled;
     }

     /**
      * Sets whether the my-location button is enabled.
      */
     public void setMyLocationButtonEnabled(boolean mylocationEnabled) {
    	 myLocationButtonEnabled = mylocationEnabled;
         updateLayout();
     }

     /**
      * Gets whether the my-location button is enabled.
      */
     public boolean isMyLocationButtonEnabled() {
         return myLocationButtonEnabled;
     }

     /**
      * Sets whether the compass is enabled.
      */
     public void setCompassEnabled(boolean enabled) {
    	 compassEnabled = enabled;
         updateLayout();
     }

     /**
      * Sets whether the scroll gesture is enabled.
      */
     public void setScrollGesturesEnabled(boolean enabled) {
    	 // Gesture flags do not change any widget's placement; updateLayout here only re-applies
    	 // the current layout.
    	 scrollGesturesEnabled = enabled;
         updateLayout();
     }

     /**
      * Gets whether the scroll gesture is enabled.
      */
     public boolean isScrollGesturesEnabled() {
         return scrollGesturesEnabled;
     }

     /**
      * Sets whether the zoom gesture is enabled.
      */
     public void setZoomGesturesEnabled(boolean enabled) {
    	 zoomGesturesEnabled = enabled;
         updateLayout();
     }

     /**
      * Gets whether the zoom gesture is enabled.
      */
     public boolean isZoomGesturesEnabled() {
         return zoomGesturesEnabled;
     }

     /**
      * Sets whether the tilt gesture is enabled.
      */
     public void setTiltGesturesEnabled(boolean enabled) {
    	 tiltGesturesEnabled = enabled;
         updateLayout();
     }

     /**
      * Gets whether the tilt gesture is enabled.
      */
     public boolean isTiltGesturesEnabled() {
         return tiltGesturesEnabled;
     }

     /**
      * Sets whether the rotate gesture is enabled.
      */
     public void setRotateGesturesEnabled(boolean enabled) {
    	 rotateGesturesEnabled = enabled;
         updateLayout();
     }

     /**
      * Gets whether the scale bar is enabled.
      */
     public boolean isScaleBarEnable() {
         return scaleBarEnabled;
     }
     
     /**
      * Sets whether the scale bar is enabled.
      */
     public void setScaleBarEnable(boolean enable) {
    	 scaleBarEnabled = enable;
         updateLayout();
     }

     /**
      * Sets whether the center marker is enabled.
      */
     public void setCenterMarkerEnable(boolean center) {
    	 centerMarkerEnabled = center;
         updateLayout();
     }
     
     /**
      * Gets whether the center marker is enabled.
      */
     public boolean getCenterMarkerEnable() {
    	 return centerMarkerEnabled;
     }
     
     /**
      * Gets whether the rotate gesture is enabled.
      */
     public boolean isRotateGesturesEnabled() {
         return rotateGesturesEnabled;
     }

     /**
      * Sets all gestures, including tilt, scroll, zoom, and rotate, to enabled
      * or disabled.
      */
     public void setAllGesturesEnabled(boolean enabled) {
    	 // Sets the four gesture flags directly, without the updateLayout call the single setters
    	 // make.
    	 rotateGesturesEnabled = enabled;
    	 scrollGesturesEnabled = enabled;
    	 tiltGesturesEnabled = enabled;
    	 zoomGesturesEnabled = enabled;
     }
     
     /**
      * 设置zoom控件的位置关系
      */
     public void setZoomControlsPosition(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
         // Margins are taken as raw pixels and are not scaled by pixelsPerDp; the indoor picker's
         // position is set only through restoreState.
         this.zoomControlsGravity = gravity;
         zoomControlsMargin = new Margins(leftMargin, topMargin, rightMargin, bottomMargin);
         updateLayout();
     }
     
     /**
      * 设置compass控件的位置关系
      */
     public void setCompassPosition(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
         compassGravity = gravity;
         compassMargin = new Margins(leftMargin, topMargin, rightMargin, bottomMargin);
         updateLayout();
     }
     
     /**
      * 设置myLocationButton控件的位置关系
      */
     public void setMyLocationPosition(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
    	 myLocationGravity = gravity;
         myLocationMargin = new Margins(leftMargin, topMargin, rightMargin, bottomMargin);
         updateLayout();
     }
     
     /**
      * 设置scaleBar控件的位置关系
      */
     public void setScaleBarPosition(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
    	 scaleBarGravity = gravity;
    	 scaleBarMargin = new Margins(leftMargin, topMargin, rightMargin, bottomMargin);
         updateLayout();
     }
     
     /**
      * Decodes fresh bitmaps for every widget and the map's own location icon from the chosen set.
      * An unknown type leaves images and uiType unchanged but still runs updateLayout.
      */
     public void changeUiType(int type){
    	
    	 Resources res = mapView.getResources();
    	 switch(type){
		     case BUTTON_TYPE1:
		    	uiType =BUTTON_TYPE1;
		  
		    	myLocationButtonTouchListener.normalDrawable =new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_gps_on));
		    	myLocationButtonTouchListener.focusedDrawable =new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_gps_focus));
		    	// The background is the same drawable object the touch listener restores on
		    	// release.
		    	myLocationButton.setBackground(myLocationButtonTouchListener.normalDrawable);
		        
		    	zoomControls.setLargeImage(BitmapFactory.decodeResource(res, R.drawable.pt1_btn_scale_large));
		    	zoomControls.setLargeFocusImage(BitmapFactory.decodeResource(res, R.drawable.pt1_btn_scale_large_focus));
		        zoomControls.setSmallImage(BitmapFactory.decodeResource(res, R.drawable.pt1_btn_scale_small));
		        zoomControls.setSmallFocusImage(BitmapFactory.decodeResource(res, R.drawable.pt1_btn_scale_small_focus));
		        
		        compass.setNormalBackground(BitmapFactory.decodeResource(res, R.drawable.pt1_compass_bg));
		        compass.setFocusedBackground(BitmapFactory.decodeResource(res, R.drawable.pt1_compass_bg_focus));
		        compass.setNeedleImage(BitmapFactory.decodeResource(res, R.drawable.pt1_compass_needle));
		        mapView.setMyLocationImage(BitmapFactory.decodeResource(res, R.drawable.pt1_icon_current));
		        centerMarker.setBackground(
		                new BitmapDrawable(mapView.getResources(), 
		                BitmapFactory.decodeResource(mapView.getResources(), R.drawable.pt1_map_center)));
		        break;
		     case BUTTON_TYPE2:
			    uiType =BUTTON_TYPE2;
			  
			    myLocationButtonTouchListener.normalDrawable =new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt2_btn_gps_on));
	            myLocationButtonTouchListener.focusedDrawable =new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt2_btn_gps_focus));
	            myLocationButton.setBackground(myLocationButtonTouchListener.normalDrawable);
	            
	            zoomControls.setLargeImage(BitmapFactory.decodeResource(res, R.drawable.pt2_btn_scale_large));
		    	zoomControls.setLargeFocusImage(BitmapFactory.decodeResource(res, R.drawable.pt2_btn_scale_large_focus));
		        zoomControls.setSmallImage(BitmapFactory.decodeResource(res, R.drawable.pt2_btn_scale_small));
		        zoomControls.setSmallFocusImage(BitmapFactory.decodeResource(res, R.drawable.pt2_btn_scale_small_focus));
		        
		        compass.setNormalBackground(BitmapFactory.decodeResource(res, R.drawable.pt2_compass_bg));
		        compass.setFocusedBackground(BitmapFactory.decodeResource(res, R.drawable.pt2_compass_bg_focus));
		        compass.setNeedleImage(BitmapFactory.decodeResource(res, R.drawable.pt2_compass_needle));
		        mapView.setMyLocationImage(BitmapFactory.decodeResource(res, R.drawable.pt2_icon_current));
		        centerMarker.setBackground(
		                new BitmapDrawable(mapView.getResources(), 
		                BitmapFactory.decodeResource(mapView.getResources(), R.drawable.pt2_map_center)));
	            break;
		     case BUTTON_TYPE3:
		        uiType =BUTTON_TYPE3;
			    
			    myLocationButtonTouchListener.normalDrawable =new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt3_btn_gps_on));
	            myLocationButtonTouchListener.focusedDrawable =new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt3_btn_gps_focus));
	            myLocationButton.setBackground(myLocationButtonTouchListener.normalDrawable);
	            
	            zoomControls.setLargeImage(BitmapFactory.decodeResource(res, R.drawable.pt3_btn_scale_large));
		    	zoomControls.setLargeFocusImage(BitmapFactory.decodeResource(res, R.drawable.pt3_btn_scale_large_focus));
		        zoomControls.setSmallImage(BitmapFactory.decodeResource(res, R.drawable.pt3_btn_scale_small));
		        zoomControls.setSmallFocusImage(BitmapFactory.decodeResource(res, R.drawable.pt3_btn_scale_small_focus));
		        
		        compass.setNormalBackground(BitmapFactory.decodeResource(res, R.drawable.pt3_compass_bg));
		        compass.setFocusedBackground(BitmapFactory.decodeResource(res, R.drawable.pt3_compass_bg_focus));
		        compass.setNeedleImage(BitmapFactory.decodeResource(res, R.drawable.pt3_compass_needle));
		        mapView.setMyLocationImage(BitmapFactory.decodeResource(res, R.drawable.pt3_icon_current));
		        centerMarker.setBackground(
		                new BitmapDrawable(mapView.getResources(), 
		                BitmapFactory.decodeResource(mapView.getResources(), R.drawable.pt3_map_center)));
	            break;
	        default:
			   	
	            break;
		     }
    	 updateLayout();
     }
     
     /**
      * Package-private; passing null removes the listener, so clicks fall back to the default
      * camera move.
      */
     final void setMyLocationButtonClickListener(ZDCMap.OnMyLocationButtonClickListener listener) {
         myLocationButtonClickListener = listener;
     }
 }

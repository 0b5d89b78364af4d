/*
 * Builds a vertical pair of zoom buttons that sit over a MapView and turn taps and long presses
 * into camera updates. attachMap must run first: it stores the map, derives margins from the
 * display density, creates both buttons and wires one touch, one long-click and one click listener
 * shared by them. A tap applies a single zoom step, while a long press starts a background thread
 * that posts a small zoom step every 100 ms. That thread stops when the finger lifts, cancels or
 * slides off the button, which clears the shared volatile flag and joins the thread. placeControls
 * later positions or hides the view, the image setters swap button drawables, and release drops
 * the buttons and styles.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Default UI zoom controls for MapView
 * 
 */

class ZoomControls extends LinearLayout {
	
	private MapView mapView;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    /**
     * Touch helpers holding the normal and focused drawables for the zoom-in and zoom-out buttons;
     * they are filled at the end of attachMap and read on every touch.
     */
    private UiSettings.MyLocationButtonTouchListener largeStyle;
    private UiSettings.MyLocationButtonTouchListener smallStyle;
    
    /**
     * Whole pixels per dip, set in attachMap and reused by placeControls for its default margins.
     */
    private int density;
	/**
	 * The one running repeat thread, or null when none is running; stopRepeat joins it and clears
	 * it.
	 */
	private Thread repeatThread;
	/**
	 * Written on the UI thread by the long-click listener and stopRepeat and read by the repeat
	 * thread's loop, hence volatile; the loop runs only while it is true.
	 */
	volatile boolean repeating = false;
	
    /**
     * Loop bodies for the repeat thread, assigned later in attachMap; the long-click listener
     * reads them only when it fires, by which time they are set.
     */
    private Runnable zoomInTask; 
    private Runnable zoomOutTask;
    
	public ZoomControls(Context context) {
		super(context);
	}
	
	/**
	 * Must be called before any other method here, since the listeners, image setters,
	 * placeControls and release all use the buttons, styles and density it sets.
	 */
	protected void attachMap(MapView map) {
    	
    	mapView = map;

    	Resources res = getResources();
    	// The dip size is truncated to an int; e.g. a 2.625 density gives 2, so the 10 dp margins
    	// below become 20 px.
    	density = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, res.getDisplayMetrics());
    	
    	// style
    	setGravity(Gravity.BOTTOM | Gravity.RIGHT);
    	setOrientation(VERTICAL);
    	
    	// Fills the parent so the gravity can pin the buttons to the bottom-right corner, 10 dp in
    	// from the right and bottom edges.
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	params.setMargins(0, 0, 10 * density, 10 * density);
    	setLayoutParams(params);
    	
    	// button
    	zoomInButton = new ImageButton(mapView.getContext());
    	zoomInButton.setBackgroundResource(R.drawable.pt1_btn_scale_large);
    	zoomOutButton = new ImageButton(mapView.getContext());
    	zoomOutButton.setBackgroundResource(R.drawable.pt1_btn_scale_small);
    	
    	FrameLayout.LayoutParams bparams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	zoomInButton.setLayoutParams(bparams);
    	zoomOutButton.setLayoutParams(bparams);
    	
    	addView(zoomInButton);
    	addView(zoomOutButton);
    	
    	// button touch listener
		OnTouchListener touchListener = new OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            	
	            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
	                ZoomControls.stopRepeat(ZoomControls.this);
	            } else{
	                // On move, repeating stops once the finger leaves the button's on-screen
	                // rectangle. Raw coordinates are used because the rectangle is in
	                // global screen coordinates.
	                Rect r = new Rect();
	                v.getGlobalVisibleRect(r);
        			// Example: a rectangle with left 100, right 200, top 50 and bottom 150 keeps
        			// repeating at raw (200, 150), since the edges count as inside, but stops at
        			// (201, 150).
        			if(!ZoomControls.isInside(ZoomControls.this,event.getRawX(),event.getRawY(),r.left,r.bottom,r.right,r.top))
        				ZoomControls.stopRepeat(ZoomControls.this);                	
	            }
	            
	            // Any view other than the zoom-in button is treated as the zoom-out button.
	            if(v.equals(zoomInButton)) {
	            	largeStyle.onTouch(v, event);
	            } else {
	            	smallStyle.onTouch(v, event);
	            }

	            // Not consuming the event lets the button's own handling still detect the tap and
	            // the long press that the click and long-click listeners below act on.
	            return false;
	        }
	    };
	    zoomInButton.setOnTouchListener(touchListener);
	    zoomOutButton.setOnTouchListener(touchListener);
	    
	    // long click listener
	    OnLongClickListener longListener = new OnLongClickListener() {
	        @Override
	        public boolean onLongClick(View v) {
	        	if(!mapView.isMapReady()) {
	        	    return false;
	        	}
	        	
	        	mapView.stopCameraAnimation();
	            if(v.equals(zoomInButton)) {
	            	// The flag is raised before the thread starts, so the loop's first check sees
	            	// it as true.
	            	repeating = true;
	            	repeatThread = new Thread(zoomInTask);
	            	repeatThread.start();
    	        } else if(v.equals(zoomOutButton)) {
    	        	repeating = true;
    	        	repeatThread = new Thread(zoomOutTask);
    	        	repeatThread.start();
    	        }
	            // Returning true consumes the long press, so lifting the finger does not also fire
	            // the click listener's single step.
	            return true;
	        }
	    };
		zoomInButton.setOnLongClickListener(longListener);
		zoomOutButton.setOnLongClickListener(longListener);
		
		// zoom in task
	    zoomInTask = new Runnable() {
            @Override
            public void run() {
            	while(repeating) {
            		try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
            		
            		// The camera update runs on the map's UI thread through post, not on this
            		// background thread.
            		mapView.post(new Runnable() {
						@Override
						public void run() {
			            	mapView.updateCamera(CameraUpdateFactory.zoomBy(0.2));
						}
            		});
            	}
            }
	    };
	    
	    // zoom out task
	    zoomOutTask = new Runnable() {
            @Override
            public void run() {
            	while(repeating) {
            		try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
            		
            		mapView.post(new Runnable() {
						@Override
						public void run() {
			            	mapView.updateCamera(CameraUpdateFactory.zoomBy(-0.2));
						}
            		});
            	}
            }
	    };
	    
	    // button click listener
	    OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(!mapView.isMapReady()) {
            	    return;
            	}
            	mapView.stopCameraAnimation();
            	
                if(v.equals(zoomInButton)) {
                	mapView.updateCamera(CameraUpdateFactory.zoomIn());
    	        } else if(v.equals(zoomOutButton)) {
    	        	mapView.updateCamera(CameraUpdateFactory.zoomOut());
    	        }
            }
	    };
	    
        zoomInButton.setOnClickListener(clickListener);
        zoomOutButton.setOnClickListener(clickListener);
        
        // icon image
        largeStyle = new UiSettings.MyLocationButtonTouchListener();
        largeStyle.normalDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_scale_large));
        largeStyle.focusedDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_scale_large_focus));

        smallStyle = new UiSettings.MyLocationButtonTouchListener();
        smallStyle.normalDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_scale_small));
        smallStyle.focusedDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_scale_small_focus));
    }
	
	/**
	 * Edges count as inside: the point passes when left <= x <= right and top <= y <= bottom, in
	 * the same coordinate space as the bounds.
	 */
	static boolean isInside(ZoomControls zoomControlsView, float x, float y, int left, int bottom, int right, int top) {
		   if (x < left || x > right || y < top || y > bottom) {
		      return false;
		   }
		   return true;
		}
	
	 /**
	  * Clears the flag, then blocks until the repeat loop sees it and exits, which can take up to
	  * one 100 ms sleep, before dropping the reference; with no thread running it only clears the
	  * flag.
	  */
	 static void stopRepeat(ZoomControls view){
		 view.repeating = false;
         if(view.repeatThread != null){
             try {
            	 view.repeatThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
             view.repeatThread = null;
         }
	 }
	 
	    /**
	     * A null image restores the default zoom-in resource, and the new normal drawable becomes
	     * the button background at once.
	     */
	    protected void setLargeImage(Bitmap image) {
	        Resources res = this.getResources();
	        if(image != null) {
		        largeStyle.normalDrawable = new BitmapDrawable(res, image);
	        }else{
	            largeStyle.normalDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_scale_large));
	        }
	        zoomInButton.setBackground(largeStyle.normalDrawable);
	    }

	    /**
	     * Zoom-out counterpart of setLargeImage, using the small drawables.
	     */
	    protected void setSmallImage(Bitmap image) {
	        Resources res = this.getResources();
	        if(image != null) {
		        smallStyle.normalDrawable = new BitmapDrawable(res, image);
	        }else{
	            smallStyle.normalDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_scale_small));
	        }
	        zoomOutButton.setBackground(smallStyle.normalDrawable);
	    }
	    
	    /**
	     * Only replaces the focused drawable held by the zoom-in style helper; nothing on the
	     * button changes here. A null image restores the default focused resource.
	     */
	    protected void setLargeFocusImage(Bitmap image) {
	        Resources res = this.getResources();
	        if(image != null) {
		        largeStyle.focusedDrawable = new BitmapDrawable(res, image);
	        }else{
	            largeStyle.focusedDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_scale_large_focus));
	        }
	    }

	    /**
	     * Zoom-out counterpart of setLargeFocusImage.
	     */
	    protected void setSmallFocusImage(Bitmap image) {
	        Resources res = this.getResources();
	        if(image != null) {
		        smallStyle.focusedDrawable = new BitmapDrawable(res, image);
	        }else{
	            smallStyle.focusedDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.pt1_btn_scale_small_focus));
	        }
	    }

	    /**
	     * Shows and positions the controls when isBuiltinZoom is set and hides them otherwise. The
	     * given gravity and margins are used, or the default bottom-right 10 dp margins when
	     * margins is null, and the offsets dx, dy, dr and db are then added on top.
	     */
	    protected void placeControls(int gravity, Margins margins, boolean isBuiltinZoom, int dx, int dy, int dr, int db) {
	        if (isBuiltinZoom) {
	        	// Place the zoom controls.
	        	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        	if(margins != null) {
		        	params.gravity = gravity;
		        	params.setMargins(margins.left,margins.top,margins.right,margins.bottom);
	        	} else {
	    	    	params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
	    	    	params.setMargins(0, 0, 10 * density, 10 * density);
	        	}

	            // On a centred axis each offset is halved before it is added; e.g. CENTER_VERTICAL
	            // with dy 40 and db 20 adds 20 to the top margin and 10 to the bottom.
	            if ((params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
	                dy = dy / 2;
	                db = db / 2;
	            }
	            if ((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
	                dx = dx / 2;
	                dr = dr / 2;
	            }
	            params.setMargins(params.leftMargin + dx, params.topMargin + dy, 
	                    params.rightMargin + dr, params.bottomMargin + db );
	            setLayoutParams(params);
	            setVisibility(VISIBLE);
	            // Moves this view above its siblings, so views drawn in the same parent do not
	            // cover the buttons.
	            bringToFront();
	        } else {
	            setVisibility(INVISIBLE);
	        }
	    }
	    
	    /**
	     * Clears both style helpers and strips both buttons' drawables before dropping the
	     * references. Afterwards the buttons and styles are null, so this runs after attachMap and
	     * after the view's last use.
	     */
	    void release() {
	    	largeStyle.clear();
	    	largeStyle = null;
            smallStyle.clear();
            smallStyle = null;
            zoomInButton.setImageDrawable(null);
            zoomInButton.setBackground(null);
            zoomInButton = null;
            zoomOutButton.setImageDrawable(null);
            zoomOutButton.setBackground(null);
            zoomOutButton = null;
	    }
}

/*
 * Hosts a map whose drawing and camera maths run in a native engine reached through JniBridge, and
 * routes touch, location, padding and camera changes into that engine under a per-instance mapId.
 * Every constructor runs initialize, which registers the view with JniBridge and builds the ZDCMap
 * facade, the MapRenderer surface and the gesture objects. It also installs a touch listener, a
 * location listener and a one-shot layout listener. The host forwards its lifecycle: onCreate
 * applies options and saved state and attaches the renderer and UI children; onResume and onPause
 * follow it; onSaveInstanceState and onDestroy close it out. Until notifyMapReady sets mapReady,
 * touches and location fixes are ignored. The camera lives in cameraPosition and is pushed to the
 * engine by moveCamera or the bounds branches of updateCamera, while markers and shapes are kept
 * in id-keyed maps that dispatchOverlayClick uses to turn native hit results back into public
 * objects.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.Circle;
import com.bratetor.android.zms.maps.model.CircleOptions;
import com.bratetor.android.zms.maps.model.GroundOverlay;
import com.bratetor.android.zms.maps.model.GroundOverlayOptions;
import com.bratetor.android.zms.maps.model.Label;
import com.bratetor.android.zms.maps.model.LabelOptions;
import com.bratetor.android.zms.maps.model.LatLng;
import com.bratetor.android.zms.maps.model.LatLngBounds;
import com.bratetor.android.zms.maps.model.Marker;
import com.bratetor.android.zms.maps.model.MarkerOptions;
import com.bratetor.android.zms.maps.model.Polygon;
import com.bratetor.android.zms.maps.model.PolygonOptions;
import com.bratetor.android.zms.maps.model.Polyline;
import com.bratetor.android.zms.maps.model.PolylineOptions;
import com.bratetor.android.zms.maps.model.marker.Overlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MapView extends FrameLayout {
    /**
     * A fresh random id is made for each view and passed to every JniBridge call, so the native
     * side keeps this view's map apart from others; onDestroy uses it to delete and remove the
     * native view.
     */
    private final String mapId = UUID.randomUUID().toString();

    /**
     * Facade handed to OnMapReadyCallback, both from notifyMapReady and from getMapAsync when the
     * map is already ready.
     */
    private ZDCMap zdcMap = null;

    /**
     * Created in initialize but only added as a child in onCreate; setVisibility, onPause,
     * onResume and every render request dereference it.
     */
    private MapRenderer surfaceView = null;
    /**
     * Both objects are built during field initialisation with this view as their owner, so they
     * exist before any constructor body runs.
     */
    private final UiSettings uiSettings = new UiSettings(this);
    private ZDCMapOptions mapOptions = new ZDCMapOptions();
    private final Projection projection = new Projection(this);

    private Location lastLocation = null;
    /**
     * Inclusive zoom bounds that moveCamera clamps to; setMaxZoom and setMinZoom keep them inside
     * 2..21 with minZoom not above maxZoom.
     */
    private double maxZoom = 21;   // 最大ズーム倍率
    private double minZoom = 2;     // 最小ズーム倍率
    /**
     * Last value pushed through setMetersPerPixel, which also forwards it to the scale bar.
     */
    private double metersPerPixel = 0;

    /**
     * Stays false until notifyMapReady finishes, and gates the touch listener and
     * onLocationUpdated.
     */
    private boolean mapReady = false;    // マップ表示が準備完了したか
    /**
     * Set first thing in onDestroy. After that refreshMap, setMetersPerPixel, notifyMapReady,
     * moveCamera, requestRender, onLocationUpdated and the bounds branches of updateCamera return
     * early.
     */
    private boolean destroyed = false;  // マップの使用が終了しているか
    /**
     * Turns true after the first global layout pass, once refreshMap has run with real view sizes.
     */
    private boolean layoutReady = false;    // 可視領域のサイズが初期化されたか
    /**
     * Starts as a degenerate box with both corners at 0,0 and is only sent to the native side when
     * setMovableArea replaces it.
     */
    private LatLngBounds movableArea = new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));    // 移動可能領域

    private Bitmap locationBitmap = null;   // 現在地マーカーのビットマップ
    private int accuracyColor = Color.argb(70, 70, 200, 255);   // 精度円の表示色
    private boolean accuracyEnabled = true; // 精度表示の有効・無効
    private boolean indoorEnabled = true;   // 屋内地図の表示の有効・無効
    /**
     * True while an animation or fling drives the camera; stopCameraAnimation clears it and stops
     * the fling.
     */
    private boolean cameraAnimating = false;    // カメラアニメーション中か
    private boolean moving = false; // 移動中か
    /**
     * In heading-up mode each location fix recentres the camera and turns it to the device
     * heading; stopCameraAnimation, and so any touch or camera update, switches it off.
     */
    private boolean headingUp = false;  // ヘディングアップモードか
    /**
     * Pixel distance from the view centre to the centre of the padded area. setMapPadding computes
     * it and moveCamera passes it to the native positioning call.
     */
    private int padOffsetX = 0; // 地図中心位置オフセット値
    private int padOffsetY = 0; // 地図中心位置オフセット値
    /**
     * Raw padding values, persisted in onSaveInstanceState and copied into uiSettings and
     * projection on restore.
     */
    private int padLeft = 0;
    private int padTop = 0;
    private int padRight = 0;
    private int padBottom = 0;

    private String[] designFileNames = new String[0];   // ライブラリ内デザインファイル名リスト
    private String designFileName = "";                 // デザインファイル名

    /**
     * Camera used until onCreate replaces it with the options' camera; moveCamera and updateCamera
     * replace it with what the native engine returns.
     */
    CameraPosition cameraPosition = CameraPosition.builder().target(new LatLng(35.6809, 139.7668)).zoom(14).build();

    private MapGestureListener gestureHandler;  // タッチジェスチャー受取用リスナ
    private GestureDetector gestureDetector;    // タッチジェスチャー判定用オブジェクト

    private OnMapReadyCallback mapReadyCallback;    // マップ表示完了のコールバック
    private boolean mapLoaded = false;
    private ZDCMap.OnCameraChangeListener cameraChangeListener;
    private ZDCMap.OnMapClickListener mapClickListener;
    private ZDCMap.OnMapTouchListener mapTouchListener;
    private ZDCMap.OnMapLongClickListener mapLongClickListener;
    private ZDCMap.OnMyLocationChangeListener myLocationChangeListener;
    private ZDCMap.OnMapLoadedCallback mapLoadedCallback;
    private LocationSource locationSource = null;
    private boolean myLocationEnabled = false;

    /**
     * Marker overlays keyed by the public Marker id; removeMarker drops entries and clearOverlays
     * empties it.
     */
    private Map<String, MarkerOverlay> markers = new HashMap<String, MarkerOverlay>();
    private ZDCMap.OnMarkerClickListener markerClickListener = null;
    private ZDCMap.OnInfoWindowClickListener infoWindowClickListener = null;
    private ZDCMap.OnInfoWindowLongClickListener infoWindowLongClickListener = null;
    private ZDCMap.InfoWindowAdapter infoWindowAdapter = null;

    /**
     * Shape overlays keyed by their own id, the same id the native hit test returns, so
     * dispatchOverlayClick can map hits back to objects.
     */
    private Map<String, Overlay> overlays = new HashMap<String, Overlay>();
    private ZDCMap.OnPolygonClickListener polygonClickListener;
    private ZDCMap.OnPolylineClickListener polylineClickListener;
    private ZDCMap.OnGroundOverlayClickListener groundOverlayClickListener;
    private ZDCMap.OnLabelClickListener labelClickListener;
    private ZDCMap.OnCircleClickListener circleClickListener;

    /**
     * Animator for the running animateCamera call, or null; stopCameraAnimation cancels it and
     * drops the reference.
     */
    private CameraAnimator cameraAnimator;

    /**
     * Built once in initialize and passed to every LocationSource.activate, so each source reports
     * into onLocationUpdated.
     */
    private LocationSource.OnLocationChangedListener locationListener;

    private OnErrorOccurredCallback errorCallback;

    ZDCMap.OnOutOfAreaListener outOfAreaListener;

    // ------------------------------------------------------
    //  MapView の初期化
    // ------------------------------------------------------
    public MapView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * XML attributes replace the default options before initialize, but none of them take effect
     * until onCreate reads mapOptions.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initialize(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initialize(context);
    }

    /**
     * The given options replace the defaults; like the other constructors, they are only applied
     * in onCreate.
     */
    public MapView (Context context, ZDCMapOptions options) {
        super (context);
        this.mapOptions = options;
        initialize(context);
    }

    /**
     * MapView初期化
     * @param context コンテキスト
     */
    private void initialize(Context context) {
        // マップインスタンスを生成する
        JniBridge.setMapView(this);
        // The view is handed to JniBridge before the facade and renderer are created.
        zdcMap = new ZDCMap(this);
        // The renderer is not attached here; onCreate adds it so that it sits beneath the UI
        // children.
        surfaceView = new MapRenderer(context, this);   // マップ描画処理

        // イベント初期化
        gestureHandler = new MapGestureListener(this);
        gestureDetector = new GestureDetector(context, gestureHandler);
        // GestureDetector's own long-press detection is turned off, so it never reports long
        // presses to gestureHandler.
        gestureDetector.setIsLongpressEnabled(false);
        // Per event: drop everything before the map is ready, drop a single-finger press outside
        // the padded area, stop any animation, feed both gesture objects, clear the moving flag on
        // release, then notify the touch listener.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // マップ表示が完了していない場合はタッチ処理を無視する
                if (!mapReady) {
                    return false;
                }

                // 地図表示エリアのみタッチ処理を行う
                if(event.getAction() == android.view.MotionEvent.ACTION_DOWN && event.getPointerCount() == 1){
                    // Bounds of the padded area in view coordinates. With width 1080 and
                    // paddingRight 100 the right edge is 980, so a press at x=1000 returns false
                    // and is left unconsumed. Only a single-pointer ACTION_DOWN is tested, so
                    // later moves outside the area still pass.
                    int mapPaddingLeft = getPaddingLeft();
                    int mapPaddingTop = getPaddingTop();
                    int mapPaddingRight = getWidth() - getPaddingRight();
                    int mapPaddingBottom = getHeight() - getPaddingBottom();
                    if(mapPaddingLeft > event.getX() || mapPaddingRight < event.getX()
                            || mapPaddingTop > event.getY() || mapPaddingBottom < event.getY()){
                        return false;
                    }
                }

                // ユーザ操作 - カメラアニメーション中の場合はアニメーションキャンセル
                stopCameraAnimation();

                // ユーザ操作 - GestureDetector と GestureHandler にタッチ情報を通知し、
                //             ジェスチャー処理を行う
                gestureDetector.onTouchEvent(event);
                gestureHandler.handleTouch(event);

                // ユーザ操作 - 指を離したら移動中フラグを解除する
                if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    if (moving) {
                        moving = false;
                    }
                }

                // イベント - マップタッチ
                if (mapTouchListener != null) {
                    // The touch listener sees each event only after gesture handling, and the
                    // event is consumed whether or not a listener is set.
                    mapTouchListener.onMapTouch(event);
                }
                return true;
            }
        });

        // 位置情報更新
        this.locationListener = new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(final Location location) {
                onLocationUpdated(location);

                // イベント - 位置情報更新時
                final ZDCMap.OnMyLocationChangeListener changeListener = myLocationChangeListener;
                if (changeListener != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            changeListener.onMyLocationChange(location);
                        }
                    });
                }
            }
        };

        // 初期値の位置情報マーカーのビットマップ
        locationBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pt1_icon_current);

        // レイアウト完了時にUIレイアウトを反映する
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshMap();
                layoutReady = true;
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        mapOptions = ZDCMapOptions.createFromAttributes(context, attrs);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * 描画ビューの表示状態も合わせて変更する
     * @param visibility 表示状態
     */
    @Override
    public void setVisibility(int visibility) {
        // The map surface is a separate child, so its visibility is set alongside the container's.
        super.setVisibility(visibility);
        surfaceView.setVisibility(visibility);
    }

    /**
     * MapView作成処理
     * @param savedInstanceState 保存された状態（なければnull）
     */
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters: options are applied first, saved state then overrides them, and only
        // afterwards are the layout refreshed and the renderer and UI children attached. Calling
        // it twice would add surfaceView a second time, which Android rejects because the view
        // already has a parent.
        cameraPosition = mapOptions.getCamera();
        designFileName = mapOptions.getMapType();
        uiSettings.setRotateGesturesEnabled(mapOptions.getRotateGesturesEnabled());
        uiSettings.setTiltGesturesEnabled(mapOptions.getTiltGesturesEnabled());
        uiSettings.setScrollGesturesEnabled(mapOptions.getScrollGesturesEnabled());
        uiSettings.setZoomGesturesEnabled(mapOptions.getZoomGesturesEnabled());
        uiSettings.setZoomControlsEnabled(mapOptions.getZoomControlsEnabled());
        uiSettings.setCompassEnabled(mapOptions.getCompassEnabled());
        uiSettings.setScaleBarEnable(mapOptions.getScaleBarEnabled());
        uiSettings.setCenterMarkerEnable(mapOptions.getCenterMarkerEnabled());
        uiSettings.setMyLocationButtonEnabled(mapOptions.getMyLocationButtonEnabled());
        uiSettings.updateCompassRotation(cameraPosition.bearing);

        // The renderer's z-order flag is set before the renderer is attached below.
        surfaceView.setZOrderOnTop(mapOptions.getZOrderOnTop());

        // 保存された状態の引き継ぎ
        if (savedInstanceState != null) {
            // 保存された値で上書き
            if (savedInstanceState.getStringArray("designFileNameList") != null) {
                designFileNames = savedInstanceState.getStringArray("designFileNameList");
            }
            if (savedInstanceState.getString("designFileName") != null) {
                designFileName = savedInstanceState.getString("designFileName");
            }
            if (savedInstanceState.getParcelable("cameraPosition") != null) {
                cameraPosition = savedInstanceState.getParcelable("cameraPosition");
            }
            // Missing boolean or int keys read as false or 0, so a bundle lacking these keys turns
            // my-location, accuracy, indoor and heading-up off and zeroes the padding.
            myLocationEnabled = savedInstanceState.getBoolean("myLocationEnable");
            accuracyEnabled = savedInstanceState.getBoolean("accuracyEnable");
            // A stored colour of 0, which is also what a missing key returns, counts as absent and
            // keeps the current accuracy colour.
            int accuracyColor = savedInstanceState.getInt("accuracyColor");
            if (accuracyColor != 0) {
                this.accuracyColor = accuracyColor;
            }
            indoorEnabled = savedInstanceState.getBoolean("indoorEnable");
            padLeft = savedInstanceState.getInt("padLeft");
            padTop = savedInstanceState.getInt("padTop");
            padRight = savedInstanceState.getInt("padRight");
            padBottom = savedInstanceState.getInt("padBottom");
            padOffsetX = savedInstanceState.getInt("padOffs_x");
            padOffsetY = savedInstanceState.getInt("padOffs_y");
            headingUp = savedInstanceState.getBoolean("headingup");
            // UI state is restored before the compass is turned to the restored camera bearing.
            uiSettings.restoreState(savedInstanceState);
            uiSettings.updateCompassRotation(cameraPosition.bearing);

            // The padding is pushed to uiSettings and projection like setMapPadding does, but the
            // centre offsets come straight from the bundle instead of being recomputed, and the
            // camera is not moved.
            uiSettings.mLeft = padLeft;
            uiSettings.mTop = padTop;
            uiSettings.mRight = padRight;
            uiSettings.mBottom = padBottom;
            uiSettings.updateLayout();
            projection.setPadding(padLeft, padTop, padRight, padBottom);
        }

        // UIレイアウト更新
        refreshMap();

        // 描画ビュー追加
        this.addView(surfaceView);
        uiSettings.addChildViews();
    }

    /**
     * MapView破棄処理
     */
    public final void onDestroy() {
        // Flagged before teardown so that render and camera calls triggered during teardown return
        // early.
        destroyed = true;

        // 位置情報取得停止
        if (myLocationEnabled) {
            deactivateLocationSource();
        }

        // オーバーレイ全て削除
        clearOverlays();

        JniBridge.deleteView(mapId);
        JniBridge.removeView(mapId);

        uiSettings.release();
        // The icon bitmap is recycled and dropped; notifyMapReady returns early once destroyed, so
        // it is not read again from there.
        if (locationBitmap != null) {
            locationBitmap.recycle();
            locationBitmap = null;
        }

        surfaceView.clearSnapshot();
    }

    /**
     * スマートフォンのメモリが少なくなった場合に呼び出し
     */
    public final void onLowMemory() {
        // Asks the native engine to clear this map's memory cache.
        JniBridge.clearMemoryCache(mapId);
    }

    /**
     * MapViewポーズ処理
     */
    public final void onPause() {
        // Pausing stops the renderer and, when my-location is on, the location source; onResume
        // restarts both in the same way.
        surfaceView.onPause();

        // 位置情報取得停止
        if (myLocationEnabled) {
            deactivateLocationSource();
        }
    }

    /**
     * MapViewレジューム処理
     */
    public final void onResume() {
        surfaceView.onResume();

        // 位置情報取得開始
        if (myLocationEnabled) {
            activateLocationSource();
        }
    }

    /**
     * インスタンス状態の保存時の動作
     * @param outState アプリケーションの状態を保存するバンドル
     */
    public final void onSaveInstanceState(final Bundle outState) {
        // The keys here must match those read in onCreate, including padOffs_x, padOffs_y and
        // headingup.
        outState.putStringArray("designFileNameList", designFileNames);
        outState.putString("designFileName", designFileName);
        outState.putParcelable("cameraPosition", cameraPosition);
        outState.putBoolean("myLocationEnable", myLocationEnabled);
        outState.putBoolean("accuracyEnable", accuracyEnabled);
        outState.putInt("accuracyColor", accuracyColor);
        outState.putBoolean("indoorEnable", indoorEnabled);
        outState.putInt("padLeft", padLeft);
        outState.putInt("padTop", padTop);
        outState.putInt("padRight", padRight);
        outState.putInt("padBottom", padBottom);
        outState.putInt("padOffs_x", padOffsetX);
        outState.putInt("padOffs_y", padOffsetY);
        outState.putBoolean("headingup", headingUp);
        uiSettings.saveState(outState);
    }

    /**
     * レイアウトが完了したか
     * @params なし
     * @return レイアウト完了済みか否か
     */
    final boolean isLayoutReady() {
        return this.layoutReady;
    }

    /**
     * UI部品のレイアウトを更新する
     * @params なし
     * @return なし
     */
    final void refreshMap() {
        // Layout refreshes are no-ops after onDestroy.
        if (destroyed)
            return;
        uiSettings.updateLayout();
    }

    /**
     * UI設定オブジェクトを取得する
     * @params なし
     * @return UI設定オブジェクト
     */
    final UiSettings getUiSettings() {
        return this.uiSettings;
    }

    /**
     * 投影オブジェクトを取得する
     * @params なし
     * @return 投影オブジェクト
     */
    final Projection getProjection() {
        return this.projection;
    }

    /**
     * マップの表示サイズ - 横幅
     * @params なし
     * @return マップの表示範囲の横幅
     */
    final int getMapWidth() {
        // Drawable width inside the view's own padding: width 1080 with paddings 20 and 20 gives
        // 1040.
        return getWidth() - (getPaddingLeft() + getPaddingRight());
    }

    /**
     * マップの表示サイズ - 縦幅
     * @params なし
     * @return マップの表示範囲の縦幅
     */
    final int getMapHeight() {
        return getHeight() - (getPaddingTop() + getPaddingBottom());
    }

    /**
     * マップの最大ズーム倍率を設定する
     * @params maxZoom マップの最大ズーム倍率
     * @return 設定できたか
     */
    final boolean setMaxZoom(double maxZoom) {
        // Rejects values above 21 or below minZoom. On success the current camera is re-clamped,
        // so a camera at zoom 18 drops to 16 after setMaxZoom(16).
        if(maxZoom > 21)
            return false;
        if(maxZoom < minZoom)
            return false;
        this.maxZoom = maxZoom;
        moveCamera(0, 0, 0, getMapWidth() / 2, getMapHeight() / 2);
        return true;
    }

    /**
     * マップの最大ズーム倍率を取得する
     * @params なし
     * @return マップの最大ズーム倍率
     */
    final double getMaxZoom() {
        return maxZoom;
    }

    /**
     * マップの最小ズーム倍率を設定する
     * @params zoom マップの最小ズーム倍率
     * @return 設定できたか
     */
    final boolean setMinZoom(double zoom) {
        // Accepted range is 2..maxZoom, so 2 <= minZoom <= maxZoom <= 21 always holds.
        if(zoom < 2)
            return false;
        if(zoom > maxZoom)
            return false;
        this.minZoom = zoom;
        // Re-clamps the current camera, so a camera at zoom 3 rises to 5 after setMinZoom(5).
        moveCamera(0, 0, 0, getMapWidth() / 2, getMapHeight() / 2);
        return true;
    }

    /**
     * マップの最小ズーム倍率を取得する
     * @params なし
     * @return マップの最小ズーム倍率
     */
    final double getMinZoom() {
        return minZoom;
    }

    /**
     * カメラ位置を設定する
     * @params position カメラ位置
     * @return なし
     */
    final void setCameraPosition(CameraPosition position) {
        // Only stores the position: nothing is rendered or sent to the native engine until
        // moveCamera or updateCamera runs.
        cameraPosition = position;
    }

    /**
     * カメラ位置を取得する
     * @params なし
     * @return カメラ位置
     */
    final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * 1ピクセルあたりのメートル数を設定し、スケールバーに反映する
     * @params metersPerPixel 1ピクセルあたりのメートル数
     * @return なし
     */
    final void setMetersPerPixel(double metersPerPixel) {
        // After onDestroy the value is neither stored nor sent to the scale bar.
        if (destroyed)
            return;
        this.metersPerPixel = metersPerPixel;
        uiSettings.updateScaleBar(metersPerPixel);
    }

    /**
     * 地図中心位置のオフセット値(X)を取得する
     * @params なし
     * @return オフセット値
     */
    final int getPadOffsetX() {
        return padOffsetX;
    }

    /**
     * 地図中心位置のオフセット値(Y)を取得する
     * @params なし
     * @return オフセット値
     */
    final int getPadOffsetY() {
        return padOffsetY;
    }

    /**
     * デザインファイル名を設定する
     * @params designFileName デザインファイル名
     * @return なし
     */
    final void setDesignFileName(String designFileName) {
        // An unchanged name does nothing. A new name is sent on the renderer's queue, and the
        // runnable reads the field when it runs, so if the name changes again before that, the
        // newer value is sent.
        if(!this.designFileName.equals(designFileName)){
            this.designFileName = designFileName;
            surfaceView.queueEvent (new Runnable() {
                @Override
                public void run() {
                    JniBridge.setDesignFileName(mapId, MapView.this.designFileName);
                    requestRender();
                }
            });
        }
    }

    /**
     * デザインファイル名リストを設定する
     * @params designFileNames デザインファイル名リスト
     * @return なし
     */
    final void setDesignFileNames(String[] designFileNames) {
        // Only stored here and in onSaveInstanceState; nothing is sent to the native engine.
        this.designFileNames = designFileNames;
    }

    /**
     * デザインファイル名を取得する
     * @params なし
     * @return デザインファイル名
     */
    final String getDesignFileName() {
        return designFileName;
    }

    /**
     * デザインファイル名リストを取得する
     * @params なし
     * @return デザインファイル名リスト
     */
    final String[] getDesignFileNames() {
        return designFileNames;
    }

    /**
     * マップ表示の準備が完了したかを判定する
     * @params なし
     * @return 準備完了か否か
     */
    final boolean isMapReady() {
        return mapReady;
    }

    /**
     * マップ準備処理完了通知
     */
    final void notifyMapReady() {
        // Calls arriving after onDestroy are ignored, so no callback fires for a destroyed view.
        if (destroyed)
            return;


        // 位置情報ソース未設定時は既定のソースを設定
        if (locationSource == null) {
            setMyLocationEnabled(true);
            setLocationSource(new SensorLocationSource(this));
        }

        // 位置情報マーカーのビットマップを描画エンジンに設定 (JNI)
        int width = locationBitmap.getWidth();
        int height = locationBitmap.getHeight();
        int[] pixels = new int[width * height];
        locationBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float density = getResources().getDisplayMetrics().densityDpi / 240.0F;
        JniBridge.setMyLocationImage(mapId, width, height, pixels, density);
        
        // 位置情報設定 (JNI)
        JniBridge.setMyLocationEnable(mapId, myLocationEnabled, accuracyEnabled);

        // コールバック通知
        if (mapReadyCallback != null) {
            // The callback runs before mapReady is set, so inside onMapReady isMapReady still
            // returns false and touches and location fixes are still dropped.
            mapReadyCallback.onMapReady(zdcMap);
        }

        mapReady = true;
    }

    /**
     * 描画ビューの描画状態フラグを解除する
     */
    final void resetRenderState() {
        // Clears both renderer progress flags.
        surfaceView.renderFinished = false;
        surfaceView.renderStarted = false;
    }

    /**
     * マップビューのマップロード完了を判定する
     * @params なし
     * @return マップロード完了の判定
     */
    final boolean isMapLoaded() {
        return mapLoaded;
    }

    /**
     * マップのロード完了の可否を設定する
     * @params マップロード完了の可否
     */
    final void setMapLoaded(final boolean mapLoaded) {
        this.mapLoaded = mapLoaded;
    }

    /**
     * カメラ変更時のコールバックを設定する
     * @params listener カメラ変更時のコールバック
     */
    final void setCameraChangeListener(final ZDCMap.OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * カメラ変更時のコールバックを取得する
     * @params なし
     * @return オンカメラチェンジリスナ
     */
    final ZDCMap.OnCameraChangeListener getCameraChangeListener() {
        return cameraChangeListener;
    }

    /**
     * マップタップ時のコールバックを設定する
     * @params listener マップタップ時のコールバック
     */
    final void setMapClickListener(final ZDCMap.OnMapClickListener listener) {
        mapClickListener = listener;
    }

    final void setMapTouchListener(final ZDCMap.OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    /**
     * マップロングタップ時のコールバックを設定する
     * @params listener マップロングタップ時のコールバック
     */
    final void setMapLongClickListener(final ZDCMap.OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    final void setMyLocationButtonClickListener(final ZDCMap.OnMyLocationButtonClickListener listener) {
        uiSettings.setMyLocationButtonClickListener(listener);
    }

    final void setMyLocationChangeListener(final ZDCMap.OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    final void setMapLoadedCallback(ZDCMap.OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        mapLoaded = true;
    }

    final ZDCMap.OnMapLoadedCallback getMapLoadedCallback() {
        return mapLoadedCallback;
    }


    /**
     * カメラアニメーション中状態の設定
     * @param cameraAnimating カメラアニメーション中であることを表す真偽値
     */
    final void setCameraAnimating(boolean cameraAnimating) {
        this.cameraAnimating = cameraAnimating;
    }

    /**
     * カメラアニメーション中か
     * @return カメラアニメーション中であることを表す真偽値
     */
    final boolean isCameraAnimating() {
        return cameraAnimating;
    }

    /**
     * 移動中フラグを設定する
     * @params moving 移動中判定
     * @return なし
     */
    final void setMoving(boolean moving) {
        this.moving = moving;
    }

    // 以下はジェスチャーリスナの設定値の取得・設定

    final float getScrollThreshold() {
        // The threshold and snap accessors below only forward to gestureHandler.
        return gestureHandler.getScrollThreshold();
    }

    final void setScrollThreshold(float scrollThreshold) {
        gestureHandler.setScrollThreshold(scrollThreshold);
    }

    /**
     * カメラの傾きを加算する
     * @params addition 加算する傾き
     * @return なし
     */
    final void tiltCamera(float addition) {
        // The tilt is added without clamping and nothing is drawn; the change reaches the native
        // engine the next time moveCamera pushes cameraPosition.
        CameraPosition.Builder builder = CameraPosition.builder(cameraPosition);
        builder.tilt(cameraPosition.tilt + addition);
        cameraPosition = builder.build();
    }

    /**
     * カメラの方角を加算する
     * @params addition 加算する方角
     * @return なし
     */
    final void rotateCamera(float addition) {
        // The bearing is changed without wrapping. The location marker's on-screen bearing is the
        // fix bearing plus the camera bearing, so 30 plus 90 gives 120; this update is skipped in
        // heading-up, where the marker is drawn at 0.
        CameraPosition.Builder builder = CameraPosition.builder(cameraPosition);
        builder.bearing(cameraPosition.bearing + addition);
        cameraPosition = builder.build();

        // 現在地マーカーの方位を更新
        if (myLocationEnabled && lastLocation != null && !headingUp) {
            JniBridge.setMyLocationBearing(mapId, lastLocation.getBearing() + cameraPosition.bearing);
        }
    }

    final float getRotationSnap() {
        return gestureHandler.getRotationSnap();
    }

    final void setRotationSnap(float rotation) {
        gestureHandler.setRotationSnap(rotation);
    }

    final float getTiltThreshold() {
        return gestureHandler.getTiltThreshold();
    }

    final void setTiltThreshold(float tiltThreshold) {
        gestureHandler.setTiltThreshold(tiltThreshold);
    }

    final float getZoomThreshold() {
        return gestureHandler.getZoomThreshold();
    }

    final void setZoomThreshold(float zoomThreshold) {
        gestureHandler.setZoomThreshold(zoomThreshold);
    }

    final float getPanThreshold() {
        return gestureHandler.getPanThreshold();
    }

    final void setPanThreshold(float panThreshold) {
        gestureHandler.setPanThreshold(panThreshold);
    }

    /**
     * カメラ移動アニメーションの停止処理（ヘディングアップも解除する）
     * @return なし
     */
    final void stopCameraAnimation() {
        // The fling is only stopped while cameraAnimating is set, but any animator is always
        // cancelled and heading-up is always cleared.
        if (cameraAnimating) {
            cameraAnimating = false;
            gestureHandler.stopFling();
        }
        if (cameraAnimator != null) {
            cameraAnimator.cancelAnimation();
            cameraAnimator = null;
        }
        headingUp = false;
    }

    /**
     * 現在地表示の有効判定
     * @return 現在地表示の有効・無効
     */
    final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * 現在地表示の有効・無効の設定
     * @param enabled 有効化を表す真偽値
     */
    final void setMyLocationEnabled(final boolean enabled) {
        // Sends the flag to the native engine with the accuracy flag, requests a redraw, starts or
        // stops the location source to match, then refreshes the UI layout.
        myLocationEnabled = enabled;
        JniBridge.setMyLocationEnable(this.mapId, myLocationEnabled, accuracyEnabled);
        requestRender();
        if (myLocationEnabled) {
            activateLocationSource();
        } else if (!myLocationEnabled) {
            deactivateLocationSource();
        }
        refreshMap();
    }

    /**
     * 最後に取得した現在地を取得する
     * @return 現在地（位置情報ソース未設定時・未取得時はnull）
     */
    final Location getMyLocation() {
        // Returns null when no source is set, even if an older fix is held; setLocationSource also
        // clears the held fix.
        if (locationSource != null) {
            if (lastLocation != null) {
                return lastLocation;
            }
        }
        return null;
    }

    /**
     * 位置情報マーカー画像の設定
     * @param icon 位置情報マーカーとなるBitmap画像
     */
    final void setMyLocationImage(Bitmap icon) {
        // 解放
        if (locationBitmap != null) {
            locationBitmap.recycle();
            locationBitmap = null;
        }

        // 新しい位置情報表示マーカービットマップ画像を設定
        if (icon != null) {
            locationBitmap = icon.copy(icon.getConfig(), true);
        } else {
            // 未指定時は初期値を設定
            locationBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pt1_icon_current);
        }

        // 位置情報マーカーのビットマップを上書き (JNI)
        int width = locationBitmap.getWidth();
        int height = locationBitmap.getHeight();
        int[] pixels = new int[width * height];
        locationBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float density = getResources().getDisplayMetrics().densityDpi / 240.0F;
        JniBridge.setMyLocationImage(mapId, width, height, pixels, density);
        requestRender();
    }

    /**
     * 精度円の表示色の取得
     * @return 精度円の表示色
     */
    final int getAccuracyColor() {
        return this.accuracyColor;
    }

    /**
     * 精度円の表示色の設定
     * @param color 精度円の表示色
     */
    final void setAccuracyColor(final int color) {
        // Only stored; the native engine receives the colour on the next location fix that reaches
        // onLocationUpdated.
        this.accuracyColor = color;
    }

    /**
     * 精度表示の有効判定
     * @return 精度表示の有効・無効
     */
    final boolean isAccuracyEnabled() {
        return this.accuracyEnabled;
    }

    /**
     * 精度表示の有効・無効の設定
     * @param enabled 有効化を表す真偽値
     */
    final void setAccuracyEnabled(final boolean enabled) {
        // Sends both flags to the native engine, because it takes my-location and accuracy
        // together.
        this.accuracyEnabled = enabled;
        JniBridge.setMyLocationEnable(this.mapId, myLocationEnabled, accuracyEnabled);
        requestRender();
    }

    /**
     * カメラ移動可能エリアのbounds指定
     * @param bounds 移動可能範囲を表す矩形
     */
    final void setMovableArea(final LatLngBounds bounds) {
        // Sends the new bounds to the native engine, then re-applies the current camera through
        // moveCamera.
        movableArea = bounds;
        JniBridge.setMovableArea(this.mapId, bounds.southwest.latitude, bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude);
        moveCamera(0, 0, 0, getMapWidth() / 2, getMapHeight() / 2);
    }

    /**
     * カメラ移動可能エリアのbounds指定を取得する
     * @return 移動可能範囲を表す矩形
     */
    final LatLngBounds getMovableArea() {
        return movableArea;
    }

    /**
     * ヘディングアップの有効判定
     * @return ヘディングアップの判定
     */
    final boolean isHeadingUp() {
        return headingUp;
    }

    /**
     * ヘディングアップの有効を設定する
     * @params enabled ヘディングアップの有効
     * @return  なし
     */
    final void setHeadingUp(boolean enabled) {
        // Turning heading-up on recentres at once on the last fix, and does nothing when there is
        // none yet. Turning it off leaves the camera bearing as it is.
        headingUp = enabled;
        if(headingUp)
            onLocationUpdated(lastLocation);
    }

    /**
     * 移動中判定
     * @return 移動中判定
     */
    final boolean isMoving() {
        return moving;
    }

    /**
     * 屋内地図表示の有効判定
     * @params なし
     * @return 屋内地図表示の有効・無効
     */
    final boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    /**
     * 表示パディングの設定を行う
     * @params left 余白(左)
     * @params top 余白(上)
     * @params right 余白(右)
     * @params bottom 余白(下)
     * @return なし
     */
    final void setMapPadding(final int left, final int top, final int right, final int bottom) {
        // パディングと地図中心位置のオフセット値を設定
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;

        int innerRight = getMapWidth() - right;
        int innerBottom = getMapHeight() - bottom;
        int centerX = (int)(getMapWidth() * 0.5);
        int centerY = (int)(getMapHeight() * 0.5);
        int oldOffsetX = padOffsetX;
        int oldOffsetY = padOffsetY;
        padOffsetX = (int)((innerRight - left) * 0.5) + left - centerX;
        padOffsetY = (int)((innerBottom - top) * 0.5) + top - centerY;

        // 各Viewのパディング設定
        uiSettings.mLeft = left;
        uiSettings.mTop = top;
        uiSettings.mRight = right;
        uiSettings.mBottom = bottom;
        uiSettings.updateLayout();

        // Projectionクラスのパディングを設定
        projection.setPadding(left, top, right, bottom);

        // 地図中心位置をオフセット値の変化分移動
        moveCamera(padOffsetX - oldOffsetX, padOffsetY - oldOffsetY, 0.0, centerX, centerY);
    }

    /**
     * 屋内地図の階層表示を更新する
     * @params layers レイヤー群
     * @params floorCodes フロアコード群
     * @params dispLayer 表示レイヤー
     * @params infos 建物情報群
     * @return なし
     */
    final void updateBuildings(int[] layers, int[] floorCodes, final int dispLayer, final BuildingInfo[] infos) {
        // Floor data is dropped while indoor display is off.
        if (!indoorEnabled)
            return;

        uiSettings.updateIndoorLevels(layers, floorCodes, dispLayer, infos);
    }

    /**
     * マップ位置情報の更新
     * @param location 取得位置情報
     */
    private final void onLocationUpdated(final Location location) {
        // 位置情報を設定可能状態か否か
        if (!mapReady) {
            return;
        }

        if (!myLocationEnabled && !accuracyEnabled) {
            return;
        }

        // 位置情報の正常性判定
        if (location == null) {
            return;
        }

        if (destroyed)
            return;

        LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude()); // 緯度経度
        float bearing = location.getBearing();   // 方位角
        float accuracy = location.getAccuracy(); // 精度
        // The visible region's corners are copied and the first corner appended so the ring
        // closes: four corners become five points, which isPointInPolygon walks as four edges.
        LatLng[] visibleRegion = JniBridge.getVisibleRegion(mapId);
        if (visibleRegion == null) {
            return;
        }

        ArrayList<LatLng> regionList = new ArrayList<LatLng>(Arrays.asList(visibleRegion));
        regionList.add(regionList.get(0));
        boolean isInCurrentRegion = isPointInPolygon(latlng, regionList);
        boolean isInLastRegion = (lastLocation == null) ? false : isPointInPolygon(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), regionList);

        // 位置情報を設定・描画
        if (headingUp) {
            JniBridge.setMyLocationAccuracyColor(mapId, accuracyColor);
            JniBridge.setMyLocation(mapId, latlng, 0, accuracy);
            CameraPosition.Builder builder = CameraPosition.builder(cameraPosition);
            builder.bearing(360f - bearing);
            builder.target(latlng);
            cameraPosition = builder.build();
            moveCamera(0, 0, 0, getMapWidth() / 2, getMapHeight() / 2);
        } else {
            // The marker is drawn at the camera bearing plus the heading. A redraw is requested
            // only if the new or the previous fix is inside the visible region, so movement
            // entirely off screen draws nothing, while leaving the view still redraws once.
            JniBridge.setMyLocationAccuracyColor(mapId, accuracyColor);
            JniBridge.setMyLocation(mapId, latlng, cameraPosition.bearing + bearing, accuracy);
            if (isInCurrentRegion || isInLastRegion) {
                requestRender();
            }
        }
        this.lastLocation = location;
    }

    // 交差数（巻き数）による点の多角形内判定
    private boolean isPointInPolygon(LatLng p, List<LatLng> polygon) {
        int cnt =0;
        // For the ring (0,0),(0,1),(1,1),(1,0),(0,0) as lat,lon and point (0.5,0.5), only the edge
        // (0,1) to (1,1) counts, crossing at lon 1 > 0.5, so cnt is 1 and the point is inside.
        for(int i=0,size=polygon.size();i<size-1;i++) {
            LatLng s = polygon.get(i), e = polygon.get(i+1);
            if(s.latitude<=p.latitude && e.latitude>p.latitude &&
                    p.longitude<s.longitude+(p.latitude-s.latitude)/(e.latitude-s.latitude)*(e.longitude-s.longitude)) {
                cnt++;
            }
            else if(s.latitude>p.latitude && e.latitude<=p.latitude &&
                    p.longitude<s.longitude+(p.latitude-s.latitude)/(e.latitude-s.latitude)*(e.longitude-s.longitude)){
                cnt--;
            }
        }
        return cnt!=0;
    }

    /**
     * 位置情報ソースのサービス有効化
     */
    private final void activateLocationSource() {
        // Starts the source only when one is set and my-location is on. Any exception from the
        // source is caught and discarded, so callers carry on without location updates.
        try {
            if (locationSource != null && myLocationEnabled) {
                locationSource.activate(locationListener);
            }
        } catch (Exception e) { }
    }

    /**
     * 位置情報ソースのサービス無効化
     */
    private final void deactivateLocationSource() {
        // Stops the source whether or not my-location is on, and discards any exception it throws.
        try {
            if (locationSource != null) {
                locationSource.deactivate();
            }
        } catch (final Exception e) { }
    }

    /**
     * 位置情報ソースを設定する（nullの場合は既定のソース）
     * @param source 位置情報ソース
     */
    final void setLocationSource(LocationSource source) {
        // The old fix is cleared and the old source stopped before the swap; null installs a
        // SensorLocationSource. The new source is activated only if my-location is on.
        lastLocation = null;
        deactivateLocationSource();
        if (source == null) {
            locationSource = new SensorLocationSource(this);
        } else {
            locationSource = source;
        }
        activateLocationSource();
    }

/**
 * マーカーを追加する
 *
 * @param markerOpt マーカーオプション
 * @return 追加したマーカー
 */
    final Marker addMarker(final MarkerOptions markerOpt) {
        // The overlay and its Marker are linked both ways and registered under the marker id
        // before the overlay lays itself out.
        MarkerOverlay overlay = new MarkerOverlay(this, markerOpt);
        Marker marker = new Marker(overlay);
        overlay.marker = marker;
        markers.put(marker.getId(), overlay);
        overlay.updateLayout();
        refreshMap();
        return marker;
    }

    final Map<String, MarkerOverlay> getMarkers() {
        return markers;
    }

    /**
     * 指定したマーカーを管理対象から外す
     * @param id 対象のマーカーID
     */
    final void removeMarker(String id) {
        // Only forgets the entry; the overlay itself is not removed here.
        markers.remove(id);
    }

    /**
     * Values are copied before calling remove(), so remove() can change the maps without
     * disturbing the loop. Both maps are cleared afterwards either way.
     */
    final void clearOverlays() {
        // マーカーオーバーレイ全削除
        ArrayList<MarkerOverlay> markerList = new ArrayList<MarkerOverlay>();
        for (MarkerOverlay overlay : markers.values()) {
            markerList.add(overlay);
        }
        for (MarkerOverlay overlay : markerList) {
            overlay.remove();
        }
        markerList.clear();
        markers.clear();

        // 図形・シンボル全削除
        ArrayList<Overlay> overlayList = new ArrayList<Overlay>();
        for (Overlay overlay : overlays.values()) {
            overlayList.add(overlay);
        }
        for (Overlay overlay : overlayList) {
            overlay.remove();
        }
        overlayList.clear();
        overlays.clear();
    }

    /**
     * 吹き出しアダプタを設定し、表示中の吹き出しに反映する
     * @param adapter 吹き出しアダプタ
     */
    final void setInfoWindowAdapter(final ZDCMap.InfoWindowAdapter adapter) {
        // The adapter is kept for later info windows and applied now only to markers whose info
        // window is showing.
        infoWindowAdapter = adapter;
        for (MarkerOverlay overlay : markers.values()) {
            if (overlay.isInfoWindowShown()) {
                overlay.setInfoWindowAdapter(adapter);
            }
        }
    }

    /**
     * マーカータッチ通知用リスナのセット処理
     *
     * @param listener マーカータッチ用リスナ
     */
    final void setMarkerClickListener(final ZDCMap.OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * マーカータッチ通知用リスナの取得処理
     *
     * @return マーカータッチ用リスナ
     */
    final ZDCMap.OnMarkerClickListener getMarkerClickListener() {
        return markerClickListener;
    }

    /**
     * 吹き出しタッチ時のコールバック設定処理
     *
     * @param listener OnInfoWindowClickListener
     */
    final void setInfoWindowClickListener(final ZDCMap.OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /**
     * 吹き出しタッチ時のコールバックを取得処理
     *
     * @return コールバックインスタンス
     */
    final ZDCMap.OnInfoWindowClickListener getInfoWindowClickListener() {
        return infoWindowClickListener;
    }

    /**
     * 吹き出しのロングタッチ時のコールバックを設定処理
     *
     * @param listener OnInfoWindowLongClickListener
     */
    final void setInfoWindowLongClickListener(final ZDCMap.OnInfoWindowLongClickListener listener) {
        infoWindowLongClickListener = listener;
    }

    final ZDCMap.OnInfoWindowLongClickListener getInfoWindowLongClickListener() {
        return infoWindowLongClickListener;
    }

    final ZDCMap.InfoWindowAdapter getInfoWindowAdapter(){
        return infoWindowAdapter;
    }

    /**
     * グランドオーバーレイの追加処理
     *
     * @param options グランドオーバーレイオプション
     * @return 追加したグランドオーバーレイ
     */
    final GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        // Each add method links an internal entity to the public object both ways and stores the
        // entity under its id, which is how dispatchOverlayClick maps native hits back to public
        // objects. Unlike addMarker, no layout refresh follows.
        GroundOverlayEntity overlay = new GroundOverlayEntity(this, options);
        GroundOverlay groundOverlay = new GroundOverlay(overlay);
        overlay.overlay = groundOverlay;
        overlays.put(overlay.getId(), overlay);
        return groundOverlay;
    }

    /**
     * ポリゴンの追加処理
     *
     * @param options ポリゴンオプション
     * @return 追加したポリゴン
     */
    final Polygon addPolygon(PolygonOptions options) {
        PolygonEntity overlay = new PolygonEntity(this, options);
        Polygon polygon = new Polygon(overlay);
        overlay.polygon = polygon;
        overlays.put(overlay.getId(), overlay);
        return polygon;
    }

    /**
     * ポリラインの追加処理
     *
     * @param options ポリラインオプション
     * @return 追加したポリライン
     */
    final Polyline addPolyline(PolylineOptions options) {
        PolylineEntity overlay = new PolylineEntity(this, options);
        Polyline polyline = new Polyline(overlay);
        overlay.polyline = polyline;
        overlays.put(overlay.getId(), overlay);
        return polyline;
    }

    /**
     * ラベルの追加処理
     *
     * @param options ラベルオプション
     * @return 追加したラベル
     */
    final Label addLabel(LabelOptions options) {
        LabelEntity overlay = new LabelEntity(this, options);
        Label label = new Label(overlay);
        overlay.label = label;
        overlays.put(overlay.getId(), overlay);
        return label;
    }

    /**
     * サークルの追加処理
     *
     * @param options サークルオプション
     * @return 追加したサークル
     */
    final Circle addCircle(CircleOptions options) {
        CircleEntity overlay = new CircleEntity(this, options);
        Circle circle = new Circle(overlay);
        overlay.circle = circle;
        overlays.put(overlay.getId(), overlay);
        return circle;
    }

    /**
     * オーバーレイ（グランドオーバーレイ/ポリゴン/ポリライン/ラベル/サークル）を管理対象から外す
     *
     * @param overlayId 対象オーバーレイのID
     */
    final void removeOverlay(String overlayId) {
        // Only forgets the entry, so later hits on this id are skipped by dispatchOverlayClick.
        overlays.remove(overlayId);
    }

    final void setGroundOverlayClickListener(ZDCMap.OnGroundOverlayClickListener listener) {
        groundOverlayClickListener = listener;
    }

    final void setPolygonClickListener(ZDCMap.OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    final void setPolylineClickListener(ZDCMap.OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    final void setLabelClickListener(ZDCMap.OnLabelClickListener listener) {
        labelClickListener = listener;
    }

    final void setCircleClickListener(ZDCMap.OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    /**
     * 指定位置の地図エリア判定を行う (JNI)
     * @params center マップ上座標（緯度経度）
     * @params radius 判定半径
     * @return 判定結果
     */
    final int checkMapArea(LatLng center, double radius) {
        return JniBridge.checkMapArea(mapId, center, radius);
    }

    /**
     * ズームを範囲内に制限してカメラを移動する
     * @params scrollX 移動量(X)
     * @params scrollY 移動量(Y)
     * @params zoomDelta ズーム変化量
     * @params tapX 基準点(X)
     * @params tapY 基準点(Y)
     * @return なし
     */
    final void moveCamera(final float scrollX, final float scrollY, final double zoomDelta, final int tapX, final int tapY) {
        // zoomDelta is the zoom change given to calcZoomLevel. scrollX and scrollY are passed on as
        // the pan amounts, and tapX/tapY as the anchor point. Callers that pass (0, 0, 0, centre)
        // do not move the map; they only re-apply the zoom limits, movable area and padding offset
        // to the current camera.
        if (destroyed)
            return;
        // The native engine turns the current zoom and delta into a new level, which is then
        // clamped: 22.5 with maxZoom 21 becomes 21. The camera the native positioning call returns
        // replaces cameraPosition.
        double zoom = JniBridge.calcZoomLevel(mapId, cameraPosition.zoom, zoomDelta);
        if (zoom > maxZoom)
            zoom = maxZoom;
        if (zoom < minZoom)
            zoom = minZoom;

        // 中心座標、高度、初期位置で移動
        CameraPosition.Builder builder = CameraPosition.builder(cameraPosition);
        builder.zoom(zoom);
        cameraPosition = builder.build();
        cameraPosition = JniBridge.setPositionWithPadding(mapId, cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom,
                scrollX, scrollY, cameraPosition.bearing, cameraPosition.tilt, tapX, tapY, padOffsetX, padOffsetY);

        // 現在地マーカーの方位を更新
        if (myLocationEnabled && lastLocation != null && !headingUp) {
            JniBridge.setMyLocationBearing(mapId, lastLocation.getBearing() + cameraPosition.bearing);
        }

        // 再描画
        surfaceView.requestRender();
        uiSettings.updateCompassRotation(cameraPosition.bearing);
    }

    /**
     * タップ時の処理定義
     * @param event タッチイベント
     * @return 常にtrue
     */
    final boolean handleTap(final MotionEvent event) {
        // View coordinates are shifted into map coordinates: a tap at x=150 with paddingLeft 100
        // becomes 50. Shapes within 20 pixels get the tap first, and the map click listener runs
        // only if no shape listener was called.
        float x = event.getX() - getPaddingLeft(); // paddingを考慮
        float y = event.getY() - getPaddingTop(); // paddingを考慮
        LatLng pt = JniBridge.screen2LatLng(mapId, x, y);
        if (!dispatchOverlayClick(pt, 20.0)) {
            // イベント - マップタッチ
            if (mapClickListener != null) {
                mapClickListener.onMapClick(pt);
            }
        }
        return true;
    }

    /**
     * Long presses are converted the same way but go straight to the map listener, with no shape
     * hit test.
     */
    final boolean handleLongPress(final float x, final float y) {
        float _x = x - getPaddingLeft(); // paddingを考慮
        float _y = y - getPaddingTop(); // paddingを考慮
        LatLng pt = JniBridge.screen2LatLng(mapId, _x, _y);
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(pt);
        }
        return true;
    }

    /**
     * The anchor defaults to the map centre. Any running animation is stopped first, even for an
     * update kind that then returns early through the default branch.
     */
    final void updateCamera(CameraUpdate update) {
        float scrollX = 0;
        float scrollY = 0;
        int tapX = (int)(getMapWidth() * 0.5);
        int tapY = (int)(getMapHeight() * 0.5);

        // カメラアニメーション中ならば、アニメーションをキャンセル
        stopCameraAnimation();

        switch (update.getProc()) {
            case CameraPosition:
                // カメラ位置指定時
                cameraPosition = update.getCameraPosition();
                break;
            case LatLng:
                // 中心指定時
                cameraPosition = new CameraPosition(update.getLatLng(), cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
                break;
            case LatLngBounds:
            case LatLngBoundsWH:
                // 範囲指定時は後段で移動
                break;
            case LatLngZoom:
                // 中心とズーム指定時
                cameraPosition = new CameraPosition(update.getLatLng(), update.getZoom(), cameraPosition.tilt, cameraPosition.bearing);
                break;
            case Scroll:
                // スクロールオフセット指定時
                scrollX = update.getScrollX();
                scrollY = update.getScrollY();
                break;
            // The zoom delta is added to the current zoom, so 14 plus 1.5 gives 15.5; an optional
            // point replaces the centre as the anchor.
            case ZoomBy: {
                // ズームイン&アウト
                cameraPosition = new CameraPosition(cameraPosition.target, cameraPosition.zoom + update.getZoomDelta(),
                        cameraPosition.tilt, cameraPosition.bearing);
                Point point = update.getPoint();
                if (point != null) {
                    tapX = point.x;
                    tapY = point.y;
                }
                break;
            }
            case ZoomTo:
                // ズーム指定時
                cameraPosition = new CameraPosition(cameraPosition.target, update.getZoom(), cameraPosition.tilt, cameraPosition.bearing);
                break;
            default:
                return;
        }

        // 即時反映
        if(update.getProc() == CameraUpdate.Proc.LatLngBounds){
            if (destroyed)
                return;
            // 指定範囲で移動
            cameraPosition = JniBridge.setPositionBounds(mapId, update.getLatLngBounds(), update.getPadding());

            // 再描画
            surfaceView.requestRender();
            uiSettings.updateCompassRotation(cameraPosition.bearing);
        }
        else if(update.getProc() == CameraUpdate.Proc.LatLngBoundsWH){
            if (destroyed)
                return;
            // 指定範囲で移動 幅、高さ指定

            cameraPosition = JniBridge.setPositionBoundsWH(mapId, update.getLatLngBounds(), update.getWidth(), update.getHeight());

            // 再描画
            surfaceView.requestRender();
            uiSettings.updateCompassRotation(cameraPosition.bearing);
        }
        else{
            // All other kinds go through moveCamera, which applies the zoom limits. A zoom set for
            // CameraPosition, LatLngZoom, ZoomBy or ZoomTo can therefore come out clamped.
            moveCamera(scrollX, scrollY, 0.0, tapX, tapY);
        }
    }

    /**
     * アニメーション処理定義
     * @param update カメラ更新内容
     * @param durationMs アニメーション時間
     * @param callback 完了・キャンセル時のコールバック
     */
    final void animateCamera(CameraUpdate update, int durationMs, ZDCMap.CancelableCallback callback) {
        // カメラアニメーション中ならば、アニメーションをキャンセル
        stopCameraAnimation();
        // Each call replaces the previous animator after cancelling it, so at most one animation
        // runs; a touch cancels it through stopCameraAnimation.
        cameraAnimator = new CameraAnimator(this);
        cameraAnimator.animate(update, durationMs, callback);
    }

    /**
     * レンダラーの再描画をリクエストする
     */
    final void requestRender() {
        // Redraw requests after onDestroy are ignored.
        if (destroyed)
            return;
        surfaceView.requestRender();
    }

    final void setOutOfAreaListener(ZDCMap.OnOutOfAreaListener listener) {
        this.outOfAreaListener = listener;
    }

    final void setErrorCallback(OnErrorOccurredCallback callback) {
        errorCallback = callback;
    }

    final OnErrorOccurredCallback getErrorCallback() {
        return errorCallback;
    }

    final void takeSnapshot(ZDCMap.SnapshotReadyCallback callback, boolean cancelable) {
        // The snapshot request and its callback are handed to the renderer.
        surfaceView.requestSnapshot(callback, cancelable);
    }

    /**
     * The stored callback is replaced. If the map is already ready it fires here at once;
     * otherwise notifyMapReady fires it. Passing null clears it.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mapReadyCallback = callback;
        if (mapReady && callback != null) {
            callback.onMapReady(zdcMap);
        }
    }

    final String getMapId() {
        return mapId;
    }

    /**
     * Hits come from the native engine as ids within distanceInPixel of pt. Known, clickable
     * shapes are grouped by exact class, and each non-empty group goes to its listener as one
     * list. Only a listener actually called makes the result true.
     */
    final boolean dispatchOverlayClick(LatLng pt, double distanceInPixel) {
        // この場所に近いオーバーレイを取得
        if (pt == null)
            return false;

        boolean clicked = false;
        ArrayList<Polygon> polygons = new ArrayList<Polygon>();
        ArrayList<Polyline> polylines = new ArrayList<Polyline>();
        ArrayList<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();
        ArrayList<Label> labels = new ArrayList<Label>();
        ArrayList<Circle> circles = new ArrayList<Circle>();
        String[] list = JniBridge.getUserObjectID(mapId, pt, distanceInPixel);
        if (list == null || list.length <= 0)
            return false;

        for (String id : list) {
            if (id == null || id == "") {
                continue;
            }
            // Ids not held in overlays, or whose overlay is not clickable, are skipped.
            Overlay overlay = overlays.get(id);
            if (overlay == null || !overlay.isClickable()) {
                continue;
            }
            // Matching uses exact class equality, so a subclass of these entity types falls
            // through every test.
            if (overlay.getClass() == PolygonEntity.class) {
                polygons.add(((PolygonEntity)overlay).polygon);
                continue;
            }
            if (overlay.getClass() == PolylineEntity.class) {
                polylines.add(((PolylineEntity)overlay).polyline);
                continue;
            }
            if (overlay.getClass() == GroundOverlayEntity.class) {
                groundOverlays.add(((GroundOverlayEntity)overlay).overlay);
                continue;
            }
            if (overlay.getClass() == LabelEntity.class) {
                labels.add(((LabelEntity)overlay).label);
                continue;
            }
            if (overlay.getClass() == CircleEntity.class) {
                circles.add(((CircleEntity)overlay).circle);
                continue;
            }
        }

        // Groups are reported in the order polygon, polyline, ground overlay, label, circle, and
        // every group that has a listener is reported, not just the first.
        if (polygons.size() > 0 && polygonClickListener != null) {
            polygonClickListener.onPolygonClick(polygons);
            clicked = true;
        }
        if (polylines.size() > 0 && polylineClickListener != null) {
            polylineClickListener.onPolylineClick(polylines);
            clicked = true;
        }
        if (groundOverlays.size() > 0 && groundOverlayClickListener != null) {
            groundOverlayClickListener.onGroundOverlayClick(groundOverlays);
            clicked = true;
        }
        if (labels.size() > 0 && labelClickListener != null) {
            labelClickListener.onTextClick(labels);
            clicked = true;
        }
        if (circles.size() > 0 && circleClickListener != null) {
            circleClickListener.onCircleClick(circles);
            clicked = true;
        }
        return clicked;
    }
}

/*
 * A GLSurfaceView that acts as its own renderer: it draws the map through native JniBridge calls
 * on the GL thread and hands every listener call to the UI thread through mapView.post.
 * onSurfaceCreated sets up the native map, fonts, assets, window size and camera, then posts the
 * ready task. onSurfaceChanged applies the new size to the native map and the camera. Each
 * onDrawFrame draws one frame and may copy it into a snapshot bitmap. It then reports camera
 * changes and load completion and posts the scale bar and marker refresh tasks. requestSnapshot
 * must size the pixel buffers before a frame reads into them.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.bratetor.android.zms.maps.model.CameraPosition;
import com.bratetor.android.zms.maps.model.LatLng;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class MapRenderer extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Owning map view; supplies the map id, camera, sizes and listeners used on both threads.
     */
    private MapView mapView;

    /**
     * Written on the GL thread each frame from the native map and read later by scaleBarTask on
     * the UI thread.
     */
    private double pixelDistance;

    /**
     * Surface size from the last onSurfaceChanged; it sets the glReadPixels region, the snapshot
     * buffer sizes and the flip.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Last camera seen by onDrawFrame; a frame whose camera differs from it posts
     * cameraChangeTask.
     */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);

    /**
     * Posted after every frame so each marker view is moved to the screen point of its position
     * for the new frame.
     */
    private Runnable refreshMarkersTask = new Runnable() {
        @Override
        public void run() {
            
            for (MarkerOverlay mk: mapView.getMarkers().values()) {
                mk.updateLayout();
            }
        }
    };

    private Runnable scaleBarTask = new Runnable() {

        @Override
        public void run() {
            // Forwards the value read by the latest frame to the map view's scale bar.
            mapView.setMetersPerPixel(pixelDistance);
        }
    };

    private Runnable cameraChangeTask = new Runnable() {
        @Override
        public void run() {
            // The listener gets the map view's camera at the time the task runs, not the one
            // compared in onDrawFrame.
            ZDCMap.OnCameraChangeListener listener = mapView.getCameraChangeListener();
            if(listener != null){
                listener.onCameraChange(mapView.getCameraPosition());
            }
        }
    };

    private Runnable mapLoadedTask = new Runnable() {

        @Override
        public void run() {
            ZDCMap.OnMapLoadedCallback callback = mapView.getMapLoadedCallback();
            if(callback != null){
                callback.onMapLoaded();
            }
        }
    };

    private Runnable mapReadyTask = new Runnable() {

        @Override
        public void run() {
            // Posted only at the end of a successful onSurfaceCreated.
            mapView.notifyMapReady();
        }
    };

    /**
     * Snapshot state shared by requestSnapshot, onDrawFrame and clearSnapshot; keepPending keeps
     * snapshotPending set so every later frame makes a new snapshot until clearSnapshot.
     */
    ZDCMap.SnapshotReadyCallback snapshotCallback;
    Bitmap snapshot;
    private Bitmap snapshotBuffer;
    private int[] pixels;
    Matrix flipMatrix;
    boolean snapshotPending = false;
    boolean keepPending = false;
    boolean renderStarted = false;
    boolean renderFinished = false;

    /**
     * Asks for a GLES 2 context with 8-bit RGBA, a 16-bit depth buffer and an 8-bit stencil
     * buffer; in when-dirty mode onDrawFrame runs only after requestRender.
     */
    public MapRenderer(Context context,MapView mapView) {
        super(context);

        this.mapView = mapView;

        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        setPreserveEGLContextOnPause(true);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        //drawMap
        final int result = JniBridge.drawMap(mapView.getMapId());
        // Only a result of 3 is reported, on the UI thread; the rest of the frame still runs.
        if(result == 3 && mapView.getErrorCallback() != null){
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    mapView.getErrorCallback().onErrorOccurred(result);
                }
            });
        }

        //スナップショット
        if(snapshotPending && snapshotCallback != null){
            // A one-shot request is cleared before reading, so only this frame produces the
            // snapshot.
            if (!keepPending) {
                snapshotPending = false;
            }
            // pixels holds viewWidth * viewHeight ints from requestSnapshot; glReadPixels fills it
            // starting at the bottom-left row.
            IntBuffer buffer = IntBuffer.wrap(pixels);
            ((Buffer) buffer).position(0);
            GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);

            // Swap the red and blue channels (RGBA to ARGB).
            int pix = 0;
            for (int i = 0; i < pixels.length; i++) {
                pix = pixels[i];
                // Keeps alpha and green and swaps the lowest byte with the third; for example
                // 0xFF0000FF becomes 0xFFFF0000.
                pix = (pix & 0xFF000000) | ((pix & 0x000000FF) << 16) | (pix & 0x0000FF00) | ((pix & 0x00FF0000) >> 16);
                pixels[i] = pix;
            }

            snapshotBuffer.setPixels(pixels, 0, viewWidth, 0, 0, viewWidth, viewHeight);
            // flipMatrix mirrors rows vertically, since GL rows start at the bottom while Bitmap
            // rows start at the top.
            snapshot = Bitmap.createBitmap(snapshotBuffer, 0, 0, viewWidth, viewHeight, flipMatrix, true);

            // The callback runs on the UI thread and receives whatever snapshot holds when it
            // runs.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    mapView.post(new Runnable() {
                        @Override
                        public void run() {
                            snapshotCallback.onSnapshotReady(snapshot);
                        }
                    });
                }
            });
        }

        //位置更新チェック
        CameraPosition position = mapView.getCameraPosition();
        // Position is stored after posting so the next frame only fires again when the camera
        // moves once more.
        if(!cameraPosition.equals(position)) {
            mapView.post(cameraChangeTask);
            cameraPosition = position;
        }

        //地図読み込み完了チェック
        if (result == 0 && mapView.isMapLoaded() && !mapView.isCameraAnimating() && !mapView.isMoving() && !mapView.getUiSettings().operationState.busy) {
            mapView.post(mapLoadedTask);
            mapView.setMapLoaded(false);
        }

        // Pixel distance of the current view.
        pixelDistance = JniBridge.getPixelDistance(mapView.getMapId());
        // Posted every frame, not only when the value changes.
        mapView.post(scaleBarTask);

        //マーカー更新
        mapView.post(refreshMarkersTask);

        //再描画要否判定
        if (result == 101) {
            // A result of 101 schedules another frame; otherwise drawing stops until something
            // calls requestRender.
            mapView.requestRender();
        }
    }

    /**
     * The camera is re-applied with the padding offsets so the native view matches the new size,
     * and the native result replaces the map view's camera.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // A kept snapshot gets buffers of the new size.
        if (snapshotPending) requestSnapshot(snapshotCallback, keepPending);
        JniBridge.setWindowSize(mapView.getMapId(), width, height);
        // The center passed is half the map size, for example 540 and 960 on a 1080 by 1920 map,
        // with the pad offsets passed separately.
        CameraPosition newCameraPosition = JniBridge.setPositionWithPadding(mapView.getMapId(), mapView.getCameraPosition().target.latitude, mapView.getCameraPosition().target.longitude, mapView.getCameraPosition().zoom, 0, 0, mapView.getCameraPosition().bearing, mapView.getCameraPosition().tilt, mapView.getMapWidth() / 2, mapView.getMapHeight() / 2, mapView.getPadOffsetX(), mapView.getPadOffsetY());
        mapView.setCameraPosition(newCameraPosition);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // On any nonzero result the error is posted and setup stops, so fonts, assets, window size
        // and the ready task are all skipped.
        final int result = JniBridge.initializeMap(mapView.getMapId(), mapView.getDesignFileName());
        if(result != 0){

            if(mapView.getErrorCallback() != null){
                mapView.post(new Runnable(){
                    @Override
                    public void run() {
                        mapView.getErrorCallback().onErrorOccurred(result);
                    }
                });
            }

            return;
        }

        // デザインファイルリストの設定
        String[] fileNames = JniBridge.getDesignFileNameList(mapView.getMapId());
        mapView.setDesignFileNames(fileNames);

        String fileName = "font";
        boolean fileDeleteIfExist = false;
        // false asks copyAssets not to delete files that already exist.
        FileUtils.copyAssets(mapView.getContext(), fileName, fileDeleteIfExist);
        {
            String basePath = mapView.getContext().getFilesDir().getPath() + "/" + fileName + "/";
            // Paired by index with languageList below, so both arrays must keep the same length
            // and order.
            String fontFileList[] = {
                    basePath + "NotoSansCJKjp-Bold.otf",
                    basePath + "NotoSansCJKjp-Bold.otf",
                    basePath + "NotoSansCJKsc-Bold.otf",
                    basePath + "NotoSansCJKtc-Bold.otf",
                    basePath + "NotoSansCJKkr-Bold.otf",
            };
            String languageList[] = {"jpn", "eng", "zh-cn", "zh-tw", "kor"};
            JniBridge.fontPath(mapView.getMapId(), languageList, fontFileList);
        }

        fileName = "detail";
        FileUtils.copyAssets(mapView.getContext(), fileName, fileDeleteIfExist);

        // The native map gets its window size before the first setPosition call.
        JniBridge.setWindowSize(mapView.getMapId(), mapView.getMapWidth(), mapView.getMapHeight());

        CameraPosition newCameraPosition = JniBridge.setPosition(mapView.getMapId(), mapView.getCameraPosition().target.latitude, mapView.getCameraPosition().target.longitude, mapView.getCameraPosition().zoom, 0, 0, mapView.getCameraPosition().bearing, mapView.getCameraPosition().tilt, mapView.getMapWidth()/2, mapView.getMapHeight()/2);
        mapView.setCameraPosition(newCameraPosition);

        mapView.post(mapReadyTask);
    }

    /**
     * Allocates the buffers at the current surface size, so it needs a nonzero size from
     * onSurfaceChanged; Bitmap.createBitmap rejects zero dimensions.
     */
    public void requestSnapshot(ZDCMap.SnapshotReadyCallback dstCallback, boolean keep) {
        this.pixels = new int[viewWidth * viewHeight];
        if (snapshotBuffer != null) {
            snapshotBuffer.recycle();
        }
        snapshotBuffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        this.flipMatrix = new Matrix();
        // Scale by -1 then move down by the height: row y lands at viewHeight - y, so with height
        // 800 row 0 goes to 800.
        flipMatrix.postScale(1.0f, -1.0f);
        flipMatrix.postTranslate(0.0f, viewHeight);
        this.snapshotCallback = dstCallback;
        this.keepPending = keep;
        this.snapshotPending = true;
        // Needed in when-dirty mode, or no frame would run to take the snapshot.
        this.requestRender();
    }

    /**
     * Stops further snapshots and recycles both bitmaps; a snapshot handed out earlier can't be
     * drawn after this.
     */
    public void clearSnapshot() {
        snapshotPending = false;
        if (snapshotBuffer != null) {
            snapshotBuffer.recycle();
            snapshotBuffer = null;
        }
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }
    }
}

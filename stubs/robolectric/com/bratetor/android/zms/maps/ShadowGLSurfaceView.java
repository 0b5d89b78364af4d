/*
 * Stand-in for the GL host (a device that is not here): a Robolectric shadow of GLSurfaceView.
 * It keeps the renderer given to setRenderer and runs its callbacks on the main looper: once the
 * view is laid out, onSurfaceCreated and onSurfaceChanged with the view's size (again when the
 * size changes), onDrawFrame after requestRender, and each queueEvent task. There is no EGL and
 * no GL thread, so a snapshot reads blank pixels.
 */
package com.bratetor.android.zms.maps;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView realView;

    private final Handler main = new Handler(Looper.getMainLooper());
    private GLSurfaceView.Renderer renderer;
    private boolean created = false;
    private boolean drawPending = false;
    private int width;
    private int height;

    /**
     * A second call here swaps the renderer and stacks another layout listener, where
     * GLSurfaceView throws IllegalStateException.
     */
    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        realView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int w = right - left;
                final int h = bottom - top;
                if (w <= 0 || h <= 0 || (created && w == width && h == height)) {
                    return;
                }
                width = w;
                height = h;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!created) {
                            created = true;
                            // The GL10 and EGLConfig arguments are null here, where GLSurfaceView
                            // passes live ones.
                            ShadowGLSurfaceView.this.renderer.onSurfaceCreated(null, null);
                        }
                        ShadowGLSurfaceView.this.renderer.onSurfaceChanged(null, w, h);
                        requestRender();
                    }
                });
            }
        });
    }

    @Implementation
    protected void requestRender() {
        if (!created || drawPending) {
            return;
        }
        drawPending = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                drawPending = false;
                renderer.onDrawFrame(null);
            }
        });
    }

    @Implementation
    protected void queueEvent(Runnable task) {
        main.post(task);
    }

    @Implementation
    protected void setEGLContextClientVersion(int version) {
    }

    @Implementation
    protected void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
    }

    /**
     * The mode is ignored, so frames come only from requestRender, unlike GLSurfaceView's default
     * continuous mode.
     */
    @Implementation
    protected void setRenderMode(int mode) {
    }

    @Implementation
    protected void setPreserveEGLContextOnPause(boolean preserve) {
    }

    /**
     * Empty, while GLSurfaceView pauses its rendering thread.
     */
    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }
}

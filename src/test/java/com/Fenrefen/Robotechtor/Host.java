package com.Fenrefen.Robotechtor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/** The host's part, which Android and its window system do on a device. */
class Host {
    /** A holder whose surface is valid, as the window system gives it. */
    static final SurfaceHolder HOLDER = new ShadowSurfaceView.FakeSurfaceHolder() {
        final Surface surface = new Surface(new SurfaceTexture(0));

        @Override
        public Surface getSurface() {
            return surface;
        }
    };

    /** Launches MainActivity: create, start, resume. */
    static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }

    static void createSurface(MainActivity activity) {
        for (SurfaceHolder.Callback callback : holderOf(activity).getCallbacks()) {
            callback.surfaceCreated(HOLDER);
        }
    }

    static void destroySurface(MainActivity activity) {
        for (SurfaceHolder.Callback callback : holderOf(activity).getCallbacks()) {
            callback.surfaceDestroyed(HOLDER);
        }
    }

    private static ShadowSurfaceView.FakeSurfaceHolder holderOf(MainActivity activity) {
        return shadowOf(activity.surfaceView).getFakeSurfaceHolder();
    }

    /** Runs this many turns of the main loop (the render loop posts itself again each turn). */
    static void turns(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    static void touch(MainActivity activity, float x, float y, int action) {
        long now = SystemClock.uptimeMillis();
        activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}

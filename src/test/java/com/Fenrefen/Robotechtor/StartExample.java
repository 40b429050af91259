package com.Fenrefen.Robotechtor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import scoreserver.ScoreServer;

/**
 * Starts the game in Robolectric, its host here: mvn -q test -Dtest=StartExample
 * It does the host's part and no more; the engine stand-in prints each call it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        ScoreServer server = new ScoreServer();
        System.setProperty("robotechtor.server", server.url());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        ActivityController<MainActivity> controller = Host.launch();
        MainActivity activity = controller.get();
        Host.createSurface(activity);
        Host.turns(5);
        Host.touch(activity, 120, 340, MotionEvent.ACTION_DOWN);
        controller.pause();
        controller.resume();
        Host.turns(2);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}

/*
 * Covers the path from launch to destroy: first-run preferences, the name field's length limit,
 * the order of engine calls around surface creation, frames, touch and surface end, and how pause
 * and resume switch the music, wake lock and engine.
 */
package com.Fenrefen.Robotechtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** Launch, touch and lifecycle. */
public class LaunchTest extends GameTest {
    @Test
    public void firstRunPrefsAreSetOnceAndASecondLaunchKeepsChangedValues() {
        // The default of -1 tells a missing key apart from a stored 100 or 0.
        assertEquals(100, MainActivity.preference.getInt("coin", -1));
        assertEquals(0, MainActivity.preference.getInt("scoreToSend", -1));
        MainActivity.callSaveCoin(40);
        MainActivity.callSaveScoreToSend(300);

        // A second launch in the same test shares the preferences, so the first-run defaults must
        // not overwrite 40 and 300.
        Host.launch();
        assertEquals(40, MainActivity.preference.getInt("coin", -1));
        assertEquals(300, MainActivity.preference.getInt("scoreToSend", -1));
    }

    @Test
    public void nameFieldTakesThirteenCharactersAtMost() {
        MainActivity.editTextUser.setText("ABCDEFGHIJKLMNOPQ");
        // Seventeen characters are typed and only the first thirteen are kept.
        assertEquals("ABCDEFGHIJKLM", MainActivity.editTextUser.getText().toString());
    }

    @Test
    public void engineIsCreatedThenGetsTheWindowFramesTouchesAndWindowEnd() {
        Host.touch(activity, 12.5f, 40, MotionEvent.ACTION_MOVE);
        Host.destroySurface(activity);
        Host.turns(3);

        List<String> calls = engine();
        int create = calls.indexOf("create(" + activity.getAssets() + ")");
        // setDeviceType must come directly after create.
        assertEquals(create + 1, calls.indexOf("setDeviceType(false)"));
        int window = calls.indexOf("initWindow(" + Host.HOLDER.getSurface() + ")");
        assertTrue(create < window && window < calls.indexOf("renderOneFrame()"));
        // The touch shows up as its x, its y and action 2, which is ACTION_MOVE, before the window
        // ends.
        assertTrue(calls.indexOf("handleInput(12.5, 40, 2)") < calls.indexOf("termWindow()"));
    }

    @Test
    public void lifecyclePausesAndResumesEngineMusicAndWakeLockThenDestroysEngine() {
        // Gives every media source a 60-second length so the Robolectric player can prepare and
        // play it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity.callPlayMusic(17);
        assertTrue(MainActivity.wl.isHeld());

        controller.pause();
        assertFalse(MainActivity.wl.isHeld());
        assertFalse(MainActivity.mSoundManager.mp.isPlaying());
        // Clearing the log makes resume() have to be the very first call after the activity
        // resumes.
        forgetEngineCalls();
        controller.resume();
        assertTrue(MainActivity.wl.isHeld());
        assertTrue(MainActivity.mSoundManager.mp.isPlaying());
        assertEquals("resume()", engine().get(0));

        controller.pause().stop().destroy();
        // Runs the tasks still queued on the main looper so the work done at destroy time finishes
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MainActivity.mSoundManager.mp);
        List<String> calls = engine();
        assertEquals("destroy()", calls.get(calls.size() - 1));
        assertTrue(calls.contains("pause()"));
    }
}

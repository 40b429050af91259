/*
 * Checks the engine's calls for effects through the shadowed SoundPool, music through the shadowed
 * MediaPlayer, links through the started intent, saved progress through the preferences, and the
 * bonus dialogs. Every check reads the shared MainActivity statics after MainActivity's call
 * methods have run.
 */
package com.Fenrefen.Robotechtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;

/** The engine's calls for sound, music, links, saved progress and messages. */
public class SoundAndProgressTest extends GameTest {
    private static List<ShadowSoundPool.Playback> playbacks(int resId) {
        // The playbacks that Robolectric recorded for one raw resource, in the order they were
        // played.
        return shadowOf(MainActivity.mSoundManager.mSoundPool).getResourcePlaybacks(resId);
    }

    @Test
    public void effectsPlayOnceAtTheirVolumeUntilSoundIsSwitchedOff() {
        MainActivity.callPlaySound(SoundManager.SOUND_EXPLOSE);
        MainActivity.callPlaySound(SoundManager.SOUND_INTERFACE_CANCEL);
        assertEquals(1, playbacks(R.raw.explose).size());
        // The explosion plays at 0.5 volume, and loop 0 means it plays once.
        assertEquals(0.5f, playbacks(R.raw.explose).get(0).leftVolume, 0f);
        assertEquals(0, playbacks(R.raw.explose).get(0).loop);
        assertEquals(1f, playbacks(R.raw.interface_cancel).get(0).rightVolume, 0f);

        // With sound switched off, later effects record no playback.
        MainActivity.callActiveSound(false);
        MainActivity.callPlaySound(SoundManager.SOUND_SHIELD_HIT);
        assertTrue(playbacks(R.raw.shield_hit).isEmpty());
    }

    @Test
    public void loopSoundRepeatsUntilStopped() {
        MainActivity.mSoundManager.playLoopSound(SoundManager.SOUND_ROBOT_ENERGY);
        // SOUND_ROBOT_ENERGY plays R.raw.robot_fury, and a loop of -1 repeats until it is stopped.
        assertEquals(-1, playbacks(R.raw.robot_fury).get(0).loop);
        // Robolectric's SoundPool keeps no record of stops: this only checks that they run.
        MainActivity.mSoundManager.stopLoopSound(SoundManager.SOUND_ROBOT_ENERGY);
        MainActivity.mSoundManager.stopAllSound();
    }

    @Test
    public void musicPlaysTheNamedTrackLoopingAndFollowsTheCalls() {
        // Gives every source a 60-second length so the player can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity.callPlayMusic(SoundManager.SOUND_MUSIC_ROUND2);
        MediaPlayer first = MainActivity.mSoundManager.mp;
        assertEquals(R.raw.music_round2, shadowOf(first).getSourceResId());
        assertTrue(first.isPlaying() && first.isLooping());
        assertEquals(1f, shadowOf(first).getLeftVolume(), 0f);

        MainActivity.callPlayMusic(SoundManager.SOUND_MUSIC_GAME_END);
        MediaPlayer second = MainActivity.mSoundManager.mp;
        // Starting a new track releases the previous player, which puts it in state END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(R.raw.music_game_end, shadowOf(second).getSourceResId());
        MainActivity.callPauseMusic();
        assertFalse(second.isPlaying());
        MainActivity.callResumeMusic();
        assertTrue(second.isPlaying());
        MainActivity.callActiveMusic(false);
        assertFalse(second.isPlaying());
        MainActivity.callPlayMusic(SoundManager.SOUND_MUSIC_MENU);
        // With music switched off, playMusic leaves no player.
        assertNull(MainActivity.mSoundManager.mp);

        MainActivity.callActiveMusic(true);
        MainActivity.callPlayMusic(SoundManager.SOUND_MUSIC_MENU);
        MediaPlayer third = MainActivity.mSoundManager.mp;
        MainActivity.callStopMusic();
        // Stopping releases the player and clears mp.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(third).getState());
        assertNull(MainActivity.mSoundManager.mp);
    }

    @Test
    public void linkOpensInANewTask() {
        MainActivity.callIntent("https://example.org/robotechtor");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/robotechtor"), started.getData());
        // The link is started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void progressIsSavedAndBonusesAreHandedToTheEngine() {
        MainActivity.callSaveCoin(250);
        MainActivity.callSaveScoreToSend(1234);
        assertEquals(1234, MainActivity.preference.getInt("scoreToSend", 0));
        // callPrefRobot is false before the three unlock flags are stored and true after.
        assertFalse(MainActivity.callPrefRobot());
        MainActivity.preference.edit().putBoolean("unlockRobot", true)
                .putBoolean("unlockBonusSpeed", true).putBoolean("unlockBonusPower", true).commit();
        assertTrue(MainActivity.callPrefRobot());

        MainActivity.callInitBonus();
        // The 250 coins saved above reach the engine in loadBonus.
        assertTrue(engine().contains("loadBonus(20, 0, 20, 0, 250, true)"));
    }

    @Test
    public void bonusMessagesShowTheirStrings() {
        // Each message shows a "Bonus" dialog with its own string.
        MainActivity.msgEmptyCoin();
        assertAlert("Bonus", activity.getString(R.string.coin_end));
        MainActivity.msgDoneCoin();
        assertAlert("Bonus", activity.getString(R.string.bonus_update));
        MainActivity.msgAlreadyDoneCoin();
        assertAlert("Bonus", activity.getString(R.string.bonus_already));
    }
}

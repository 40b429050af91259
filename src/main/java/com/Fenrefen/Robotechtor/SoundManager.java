/*
 * Plays short effects through one SoundPool and looping music through a single MediaPlayer. The
 * constructor loads 17 effect samples into a map keyed by effect index + 1. The play methods save
 * the latest stream id per effect in streamID, which the stop and volume methods reuse. Music ids
 * continue after the effect ids and become resource names by subtracting soundTotal. Volumes and
 * on/off switches are shared state, read each time something starts playing.
 */
package com.Fenrefen.Robotechtor;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
   /**
    * Indexed by music id minus soundTotal: SOUND_MUSIC_MENU (17) reads entry 0 and
    * SOUND_MUSIC_GAME_END (22) reads entry 5, so this order must match the constants.
    */
   static String[] music_res = {"music_menu","music_round1","music_round2","music_round3","music_game_over","music_game_end"};
	
	static int SOUND_ROBOT_R1_GUN = 0;
	static int SOUND_MISSILE_SHORT  = 1;
	static int SOUND_EXPLOSE = 2;
	static int SOUND_IMPACT_HIT = 3;
	static int SOUND_BOSS_GUN = 4;
	static int SOUND_ROBOT_ENERGY = 5;
	static int SOUND_ROBOT_R2_LASER = 6;
	static int SOUND_ROBOT_R3_LASER = 7;
	static int SOUND_ROBOT_R4_LASER = 8;
	static int SOUND_ROBOT_R5_GUN = 9;
	static int SOUND_MISSILE_LONG  = 10;
	static int SOUND_BOSS_SCORPION_GROUND = 11;
	static int SOUND_SHIELD_HIT = 12;
	static int SOUND_BIPED_SHIELD_HIT = 13;
	static int SOUND_INTERFACE_SELECT = 14;
	static int SOUND_INTERFACE_PAUSE = 15;
	static int SOUND_INTERFACE_CANCEL = 16;
	static int SOUND_MUSIC_MENU = 17;
	static int SOUND_MUSIC_ROUND1 = 18;
	static int SOUND_MUSIC_ROUND2 = 19;
	static int SOUND_MUSIC_ROUND3 = 20;
	static int SOUND_MUSIC_GAME_OVER = 21;
	static int SOUND_MUSIC_GAME_END = 22;
	

	      SoundPool mSoundPool;
	      MediaPlayer mp;
	      HashMap<Integer, Integer> mSoundPoolMap;
	      Context mContext;
	      /**
	       * Count of effect ids 0..16. Field initializers run in textual order, so this must stay
	       * above streamID, or that array would be created with length 0.
	       */
	      int soundTotal = 17;
	      /**
	       * Holds only the newest stream per effect; playing the same effect again overwrites the
	       * id, so stopSound reaches only the latest one.
	       */
	      int[] streamID = new int[soundTotal];
	      
	      float soundVolume;
	      float musicVolume;
	      boolean musicSwitch;
	      boolean soundSwitch;
	      
	      public SoundManager(Context theContext){
	    	  mContext = theContext;
	    	  // Allows up to 30 simultaneous streams. SoundPool.load is asynchronous, so a play
	    	  // right after construction can produce no stream until the samples finish loading.
	    	  mSoundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);  
	    	  // pool map keys are the sound index + 1
	    	  mSoundPoolMap = new HashMap<Integer, Integer>();
	    	  mSoundPoolMap.put(SOUND_ROBOT_R1_GUN+1, mSoundPool.load(mContext, R.raw.r1_gun2, 1));
	    	  mSoundPoolMap.put(SOUND_MISSILE_SHORT+1, mSoundPool.load(mContext, R.raw.missile_short, 1));
	    	  mSoundPoolMap.put(SOUND_EXPLOSE+1, mSoundPool.load(mContext, R.raw.explose, 1));
	    	  mSoundPoolMap.put(SOUND_IMPACT_HIT+1, mSoundPool.load(mContext, R.raw.impact_hit, 1));
	    	  mSoundPoolMap.put(SOUND_BOSS_GUN+1, mSoundPool.load(mContext, R.raw.boss_gun, 1));
	    	  mSoundPoolMap.put(SOUND_ROBOT_ENERGY+1, mSoundPool.load(mContext, R.raw.robot_fury, 1));
	    	  mSoundPoolMap.put(SOUND_ROBOT_R2_LASER+1, mSoundPool.load(mContext, R.raw.r2_laser, 1));
	    	  mSoundPoolMap.put(SOUND_ROBOT_R3_LASER+1, mSoundPool.load(mContext, R.raw.r3_laser, 1));
	    	  mSoundPoolMap.put(SOUND_ROBOT_R4_LASER+1, mSoundPool.load(mContext, R.raw.r4_laser, 1));
	    	  mSoundPoolMap.put(SOUND_ROBOT_R5_GUN+1, mSoundPool.load(mContext, R.raw.r5_gun2, 1));
	    	  mSoundPoolMap.put(SOUND_MISSILE_LONG+1, mSoundPool.load(mContext, R.raw.missile_long, 1));
	    	  mSoundPoolMap.put(SOUND_BOSS_SCORPION_GROUND+1, mSoundPool.load(mContext, R.raw.scorpion_ground, 1));
	    	  mSoundPoolMap.put(SOUND_SHIELD_HIT+1, mSoundPool.load(mContext, R.raw.shield_hit, 1));
	    	  mSoundPoolMap.put(SOUND_BIPED_SHIELD_HIT+1, mSoundPool.load(mContext, R.raw.biped_shield_hit, 1));
	    	  mSoundPoolMap.put(SOUND_INTERFACE_SELECT+1, mSoundPool.load(mContext, R.raw.interface_select, 1));
	    	  mSoundPoolMap.put(SOUND_INTERFACE_PAUSE+1, mSoundPool.load(mContext, R.raw.interface_pause, 1));
	    	  mSoundPoolMap.put(SOUND_INTERFACE_CANCEL+1, mSoundPool.load(mContext, R.raw.interface_cancel, 1));
	    	  
	    	  soundVolume = 1.0f;
	    	  musicVolume = 1.0f;
	    	  
	    	  musicSwitch = true;
	    	  soundSwitch = true;
	      }
	      
	      

	      
	      /**
	       * Expects an effect index 0..16. With the sound switch on, any other index finds no map
	       * entry, and unboxing the null throws NullPointerException.
	       */
	      public void playSound(int sound) {
	              // per-sound volume factor, applied on top of soundVolume
	              float fres = 1.0f;
	              switch(sound)
	              {
	              	case 2:	//explosion
	              		fres = 0.5f;
	              		break;
	              	case 3:	//impact hit
	              		fres = 0.5f;
	              		break;
	              	// 6 is SOUND_ROBOT_R2_LASER. The cases use literal values, so renumbering the
	              	// constants leaves these factors on the old numbers.
	              	case 6:
	              		fres = 0.5f;
	              		break;
	              	case 12:	//shield_hit
		              	fres = 0.3f;
		              		break;
	              	
	              }
	              // A sound not listed in the switch plays at soundVolume. For example, 0.8 gives
	              // 0.8, while an explosion gives 0.8 × 0.5 = 0.4.
	              float fvol = soundVolume;
	              fvol *= fres;
	              // When the switch is off, streamID keeps its older value, and a later stopSound
	              // targets that older stream.
	              if(soundSwitch)
	              {
	            	  streamID[sound] = mSoundPool.play(mSoundPoolMap.get(sound+1), fvol, fvol, 1, 0, 1.0f);
	              }
	      }
	      

	      public void playLoopSound(int sound) {
	              if(soundSwitch)
	              {
	            	  // Loop -1 repeats until stopped, at the plain soundVolume, since no
	            	  // per-sound factor applies here.
	            	  streamID[sound] = mSoundPool.play(mSoundPoolMap.get(sound+1), soundVolume, soundVolume, 1, -1, 1.0f);
	              }
	      }
	      
	      public void stopSound(int sound) {
	              mSoundPool.stop(streamID[sound]);
	      }
	      
	      /**
	       * Loops and one-shots share streamID, so stopping a loop is the same call.
	       */
	      public void stopLoopSound(int sound) {
	              stopSound(sound);
	      }
	      
	      public void playMusic(int music) {
	    	  if(mp != null)
	    	  {
	    		  mp.stop();
	    		  mp.release();
	    		  mp = null;
	    	  }
	    	  if(musicSwitch)
	    	  {
		    	  // Maps music id to a raw resource by name, e.g. 19 − 17 = 2 gives
		    	  // "music_round2". If creation fails, mp stays null and nothing plays. The old
		    	  // player is released even with musicSwitch off, so a later setMusicSwitch(true)
		    	  // has nothing to resume.
		    	  mp = MediaPlayer.create(mContext, mContext.getResources().getIdentifier(music_res[music-soundTotal], "raw", "com.Fenrefen.Robotechtor"));
		    	  if(mp != null)
		    	  {
				      mp.setLooping(true);
				      mp.setVolume(musicVolume, musicVolume);
			          mp.start();
		    	  }
	    	  }
	      }
	      
	      public void stopMusic() {
	    	  if(mp != null)
	    	  {
	    		  mp.stop();
	    		  mp.release();
	    		  mp = null;
	    	  }
	      }
	      
	      public void pauseOnMusic() {
	    	  if(mp != null)
	    	  {
	    		  mp.pause();
	    	  }
	      }
	      
	      public void pauseOffMusic() {
	    	  if(mp != null)
	    	  {
	    		  mp.start();
	    	  }
	    	  
	      }
	      
	      public void stopAllSound() {
	    	  // Stops the latest stream of each effect; music is untouched.
	    	  for(int i=0;i<soundTotal;i++)
	    	  {
	    		  stopSound(i);
	    	  }
	      }
	      
	      public void setSoundVolume(float value) {
	    	  soundVolume = value;
	    	  // Applies the new uniform volume to the saved streams, which drops the playSound
	    	  // factors, e.g. a shield hit at 0.3 rises to full soundVolume.
	    	  for(int i=0;i<soundTotal;i++)
	    	  {
	              mSoundPool.setVolume(streamID[i], soundVolume, soundVolume);
	    	  }
	      }
	      
	      public void setMusicVolume(float value) {
	    	  musicVolume = value;
	    	  if(mp != null)
	    	  {
	    		  mp.setVolume(musicVolume, musicVolume);
	    	  }
	      }
	      
	      public void setSoundSwitch(boolean turn) {
	    	  // Affects only later plays; streams already sounding continue.
	    	  soundSwitch = turn;
	      }
	      
	      public void setMusicSwitch(boolean turn) {
	    	  musicSwitch = turn;
	    	  if(mp != null)
	    	  {
	    		  // Pauses or resumes the existing player without releasing it, so playback
	    		  // continues from its position. With no player, switching on starts nothing until
	    		  // playMusic.
	    		  if(turn)
	    		  {
	    			  mp.start();
	    		  }
	    		  else
	    		  {
	    			  mp.pause();
	    		  }
	    	  }
	      }
}

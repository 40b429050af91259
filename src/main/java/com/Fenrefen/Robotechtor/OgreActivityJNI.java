/*
 * Declares static native entry points with no Java bodies: lifecycle, window attach and detach,
 * per-frame rendering, touch input, player name, bonus, rank, score, coin, audio and device
 * settings. Each call crosses JNI into a native library. That library must be loaded before the
 * first call, or Java throws UnsatisfiedLinkError.
 */
package com.Fenrefen.Robotechtor;

import android.content.res.AssetManager;
import android.view.Surface;

public class OgreActivityJNI
{
	public static native void create(AssetManager assetManager);
    public static native void pause();
    public static native void resume();
    public static native void destroy();
    public static native void initWindow( Surface surface );
    public static native void termWindow();
    public static native void renderOneFrame();
    public static native void handleInput(float x, float y, int action);
    public static native void changeUserName(String name);
    
	public static native void loadBonus(int speed, int energy, int power, int combo, int coin, boolean unlockRobot);
	public static native void initBonus();
    
    public static native void asyncRankResponse(String[] rank, int scoreToSend);
	public static native void asyncScoreResponse(String[] response);
	public static native void asyncError();   
    public static native void activeAudio(boolean audio);
    public static native void majCoin(int coin, boolean bVibrate);
    public static native void setDeviceType(boolean bTablet);
    public static native void inappPanelInfo(float forfait);
    public static native void stopLoading();
}

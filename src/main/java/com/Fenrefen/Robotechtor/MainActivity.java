/*
 * Hosts a native rendering engine that is driven through OgreActivityJNI, and serves as the Java
 * side of that engine: the engine calls the static call* methods for sound, preferences, the name
 * keyboard, score upload, ads and in-app purchases. onCreate stores the shared statics and seeds
 * preferences, then sysInit registers surface callbacks. Once a valid surface arrives,
 * initRunnable creates the engine and starts a renderer loop on the main Handler that first binds
 * the window and then renders one frame per pass. Pause and resume stop and restart that loop and
 * the wake lock. Network requests run in AsyncTaskConnection, which reports back to the engine
 * through JNI and to the user through handlerMsg alerts. The static helpers all assume onCreate
 * has already run.
 */
package com.Fenrefen.Robotechtor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends Activity {

    /**
     * Application context stored by onCreate; static helpers use it to start activities and to
     * read string resources, so they fail if called before onCreate.
     */
    static Context context;
    /**
     * It also hosts runOnUiThread, interstitial display and the billing flow.
     */
    static Activity activity; //Used by some method in static
    /**
     * One shared builder; alert overwrites its title, message and button on each call before
     * creating a new dialog.
     */
    static AlertDialog.Builder builder;
    /**
     * The "pref" file holds the keys InitFirst, scoreToSend, coin, UserName and the unlock flags
     * read below.
     */
    static SharedPreferences preference; // pref
    static SoundManager mSoundManager; //audio
    /**
     * A full wake lock, acquired in onResume and released in onPause, so the screen stays on only
     * while the activity is in front.
     */
    static PowerManager.WakeLock wl;
    /**
     * Holds a loaded interstitial until it is shown; it is cleared when the ad shows or when
     * loading fails.
     */
    private static InterstitialAd mInterstitialAd;

    static InputMethodManager inputMethodManager;
    static EditText editTextUser;
    /**
     * Kept so that callKeyboard can remove the previous watcher before adding a new one, which
     * stops watchers piling up on repeated calls.
     */
    static TextWatcher userNameWatcher;

    /**
     * Built by callPurchase; callPurchaseItem uses it, so callPurchase must run before any
     * purchase is started.
     */
    private static BillingClient billingClient;

    /**
     * Main-thread handler created in onCreate; engine init, frames, window teardown and destroy
     * all run through its queue, so they execute in order on one thread.
     */
    protected Handler handler = null;
    protected SurfaceView surfaceView = null;
    /**
     * Surface captured in surfaceCreated; the renderer binds the engine window to it once, and it
     * is set back to null when the surface is destroyed.
     */
    protected Surface lastSurface = null;

    /**
     * Self-reposting frame loop; it stays null until initRunnable runs on the first valid surface.
     */
    private Runnable renderer = null;

    /**
     * When true, the renderer returns without reposting, which ends the loop until onResume posts
     * it again.
     */
    private boolean paused = false;
    /**
     * Guards initRunnable so the engine is created only once, even when surfaceCreated fires again
     * later.
     */
    private boolean initOGRE = false;
    private AssetManager assetMgr = null;

    /**
     * True while the engine has a window bound to lastSurface; the renderer sets it and
     * surfaceDestroyed clears it.
     */
    boolean wndCreate = false;

    /**
     * Count of failed ad attempts; callAd resets it and reloadAd increments it.
     */
    static int adCount;
    /**
     * When true, addGem grants no coins; addGem sets it after a grant, so each callAd cycle
     * rewards at most once.
     */
    static boolean addGemOnce;
    /**
     * Computed in onCreate and handed to the engine in initRunnable.
     */
    static boolean isTablet;

    static final String TAG = "RobotechtorJava";

    //Skus instore
    final static String SKU_COIN_01 = "robotechtor.coin_01";

    /**
     * Lines of the last server reply. It is set to null before each request and filled by postRank
     * or postScore, and onPostExecute treats null as a failed request.
     */
    static String[] stringArrayResponse;

    /**
     * Codes for handlerMsg; background threads and billing callbacks send these codes so the
     * dialogs are shown on the handler's thread.
     */
    final static int MESSAGE_ERROR = 100;
    final static int MESSAGE_SCORE = 101;
    final static int MESSAGE_COIN = 102;

    // Native engine
    static {
        // Runs when the class is first loaded, so the native library is present before any
        // OgreActivityJNI call.
        System.loadLibrary("RobotechtorEngine");
    }

    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class, and
     * alerts run there.
     */
    static Handler handlerMsg = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == MESSAGE_ERROR) {
                alert("Internet", "Connection Error !");
            }
            else if(msg.what == MESSAGE_SCORE) {
                int scoreRank = msg.arg1;
                int bestScore = msg.arg2;
            }
            else if(msg.what == MESSAGE_COIN) {
                // Sent only after a consumed purchase has added 25000 coins.
                alert("Robotechtor", "Got 25 000 Coins !");
            }
        }
    };

// (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Load
        context = getApplicationContext();
        activity = this;
        preference = getSharedPreferences("pref", MODE_PRIVATE);
        builder = new AlertDialog.Builder(this);
        mSoundManager = new SoundManager(this);
        PowerManager pwr = (PowerManager) getSystemService(POWER_SERVICE);
        // The lock must exist here because onResume, which follows onCreate, acquires it.
        wl = pwr.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");

        setContentView(R.layout.main);

        // Place default pref value
        if (!preference.getBoolean("InitFirst", false)) {
            SharedPreferences.Editor editorFirst = preference.edit();
            editorFirst.putInt("scoreToSend", 0); // Scores to send to server
            editorFirst.putInt("coin", 100); // Set Coin
            editorFirst.putBoolean("InitFirst", true); // Already launch
            editorFirst.commit();
        }

        //------------------------------------------------- Keyboard

        inputMethodManager = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
        editTextUser = findViewById(R.id.editTextUser);
        InputFilter[] FilterArray = new InputFilter[1];
        // The watcher in callKeyboard relies on this cap; it warns when the name reaches exactly
        // 13 characters.
        FilterArray[0] = new InputFilter.LengthFilter(13);
        editTextUser.setFilters(FilterArray); //13 Character Max
        inputMethodManager.hideSoftInputFromWindow(editTextUser.getWindowToken(), 0);

        //--------------------------------------------------Ads Init
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //------------------------------------------ Check if tablet or not
        isTablet = isTablet(this);

        //------------------------------------------------ handler initialisation
        handler = new Handler();

        // -------------------------------- OGRE inits
        sysInit();
    }

    // To test if tablet or not
    static public boolean isTablet(Context context) {
        // Masks the screen-size bits and compares them; LARGE and XLARGE count as tablet, while
        // SMALL and NORMAL return false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This drops any queued frame, and the paused flag makes a frame that still runs return
        // without reposting.
        handler.removeCallbacks(renderer);
        paused = true;
        // Balances the acquire in onResume.
        wl.release();
        OgreActivityJNI.pause();
        mSoundManager.pauseOnMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Restarts the frame loop, which stopped reposting itself while paused.
        handler.post(renderer);
        wl.acquire();
        OgreActivityJNI.resume();
        mSoundManager.pauseOffMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mSoundManager.stopMusic();

        Runnable OGREDestroy = new Runnable() {
            @Override
            public void run() {
                OgreActivityJNI.destroy();
            }
        };
        // Posted rather than called directly, so it runs after any termWindow or frame already
        // queued on the handler.
        handler.post(OGREDestroy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void sysInit() {

        // queue a runnable to initialize OGRE
        final Runnable initRunnable = new Runnable() {

            @Override
            public void run() {
                // surfaceCreated posts this again whenever the surface is recreated; the guard
                // makes later posts do nothing, and the renderer handles rebinding through
                // wndCreate instead.
                if(!initOGRE) {
                    initOGRE = true;

                    // get asset manager
                    if (assetMgr == null)
                        assetMgr = getResources().getAssets();

                    // initialize our hybrid
                    OgreActivityJNI.create(assetMgr);
                    OgreActivityJNI.setDeviceType(isTablet);

                    inputMethodManager.hideSoftInputFromWindow(editTextUser.getWindowToken(), 0);

                    // start rendering timer now that we've been constructed
                    renderer = new Runnable() {

                        @Override
                        public void run() {
                            // exit immediately if we are being paused
                            if (paused)
                                return;

                            // When a surface is available but not yet bound, this pass only binds
                            // it and returns, so rendering starts on the next pass. After a
                            // surface is recreated, surfaceDestroyed has cleared wndCreate and
                            // surfaceCreated has set lastSurface, so the window is bound again
                            // here.
                            if (!wndCreate && lastSurface != null) {
                                wndCreate = true;
                                OgreActivityJNI.initWindow(lastSurface);

                                handler.post(this);
                                return;
                            }

                            if(initOGRE && wndCreate) {
                                OgreActivityJNI.renderOneFrame();
                            }

                            // Reposting keeps the loop going on each pass of the main queue, so
                            // the frame rate depends on how long renderOneFrame takes.
                            handler.post(this);
                        }
                    };
                    handler.post(renderer);
                }
            }
        };

        surfaceView = this.findViewById(R.id.surfaceView);

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Only a valid surface is recorded; initRunnable is posted each time, but only the
                // first run creates the engine.
                if(holder.getSurface() != null) {
                    if(holder.getSurface().isValid()) {
                        lastSurface = holder.getSurface();
                        handler.post(initRunnable);
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // destroy the GL window before destroying the surface
                if(initOGRE && wndCreate) {
                    wndCreate = false;
                    lastSurface = null;

                    // queue a destroy window
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            OgreActivityJNI.termWindow();
                        }
                    });
                }
            }

        });

        // set up input handler
        surfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Raw coordinates and the action code go straight to the engine; returning true
                // consumes the down event, so the move and up events that follow keep arriving.
                OgreActivityJNI.handleInput(event.getX(), event.getY(), event.getAction());

                return true;
            }
        });

    }

    //---------------------------------------------------- Audio Option
    public static void callPlaySound(int sound){
        // These static wrappers let the engine drive SoundManager, and they need onCreate to have
        // created mSoundManager.
        mSoundManager.playSound(sound);
    }

    public static void callPlayMusic(int sound){
        mSoundManager.playMusic(sound);
    }

    public static void callStopMusic(){
        mSoundManager.stopMusic();
    }

    public static void callPauseMusic() {
        mSoundManager.pauseOnMusic();
    }

    public static void callResumeMusic() {
        mSoundManager.pauseOffMusic();
    }

    public static void callActiveMusic(boolean music) {
        mSoundManager.setMusicSwitch(music);
    }

    public static void callActiveSound(boolean sound) {
        mSoundManager.setSoundSwitch(sound);
    }

    //--------------------------------------------------------------- Open link
    public static void callIntent(String link) {
        // Opens the link in whatever app handles ACTION_VIEW; NEW_TASK is required because the
        // start goes through the application context, not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //-------------------------------------------------------- Preference
    public static boolean callPrefRobot() {
        // Returns the stored unlock flag, or false if it was never set.
        if(preference.getBoolean("unlockRobot", false))
            return true;
        else
            return false;
    }

    //-------------------------------------------------------- Launch and init bonus
    static void callInitBonus() {

        // Each unlocked bonus adds 20 to its stat, otherwise 0; with only speed and combo unlocked
        // the engine receives 20, 0, 0, 20.
        int speed = 0, energy = 0, power = 0, combo = 0;

        if(preference.getBoolean("unlockBonusSpeed", false))
            speed = 20;

        if(preference.getBoolean("unlockBonusEnergy", false))
            energy = 20;

        if(preference.getBoolean("unlockBonusPower", false))
            power = 20;

        if(preference.getBoolean("unlockBonusCombo", false))
            combo = 20;

        boolean unlockRobot = preference.getBoolean("unlockRobot", false);

        // 0 is used only if the key is missing; onCreate seeds it with 100 on first launch.
        int coinRef = preference.getInt("coin", 0);

        OgreActivityJNI.loadBonus(speed, energy, power, combo, coinRef, unlockRobot);
    }

    //--------------------------------------------------- Rank
    public static void callRank() {

        // Cleared so onPostExecute can tell whether this request produced a reply.
        stringArrayResponse = null;

        // runOnUiThread starts the task on the UI thread, immediately if the call is already on
        // it.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Uses the same three-slot command array as callSendScore; a rank request carries
                // no name or score.
                String comArray[] = new String[3];

                comArray[0] = "rank";
                comArray[1] = "";
                comArray[2] = "";

                new AsyncTaskConnection().execute(comArray);
            }
        });
    }

    //-------------------------------------------------- Send Score
    /*
     * Save the score that still has to be sent to the server.
     */
    public static void callSaveScoreToSend(int scoreToSend) {
        // Keeps a score that still has to be sent so the next rank request can pass it to the
        // engine; postScore resets it to 0 after a successful reply.
        SharedPreferences.Editor editorPref = preference.edit();
        editorPref.putInt("scoreToSend", scoreToSend);
        editorPref.commit();
    }

    public static void callSendScore(int scoreStop) {

        stringArrayResponse = null;
        // Newlines are removed so an Enter key press never becomes part of the name, and a blank
        // name is rejected before any request is sent.
        String nom = editTextUser.getText().toString().replace("\n", "");
        String score = String.valueOf(scoreStop);

        if(nom.trim().equals(""))
        {
            alert("Send Score", "Name Invalid !");
            // Tells the engine that the request is over even though nothing was sent.
            OgreActivityJNI.asyncError();

        }
        else
        {
            inputMethodManager.hideSoftInputFromWindow(editTextUser.getWindowToken(), 0);
            String comArray[] = new String[3];

            comArray[0] = "score";
            comArray[1] = nom;
            comArray[2] = score;

            new AsyncTaskConnection().execute(comArray);
        }

    }


    public static class AsyncTaskConnection extends AsyncTask<String, Void, Void>
    {

        @Override
        protected Void doInBackground(String... args) {
            // args[0] selects the request; any other command does nothing, leaves
            // stringArrayResponse null, and is reported as an error.
            String command = args[0];

            if(command.equals("rank")) {
                postRank();
            }
            else if(command.equals("score")) {
                postScore(args[1], args[2]);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        @Override
        protected void onPostExecute(Void content) {

            // A null here means no reply was read. A cancelled task gets onCancelled instead of
            // this method, which is why the catch blocks report their own errors.
            if (stringArrayResponse == null) {

                OgreActivityJNI.asyncError();
                handlerMsg.sendEmptyMessage(MESSAGE_ERROR);
            }
        }

        /**
         * Request the ranking from the server.
         */
        public void postRank() {

            // A new client is made for each request, and the finally block shuts it down.
            HttpClient httpclient = new DefaultHttpClient();

            try
            {
                // The server address comes from the system property robotechtor.server, with a
                // built-in default.
                HttpPost httppost = new HttpPost(System.getProperty("robotechtor.server", "http://www.gamescores.example/RobotechtorServer/RobotechtorServer"));

                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("command", "rank"));
                nameValuePairs.add(new BasicNameValuePair("OS", "AND")); //Android
                nameValuePairs.add(new BasicNameValuePair("version", "1.6.0")); //Version
                // The form-encoded body carries the fields command, OS and version.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);

                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                List<String> data = new ArrayList<String>();

                // Each response line becomes one array entry, and the engine parses the lines.
                while ((line = reader.readLine()) != null) /* We read until there are no more lines */
                {
                    data.add(line);  /* We add every line to "data" */

                }

                // An empty body gives an empty array rather than null, so it still counts as a
                // reply and reaches the engine.
                stringArrayResponse = data.toArray(new String[data.size()]);

                if(stringArrayResponse != null) {
                    // The pending score, 0 if there is none, is sent to the engine together with
                    // the ranking.
                    int scoreToSend = preference.getInt("scoreToSend", 0);
                    OgreActivityJNI.asyncRankResponse(stringArrayResponse, scoreToSend);
                }

            } catch (ClientProtocolException e) {

                OgreActivityJNI.asyncError();
                handlerMsg.sendEmptyMessage(MESSAGE_ERROR);
                // Cancelling skips onPostExecute, so the error is not reported a second time.
                cancel(true);

            } catch (IOException e) {

                OgreActivityJNI.asyncError();
                handlerMsg.sendEmptyMessage(MESSAGE_ERROR);
                cancel(true);
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        }

        /**
         * @param nom, Player Name
         * @param score, Player Score
         */
        public void postScore(String nom, String score) {

            HttpClient httpclient = new DefaultHttpClient();

            try
            {
                HttpPost httppost = new HttpPost(System.getProperty("robotechtor.server", "http://www.gamescores.example/RobotechtorServer/RobotechtorServer"));

                // Add your data
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("command", "score"));
                nameValuePairs.add(new BasicNameValuePair("nom", nom));
                nameValuePairs.add(new BasicNameValuePair("score", score));
                nameValuePairs.add(new BasicNameValuePair("OS", "AND")); //Android
                nameValuePairs.add(new BasicNameValuePair("version", "1.6.0")); //Version
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);

                InputStream in = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                List<String> data = new ArrayList<String>();

                while ((line = reader.readLine()) != null) /* We read until there are no more lines */
                {
                    data.add(line);  /* We add every line to "data" */
                }

                stringArrayResponse = data.toArray(new String[data.size()]);

                if(stringArrayResponse != null) {
                    OgreActivityJNI.asyncScoreResponse(stringArrayResponse);
                    int scoreRank = Integer.valueOf(stringArrayResponse[1]);
                    int bestScore = Integer.valueOf(stringArrayResponse[2]);

                    Message msg = new Message();
                    msg.what = MESSAGE_SCORE;
                    msg.arg1 = scoreRank;
                    msg.arg2 = bestScore;

                    SharedPreferences.Editor editorScore = preference.edit();
                    // The pending score is cleared only after the reply has been parsed.
                    editorScore.putInt("scoreToSend", 0); // reset rank to send
                    editorScore.commit();
                    handlerMsg.sendMessage(msg);
                }

                // Reached only when no exception occurred; the saved name prefills the field in
                // callKeyboard.
                SharedPreferences.Editor editorName = preference.edit();
                editorName.putString("UserName", nom);
                editorName.commit();

            } catch (ClientProtocolException e) {

                OgreActivityJNI.asyncError();
                handlerMsg.sendEmptyMessage(MESSAGE_ERROR);
                cancel(true);

            } catch (IOException | IndexOutOfBoundsException | NumberFormatException e) {

                OgreActivityJNI.asyncError();
                handlerMsg.sendEmptyMessage(MESSAGE_ERROR);
                cancel(true);
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
        }
    }

    //--------------------------------------------------------- keyboard text
    public static void callKeyboard() {
        inputMethodManager.showSoftInput(editTextUser, InputMethodManager.SHOW_FORCED);
        // Removing the old watcher before setText means the prefill does not trigger it, and
        // watchers do not stack up.
        editTextUser.removeTextChangedListener(userNameWatcher);
        String UserName = "";

        // A stored name is placed in the field with the cursor at its end, and the engine is told
        // the current name, which is empty if none is stored.
        if(!preference.getString("UserName", "").equals(""))
        {
            UserName = preference.getString("UserName", "");
            editTextUser.setText(UserName);
        }

        OgreActivityJNI.changeUserName(UserName);
        editTextUser.setSelection(UserName.length());

        editTextUser.addTextChangedListener(userNameWatcher = new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s){}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged (CharSequence s , int start , int before , int count )
            {
                // The same newline stripping as in callSendScore, so the engine sees the name that
                // would be sent.
                String name = s.toString().replace("\n", "");

                // The length filter caps the text at 13, so any update normally passes through;
                // reaching exactly 13 also shows a warning.
                if(name.length() <= 13) {
                    OgreActivityJNI.changeUserName(name);
                }

                if(name.length() == 13) {
                    alert("Send Score", "13 Character Max !");
                    OgreActivityJNI.asyncError();
                }

            }
        });
    }

    //---------------------------------------------------------  Action Keyboard Send Score
    public static void callKeyboardOff() {
        inputMethodManager.hideSoftInputFromWindow(editTextUser.getWindowToken(), 0);
    }

    static void alert(String title, String mymessage)
    {
        builder.setTitle(title);
        builder.setMessage(mymessage);
        builder.setNeutralButton("OK",null);
        builder.create().show();
    }

    //------------------------------------------------- Ads section
    static void callAd(boolean adNewPlay) {
        // Starts a new ad cycle with the failure counter reset; passing adNewPlay as false turns
        // off the coin reward for this cycle.
        adCount = 0;
        addGemOnce = false;

        if (!adNewPlay)
            addGemOnce = true;

        adCreateNew();

    }

    static void callStopAd() {
        OgreActivityJNI.stopLoading();
    }

    static void callSaveCoin(int coin) {
        SharedPreferences.Editor editorCoin = preference.edit();
        editorCoin.putInt("coin", coin);
        editorCoin.commit();
    }

    static void adCreateNew()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad loads asynchronously and is shown as soon as it loads; dismissing it leads to
        // addGem, and a failure to load or show leads to reloadAd.
        InterstitialAd.load(activity,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {

                    mInterstitialAd = interstitialAd;
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            addGem();
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            reloadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared once shown so the same ad object is not reused.
                            mInterstitialAd = null;
                        }
                    });

                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(activity);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    mInterstitialAd = null;
                    reloadAd();
                }
            });
    }

    //------------------------------------------------- Avoid noob adding Gem
    static void addGem()
    {
        if(!addGemOnce) {
            // Each reward adds 25 coins, so 100 becomes 125; the value is saved before the engine
            // is updated.
            int getCoin = preference.getInt("coin", 0) + 25;

            SharedPreferences.Editor editorCoin = preference.edit();
            editorCoin.putInt("coin", getCoin);
            editorCoin.commit();

            OgreActivityJNI.majCoin(getCoin, true);
            alert(context.getString(R.string.ad_show), context.getString(R.string.ad_coin));
            addGemOnce = true;
        }

        // Whether or not coins were granted, the engine leaves its loading state and audio and
        // play resume.
        OgreActivityJNI.stopLoading();
        OgreActivityJNI.activeAudio(true);
        OgreActivityJNI.resume();
    }

//------------------------------------------------ System to relaunch ad if no internet co (3x max)
    static void reloadAd()
    {
        // The first load counts as one attempt: the first and second failures each retry, and the
        // third failure (adCount 3) gives up, so at most three loads are tried.
        adCount++;

        if( adCount < 3 )
        {
            adCreateNew();

            // System to relaunch ad if no internet co (3x max)
        } else {
            // Giving up resumes the game in the same way addGem does, without a reward.
            alert("Internet", context.getString(R.string.internet_error));

            OgreActivityJNI.stopLoading();
            OgreActivityJNI.activeAudio(true);
            OgreActivityJNI.resume();
        }
    }

    //--------------------------------------------------------- Alert Box String
    static void msgEmptyCoin() {
        alert("Bonus", context.getString(R.string.coin_end));
    }

    static void msgDoneCoin() {
        alert("Bonus", context.getString(R.string.bonus_update));
    }

    static void msgAlreadyDoneCoin() {
        alert("Bonus", context.getString(R.string.bonus_already));
    }

    //--------------------------------------------------- Purchase Item
    public static void callPurchase() {

        //Billing Server
        //---------------------------------------
        billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                        int responseCode = billingResult.getResponseCode();

                        // Only the first purchase in the list is checked; it must be in PURCHASED
                        // state with the coin SKU first, and anything else, including a pending
                        // purchase, is reported as an error.
                        if (responseCode == BillingClient.BillingResponseCode.OK && !purchases.isEmpty()) {

                            //Verify if skuDetails from googlePlayer is same of purchases SKU
                            Purchase purchase = purchases.get(0);
                            if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                    && !purchase.getSkus().isEmpty() && purchase.getSkus().get(0).equals(SKU_COIN_01))
                            {
                                // Consuming this token uses up the purchase, which lets the same
                                // item be bought again.
                                String purchaseToken = purchase.getPurchaseToken();

                            //Consume Item
                                ConsumeParams consumeParams =
                                        ConsumeParams.newBuilder()
                                                .setPurchaseToken(purchaseToken)
                                                .build();

                                ConsumeResponseListener listener = new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                        // Coins are added only after the consume succeeds, so 100
                                        // becomes 25100.
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !outToken.isEmpty()) {
                                            // Handle the success of the consume operation.
                                            int coinBonus = preference.getInt("coin", 0) + 25000;

                                            SharedPreferences.Editor editorCoin = preference.edit();
                                            editorCoin.putInt("coin", coinBonus);
                                            editorCoin.commit();

                                            //Reinit Bonus
                                            OgreActivityJNI.initBonus();
                                            OgreActivityJNI.stopLoading();

                                            // The alert goes through handlerMsg rather than being
                                            // shown directly from the billing callback.
                                            handlerMsg.sendEmptyMessage(MESSAGE_COIN);
                                        }
                                    }
                                };

                                billingClient.consumeAsync(consumeParams, listener);

                            } else {
                                handlerMsg.sendEmptyMessage(MESSAGE_ERROR);
                                OgreActivityJNI.stopLoading();
                            }

                        } else {
                            // Handle any other error codes.
                            handlerMsg.sendEmptyMessage(MESSAGE_ERROR);
                            OgreActivityJNI.stopLoading();
                        }
                    }
                })
                //---------------------------------------
                .enablePendingPurchases().build();

        // The connection is asynchronous; once it is ready, the coin item's details are queried
        // and its price is sent to the in-game panel.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready.

                    // Load ISTORE INFO
                    List<String> skuList = new ArrayList<> ();
                    skuList.add(SKU_COIN_01);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    // Process the result.
                                    int responseCode = billingResult.getResponseCode();

                                    if (responseCode == BillingClient.BillingResponseCode.OK && !skuDetailsList.isEmpty()) {
                                        //Print in Game
                                        SkuDetails skuDetails = skuDetailsList.get(0);
                                        // Show the price in game
                                        if(skuDetails.getSku().endsWith(SKU_COIN_01))
                                        {
                                            // priceAmountMicros is in millionths of the currency
                                            // unit, so 990000 becomes 0.99.
                                            OgreActivityJNI.inappPanelInfo((float) (skuDetails.getPriceAmountMicros())/1000000);
                                        }

                                    }
                                }
                            });

                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Connection lost: report the error and stop loading
                handlerMsg.sendEmptyMessage(MESSAGE_ERROR);
                // If the service disconnects, the engine leaves its loading state and the user
                // sees a connection error.
                OgreActivityJNI.stopLoading();

            }
        });


    }

    //begin Purchase Item
    public static void callPurchaseItem(String id) {

        // Queries the requested id and launches the billing flow only if the returned SKU ends
        // with the coin SKU; billingClient must already exist from callPurchase.
        List<String> skuList = new ArrayList<> ();
        skuList.add(id);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                        // Nothing to buy if the query failed or returned no item
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                                || skuDetailsList == null || skuDetailsList.isEmpty()) {
                            // This returns silently, and the engine is not told that no purchase
                            // started.
                            return;
                        }

                        // Process the result.
                        SkuDetails skuDetails = skuDetailsList.get(0);

                        // Check the returned item
                        if(skuDetails.getSku().endsWith(SKU_COIN_01))
                        {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();

                            // Launch the billing flow
                            billingClient.launchBillingFlow(activity, flowParams);
                        }
                    }
                });
    }

    // ------------------------------------- MAIN END
}

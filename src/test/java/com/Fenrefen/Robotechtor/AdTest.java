/*
 * Checks that MainActivity.callAd adds 25 coins only when asked for a new play, retries failing ad
 * loads, and always hands control back to the game. Each test reads the coin preference, which
 * starts at 100 after launch, and the engine call lines that GameTest captures. The load-failure
 * switch on InterstitialAd is static, so letAdsLoad clears it after every test.
 */
package com.Fenrefen.Robotechtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Interstitial ads that reward coins, against the ads stand-in. */
public class AdTest extends GameTest {
    /**
     * The engine calls, in order, that end every ad path, whether the ad showed or failed.
     */
    private static final List<String> BACK_TO_GAME = Arrays.asList("stopLoading()", "activeAudio(true)", "resume()");

    @After
    public void letAdsLoad() {
        // Without this reset, a failure test would make later tests' loads fail too.
        InterstitialAd.failLoadsForTest(false);
    }

    private void assertEngineEndsWith(List<String> calls) {
        List<String> all = engine();
        assertEquals(calls, all.subList(all.size() - calls.size(), all.size()));
    }

    @Test
    public void watchedAdForANewPlayAddsCoinsOnce() {
        // Clearing the earlier calls lets the whole list be compared exactly.
        forgetEngineCalls();
        MainActivity.callAd(true);
        // 100 starting coins plus 25 gives 125.
        assertEquals(125, MainActivity.preference.getInt("coin", 0));
        assertEquals(Arrays.asList("majCoin(125, true)", "stopLoading()", "activeAudio(true)", "resume()"), engine());
        assertAlert(activity.getString(R.string.ad_show), activity.getString(R.string.ad_coin));
    }

    @Test
    public void adWithoutANewPlayAddsNoCoins() {
        MainActivity.callAd(false);
        assertEquals(100, MainActivity.preference.getInt("coin", 0));
        assertFalse(engine().toString().contains("majCoin"));
        assertEngineEndsWith(BACK_TO_GAME);
    }

    @Test
    public void failedLoadsAreTriedThreeTimesThenTheInternetAlertShows() {
        InterstitialAd.failLoadsForTest(true);
        MainActivity.callAd(true);
        // adCount reaching 3 shows that the load was tried three times.
        assertEquals(3, MainActivity.adCount);
        assertAlert("Internet", activity.getString(R.string.internet_error));
        assertEngineEndsWith(BACK_TO_GAME);
        // Retries do not each call stopLoading; it appears only once.
        assertEquals(1, Collections.frequency(engine(), "stopLoading()"));
        assertEquals(100, MainActivity.preference.getInt("coin", 0));
    }

    @Test
    public void stopAdStopsLoading() {
        forgetEngineCalls();
        MainActivity.callStopAd();
        assertEquals(Collections.singletonList("stopLoading()"), engine());
    }
}

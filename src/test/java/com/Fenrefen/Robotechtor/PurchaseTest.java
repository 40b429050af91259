/*
 * Tests buying the 25 000 coin pack through MainActivity with BillingClient, whose catalogue and
 * paid flag are static and are reset before each test. buy lists SKU_COIN_01 at 0.99, opens the
 * store, starts a flow for the given id and then runs two loop turns. Whether coins are credited
 * depends on payNextFlowForTest having been called and on the id being in the catalogue.
 */
package com.Fenrefen.Robotechtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Buying the 25 000 coin pack, against the billing stand-in. */
public class PurchaseTest extends GameTest {
    @Before
    public void emptyStore() {
        // The catalogue and the paid flag would otherwise carry over from earlier tests.
        BillingClient.resetForTest();
    }

    private void buy(String id) {
        BillingClient.addItemForTest(MainActivity.SKU_COIN_01, 0.99);
        MainActivity.callPurchase();
        MainActivity.callPurchaseItem(id);
        Host.turns(2);
    }

    @Test
    public void coinPackPriceIsShownOnlyWhenTheStoreListsIt() {
        MainActivity.callPurchase();
        // With an empty catalogue, no price is sent to the engine.
        assertFalse(engine().toString().contains("inappPanelInfo"));
        BillingClient.addItemForTest(MainActivity.SKU_COIN_01, 0.99);
        MainActivity.callPurchase();
        assertTrue(engine().contains("inappPanelInfo(0.99)"));
    }

    @Test
    public void paidPurchaseIsConsumedAndAddsTheCoins() {
        BillingClient.payNextFlowForTest();
        buy(MainActivity.SKU_COIN_01);
        // 100 starting coins plus 25 000 gives 25100.
        assertEquals(25100, MainActivity.preference.getInt("coin", 0));
        int bonus = engine().indexOf("initBonus()");
        // initBonus must appear after some earlier call and be followed directly by stopLoading.
        assertTrue(bonus > 0 && engine().get(bonus + 1).equals("stopLoading()"));
        assertAlert("Robotechtor", "Got 25 000 Coins !");
    }

    @Test
    public void unpaidPurchaseAddsNothingAndShowsTheError() {
        buy(MainActivity.SKU_COIN_01);
        assertEquals(100, MainActivity.preference.getInt("coin", 0));
        assertTrue(engine().contains("stopLoading()"));
        assertFalse(engine().contains("initBonus()"));
        assertAlert("Internet", "Connection Error !");
    }

    @Test
    public void itemTheStoreLacksLaunchesNoFlow() {
        BillingClient.payNextFlowForTest();
        // coin_02 is not in the catalogue, so no flow starts and the paid flag stays unused.
        buy("robotechtor.coin_02");
        assertEquals(100, MainActivity.preference.getInt("coin", 0));
        assertFalse(engine().contains("stopLoading()"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

/*
 * Runs world rank, score sending and name entry against a local ScoreServer, whose address reaches
 * the game through the system property robotechtor.server. The AsyncTask executor is replaced so
 * background work runs inline, and loop turns then deliver the results. Each test checks the
 * engine's asyncScoreResponse, asyncRankResponse and asyncError lines, the stored preferences and
 * the newest dialog. The server, property and executor are set up before every test and undone
 * after it.
 */
package com.Fenrefen.Robotechtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;

import scoreserver.ScoreServer;

/** World rank, score sending and name entry, against the score server stand-in. */
public class ScoreTest extends GameTest {
    private ScoreServer server;

    @Before
    public void startServer() throws Exception {
        server = new ScoreServer();
        System.setProperty("robotechtor.server", server.url());
        // Runs each AsyncTask body on the calling thread, so the request completes before the
        // turns run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        ShadowPausedAsyncTask.reset();
        // Clearing the property keeps later tests from reaching a server that has been stopped.
        System.clearProperty("robotechtor.server");
        server.stop();
    }

    private static void sendScore(String name, int score) {
        MainActivity.editTextUser.setText(name);
        MainActivity.callSendScore(score);
        Host.turns(3);
    }

    private int count(String call) {
        // Counts exact matches, so "asyncError()" counts error calls only.
        return Collections.frequency(engine(), call);
    }

    @Test
    public void sentScoresAreStoredAndRanked() {
        MainActivity.callSaveScoreToSend(900);
        sendScore("Ann", 500);
        // The reply lists OK, rank 1 and the score 500.
        assertTrue(engine().contains("asyncScoreResponse([OK, 1, 500])"));
        // A successful send resets the pending score to 0 and stores the name.
        assertEquals(0, MainActivity.preference.getInt("scoreToSend", -1));
        assertEquals("Ann", MainActivity.preference.getString("UserName", ""));
        sendScore("Bob", 900);

        MainActivity.callSaveScoreToSend(700);
        MainActivity.callRank();
        Host.turns(3);
        // Ranks come highest first, and 700 is the pending score saved just before.
        assertTrue(engine().contains("asyncRankResponse([Bob 900, Ann 500], 700)"));
        assertEquals(0, count("asyncError()"));
    }

    @Test
    public void blankNameIsRefusedAndNothingIsPosted() {
        // A name of only spaces is refused with one error call.
        sendScore("  ", 300);
        assertAlert("Send Score", "Name Invalid !");
        assertEquals(1, count("asyncError()"));

        MainActivity.callRank();
        Host.turns(3);
        // Nothing was posted, so the ranking is empty and the pending score is still 0.
        assertTrue(engine().contains("asyncRankResponse([], 0)"));
    }

    @Test
    public void noServerGivesOneErrorAndTheConnectionAlert() {
        // The server is stopped before the call, so the request cannot connect.
        server.stop();
        MainActivity.callRank();
        Host.turns(3);
        assertEquals(1, count("asyncError()"));
        assertAlert("Internet", "Connection Error !");
    }

    @Test
    public void scoreReplyThatIsNoScoreGivesTheConnectionAlert() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            // A reply that is not a score answer.
            byte[] reply = "Server busy\n".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        busy.start();
        System.setProperty("robotechtor.server", "http://127.0.0.1:" + busy.getAddress().getPort() + "/");
        try {
            MainActivity.callSaveScoreToSend(400);
            sendScore("Ann", 400);
        } finally {
            // Stops the server even when the send throws.
            busy.stop(0);
        }
        assertEquals(1, count("asyncError()"));
        assertAlert("Internet", "Connection Error !");
        // The pending score is kept when the reply is not a score.
        assertEquals(400, MainActivity.preference.getInt("scoreToSend", -1));
    }

    @Test
    public void keyboardShowsTheSavedNameAndHandsEachEditToTheEngine() {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // commit writes synchronously, so callKeyboard reads "Zed".
        MainActivity.preference.edit().putString("UserName", "Zed").commit();
        MainActivity.callKeyboard();
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        assertEquals("Zed", MainActivity.editTextUser.getText().toString());
        assertTrue(engine().contains("changeUserName(Zed)"));

        MainActivity.editTextUser.append("a");
        assertTrue(engine().contains("changeUserName(Zeda)"));
        assertEquals(0, count("asyncError()"));
        // Thirteen characters still reach the engine but raise the 13-character alert, which is
        // the only error call counted in this test.
        MainActivity.editTextUser.setText("ABCDEFGHIJKLM");
        assertTrue(engine().contains("changeUserName(ABCDEFGHIJKLM)"));
        assertAlert("Send Score", "13 Character Max !");
        assertEquals(1, count("asyncError()"));

        MainActivity.callKeyboardOff();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}

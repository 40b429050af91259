/*
 * Base class for the game's Robolectric tests. Before each test it sends System.out into a buffer,
 * launches MainActivity, gives it a valid surface and runs five main-loop turns. After each test
 * it restores the console. Subclasses read the printed lines through engine() as the engine's call
 * log, clear that log with forgetEngineCalls, and check the newest dialog with assertAlert.
 */
package com.Fenrefen.Robotechtor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

/** Starts the game as the start example does, and keeps the lines the engine stand-in prints. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Kept so restoreConsole can put the real console back.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startGame() {
        // Autoflush pushes each printed line into the buffer at once.
        System.setOut(new PrintStream(printed, true));
        controller = Host.launch();
        activity = controller.get();
        Host.createSurface(activity);
        Host.turns(5);
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    /** The engine's calls so far, one a line. */
    List<String> engine() {
        // An empty buffer gives a one-element list holding an empty string, not an empty list.
        return Arrays.asList(printed.toString().split("\n"));
    }

    void forgetEngineCalls() {
        printed.reset();
    }

    static void assertAlert(String title, String message) {
        // Returns null when no dialog was shown, so the next line fails with NullPointerException.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals(title, shadow.getTitle().toString());
        assertEquals(message, shadow.getMessage().toString());
    }
}

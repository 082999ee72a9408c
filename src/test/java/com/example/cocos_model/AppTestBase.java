package com.example.cocos_model;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import adgame.GameServer;

import com.blankj.utilcode.util.SPUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Runs the app under Robolectric against the game server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected GameServer server;
    private ActivityController<AppActivity> game;

    @Before
    public void startServer() throws Exception {
        server = new GameServer();
        // HttpUtil reads this on every req, so every request in a test goes to this server.
        System.setProperty("adgame.server", server.url());
        // the app's statics outlive an application; a new install starts with these
        TAPPCont.canClickSing = true;
        TAPPCont.unionId = null;
        TAPPCont.openId = null;
        TAPPCont.adType = "2";
        TAPPCont.showGM = true;
        TAPPCont.showGTD = false;
        // A test that sets it makes ads fail with "no fill". It is cleared so that does not carry
        // over to later tests.
        System.clearProperty("ad.nofill");
        // The default store holds the privacy answer "yinshi" and redList holds the red packet
        // timers. Both are wiped so each test starts as a new install.
        SPUtils.getInstance().clear();
        SPUtils.getInstance(TAPPCont.redList).clear();
    }

    @After
    public void stopServer() {
        if (game != null) {
            game.pause(); // stops the red packet timer, which is shared
        }
        server.stop();
    }

    /** The game's activity as the launcher opens it; the privacy dialog shows when it has not been agreed to. */
    protected ActivityController<AppActivity> launchGame() {
        // The previous game is paused first so only one red packet timer runs.
        if (game != null) {
            game.pause();
        }
        return game = Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** The game's activity after the privacy dialog is agreed to. */
    protected AppActivity startGame() {
        AppActivity activity = launchGame().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The dialog is agreed to only when it is showing. Once "yinshi" is stored, later launches
        // show none.
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.tvSure).performClick();
        }
        return activity;
    }

    /** Signs in through the game (a reward asked for while signed out) and waits for the user info. */
    protected void signIn() {
        // Asking for a reward while signed out starts the sign-in. changeInfo in the game log
        // marks the user info as pushed.
        AppActivity.toShowAd("sign");
        waitFor(() -> gameLog().contains("changeInfo"));
    }

    /**
     * Each pass idles the main looper so callbacks posted from the request thread run. The
     * condition is checked before the 10 s deadline, and the loop waits 10 ms between passes.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; game log: " + gameLog() + "; toast: " + toast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every script the app has sent to the game so far. */
    protected static String gameLog() {
        // The bridge logs each script under its tag, and this joins them one per line.
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    /** The text of the latest toast (utilcode's toasts carry their own view). */
    protected static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The latest dialog of the type that is showing, or null. */
    protected static <T extends Dialog> T showing(Class<T> type) {
        // Searched newest first, skipping dialogs that were shown and have since closed.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}

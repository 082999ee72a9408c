/*
 * Runs one scripted walk through the app that prints what happened instead of asserting. The walk
 * opens the splash, then the game, agrees to the privacy dialog, makes game-script calls through
 * AppActivity's static methods, then opens the Me page and the withdrawal page. After each step it
 * prints the game log written since the previous print and the latest toast, and at the end the
 * server's users. Each page is built from the intent the previous page started, so the steps only
 * work in this order.
 */
package com.example.cocos_model;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cocos_model.activity.MeV2Activity;
import com.example.cocos_model.activity.MoneyActivity;
import com.example.cocos_model.activity.SplashActivity;
import com.example.cocos_model.dialog.DialogBindZfb;
import com.example.cocos_model.dialog.DialogRewardV1;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Starts the app as a player would, against the game server stand-in: mvn -q test -Dtest=StartExample
 * The hosts' part only: Android (Robolectric) opens what the app starts, and the game script's calls are made here.
 */
public class StartExample extends AppTestBase {

    /**
     * This is how much of the game log has been printed already, so each step prints only what is
     * new.
     */
    private int shown;

    /** Prints what reached the game since the last step, and the latest toast. */
    private void step(String what) {
        System.out.println("\n== " + what + "\n" + gameLog().substring(shown).trim() + "\n-- toast: " + toast());
        shown = gameLog().length();
    }

    private <T extends Activity> T open(Class<T> page, Intent started) {
        return Robolectric.buildActivity(page, started).setup().get();
    }

    @Test
    public void start() throws Exception {
        // The ad SDKs read this property as the eCPM they report.
        System.setProperty("ad.ecpm", "3000");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        // The game is built from the intent the splash started, so it receives what the splash
        // passed on.
        AppActivity game = open(AppActivity.class, nextStarted(splash));
        dialog().findViewById(R.id.tvSure).performClick(); // the privacy dialog, agreed to

        AppActivity.homeShow();
        // The wait is just over two seconds, so the per-second timers fire at least twice before
        // their output is printed.
        Thread.sleep(2100);
        waitFor(() -> true);
        step("homeShow: the timers, each second");

        // The first call is made while signed out, so it runs the TapTap sign-in and a user-info
        // update instead of a signing.
        AppActivity.toShowAd("sign");
        waitFor(() -> gameLog().contains("changeInfo"));
        step("toShowAd(sign) signed out: TapTap sign-in, then the user info");

        // Now signed in, the same call runs the device check and the rewarded video, then waits on
        // the reward dialog.
        AppActivity.toShowAd("sign");
        waitFor(() -> showing(DialogRewardV1.class) != null);
        showing(DialogRewardV1.class).findViewById(R.id.ivBtnGet).performClick();
        waitFor(() -> "签到成功".equals(toast()));
        step("toShowAd(sign): device check, rewarded video, reward dialog taken");

        AppActivity.toShowAd("red01");
        step("toShowAd(red01)");
        AppActivity.toShowAd("juetad1");
        waitFor(() -> gameLog().contains("tipsMoshiCallBack"));
        step("toShowAd(juetad1)");
        AppActivity.gameStartPlay("level1");
        // This prints the most recent GroMore log entry, which is the ad that gameStartPlay led
        // to.
        List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("GroMore");
        System.out.println("\n== gameStartPlay(level1): " + ads.get(ads.size() - 1).msg);

        AppActivity.toPage("me");
        MeV2Activity me = open(MeV2Activity.class, nextStarted(game));
        // A non-empty ID means the user info has arrived.
        waitFor(() -> ((TextView) me.findViewById(R.id.tvId)).length() > 0);
        System.out.println("\n== toPage(me): " + ((TextView) me.findViewById(R.id.tvName)).getText()
                + " " + ((TextView) me.findViewById(R.id.tvId)).getText() + " " + ((TextView) me.findViewById(R.id.tvMoney)).getText());

        me.findViewById(R.id.tvToMoney).performClick();
        MoneyActivity money = open(MoneyActivity.class, nextStarted(me));
        money.findViewById(R.id.tvZfb).performClick();
        type(showing(DialogBindZfb.class), R.id.edName, "张三");
        type(showing(DialogBindZfb.class), R.id.edNumber, "zfb@example.com");
        showing(DialogBindZfb.class).findViewById(R.id.tvBind).performClick();
        waitFor(() -> ((TextView) money.findViewById(R.id.tvZfb)).getText().toString().contains("张三"));
        money.findViewById(R.id.tvWithdraw).performClick();
        ViewGroup records = money.findViewById(R.id.llRecord);
        waitFor(() -> records.getChildCount() == 1);
        // The record appears before the whole page has refreshed, so the walk pauses briefly
        // before reading the balance.
        Thread.sleep(200);
        waitFor(() -> true);
        System.out.println("\n== withdrawal page: " + ((TextView) money.findViewById(R.id.tvZfb)).getText() + ", "
                + ((TextView) money.findViewById(R.id.tvBalance)).getText() + ", record: " + ((TextView) records.getChildAt(0)).getText());

        // This dumps every user the server holds, with balances, sign day, Alipay, inviter and
        // withdrawals.
        System.out.println("\n== the server now holds:\n" + server.users);
    }
}

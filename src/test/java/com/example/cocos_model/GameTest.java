/*
 * Runs the app end to end under Robolectric against the loopback game server. It covers the
 * privacy dialog, the red packet timers, sign-in and phone binding, the daily sign reward, red
 * packets, shop and level rewards, the device check, the mode and invite videos, the Me page with
 * the interstitial, and WeChat auth. Most tests start the game, sign in through a reward request
 * and then drive the app through AppActivity's static game calls. They check the scripts sent to
 * the game, toasts, dialogs, ad log tags and the server's user records.
 */
package com.example.cocos_model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.SPUtils;
import com.example.cocos_model.activity.MeV2Activity;
import com.example.cocos_model.activity.WebCusActivity;
import com.example.cocos_model.dialog.DialogBindPhone;
import com.example.cocos_model.dialog.DialogError;
import com.example.cocos_model.dialog.DialogRewardV1;
import com.example.cocos_model.dialog.DialogYinShi;
import com.game.caicai.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;

public class GameTest extends AppTestBase {

    private JSONObject user() {
        // Each test signs in at most once, so the server's user map holds one user and the first
        // value is that user.
        return server.users.values().iterator().next();
    }

    /** Asks for a reward, waits for its dialog and takes it. */
    private void takeReward(String type) {
        AppActivity.toShowAd(type);
        // The reward arrives asynchronously, so the dialog is polled; after the get click it must
        // already be gone.
        waitFor(() -> showing(DialogRewardV1.class) != null);
        showing(DialogRewardV1.class).findViewById(R.id.ivBtnGet).performClick();
        assertNull(showing(DialogRewardV1.class));
    }

    @Test
    public void privacyDialogAgreedOnceOpensItsLinksAndRefusalClosesTheApp() {
        AppActivity first = launchGame().get();
        Dialog privacy = dialog();
        // A fresh install has no "yinshi" key, so the first launch shows the privacy dialog.
        assertTrue(privacy instanceof DialogYinShi && privacy.isShowing());
        TextView content = privacy.findViewById(R.id.tvContent);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        // The third link must open WebCusActivity on the URL asserted below.
        links[2].onClick(content);
        Intent page = nextStarted(first);
        WebView web = (WebView) ((android.view.ViewGroup) Robolectric.buildActivity(WebCusActivity.class, page).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://web.example/test04.html#sdk", shadowOf(web).getLastLoadedUrl());

        privacy.findViewById(R.id.tvSure).performClick();
        // Agreeing stores "1" under "yinshi", and the next launch skips the dialog.
        assertEquals("1", SPUtils.getInstance().getString("yinshi"));
        launchGame();
        assertNull(showing(DialogYinShi.class));

        // Removing the key brings the dialog back, and closing it finishes the game activity.
        SPUtils.getInstance().remove("yinshi");
        AppActivity refused = launchGame().get();
        dialog().findViewById(R.id.tvClose).performClick();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void timersCountDownIntoTheGameUntilPaused() throws Exception {
        // A saved time2 of "1" shows red02 as claimable in the first push, while the other packets
        // start at their full countdown.
        SPUtils.getInstance(TAPPCont.redList).put("time2", "1");
        ActivityController<AppActivity> game = launchGame();
        AppActivity.homeShow();
        waitFor(() -> gameLog().contains("changeRedTimer"));
        assertTrue(gameLog(), gameLog().contains("cc[\"UIHome\"].changeRedTimer([{\"name\":\"red01\",\"time\":\"05:00\"},"
                + "{\"name\":\"red02\",\"time\":\"可领取\"},{\"name\":\"red03\",\"time\":\"30:00\"},{\"name\":\"red04\",\"time\":\"60:00\"},"
                + "{\"name\":\"time5\",\"time\":\"0.016666666666666666\"}])"));
        // time1 starts at 05:00, which is 300 seconds, so one tick saves 299.
        assertEquals("299", SPUtils.getInstance(TAPPCont.redList).getString("time1"));

        game.pause();
        // During the pause no tick may save a new value, so time1 stays 299; after the resume it
        // moves on to 298.
        Thread.sleep(1500);
        waitFor(() -> true);
        assertEquals("299", SPUtils.getInstance(TAPPCont.redList).getString("time1"));
        game.resume();
        waitFor(() -> SPUtils.getInstance(TAPPCont.redList).getString("time1").equals("298"));
    }

    @Test
    public void signingInPushesTheUserAndAsksForThePhone() {
        startGame();
        signIn();
        // The first sign-in creates user 10001 with a zero balance and the invite code iv10001.
        assertTrue(gameLog().contains("cc[\"UIHome\"].changeInfo({\"money\":\"余额:0.000\",\"id\":\"ID:10001\"})"));
        assertEquals("iv10001", user().getStr("recommend_code"));
        assertTrue(user().getStr("name").startsWith("TapTap玩家"));

        Dialog phone = dialog();
        assertTrue(phone instanceof DialogBindPhone);
        phone.findViewById(R.id.tvBind).performClick();
        // An empty number only toasts, and the phone dialog stays open until a number is given.
        assertEquals("请输入手机号", toast());
        assertTrue(phone.isShowing());
        type(phone, R.id.edNumber, "13800000000");
        phone.findViewById(R.id.tvBind).performClick();
        waitFor(() -> "13800000000".equals(user().getStr("phonenumber")));

        // a restarted game keeps the signed-in user: no second account
        ShadowLog.clear();
        startGame();
        AppActivity.homeShow();
        waitFor(() -> gameLog().contains("changeInfo"));
        assertTrue(gameLog().contains("ID:10001"));
        // The restart reuses the stored sign-in, so the server still has one user.
        assertEquals(1, server.users.size());
    }

    @Test
    public void signRewardIsPaidOnceADay() {
        startGame();
        signIn();
        // The "ad.nofill" property makes the ad load fail, so no reward is paid and the toast
        // shows the ad error.
        System.setProperty("ad.nofill", "true");
        AppActivity.toShowAd("sign");
        waitFor(() -> "no fill".equals(toast()));
        System.clearProperty("ad.nofill");
        AppActivity.toShowAd("sign");
        waitFor(() -> showing(DialogRewardV1.class) != null);
        Dialog reward = showing(DialogRewardV1.class);
        // 100 coins times 0.0001 is 0.0100, shown to three places as 0.010元.
        assertEquals("0.010元", ((TextView) reward.findViewById(R.id.tvMoney)).getText().toString());
        assertEquals(4, ((android.view.ViewGroup) reward.findViewById(R.id.llReward)).getChildCount());
        waitFor(() -> reward.findViewById(R.id.clBg).getVisibility() == View.VISIBLE);
        reward.findViewById(R.id.ivBtnGet).performClick();
        waitFor(() -> user().getStr("sign_day").length() > 0);
        // Taking the reward sets sign_day on the server and adds the 100 coins.
        assertEquals(100L, (long) user().getLong("balance"));
        assertTrue(ShadowLog.getLogsForTag("GroMore").get(0).msg.startsWith("rewarded video"));

        AppActivity.toShowAd("sign");
        waitFor(() -> "今日已签到".equals(toast()));
        // A second sign on the same day is refused, and canClickSing is true again afterwards, so
        // a later tap can still be made.
        assertTrue(TAPPCont.canClickSing);
    }

    @Test
    public void redPacketsWaitForTheirCountdown() {
        startGame();
        signIn();
        AppActivity.toShowAd("red01");
        // Fresh timers refuse red01 until its countdown ends, and xunbao is refused too.
        assertEquals("倒计时尚未结束", toast());
        AppActivity.toShowAd("xunbao");
        assertEquals("稍后再来", toast());

        // Setting time1 to "1" lets red01 be taken; afterwards its countdown is saved as 120.
        SPUtils.getInstance(TAPPCont.redList).put("time1", "1");
        takeReward("red01");
        assertEquals("120", SPUtils.getInstance(TAPPCont.redList).getString("time1"));
        waitFor(() -> user().getLong("balance") == 100L);
    }

    @Test
    public void shopItemsOnceADayAndLevelRewardsOnceThroughGdt() {
        // With adType "2" and showGM false, ADUtils plays GDT, so both rewards below go through
        // GDT and none through GroMore.
        TAPPCont.adType = "2";
        TAPPCont.showGM = false;
        startGame();
        signIn();
        takeReward("item3");
        assertTrue(gameLog().contains("cc[\"ShopPanel\"].shopCallBack('item3')"));
        // Shop items can be opened once a day, and each level reward can be taken once.
        AppActivity.toShowAd("item3");
        assertEquals("今日已开启，明天再来试试", toast());

        takeReward("guoguan5");
        assertTrue(gameLog().contains("cc[\"GameOver\"].lingquCallBack()"));
        AppActivity.toShowAd("guoguan5");
        assertEquals("关卡奖励已领取，不可重复领取", toast());
        assertTrue(ShadowLog.getLogsForTag("GDT").size() == 2 && ShadowLog.getLogsForTag("GroMore").isEmpty());
        // Two rewards of 100 coins each bring the balance to 200.
        waitFor(() -> user().getLong("balance") == 200L);
    }

    @Test
    public void refusedDeviceCheckPaysNoReward() {
        startGame();
        signIn();
        // With a refusal set on the server, the device check fails before any ad is loaded, so no
        // video plays and no coins are paid.
        server.refusal = "设备异常";
        AppActivity.toShowAd("item1");
        waitFor(() -> dialog() instanceof DialogError);
        assertTrue(ShadowLog.getLogsForTag("GroMore").isEmpty());
        assertEquals(0L, (long) user().getLong("balance"));
    }

    @Test
    public void modeVideoCallsTheGameAndInviteVideoSharesTheQrCode() {
        AppActivity game = startGame();
        signIn();
        AppActivity.toShowAd("juetad1");
        // juetad1 only calls back into the game's mode tips.
        waitFor(() -> gameLog().contains("cc[\"UIHome\"].tipsMoshiCallBack()"));

        // juetad2 writes invite_qr.png to the cache and opens a share chooser with that one image;
        // no reward dialog shows and no coins are paid.
        AppActivity.toShowAd("juetad2");
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = nextStarted(game)) != null);
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> images = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        assertTrue(new File(game.getCacheDir(), "invite_qr.png").length() > 0);
        assertFalse(dialog() instanceof DialogRewardV1);
        assertEquals(0L, (long) user().getLong("balance"));
    }

    @Test
    public void mePageAndInterstitial() {
        AppActivity game = startGame();
        AppActivity.toPage("me");
        // The first "me" request while signed out signs in and creates the user instead of opening
        // a page.
        waitFor(() -> server.users.size() == 1 && gameLog().contains("changeInfo"));
        assertNull(nextStarted(game));
        AppActivity.toPage("me");
        // Once signed in, the same request opens MeV2Activity.
        assertEquals(MeV2Activity.class.getName(), nextStarted(game).getComponent().getClassName());

        AppActivity.gameStartPlay("level1");
        // Starting a level shows an interstitial, which is logged under the GroMore tag.
        assertTrue(ShadowLog.getLogsForTag("GroMore").get(0).msg.startsWith("interstitial"));
    }

    @Test
    public void weChatAuthPostsItsCode() {
        startGame();
        signIn();
        // The test builds a SendAuth response, sends it to the app's own package and adds the
        // token extra that WeChat puts on its answers.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token"); // as WeChat marks its answers
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // WXEntryActivity posts the code, finishes, and the server then holds wx_code with a
        // success toast shown.
        waitFor(wx::isFinishing);
        assertEquals("wx-code-1", user().getStr("wx_code"));
        assertEquals("微信绑定成功", toast());
    }
}

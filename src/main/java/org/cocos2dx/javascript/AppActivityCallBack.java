/*
 * Connects a Cocos2d-x home screen to Android-side login, reward ads and locally stored reward
 * timers. AppActivity forwards lifecycle and game calls here. AppPresenter reports network results
 * back through the ActivityHelper methods, such as toLogin, userInfo, getUserAppNum and
 * showCoinRewardDialog. Four countdowns and an xunbao progress value are stored as strings in the
 * TAPPCont.redList preferences; a one-second timer decrements them and pushes them to JavaScript,
 * while click checks and reward grants read and reset the same keys. The static
 * TAPPCont.canClickSing flag blocks overlapping ad requests until a request ends or fails.
 * Anything sent to the game goes through runOnGLThread before
 * Cocos2dxJavascriptJavaBridge.evalString.
 */
package org.cocos2dx.javascript;

import android.support.v4.content.res.ResourcesCompat;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.example.cocos_model.TAPPCont;
import com.example.cocos_model.activity.MeV2Activity;
import com.example.cocos_model.base.ADUtils;
import com.example.cocos_model.base.CodeUtils;
import com.example.cocos_model.base.HttpUtil;
import com.example.cocos_model.base.PlatformUtil;
import com.example.cocos_model.base.TapLoginUtil;
import com.example.cocos_model.bean.RedBean;
import com.example.cocos_model.dialog.DialogBindPhone;
import com.example.cocos_model.dialog.DialogError;
import com.example.cocos_model.dialog.DialogRewardV1;
import com.example.cocos_model.dialog.DialogYinShi;
import com.example.cocos_model.presenter.ActivityHelper;
import com.example.cocos_model.presenter.AppPresenter;
import com.w.ftcyh.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.IoScheduler;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * There is one instance per AppActivity. Only redTimer is static, so a single interval
 * subscription is shared across instances.
 */
public class AppActivityCallBack implements ActivityHelper {
    /**
     * Assigned when showCoinRewardDialog builds the dialog, so that dialog's own onGet listener
     * can dismiss it.
     */
    DialogRewardV1 mDialogReward;
    /**
     * Data object from the last user-info response. The juetad2 branch of getUserAppNum reads
     * recommend_code from it, so userInfo must have run before that reward fires.
     */
    private JSONObject mData;
    private AppPresenter mPresenter;
    /**
     * Static so that the null check in startRedTime keeps a single ticking subscription. onPause
     * disposes and clears it so onResume can start a fresh one.
     */
    private static Disposable redTimer;
    private AppActivity appActivity;


    public AppActivityCallBack(AppActivity activity) {
        appActivity = activity;
    }

    /**
     * The presenter is created first because later callbacks use it. initRedTime seeds the keys
     * that getTime parses with Integer.parseInt, which would fail on a blank value.
     */
    public void onCreate() {
        TAPPCont.invCode= "t00iv2";
        TAPPCont.invCodeEffect=true;
        LogUtils.e(TAPPCont.invCode);
        LogUtils.e(TAPPCont.invCodeEffect);
        mPresenter = new AppPresenter(this);

        TAPPCont.mSSFont = ResourcesCompat.getFont(Cocos2dxHelper.getActivity(), R.font.ss);
        yinShiDialog();
        initRedTime();
    }

    /**
     * Loads an interstitial ad and shows it once it has loaded and reports ready. A load failure
     * is only logged and nothing retries it.
     */
    private void chaPingShow() {
        GMInterstitialFullAd interstitialFullAd = new GMInterstitialFullAd(appActivity, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialFullAd.loadAd(new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(0.5f)
                .setUserID(TAPPCont.unionId)
                .setRewardAmount(3)
                .setOrientation(2)
                .build(), new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                LogUtils.e("-----------------------");
                LogUtils.e(adError.toString());
                LogUtils.e("-----------------------");
            }

            @Override
            public void onInterstitialFullAdLoad() {
                if (interstitialFullAd.isReady()) {
                    interstitialFullAd.showAd(appActivity);
                }

            }

            @Override
            public void onInterstitialFullCached() {

            }
        });
    }


    /**
     * Shows DialogYinShi on each call until the default preferences hold "yinshi" equal to "1".
     */
    public void yinShiDialog() {
        if (!SPUtils.getInstance().getString("yinshi").equals("1")) {
            new DialogYinShi(ActivityUtils.getTopActivity()).show();
        }
    }

    /**
     * Seeds each timer only when its key is blank, so countdowns left from an earlier run are
     * kept. Values are seconds: 300, 900, 1800 and 3600 display as 05:00, 15:00, 30:00 and 60:00
     * in getTime. time5 is a fraction that starts at 0.
     */
    private void initRedTime() {
        if (StrUtil.isBlank(SPUtils.getInstance(TAPPCont.redList).getString("time1"))) {
            SPUtils.getInstance(TAPPCont.redList).put("time1", "300");
        }
        if (StrUtil.isBlank(SPUtils.getInstance(TAPPCont.redList).getString("time2"))) {
            SPUtils.getInstance(TAPPCont.redList).put("time2", "900");
        }
        if (StrUtil.isBlank(SPUtils.getInstance(TAPPCont.redList).getString("time3"))) {
            SPUtils.getInstance(TAPPCont.redList).put("time3", "1800");
        }
        if (StrUtil.isBlank(SPUtils.getInstance(TAPPCont.redList).getString("time4"))) {
            SPUtils.getInstance(TAPPCont.redList).put("time4", "3600");
        }
        if (StrUtil.isBlank(SPUtils.getInstance(TAPPCont.redList).getString("time5"))) {
            SPUtils.getInstance(TAPPCont.redList).put("time5", "0");
        }
    }

    /**
     * Restarts the ticker, which does nothing while it already runs. For a logged-in user it also
     * requests user info, which arrives in userInfo.
     */
    public void homeShow() {
        LogUtils.e("homeShow");
        startRedTime();
        if (TapLoginUtil.isLogin()) {
            mPresenter.getUserAppInfo();
        }
    }

    // Every second, counts the red packet timers down and pushes them to the game UI
    private void startRedTime() {
        // The null check is the only guard against a second subscription, since homeShow and
        // onResume both call here. Ticks are observed on the main thread and then re-posted to the
        // GL thread, where evalString runs.
        if (redTimer == null)
            redTimer = Observable.interval(1, 1, TimeUnit.SECONDS)
                    .subscribeOn(new IoScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tick ->
                            appActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Built fresh on each tick in a fixed order: the four
                                    // countdown entries, then the progress entry.
                                    ArrayList<RedBean> timers = new ArrayList<>();
                                    getTime(timers, "time1", "red01");
                                    getTime(timers, "time2", "red02");
                                    getTime(timers, "time3", "red03");
                                    getTime(timers, "time4", "red04");
                                    getProgressTime(timers);
                                    Cocos2dxJavascriptJavaBridge.evalString(String.format("cc[\"UIHome\"].changeRedTimer(%s)", JSONUtil.toJsonStr(timers)));
                                }
                            }));
    }


    /**
     * Reads the remaining seconds, adds a display entry, then stores one second less. At 1 or
     * below it adds the fixed label, and the stored value keeps dropping past zero, which still
     * counts as done. Example: 125 gives 2 min 5 s, shown as "02:05", and 124 is saved. Minutes
     * are not capped, so 6000 shows "100:00".
     */
    final void getTime(ArrayList<RedBean> timers, String key, String type) {
        int seconds = Integer.parseInt(SPUtils.getInstance(TAPPCont.redList).getString(key));
        if (seconds <= 1) {
            timers.add(new RedBean(type, "可领取"));
        } else {
            int min = seconds / 60;
            int sec = seconds % 60;
            String time = (min < 10 ? ("0" + min) : (min + "")) + ":" + (sec < 10 ? ("0" + sec) : sec + "");
            timers.add(new RedBean(type, time));
        }
        SPUtils.getInstance(TAPPCont.redList).put(key, (seconds - 1) + "");
    }

    /**
     * Advances the time5 fraction by one tick and reports it; at 1 or more it reports "1" and
     * stops advancing. Fill time grows with today's xunbao count. Example: a stored count of 2
     * gives minutes 3, so the fill takes 180 ticks of 1/180 each.
     */
    final void getProgressTime(ArrayList<RedBean> timers) {
        double progress = Double.parseDouble(SPUtils.getInstance(TAPPCont.redList).getString("time5"));
        if (progress >= 1) {
            timers.add(new RedBean("time5", "1"));
        } else {
            // The count key carries the day of year, so a new day reads a fresh key.
            int day = DateUtil.date().dayOfYear();
            int minutes = SPUtils.getInstance(TAPPCont.redList).getInt("progressNum" + day) + 1;
            // getInt yields -1 for an absent key. A day with no xunbao therefore gives 0 here,
            // which is raised to 1, a 60-second fill.
            minutes = minutes == 0 ? 1 : minutes;
            double maxN = minutes * 60;
            progress += 1 / maxN;
            SPUtils.getInstance(TAPPCont.redList).put("time5", progress + "");
            timers.add(new RedBean("time5", progress + ""));
        }
    }


    /**
     * Stopping the ticker also halts the countdowns, because they move only on ticks, not by
     * wall-clock time.
     */
    public void onPause() {
        if (redTimer != null) {
            redTimer.dispose();
            redTimer = null;
        }
    }

    public void onResume() {
        LogUtils.e("HomeOnResume---");
        startRedTime();

    }


    /**
     * Entry point for game buttons, keyed by adType. canClickSing rejects a second call until the
     * first has ended. "sign" is checked with the server; other types are checked against local
     * keys and, if allowed, go to getUserAppNum to load a reward ad.
     */
    public void toShowAd(String adType) {
        if (!TAPPCont.canClickSing) {
            return;
        }
        // Set before any async work. The branches below put it back to true, except the sign path
        // that continues to mPresenter.getUserAppNum, which leaves it false for a later callback
        // to reset.
        TAPPCont.canClickSing = false;
        TAPPCont.clickType = adType;
        LogUtils.e(adType);
        if (TapLoginUtil.isLogin()) {
            if (adType.equals("sign")) {
                mPresenter.is_sign(new HttpUtil.CallBackImpl() {

                    @Override
                    public void onSuccess(String result) {
                        // data equal to 1 means today's sign is already done; any other value
                        // continues to the ad.
                        TAPPCont.isSign = JSONUtil.parseObj(result).getInt("data") == 1;
                        if (TAPPCont.isSign) {
                            ToastUtils.showShort("今日已签到");
                            TAPPCont.canClickSing = true;
                        } else {
                            mPresenter.getUserAppNum();
                        }

                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        TAPPCont.canClickSing = true;
                    }
                });
            } else {
                // Reset before the checks so a rejected click does not lock the buttons; as a
                // result, an ad started below is not held by the flag.
                TAPPCont.canClickSing = true;
                // Countdown buttons are blocked while more than one second remains, the same
                // threshold getTime uses for its fixed label.
                if (TAPPCont.clickType.equals("red01")) {
                    int seconds = Integer.parseInt(SPUtils.getInstance(TAPPCont.redList).getString("time1"));
                    if (seconds > 1) {
                        ToastUtils.showShort("倒计时尚未结束");
                        return;
                    }
                } else if (TAPPCont.clickType.equals("red02")) {
                    int seconds = Integer.parseInt(SPUtils.getInstance(TAPPCont.redList).getString("time2"));
                    if (seconds > 1) {
                        ToastUtils.showShort("倒计时尚未结束");
                        return;
                    }
                } else if (TAPPCont.clickType.equals("red03")) {
                    int seconds = Integer.parseInt(SPUtils.getInstance(TAPPCont.redList).getString("time3"));
                    if (seconds > 1) {
                        ToastUtils.showShort("倒计时尚未结束");
                        return;
                    }
                } else if (TAPPCont.clickType.equals("red04")) {
                    int seconds = Integer.parseInt(SPUtils.getInstance(TAPPCont.redList).getString("time4"));
                    if (seconds > 1) {
                        ToastUtils.showShort("倒计时尚未结束");
                        return;
                    }
                } else if (TAPPCont.clickType.equals("xunbao")) {
                    double progress = Double.parseDouble(SPUtils.getInstance(TAPPCont.redList).getString("time5"));
                    if (progress < 1) {
                        ToastUtils.showShort("稍后再来");
                        return;
                    }
                    // getInt gives -1 when today has no stored count, so the sum is 0 and the
                    // click passes. Any stored count (at least 1 after a claim) blocks it,
                    // allowing one xunbao per day.
                    int day = DateUtil.date().dayOfYear();
                    int progressNum = SPUtils.getInstance(TAPPCont.redList).getInt("progressNum" + day);
                    if (1 + progressNum >= 1) {
                        ToastUtils.showShort("今日寻宝次数已用尽");
                        return;
                    }
                } else if (TAPPCont.clickType.contains("item")) {
                    if (StrUtil.isNotBlank(SPUtils.getInstance(TAPPCont.redList).getString(TAPPCont.clickType + DateUtil.date().dayOfYear()))) {
                        ToastUtils.showShort("今日已开启，明天再来试试");
                        return;
                    }
                } else if (TAPPCont.clickType.contains("guoguan")) {
                    if (StrUtil.isNotBlank(SPUtils.getInstance(TAPPCont.redList).getString(TAPPCont.clickType))) {
                        ToastUtils.showShort("关卡奖励已领取，不可重复领取");
                        return;
                    }
                }
                mPresenter.getUserAppNum();
            }
        } else {
            // Starts login instead; the click itself is not replayed afterwards.
            toTapLogin();
            TAPPCont.canClickSing = true;
        }


    }


    /**
     * After the login SDK callback, asks the presenter to log in on the server; the answer comes
     * back in toLogin.
     */
    private void toTapLogin() {
        TapLoginUtil.toDoLoginTap(() -> {
            TapLoginUtil.isLogin();
            mPresenter.toLogin();
        });
    }

    public void toMe() {
        ActivityUtils.startActivity(MeV2Activity.class);
    }


    /**
     * Truncates the ecpm value to an int with a floor of 1, then places the order and re-enables
     * clicks. Example: "0.7" becomes 0 and then 1, and "12.9" becomes 12.
     */
    private void toShowRewardDialog(String ecpmText) {
        int ecpm = NumberUtil.toBigDecimal(ecpmText).intValue();
        if (ecpm < 1) {
            ecpm = 1;
        }
        ecpmText = ecpm + "";
        LogUtils.e(ecpmText);
        mPresenter.orderAdd(ecpmText, TAPPCont.adType);
        TAPPCont.canClickSing = true;
    }


    /**
     * Code 1 triggers the user-info request; any other code shows the server's info text in an
     * error dialog.
     */
    @Override
    public void toLogin(JSONObject result) {
        if (result.getInt("code") == 1) {
            mPresenter.getUserAppInfo();
        } else {
            new DialogError(ActivityUtils.getTopActivity()).bindErr(result.getStr("info")).show();
        }
    }

    /**
     * Keeps the user data for later rewards, asks for phone binding when none is set, stores the
     * id, and sends id and balance labels to the home UI.
     */
    @Override
    public void userInfo(JSONObject result) {
        mData = result.getJSONObject("data");

        if (StrUtil.isBlank(mData.getStr("phonenumber"))) {
            new DialogBindPhone(appActivity).setOnBind((phone, code) -> mPresenter.updateName(phone)).show();
        }
        Object id = mData.getObj("id");
        String money = mData.getStr("balance");
        // The balance is scaled by 0.0001 and rounded up to three decimals. Example: "12345" gives
        // 1.2345, then 1.235; a blank balance shows 0.000.
        BigDecimal multiply = NumberUtil.mul(StrUtil.isBlank(money) ? "0" : money, "0.0001");
        money = multiply.setScale(3, RoundingMode.CEILING).toString();
        SPUtils.getInstance().put("userId", id + "");
        TAPPCont.uid = id + "";


        // Copied to an effectively final local so the Runnable can capture it.
        String finalMoney = money;
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", "ID:" + id);
                map.put("money", "余额:" + finalMoney);
                Cocos2dxJavascriptJavaBridge.evalString(String.format("cc[\"UIHome\"].changeInfo(%s)", JSONUtil.toJsonStr(map)));
            }
        });
    }

    /**
     * The response object is not read; this only loads a reward ad, and its outcome decides what
     * happens next.
     */
    @Override
    public void getUserAppNum(JSONObject jsonObject) {
        ADUtils adUtils = new ADUtils(new ADUtils.AdCallBack() {
            @Override
            public void onError(String msg) {
                ToastUtils.showShort(msg);
                // Re-enables clicks, since no reward callback follows a failed ad.
                TAPPCont.canClickSing = true;
            }

            @Override
            public void onReward(String money) {
                // juetad types skip the order and the dialog. juetad1 notifies the game, and
                // juetad2 shares an image built from a URL. Other juetad names do nothing.
                if (TAPPCont.clickType.contains("juetad")) {
                    if (TAPPCont.clickType.equals("juetad1")) {
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("cc[\"UIHome\"].tipsMoshiCallBack()");
                            }
                        });
                    } else if (TAPPCont.clickType.equals("juetad2")) {
                        // Needs mData from userInfo for recommend_code.
                        String url = "http://adgame.example/api/user/yaoqing?code=" + mData.getStr("recommend_code");
                        // The image is generated on an IO thread. The list is empty if getAView
                        // returns null, and shareImages receives it either way.
                        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<File>>() {
                            @Override
                            public List<File> doInBackground() throws Throwable {
                                List<File> files = new ArrayList<>();
                                File aView = CodeUtils.getAView(appActivity, url);
                                if (aView != null) {
                                    files.add(aView);
                                }
                                return files;
                            }

                            @Override
                            public void onSuccess(List<File> result) {
                                PlatformUtil.shareImages(appActivity, result);

                            }
                        });

                    }
                } else {
                    toShowRewardDialog(money);
                }
            }
        });
        adUtils.loadReward();
    }

    /**
     * Shows the reward dialog for the given ecpm and refreshes user info right away. Claiming in
     * the dialog applies the reward for TAPPCont.clickType and then dismisses the dialog.
     */
    @Override
    public void showCoinRewardDialog(String ecpmText) {
        (mDialogReward = new DialogRewardV1(appActivity).setGetLisenter(new DialogRewardV1.Get() {
            @Override
            public void onGet() {
                if (TAPPCont.clickType.equals("sign")) {
                    mPresenter.sign();
                } else if (TAPPCont.clickType.equals("red01")) {
                    // Claiming restarts a countdown with a shorter period than the first-run
                    // defaults: 120, 300, 480 and 600 seconds.
                    SPUtils.getInstance(TAPPCont.redList).put("time1", "120");
                } else if (TAPPCont.clickType.equals("red02")) {
                    SPUtils.getInstance(TAPPCont.redList).put("time2", "300");
                } else if (TAPPCont.clickType.equals("red03")) {
                    SPUtils.getInstance(TAPPCont.redList).put("time3", "480");
                } else if (TAPPCont.clickType.equals("red04")) {
                    SPUtils.getInstance(TAPPCont.redList).put("time4", "600");
                } else if (TAPPCont.clickType.equals("xunbao")) {
                    // Raises today's count (an absent key reads -1 and is raised to 1) and
                    // restarts progress at 1/(count*60). Example: the first claim stores 1 and
                    // sets time5 to 1/60.
                    int day = DateUtil.date().dayOfYear();
                    int progressNum = SPUtils.getInstance(TAPPCont.redList).getInt("progressNum" + day);
                    progressNum += 1;
                    if (progressNum == 0) {
                        progressNum = 1;
                    }
                    SPUtils.getInstance(TAPPCont.redList).put("progressNum" + day, progressNum);
                    SPUtils.getInstance(TAPPCont.redList).put("time5", 1.0 / (progressNum * 60) + "");
                    appActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("cc[\"BoxPanel\"].xunBaoCallBack()");
                        }
                    });
                } else if (TAPPCont.clickType.contains("item")) {
                    // Marks the item as opened for today's day of year, which toShowAd checks
                    // before the next ad.
                    SPUtils.getInstance(TAPPCont.redList).put(TAPPCont.clickType + DateUtil.date().dayOfYear(), "111111");
                    appActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            String format = String.format("cc[\"ShopPanel\"].shopCallBack('%s')", TAPPCont.clickType);
                            LogUtils.e(format);
                            Cocos2dxJavascriptJavaBridge.evalString(format);
                        }
                    });
                } else if (TAPPCont.clickType.contains("guoguan")) {
                    // Marks this guoguan key with no date, so toShowAd blocks it from then on.
                    SPUtils.getInstance(TAPPCont.redList).put(TAPPCont.clickType, "111111");
                    appActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("cc[\"GameOver\"].lingquCallBack()");
                        }
                    });
                }

                // Runs for each type, including ones that matched no branch above.
                mDialogReward.dismiss();

            }
        })).setEcpm(ecpmText);

        mDialogReward.show();
        //更新用户信息
        mPresenter.getUserAppInfo();

    }


    /**
     * For a logged-in user, only "me" opens a page. Without login, any page starts login instead.
     */
    public void toPage(String page) {
        if (TapLoginUtil.isLogin()) {
            if ("me".equals(page)) {
                toMe();
            }
        } else {
            toTapLogin();
        }
    }

    /**
     * The name is not used; each call requests an interstitial.
     */
    public void gameStartPlay(String name) {
        chaPingShow();


    }
}

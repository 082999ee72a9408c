/*
 * Plays a rewarded video from GroMore or GDT and reports back through AdCallBack. loadReward
 * chooses the network from TAPPCont.adType, showGM and showGTD. Both loaders take the top
 * activity, load the ad, show it as soon as it loads, and pass the reward to onReward with that
 * ad's eCPM as a string, or pass a load error to onError.
 */
package com.example.cocos_model.base;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.example.cocos_model.TAPPCont;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;

/** Loads and shows a rewarded video; the reward comes back with the ad's eCPM. */
public class ADUtils {
    private final AdCallBack callBack;

    public ADUtils(AdCallBack callBack) {
        this.callBack = callBack;
    }

    public interface AdCallBack {
        void onError(String msg);

        void onReward(String ecpm);
    }

    /** Plays the rewarded video that TAPPCont.adType, showGM and showGTD choose. */
    public void loadReward() {
        // Type "2" with showGM false falls to GDT, and any other type with showGTD false falls to
        // GroMore; so the defaults ("2", true, false) play GroMore.
        if (TAPPCont.adType.equals("2")) {
            if (TAPPCont.showGM) {
                loadGroMoreReward();
            } else {
                loadGDTReward();
            }
        } else {
            if (TAPPCont.showGTD) {
                loadGDTReward();
            } else {
                loadGroMoreReward();
            }
        }
    }

    public void loadGroMoreReward() {
        // The same activity is used both to create the ad and to show it after the load.
        Activity activity = ActivityUtils.getTopActivity();
        GMRewardAd rewardAd = new GMRewardAd(activity, "YOUR_REWARD_AD_UNIT_ID");
        // The signed-in unionId goes out as the ad's user ID, so it should be set before a video
        // is asked for.
        rewardAd.loadAd(new GMAdSlotRewardVideo.Builder().setUserID(TAPPCont.unionId).build(), new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                callBack.onError(adError.message);
            }

            @Override
            public void onRewardVideoAdLoad() {
                // The reward listener is set only after the load, then the ad is shown; the eCPM
                // is read when the reward fires.
                rewardAd.setRewardAdListener(() -> callBack.onReward(rewardAd.getPreEcpm()));
                rewardAd.showRewardAd(activity);
            }
        });
    }

    public void loadGDTReward() {
        Activity activity = ActivityUtils.getTopActivity();
        // A one-element array lets the listener reach the ad that is built with that same
        // listener.
        RewardVideoAD[] rewardAd = new RewardVideoAD[1];
        rewardAd[0] = new RewardVideoAD(activity, "YOUR_GDT_REWARD_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                rewardAd[0].showAD(activity);
            }

            @Override
            public void onReward() {
                // The GDT eCPM is a number; appending "" turns it into the string that AdCallBack
                // expects.
                callBack.onReward(rewardAd[0].getECPM() + "");
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
        // Loading starts only after the ad and its listener exist; onADLoad then shows it.
        rewardAd[0].loadAD();
    }
}

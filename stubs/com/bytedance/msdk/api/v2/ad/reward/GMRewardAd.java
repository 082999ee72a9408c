// Stand-in for GroMore's rewarded video (the GroMore SDK is not served by any registry here).
// No ad network is asked: loading fills unless the system property "ad.nofill" is true, showing logs the ad
// under the tag "GroMore" and grants the reward at once. The eCPM it reports is the system property "ad.ecpm"
// (default 100).
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private final String adUnitId;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The slot is ignored here, whereas the SDK loads by it.
     */
    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        if (Boolean.getBoolean("ad.nofill")) {
            callback.onRewardVideoLoadFail(new AdError(20005, "no fill"));
            return;
        }
        callback.onRewardVideoAdLoad();
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        Log.i("GroMore", "rewarded video " + adUnitId + " shown on " + activity.getClass().getSimpleName());
        if (listener != null) {
            listener.onRewardVerify();
        }
    }

    public String getPreEcpm() {
        return System.getProperty("ad.ecpm", "100");
    }
}

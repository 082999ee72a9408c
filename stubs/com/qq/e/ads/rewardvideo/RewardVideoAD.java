// Stand-in for GDT's (Tencent Ads) rewarded video (the GDT SDK is not served by any registry here).
// No ad network is asked: loading always fills, showing logs the ad under the tag "GDT" and grants
// the reward at once. The eCPM it reports is the system property "ad.ecpm" (default 100).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        listener.onADLoad();
    }

    public void showAD(Activity activity) {
        Log.i("GDT", "rewarded video " + posId + " shown on " + activity.getClass().getSimpleName());
        listener.onReward();
    }

    public int getECPM() {
        return Integer.parseInt(System.getProperty("ad.ecpm", "100"));
    }
}

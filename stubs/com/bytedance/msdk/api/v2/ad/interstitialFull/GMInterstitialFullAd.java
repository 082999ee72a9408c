// Stand-in for GroMore's interstitial ad (the GroMore SDK is not served by any registry here).
// No ad network is asked: loading always fills, and showing logs the ad under the tag "GroMore".
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    private final String adUnitId;
    private boolean ready;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        ready = true;
        callback.onInterstitialFullAdLoad();
        callback.onInterstitialFullCached();
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        ready = false;
        Log.i("GroMore", "interstitial " + adUnitId + " shown on " + activity.getClass().getSimpleName());
    }
}

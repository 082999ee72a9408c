// Stand-in for GroMore's rewarded video listener (the GroMore SDK is not served by any registry here).
package com.bytedance.msdk.api.v2.ad.reward;

public interface GMRewardedAdListener {
    void onRewardVerify();
}

// Stand-in for GDT's (Tencent Ads) rewarded video listener (the GDT SDK is not served by any registry here).
package com.qq.e.ads.rewardvideo;

public interface RewardVideoADListener {
    void onADLoad();

    void onReward();

    void onError(String msg);
}

// Stand-in for GroMore's rewarded video slot (the GroMore SDK is not served by any registry here).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    public static class Builder {
        public Builder setUserID(String userId) {
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}

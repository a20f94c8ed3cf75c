// Stand-in for the ByteDance CSJ SDK (not served here): what a load asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final int adCount;
    final float expressWidthDp;
    final float expressHeightDp;
    final String rewardName;
    final int rewardAmount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = Math.max(1, builder.adCount);
        expressWidthDp = builder.expressWidthDp;
        expressHeightDp = builder.expressHeightDp;
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
    }

    /** Image size, orientation and tracking values are accepted; the stand-in's plain ad does not use them. */
    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float expressWidthDp;
        private float expressHeightDp;
        private String rewardName;
        private int rewardAmount;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            this.expressWidthDp = widthDp;
            this.expressHeightDp = heightDp;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}

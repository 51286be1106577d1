/*
 * Loads a rewarded video ad and shows it as soon as it loads, then tells the caller when the flow
 * has ended. The slot id is picked by the parity of the current time, and the request carries a
 * fixed user id and media extra. On load the ad is stored in a static field, its listener is set,
 * and it is shown on the context, which must be an Activity. callback.doAfterClose runs on a load
 * error, a video error or a close, while the reward callbacks take no action.
 */
package com.telvilor.pickcolor.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class DYVideoAdUtil {

    /**
     * Holds the latest loaded ad and is shared across calls, so each new load replaces it.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    private final static String DY_VIDEO_ID = "945771636";
    private static final String DY_VIDEO_ID1 = "945772124";

    public static void loadVideoAd(final Context context, final VideoAdCallback callback){
        String codeid = DY_VIDEO_ID;
        // Even milliseconds pick the second id and odd ones keep the first.
        if( System.currentTimeMillis()%2==0){
            codeid = DY_VIDEO_ID1;
        }
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500,500)
                .setUserID("user123")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("xcf","-----------onError------------s:"+s);
                // A load failure ends the flow the same way a close does, so the caller carries on
                // without a video.
                callback.doAfterClose();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd
                        .setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }

                            @Override
                            public void onAdClose() {
                                // Closing the ad is the usual end of the flow, and it hands
                                // control back to the caller.
                                callback.doAfterClose();
                            }


                            @Override
                            public void onVideoComplete() {

                            }

                            @Override
                            public void onVideoError() {
                                // A playback error also hands control back through the same
                                // callback.
                                callback.doAfterClose();
                            }

                            /**
                             * 视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                             */
                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                            }

                            @Override
                            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });

                if (mttRewardVideoAd != null) {
                    //step6:在获取到广告后展示
                    mttRewardVideoAd.showRewardVideoAd((Activity) context);
                }

            }

            @Override
            public void onRewardVideoCached() {

            }

            // Showing happens in the load callback, so the cache callbacks are not used to wait
            // for the video.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }
}

/*
 * Loads a full-screen video ad and shows it as soon as it is cached. The public loadAd checks
 * AdCountControl, picks one of two slot ids at random, and requests a horizontal ad with preload
 * type. On an error it retries with the other id from getOtherId, limited by the count field. When
 * the cached ad arrives, AdCountControl is notified and bindAdListener stores the ad, shows it and
 * attaches logging callbacks.
 */
package com.telvilor.pickcolor.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.Random;

public class DYInteractionAd_new {

    private TTFullScreenVideoAd mTTAd;
    /**
     * Counts the errors seen by this instance. onError retries only while the incremented value is
     * below 2.
     */
    private int count = 0;

    /**
     * Returns the other of the two ids; any id it does not recognise maps to the first one.
     */
    private String getOtherId(String oldId){
        String ad;
        if("949819632".equals(oldId)){
            ad="949819635";
        }else{
            ad="949819632";
        }
        return ad;
    }

    public void loadAd(Context context){
        if(AdCountControl.get().isLoadAd((Activity) context)){
            String ad = "949819632";
            // Each value has an equal chance, and 0 switches to the second id.
            if( new Random().nextInt(2)==0){
                ad = "949819635";
            }
            loadAd(context,ad);
        }
    }
    private void loadAd(final Context context , String codeid){
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代表广告宽高,不是预设值,会自适应拉伸,单位dp
                .setExpressViewAcceptedSize(500,500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.HORIZONTAL)
                .setAdLoadType(TTAdLoadType.PRELOAD)//推荐使用，用于优化首次加载时长，可选。
                .build();

        //step5:请求广告
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i("xcf","--------onError--------code:"+code+",message:"+message);
                // Worked case: the first error makes count 1, which is below 2, so the request
                // repeats with the other id. A second error makes it 2, and no further request is
                // made.
                count++;
                if(count<2){
                    loadAd(context,getOtherId(codeid));
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.i("xcf","--------onFullScreenVideoAdLoad--------");
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.i("xcf","--------onFullScreenVideoCached--------");
            }

            // Only this overload, which receives the ad, shows it; the load callback and the
            // no-argument cache callback only log.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.i("xcf","--------onFullScreenVideoCached--------ttFullScreenVideoAd:"+ad);
                AdCountControl.get().getNetTime((Activity) context);
                bindAdListener(context,ad);
            }
        });
    }

    private void bindAdListener(final Context context,TTFullScreenVideoAd ad) {
        // The ad is kept in a field so that destroyAd can clear it.
        mTTAd = ad;
        // The ad is passed GAME_GIFT_BONUS as its scene, with no custom scene name.
        ad.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.i("xcf","--------onAdShow--------");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i("xcf","--------onAdVideoBarClick--------");
            }

            @Override
            public void onAdClose() {
                Log.i("xcf","--------onAdClose--------");
            }

            @Override
            public void onVideoComplete() {
                Log.i("xcf","--------onVideoComplete--------");
            }

            @Override
            public void onSkippedVideo() {
                Log.i("xcf","--------onSkippedVideo--------");
            }
        });
    }

    public void destroyAd(){
        if(mTTAd!=null){
            mTTAd = null;
        }
    }
}

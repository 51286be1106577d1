/*
 * Requests a 300×300 dp interstitial template ad and shows it over the activity. The public loadAd
 * asks AdCountControl whether a load is allowed, picks one of two slot ids at random, and starts
 * the request. When an ad loads, the first one is stored, rendered and given a listener that shows
 * it once rendering succeeds. destroyAd releases the stored ad.
 */
package com.telvilor.pickcolor.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.Random;

public class DYInteractionAd {

    /**
     * Holds the last loaded ad; it is set on load and cleared by destroyAd.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * context must be an Activity. Nothing is requested when AdCountControl declines.
     */
    public void loadAd(Context context){
        if(AdCountControl.get().isLoadAd((Activity) context)){
            String ad = "948367330";
            // nextInt(2) returns 0 or 1, so each id is picked about half the time.
            int temp = new Random().nextInt(2);
            if(temp==0){
                ad = "948367333";
            }
            loadAd(context, ad);
        }
    }
    private void loadAd(final Context context, String codeid){
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代表广告宽高,不是预设值,会自适应拉伸,单位dp
                .setExpressViewAcceptedSize(300,300)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(TTAdConstant.VERTICAL)//仅支持该属性
                .build();

        //step5:请求广告
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("xcf","-------onError----code:"+code+",message:"+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i("xcf","------onNativeExpressAdLoad-----ads:"+ads);
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // AdCountControl is notified only after a non-empty result; failed or empty loads
                // skip this call.
                AdCountControl.get().getNetTime((Activity) context);
                mTTAd = ads.get(0);
                mTTAd.render();
                bindAdListener(mTTAd,context);

            }
        });
    }

    private void bindAdListener(final TTNativeExpressAd ad, final Context context) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener(){
            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Showing waits for render success, and the ad appears over the activity that was
                // passed to loadAd.
                ad.showInteractionExpressAd((Activity) context);
            }

        });

    }

    /**
     * A second call does nothing, because the field is cleared after destroy().
     */
    public void destroyAd(){
        if(mTTAd!=null){
            mTTAd.destroy();
            mTTAd = null;
        }
    }
}

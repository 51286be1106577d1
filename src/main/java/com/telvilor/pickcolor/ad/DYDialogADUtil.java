/*
 * Loads one template native ad into a container supplied by the caller and shows it there once
 * rendering succeeds. getAd first picks a slot id from the switch value returned by
 * AdChangeFileUtil.getADChange(3), sometimes splitting between ids by the current time, then
 * requests one ad sized to the given pixel width. When the ad loads, bindAdListener and
 * bindDislike attach their callbacks before render() is called, so both are in place when the
 * render result arrives. The callbacks share adroot: a render success fills it and a dislike
 * choice empties it.
 */
package com.telvilor.pickcolor.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.telvilor.pickcolor.util.UiUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class DYDialogADUtil {

    /**
     * width is in pixels and is converted to dp for the request; a height of 0 lets the SDK choose
     * the height. context must be an Activity, because the load callback casts it for the dislike
     * dialog.
     */
    public static void getAd(final Context context, final ViewGroup adroot, float width) {
        // This default id is kept for switch value 1 and for any time-based branch that does not
        // match.
        String ad="945771624";
        int adChange= AdChangeFileUtil.getADChange(3);
        if(adChange==1){
            ad="945771624";
        }else if(adChange==2){
            ad="946313607";
        }else if(adChange==3){
            ad="946313933";
        }else if(adChange==4){
            // Odd milliseconds pick the second id and even ones keep the default, which gives
            // roughly an even split.
            if(System.currentTimeMillis()%2==1){
                ad="946313607";
            }
        }else if(adChange==5){
            if(System.currentTimeMillis()%2==1){
                ad="946313933";
            }
        }else if(adChange==6){
            if(System.currentTimeMillis()%2==0){
                ad="946313607";
            }else{
                ad="946313933";
            }
        }else{
            // Any other switch value splits three ways by milliseconds mod 3. For example, a time
            // of 1000 ms gives 1 and picks the second id, 2 picks the third, and 0 keeps the
            // default.
            long temp=System.currentTimeMillis()%3;
            if(temp==1){
                ad="946313607";
            }else if(temp==2){
                ad="946313933";
            }
        }

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ad) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(UiUtil.px2dp(context, width), 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 360)
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.i("xcf","--------------onError:s:"+s+",i:"+i);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i("xcf","--------------onNativeExpressAdLoad:ads:"+ads);
                // When no ad arrives, the container is left unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.i("xcf","--------------onNativeExpressAdLoad:ads:"+ads.size());
                // The request asks for one ad, so only the first entry is used.
                TTNativeExpressAd mTTAd = ads.get(0);

                bindAdListener(mTTAd,adroot);
                bindDislike((Activity) context,mTTAd,adroot);

                // render() comes after the listeners are bound so that onRenderSuccess can place
                // the view.
                mTTAd.render();


            }
        });
    }
    /**
     * Replaces the SDK's dislike UI with a DislikeDialog built from the ad's filter words. It
     * returns without changing anything when the ad has no dislike info or no words.
     */
    private static void bindDislike(Activity context, TTNativeExpressAd ad, final ViewGroup adroot) {
        DislikeInfo dislikeInfo = ad.getDislikeInfo();
        if (dislikeInfo == null) {
            return;
        }
        List<FilterWord> words = dislikeInfo.getFilterWords();
        PersonalizationPrompt personalizationPrompt = dislikeInfo.getPersonalizationPrompt();

        if (words == null || words.isEmpty()) {
            return;
        }
        final DislikeDialog dislikeDialog = new DislikeDialog(context, words,
                personalizationPrompt);
        dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
            @Override
            public void onItemClick(FilterWord filterWord) {
                // Choosing any reason removes the ad from its container.
                adroot.removeAllViews();
            }
        });
        ad.setDislikeDialog(dislikeDialog);
        return;
    }


    private static void setDisLike(Activity context, TTNativeExpressAd mTTAd, final ViewGroup adroot) {
        mTTAd.setDislikeDialog(new TTDislikeDialogAbstract(context) {
            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            public int[] getTTDislikeListViewIds() {
                return new int[0];
            }

            @Override
            public ViewGroup.LayoutParams getLayoutParams() {
                return null;
            }
        });
    }

    private static void bindAdListener(TTNativeExpressAd mTTAd, final ViewGroup adroot) {
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // Clearing the container first means a second getAd call on the same container
                // leaves only the newest ad view.
                adroot.removeAllViews();
                adroot.addView(view);
            }
        });
    }
}

/*
 * Loads a splash ad into the start screen's container and moves on to HomeActivity when the ad
 * ends, is skipped or cannot be shown. The public entry picks a slot id from
 * AdChangeFileUtil.getADChange(0), resets the static retry count and calls the overload that takes
 * an id. That overload requests a splash sized to the screen with a 3000 ms timeout, and on an
 * error or timeout it retries once with the other id before opening HomeActivity. On success it
 * hides the skip text, removes StartActivity.MESSAGE from the handler and adds the splash view.
 */
package com.telvilor.pickcolor.ad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvilor.pickcolor.ui.HomeActivity;
import com.telvilor.pickcolor.ui.StartActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.Random;

public class DYSplashAd {
    /**
     * Counts the retries used in the current load sequence. The public entry resets it to 0, and
     * the check against 1 allows one retry with the other id.
     */
    public static int count=0;
    /**
     * context must be an Activity. If AdCountControl declines, nothing is requested, and the
     * handler's pending message is not removed here.
     */
    public static void loadSplashAd(final Context context , final ViewGroup adContainer , final TextView skipContainer, final Handler mHandler ){

        if(AdCountControl.get().isLoadAd((Activity) context)){
            count=0;

            int adChange=AdChangeFileUtil.getADChange(0);
            String postId;
            if(adChange==1){
                postId="887744335";
            }else if(adChange==2){
                postId="887744337";
            }else{
                // Switch values other than 1 and 2 fall here, where 0 picks the first id and 1
                // picks the second.
                int temp=new Random().nextInt(2);
                if(temp==0){
                    postId="887744335";
                }else{
                    postId="887744337";
                }
            }

            loadSplashAd(context,postId,adContainer,skipContainer,mHandler);
        }

    }

    /**
     * Swaps between the two splash ids; any other input gives the first id.
     */
    private static String getOtherPostId(String oldPostId){
        String postId;
        if("887744335".equals(oldPostId)){
            postId="887744337";
        }else{
            postId="887744335";
        }
        return postId;
    }

    /**
     * This overload is public so that a retry can call it with an explicit id. Calling it directly
     * skips the AdCountControl check and does not reset count.
     */
    public static void loadSplashAd(final Context context, final String posid, final ViewGroup adContainer, final TextView skipContainer, final Handler mHandler){
        //创建开屏广告请求参数AdSlot
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.view.Display d = windowManager.getDefaultDisplay();
        // The screen size in pixels is passed as the accepted image size.
        d.getMetrics(dm);
        int mSWidth = dm.widthPixels;
        int mSHeight = dm.heightPixels;

        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posid) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(mSWidth, mSHeight) //这个参数设置即可，不影响开屏广告的请求
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);

        /**
         * 3000ms超时
         */
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("xcf", "onError:" + s + ",i"+i);

                // Worked case: the first failure finds count at 0, raises it to 1 and requests the
                // other id. A second failure finds 1 and opens HomeActivity.
                if(count<1){
                    count++;
                    loadSplashAd(context, getOtherPostId(posid), adContainer, skipContainer, mHandler);
                }else{
                    startHomeActivity((Activity)context);
                }

            }

            @Override
            public void onTimeout() {
                Log.d("xcf", "onTimeout");
                if(count<1){
                    count++;
                    loadSplashAd(context, getOtherPostId(posid), adContainer, skipContainer, mHandler);
                }else{
                    startHomeActivity((Activity)context);
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("xcf", "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                AdCountControl.get().getNetTime((Activity) context);
                skipContainer.setVisibility(View.INVISIBLE);
                // Removes the handler's pending StartActivity.MESSAGE so that it is not delivered
                // while the ad is on screen.
                mHandler.removeMessages(StartActivity.MESSAGE);
                //获取SplashView
                View view = ad.getSplashView();
                //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                if (view != null && adContainer != null && !((Activity) context).isFinishing()) {
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                } else {
                    startHomeActivity((Activity)context);
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("xcf", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("xcf", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("xcf", "onAdSkip");
                        // Both skipping and the end of the countdown lead to HomeActivity.
                        startHomeActivity((Activity)context);

                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("xcf", "onAdTimeOver");
                        startHomeActivity((Activity)context);

                    }
                });
            }
        },3000);
    }

    private static boolean havePermission(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calling finish() takes the splash screen off the back stack, so pressing Back on the home
     * screen does not return to it.
     */
    private static void startHomeActivity(Activity activity){
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
        /** 开屏页一定要禁止用户对返回按钮的使用 */
        activity.finish();
    }
}

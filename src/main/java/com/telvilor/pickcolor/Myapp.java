/*
 * Application subclass that, on process start, caches the application context, screen size,
 * version name and default preferences in static fields, then pre-initializes the analytics SDK.
 * Full setup of the ad SDK and analytics in initRes runs here only when the stored agreement flag
 * is true. The static fields keep their defaults (zero sizes, empty version, null context and
 * preferences) until onCreate has run.
 */
package com.telvilor.pickcolor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Myapp extends Application {

	public static MediaProjection mMediaProjection;
	public static final String VOICE_KEY = "voice_key";
	public static final String SHARK_KEY = "shark_key";
	public static final String FIRST_USE_REDPACK = "first_use_redpack";
	public static final String HAVE_OPEN_SCREEN = "have_open_screen";

	/**
	 * Preference key for the agreement flag; onCreate reads it with default false, so a fresh
	 * install skips full SDK setup.
	 */
	public static final String AGREE_PROTOCO_KEY = "agree_protoco_key";
	public static final String COPY_TIME = "copy_time";
	public static SharedPreferences mSettings;

	public static Context mContext;
	public static String currVersion = "";

	/**
	 * Screen size in pixels, filled once by getScreenWidthHeight from onCreate; zero before that.
	 */
	private static int mSWidth = 0;
	private static int mSHeight = 0;

	public static int getmSWidth() {
		return mSWidth;
	}

	public static int getmSHeight() {
		return mSHeight;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before getAppVersionName, which reads the package info through mContext.
		mContext = getApplicationContext();
		getScreenWidthHeight();
		currVersion = getAppVersionName();
		mSettings = PreferenceManager.getDefaultSharedPreferences(this);
		//预初始化，用户同意协议后才正式初始化
		UMConfigure.preInit(this, null, null);
		// Until the user has agreed, only preInit has run, and the ad and analytics SDKs stay
		// uninitialized.
		if (mSettings.getBoolean(AGREE_PROTOCO_KEY, false)){
			initRes(this);
		}
	}

	private void getScreenWidthHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		// Metrics of the default display at startup; they are not re-read later, so a rotation
		// does not update the cached width and height.
		d.getMetrics(dm);
		mSWidth = dm.widthPixels;
		mSHeight = dm.heightPixels;
	}

	public static void initRes(Context context) {
		// 初始化广告SDK
		initDYAD(context);
		 // 初始化
		UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE,"");
		// 选择页面统计模式
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
	}

	/**
	 * 初始化穿山甲广告SDK
	 * @param context
	 */
	private static void initDYAD(Context context) {
		// asyncInit(true) means initialization finishes later; the outcome is reported only
		// through the callback below, which just logs it.
		TTAdSdk.init(context, new TTAdConfig.Builder()
				.appId("YOUR_PANGLE_APP_ID")
				.customController(getTTCustomController())
				.useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
				.appName("颜色识别取色器")
				.titleBarTheme(1)
				.allowShowNotify(false)  //是否允许sdk展示通知栏提示
				.allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
				.debug(false)  //测试阶段打开，可以通过日志排查问题，上线时去除该调用
				.supportMultiProcess(true)  //是否支持多进程
				.asyncInit(true)  //是否异步初始化
				.build(), new TTAdSdk.InitCallback() {
			@Override
			public void success() {
				Log.i("xcf","-------success----" + TTAdSdk.isInitSuccess());
			}

			@Override
			public void fail(int code, String msg) {
				Log.i("xcf","-------fail----" + "i:"+code + "s:"+msg);
			}
		});
	}

	private static TTCustomController getTTCustomController() {
		// Returning false from isCanUseLocation tells the ad SDK it may not use location; the
		// other controller methods keep their default answers.
		return new TTCustomController() {
			@Override
			public boolean isCanUseLocation() {
				return false;
			}
		};
	}

	public static String getAppVersionName() {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = mContext.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			versionName = pi.versionName;
			// A null or empty name and any lookup exception both yield an empty string, so this
			// method never returns null.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}

}

/*
 * Shows a list of recommended apps read from a JSON file that is downloaded into the app's cache
 * directory and reused for up to twelve hours. onCreate loads the settings, the own package name
 * and the channel name, builds the list, and then initData either parses the cached file at once
 * or starts a download whose success callback parses the new file and refreshes the adapter on the
 * main thread. Parsing appends entries to beanList, which MyAdapter reads for every row. Tapping a
 * row's button launches that app if it is installed, and otherwise opens a download link chosen by
 * channel.
 */
package com.telvilor.pickcolor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.JsonReader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilor.pickcolor.BaseActivity;
import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.util.DownloadUtil;
import com.telvilor.pickcolor.util.UiUtil;
import com.telvilor.pickcolor.view.CommonProgressView;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐
 */
public class AppRecommend extends BaseActivity {
    /**
     * Written by getAppRecommend and read by MyAdapter on every bind; entries are only ever
     * appended, never removed, so every parse adds to what is already there.
     */
    private ArrayList<AppRecommendBean> beanList = new ArrayList<>();
    private MyAdapter myAdapter;
    private ListView app_recommend;
    private String rootPath;
    private static final String FILE_URL = "https://apps.example/apprecommend.json";
    /**
     * The leading dot makes this a hidden file name; the full path is the cache directory plus
     * this name, set in initData.
     */
    private static final String fileName = ".app_file";
    private File recommendFile;
    private String appPackage;
    /**
     * Preference key for the wall-clock time in milliseconds of the last successful download,
     * compared against CACHE_TIME in initData.
     */
    public static final String RECOMMEND_DOWN_TIME = "recommend_downtime";
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, that is twelve hours.
     */
    public static final long CACHE_TIME = 12 * 60 * 60 * 1000;
    private SharedPreferences mSettings;
    private String channelName;


    // 线程与线程直接的消息传递的类
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //下载结束,UI 消失
                case CommonProgressView.PROGRESS_KEY:
                    CommonProgressView.dismissProgressDialog();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_recommend_layout);
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        appPackage = getAppPackage(this);
        channelName = UiUtil.getChannelName(this);

        // initView must run before initData: the cached path calls myAdapter.notifyDataSetChanged
        // and the download path posts to app_recommend, both of which need the views and adapter
        // to exist. appPackage is set before both because parsing filters by it.
        initView();
        initData();
    }

    /**
     * The cached file is reused only if it exists and was downloaded less than CACHE_TIME ago. A
     * missing timestamp reads as 0, so with no saved time it always downloads again.
     */
    private void initData() {
        rootPath = getCacheDir().getAbsolutePath();
        recommendFile = new File(rootPath, fileName);


        long preDownTime = mSettings.getLong(RECOMMEND_DOWN_TIME, 0l);

        // Example: a file saved 11 hours ago gives 39,600,000 < 43,200,000 and is reused; at 13
        // hours it is 46,800,000 and a new download starts. If the clock has moved back, the
        // difference is negative and the file is reused.
        if (recommendFile.exists() && (System.currentTimeMillis() - preDownTime) < CACHE_TIME) {// 已下载
            // On this path the file is parsed synchronously on the main thread and no progress
            // dialog is shown.
            getAppRecommend(recommendFile);
            myAdapter.notifyDataSetChanged();
        } else {
            // 下载

            downloadJson();
        }
    }

    private void initView() {
        findViewById(R.id.top_return).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.str_recommend);

        app_recommend = (ListView) findViewById(R.id.app_recommend);
        myAdapter = new MyAdapter();
        app_recommend.setAdapter(myAdapter);
    }


    /**
     * 下载更新文件
     */
    public void downloadJson() {
        // The dialog is shown before the request starts and is closed in both the success and the
        // failure callbacks.
        CommonProgressView.showProgressDialog(AppRecommend.this, handler, R.string.loading);
        // UI work in these callbacks goes through app_recommend.post so that it runs on the main
        // thread, whatever thread DownloadUtil calls back on.
        new DownloadUtil().download(FILE_URL, rootPath, fileName, new DownloadUtil.OnDownloadListener() {

            public void onDownloadSuccess(File file) {
                Log.i("xcf", "------onDownloadSuccess-----");
                // The timestamp is saved before parsing, so a file that fails to parse still
                // counts as fresh until CACHE_TIME has passed.
                mSettings.edit().putLong(RECOMMEND_DOWN_TIME, System.currentTimeMillis()).commit();
                // Parsing runs in the callback itself and fills beanList before the UI refresh is
                // posted.
                getAppRecommend(file);
                // 包含ListView的Activity 此方法里更新UI
                app_recommend.post(new Runnable() {
                    @Override
                    public void run() {
                        if (myAdapter != null) {
                            CommonProgressView.dismissProgressDialog();
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }


            // Progress values are ignored; the dialog stays up until success or failure.
            public void onDownloading(int progress) {

            }

            // On failure no timestamp is saved and the list keeps its earlier content, which is
            // empty on a first run, so the next visit tries the download again.
            public void onDownloadFailed(final Exception e) {
                Log.i("xcf", "------onDownloadFailed-----");
                app_recommend.post(new Runnable() {
                    @Override
                    public void run() {
                        CommonProgressView.dismissProgressDialog();
                    }
                });

            }
        });
    }


    /**
     * 读取推荐应用 json 文件，将其中的应用加入 beanList
     *
     * @param file 推荐应用 json 文件
     */
    public void getAppRecommend(File file) {
        // Expects a top-level object whose "app" key holds an array of app objects; other keys are
        // skipped. If "app" appears twice, both arrays are appended. When parsing stops on an
        // exception, entries read before the error stay in beanList.
        FileInputStream is = null;
        JsonReader jsonReader = null;
        try {
            is = new FileInputStream(file);
            jsonReader = new JsonReader(new BufferedReader(new InputStreamReader(is, "utf-8")));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String tagName = jsonReader.nextName();
                if ("app".equals(tagName)) {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        // 读取数组
                        AppRecommendBean appRecommendBean = readAppRecommendBean(jsonReader);
                        // Keeps an entry only when isStringNull reports the own package name as
                        // set and the entry is not this app itself, so the app never recommends
                        // itself.
                        if (!UiUtil.isStringNull(appPackage) && !appPackage.equals(appRecommendBean.apppackage)) {
                            beanList.add(appRecommendBean);
                        }
                    }
                    jsonReader.endArray();
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            // JsonReader throws IllegalStateException when the content does not have the expected
            // shape, such as an array where an object is expected; it is caught here so the screen
            // still opens.
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (jsonReader != null) {
                    jsonReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads one JSON object, storing the string value of each known key in the bean and skipping
     * unknown keys. Keys that are absent leave their fields null. A value that is not a string or
     * number makes nextString throw IllegalStateException, which is not caught here and ends
     * parsing in getAppRecommend.
     */
    private AppRecommendBean readAppRecommendBean(JsonReader jsonReader) {
        AppRecommendBean bean = new AppRecommendBean();
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String tagName = jsonReader.nextName();
                if ("appicon".equals(tagName)) {
                    bean.appIcon = jsonReader.nextString();
                } else if ("appname".equals(tagName)) {
                    bean.appName = jsonReader.nextString();
                } else if ("apppackage".equals(tagName)) {
                    bean.apppackage = jsonReader.nextString();
                } else if ("appshort".equals(tagName)) {
                    bean.appShortIntroduce = jsonReader.nextString();
                } else if ("appintroduce".equals(tagName)) {
                    bean.appIntroduce = jsonReader.nextString();
                } else if ("appurl".equals(tagName)) {
                    bean.appDownUrl = jsonReader.nextString();
                } else if ("appurl_hw".equals(tagName)) {
                    bean.appDownUrl_HW = jsonReader.nextString();
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException the partly filled bean is still returned and the caller adds it to
        // the list.
        return bean;
    }


    /**
     * appIcon feeds Glide, appIntroduce the row text, apppackage the install check and launch, and
     * the two URLs the store link.
     */
    class AppRecommendBean {
        String appIcon;// 应用图标
        String appName;// 应用名称
        String apppackage;// 包名
        String appShortIntroduce;// 简单介绍
        String appIntroduce;// 详细介绍
        String appDownUrl; // 应用下载地址
        String appDownUrl_HW; // 华为应用下载地址
    }


    /**
     * Rows are recycled through a MyHolder stored as the view's tag, so findViewById runs only
     * when a new row is inflated.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MyHolder myHolder;
            if (convertView == null) {
                myHolder = new MyHolder();
                convertView = LayoutInflater.from(AppRecommend.this).inflate(R.layout.app_recommend_item, null);
                myHolder.iv = (ImageView) convertView.findViewById(R.id.app_icon);
                myHolder.tv = (TextView) convertView.findViewById(R.id.app_text);
                myHolder.btn = (TextView) convertView.findViewById(R.id.app_btn);
                convertView.setTag(myHolder);
            } else {
                myHolder = (MyHolder) convertView.getTag();
            }

            // The icon is loaded again on every bind, so a recycled row shows the icon for its
            // current position.
            Glide.with(AppRecommend.this).load(beanList.get(position).appIcon).into(myHolder.iv);
            // The eight leading spaces indent the first line of the introduction.
            myHolder.tv.setText("        " + beanList.get(position).appIntroduce);
            // A new listener replaces the old one on each bind, so a recycled row's button acts on
            // the position it now shows.
            myHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPackInfo(beanList.get(position).apppackage)) {
                        // 已安装
                        Intent intent = getPackageManager().getLaunchIntentForPackage(beanList.get(position).apppackage);
                        startActivity(intent);
                    } else {
                        // 跳转应用市场
                        // 应用下载地址
                        try {
                            Uri uri;
                            // Only the exact channel name "huawei" selects appDownUrl_HW; any
                            // other name, and a name that isStringNull rejects, uses appDownUrl.
                            if (!UiUtil.isStringNull(channelName)) {
                                if ("huawei".equals(channelName)) {
                                    uri = Uri.parse(beanList.get(position).appDownUrl_HW);
                                } else {
                                    uri = Uri.parse(beanList.get(position).appDownUrl);
                                }
                            } else {
                                uri = Uri.parse(beanList.get(position).appDownUrl);
                            }
                            Intent goToWeb = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(goToWeb);
                        } catch (Exception e) {
                            Toast.makeText(AppRecommend.this, "请确认你的手机安装了浏览器", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }
            });

            return convertView;
        }

        class MyHolder {
            private ImageView iv;
            private TextView tv;
            private TextView btn;
        }
    }


    /**
     * 获取当前应用的包名
     */
    private String getAppPackage(Context context) {
        // Returns the package name from PackageManager, or the empty string if the lookup throws.
        String packageName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * 检查某包名应用是否已经安装
     */
    private boolean checkPackInfo(String packname) {
        // A package that is not installed throws NameNotFoundException, which leaves packageInfo
        // null and gives false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Scans the whole installed-package list for an exact name match; a null or empty name, or an
     * empty list, gives false.
     */
    private boolean checkAppInstalled(String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        if (info == null || info.isEmpty())
            return false;
        for (int i = 0; i < info.size(); i++) {
            if (pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取SD path
     */
    public String getSdPath(Context context) {
        // Uses the external storage root when it is mounted or built in and not removable;
        // otherwise falls back to the app's internal cache directory.
        String cachePath;
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist || !isExternalStorageRemovable()) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }

        return cachePath;
    }

    /**
     * 判断是否设备存储被移除
     */
    public static boolean isExternalStorageRemovable() {
        // Before API 9 (Gingerbread) the platform query does not exist, so storage is treated as
        // removable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

}

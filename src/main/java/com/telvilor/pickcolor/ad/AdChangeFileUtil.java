/*
 * Keeps an ad switch table of at least five fields in the static adChange array, seeded with
 * defaults and replaced from a pipe-separated file. downladActionSwitch first applies the locally
 * cached file, then downloads a fresh copy to the same path and re-reads it on success. New values
 * therefore take effect only after the download completes, and getADChange turns one field into an
 * int.
 */
package com.telvilor.pickcolor.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.util.DownloadUtil;
import com.telvilor.pickcolor.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class AdChangeFileUtil {
	
	/**
	 * Defaults used until a valid file is read; a read replaces the whole array, never single
	 * entries.
	 */
	public static String[]	adChange = {"3", "0","0", "-1","0"};
	
	public static final String AD_CHANGE_FILENAME = ".symadfile1";
	
	/**
	 * 广告切换配置文件地址
	 */
	public static final String AD_URL_DETAIL = "http://user.adconfig.example/pick/pick_change_ad.txt";
	
	/**
	 * Out-of-range positions and non-numeric fields give 0; with the defaults, getADChange(0) is
	 * 3, getADChange(3) is -1 and getADChange(5) is 0.
	 */
	public static int getADChange(int pos){
		int adchange = 0;
		if (adChange != null && adChange.length > pos){
			try {
				adchange = Integer.parseInt(adChange[pos]);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return adchange;
	}

	/**
	 * 下载切换开关
	 */
	public static void downladActionSwitch(){
		readAdChangeFile();
		String folderPath = getSdPath(Myapp.mContext);
		DownloadUtil downloadUtil = new DownloadUtil();
		downloadUtil.download(AD_URL_DETAIL, folderPath, AD_CHANGE_FILENAME, new DownloadUtil.OnDownloadListener() {
			@Override
			public void onDownloadSuccess(File fileName) {
				Log.i("xcf","--------onDownloadSuccess--------");
				readAdChangeFile();//重新读取
			}

			@Override
			public void onDownloading(int progress) {
			}

			@Override
			public void onDownloadFailed(Exception e) {
			}
		});
	}


	/**
	 * 读取本地的广告切换配置，以"|"分隔
	 */
	public static void readAdChangeFile() {

		File file = new File(getSdPath(Myapp.mContext),AD_CHANGE_FILENAME);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			if (UiUtil.isStringNull(line))return;
			String[] tempStrs = line.split("\\|");
			// Only the first line counts; a line with fewer than five fields, such as "2|1", is
			// ignored and the previous array kept, while "2|1|0|5|1" replaces it.
			if (tempStrs != null && tempStrs.length >= 5){
				adChange = tempStrs;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getSdPath(Context context) {
		String cachePath;
		// The external storage root is used when it is mounted or not removable; otherwise the app
		// cache directory is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
			cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			cachePath = context.getCacheDir().getAbsolutePath();
		}
		return cachePath;
	}

	@SuppressLint("NewApi")
	private static boolean isExternalStorageRemovable() {
		// Below API 9 storage is treated as removable, so the choice rests on the mounted state
		// alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}
}

/*
 * Loads a single raw line from a hidden file in the UiUtil.getSdPath directory into the static
 * limitDate. It reads the cached copy first and again after a fresh download from AD_CONTROL_URL
 * succeeds, and nothing here parses the line.
 */
package com.telvilor.pickcolor.ad;

import android.util.Log;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.util.DownloadUtil;
import com.telvilor.pickcolor.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class AdControlFileUtil {

	public static final String AD_CONTROL_URL = "http://user.adcontrol.example/pick/pick_contrl_ad11.txt";

	public static final String AD_CONTROL_FILENAME = ".symconf_ad";
	/**
	 * Null until a file has been read, and also null if the file exists but is empty; a missing
	 * file leaves the previous value.
	 */
	public static String limitDate;

	/**
	 * 下载切换开关
	 */
	public static void downladActionSwitch(){
		readAdChangeFile();
		String folderPath = UiUtil.getSdPath(Myapp.mContext);
		DownloadUtil downloadUtil = new DownloadUtil();
		downloadUtil.download(AD_CONTROL_URL, folderPath, AD_CONTROL_FILENAME, new DownloadUtil.OnDownloadListener() {
			@Override
			public void onDownloadSuccess(File fileName) {
				Log.i("xcf","--------onDownloadSuccess--------");
				// Re-reading after the download is what makes the downloaded value replace the
				// cached one.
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


	public static void readAdChangeFile() {

		File file = new File(UiUtil.getSdPath(Myapp.mContext),AD_CONTROL_FILENAME);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			limitDate = reader.readLine();
			Log.i("xcf","limitDate:"+limitDate);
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
}

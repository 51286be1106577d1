/*
 * Rate-limits ads with a counter and a timestamp, each persisted as text in its own hidden file
 * under UiUtil.getSdPath(Myapp.mContext). getNetTime counts a shown ad and, on the first count
 * after a reset, records a remote server's Date-header time. isLoadAd(Activity) refuses once the
 * count passes MAX_COUNT and starts compareTime, which resets the count when the server time is
 * more than 13 hours past the stored stamp. The lazily created singleton reads both files in its
 * constructor, so Myapp.mContext must already be set.
 */
package com.telvilor.pickcolor.ad;

import android.app.Activity;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.util.UiUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

public class AdCountControl {

	private int count = 0;
	private long date = 0;
	private static final String fileNameCount = ".system_confl";
	private static final String fileNameDate = ".system_datfl";
	/**
	 * isLoadAd(Activity) blocks only when count is above this, so blocking starts at a count of
	 * 13.
	 */
	public static final int MAX_COUNT = 12;
	
	private static AdCountControl adCountControl;
	
	private AdCountControl(){
		readCount();
		readDate();
	}
	
	public static AdCountControl get(){
		if (adCountControl == null){
			adCountControl = new AdCountControl();
		}
		return adCountControl;
	}
	
	public int getCount(){
		return count;
	}
	
	public boolean saveCount() {
		count++;
		// Writes after every increment, so the count survives restarts; the return value reports
		// whether the write succeeded.
		return writeCount();
	}
	
	public boolean refreshCount() {
		count = 0;
		return writeCount();
	}
	
	public boolean writeCount() {

		File file = new File(UiUtil.getSdPath(Myapp.mContext),fileNameCount);
		FileWriter writer = null;
		boolean is = false;
		try {
			writer = new FileWriter(file);
			writer.write(count + "");
			is = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return is;
	}
	
	public void readCount() {

		File file = new File(UiUtil.getSdPath(Myapp.mContext),fileNameCount);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String countStr = reader.readLine();
			reader.close();
			// A missing file or a non-numeric or absent first line leaves count unchanged, which
			// is 0 on first construction.
			count = Integer.parseInt(countStr);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	public long getDate(){
		return date;
	}
	
	public boolean writeDate(long tempDate) {

		// The in-memory date changes even if the file write below fails.
		date = tempDate;
		File file = new File(UiUtil.getSdPath(Myapp.mContext),fileNameDate);
		FileWriter writer = null;
		boolean is = false;
		try {
			writer = new FileWriter(file);
			writer.write(date + "");
			is = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return is;
	}
	
	public void readDate() {

		File file = new File(UiUtil.getSdPath(Myapp.mContext),fileNameDate);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String dateStr = reader.readLine();
			reader.close();
			long stamp = Long.parseLong(dateStr);
			date = stamp;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isLoadAd(Activity activity){
		
		boolean isLoad = true;
		if (getCount() > MAX_COUNT){
			compareTime(activity);
			isLoad = false;
		}
		return isLoad;
	}
	
	public void getNetTime(final Activity activity) {
		get().saveCount();
		// After saveCount, count is 1 only on the first ad since a reset, so only that call stamps
		// the time; calls at counts 2 to 13 return here.
		if (count > 1){
			return;
		}
		new Thread() {
			public void run() {
				super.run();
				try {
					URL url = new URL("http://www.baidu.com");// 取得资源对象
					URLConnection uc = url.openConnection();// 生成连接对象
					uc.connect(); // 发出连接
					// getDate returns 0 when the server sends no Date header, and that 0 would
					// then be stored as the stamp.
					long ld = uc.getDate(); // 取得网站日期时间
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(ld);
					
					final long time = calendar.getTimeInMillis();
					// The stamp is written on the activity's UI thread, not on this background
					// thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							get().writeDate(time);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void compareTime(final Activity activity) {
		new Thread() {
			public void run() {
				super.run();
				try {
					URL url = new URL("http://www.baidu.com");// 取得资源对象
					URLConnection uc = url.openConnection();// 生成连接对象
					uc.connect(); // 发出连接
					long ld = uc.getDate(); // 取得网站日期时间
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(ld);
					// Example: a stamp taken at 09:00 and a server time of 23:00 are 14 hours
					// apart, above 46800000 ms, so the count returns to 0 and the next isLoadAd
					// call allows ads; if the request fails, nothing resets.
					final long time = calendar.getTimeInMillis();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 距上次记录超过13小时则清零计数
							if (time - get().getDate() > 46800000){
								get().refreshCount();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public boolean isLoadAd(long time) {
		// True when more than 12 hours (43200000 ms) have passed since time, measured on the
		// device clock.
		return System.currentTimeMillis() - time > 1000 * 60 * 60 * 12 ? true : false;
	}
}

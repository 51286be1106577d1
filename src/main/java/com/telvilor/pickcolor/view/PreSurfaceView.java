/*
 * A camera preview surface that samples the color at the center of live frames. Creating the
 * surface opens the camera picked by cameraId, shows the preview on the holder and installs a
 * frame callback; destroying the surface releases the camera. Frames are throttled by
 * SettingParam.sensitivity milliseconds, turned from NV21 into an ARGB bitmap, and the center
 * pixel is passed to PreCallback.refreshView. The zoom methods read and write the parameters of
 * the open camera held in mCamera, and they return fallback values when no camera is open.
 */
package com.telvilor.pickcolor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.telvilor.pickcolor.R;
import com.telvilor.pickcolor.constant.SettingParam;
import com.telvilor.pickcolor.util.UiUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class PreSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private Camera mCamera;
	public SurfaceHolder holder = null;
	private int cameraId = 0;// 前置：1；后置：0
	/**
	 * The requested preview size, 720x720 at first. findSupportSize overwrites these fields when
	 * the camera rejects the size, and change() reopens the camera with the new values.
	 */
	private int previewWidth = 720;
	private int previewHeight = 720;
	private Context context;
	private PreCallback preCallback;

	public PreSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		common(context);
	}

	public PreSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		common(context);
	}

	/**
	 * Only this constructor sets preCallback. Views built through the AttributeSet constructors
	 * skip refreshSeekbar and refreshView.
	 */
	public PreSurfaceView(Context context, PreCallback preCallback) {
		super(context);
		this.preCallback = preCallback;
		common(context);
	}

	private void common(Context context) {
		this.context = context;
		holder = getHolder();// 获得surfaceHolder引用
		// Registering this view as the callback ties the camera's open and release to the
		// surface's lifecycle.
		holder.addCallback(this);// 下面三个方法均是surfaceHolder的callback函数
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("xcf", "-------------surfaceCreated-------------");

		CameraOpen();
		// This runs after CameraOpen, so a listener that calls getMaxZoom or getZoom reads the
		// newly opened camera. If opening failed, those calls return 0.
		if (preCallback != null) {
			preCallback.refreshSeekbar();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i("xcf", "-------------surfaceChanged-------------");
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("xcf", "-------------surfaceDestroyed-------------");
		closeCamera();
	}

	public void change() {// 切换前后摄像头
		// Toggles between 0 and 1. The held camera is released before the other one is opened.
		cameraId = cameraId == 1 ? 0 : 1;
		closeCamera();
		CameraOpen();
	}

	private Camera.Size getSize() {
		return null;
	}

	/**
	 * 打开摄像头并开始预览；设定的预览尺寸不被支持时改用 findSupportSize 选出的尺寸
	 */
	public void CameraOpen() {
		try {
			mCamera = Camera.open(cameraId);// 0:后置,1:前置
			mCamera.setDisplayOrientation(90);
			Camera.Parameters parameters = null;
			try {
				parameters = mCamera.getParameters();
			} catch (Exception e) {
				Toast.makeText(context,
						R.string.create_camera_failed6, Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
			if (parameters != null) {
				try {
					// The stored size is tried first. If setParameters rejects it, findSupportSize
					// picks a size the camera lists.
					parameters.setPreviewSize(previewWidth, previewHeight);
					mCamera.setParameters(parameters);
				} catch (Exception e) {
					e.printStackTrace();
					findSupportSize(parameters);
				}
				mCamera.setPreviewDisplay(holder);
				// This reapplies the last toSet value, so a frame callback that was turned off
				// stays off after a reopen or a switch.
				setPreviewCallback(toSet);
				mCamera.startPreview();
			}
		} catch (Exception e) {
			// Any failure, including one from findSupportSize, releases the partly opened camera
			// and leaves mCamera null, so the zoom methods fall back to their defaults.
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
			Toast.makeText(context, R.string.create_camera_failed,
					Toast.LENGTH_SHORT).show();
		}
	}

	// 优先选择宽高相等的预览尺寸，没有则取第一个支持的尺寸
	private void findSupportSize(Camera.Parameters parameters) {
		int i = 0;
		List<Camera.Size> list = parameters.getSupportedPreviewSizes();
		if (!UiUtil.isListNull(list)) {
			// Example: with [1280x720, 720x720] the loop stops at index 1 and chooses 720x720.
			// With [1280x720, 640x480] it ends with i equal to 2, the list size, so the first
			// entry, 1280x720, is used.
			for (i = 0; i < list.size(); i++) {
				if (list.get(i).width == list.get(i).height) {
					previewWidth = list.get(i).width;
					previewHeight = list.get(i).height;
					break;
				}
			}
			if (i == list.size()) {
				previewWidth = list.get(0).width;
				previewHeight = list.get(0).height;
			}

		}
		// If the list check fails, the old size is retried, and a second rejection is caught by
		// CameraOpen's outer handler.
		parameters.setPreviewSize(previewWidth, previewHeight);
		mCamera.setParameters(parameters);
	}

	/**
	 * The time in milliseconds of the last frame that was sampled. It starts at 0, so the first
	 * frame always passes the check.
	 */
	long preTime = 0;// 为了屏蔽采集过度
	/**
	 * Remembered so that CameraOpen can reapply it to each newly opened camera.
	 */
	boolean toSet = true;

	public void setPreviewCallback(boolean toSet) {
		this.toSet = toSet;
		if (mCamera != null) {
			if (toSet) {
				mCamera.setPreviewCallback(new Camera.PreviewCallback() {

					@Override
					public void onPreviewFrame(byte[] data, Camera camera) {
						long time = System.currentTimeMillis();
						// Frames that come within sensitivity milliseconds of the last sampled
						// frame are dropped. Example: with a sensitivity of 500, frames at 0, 300
						// and 600 ms after a sample give only the 600 ms frame.
						if (time - preTime > SettingParam.sensitivity) {
							preTime = time;
							tranBitmap(data);
						}
					}
				});
			} else {
				mCamera.setPreviewCallback(null);
			}
		}

	}

	private void tranBitmap(byte[] data) {
		int color = 0;
		Camera.Parameters parameters = null;
		try {
			parameters = mCamera.getParameters();
		} catch (Exception e) {
			Toast.makeText(context,
					R.string.create_camera_failed5, Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
		if (parameters != null) {
			// The frame bytes are laid out for the current preview size, so that size is read
			// again on each frame.
			Camera.Size size = parameters.getPreviewSize(); //获取预览大小 
	        final int w = size.width;  //宽度 
	        final int h = size.height; 
	        // The bytes are read as NV21 and compressed into a full-frame JPEG at quality 100,
	        // which BitmapFactory can then decode.
	        final YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h, null); 
	        ByteArrayOutputStream os = new ByteArrayOutputStream(); 
	        image.compressToJpeg(new Rect(0, 0, w, h), 100, os); 
	        byte[] tmp = os.toByteArray(); 
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	        // ARGB_8888 makes getPixel return a full ARGB int. For a 720x720 preview, the pixel at
	        // (360, 360) is sampled.
	        Bitmap bmp = BitmapFactory.decodeByteArray(tmp, 0, tmp.length, options);
	        // 取预览画面中心点的颜色
	        color = bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
	        if (preCallback != null) {
	            preCallback.refreshView(color);
	        }
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The frame callback is removed before the preview stops, so no frame reaches
			// tranBitmap after release.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Returns 0 when no camera is open or its parameters can't be read.
	 */
	public int getMaxZoom() {
		int value = 0;
		if (mCamera != null) {
			try {
				Camera.Parameters params = mCamera.getParameters();
				value = params.getMaxZoom();
			} catch (Exception e) {
				Toast.makeText(context,
						R.string.create_camera_failed5, Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
		}
		return value;
	}

	public interface PreCallback {
		void refreshSeekbar();

		void refreshView(int color);
	}

	/**
	 * 0:OK;1:False,pls reconnect camera;2:Unsupport; 3:Exception
	 * 
	 * @param zoom
	 * @return
	 */
	public int setZoom(int zoom) {
		// 2 remains when the parameters can't be read, zoom is unsupported or the maximum zoom is
		// 0. 1 means no camera is open. The value becomes 0 before setParameters, and a throw from
		// that call turns it into 3. The zoom argument goes through as given.
		int value = 2;
		if (mCamera != null) {
			Camera.Parameters params = null;
			try {
				params = mCamera.getParameters();
			} catch (Exception e) {
				Toast.makeText(context,
						R.string.create_camera_failed5, Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
			if (params != null && params.isZoomSupported()) {
				try {
					int MAX = params.getMaxZoom();
					if (MAX != 0) {
						value = 0;
						params.setZoom(zoom);
						mCamera.setParameters(params);
					}
				} catch (Exception e) {
					e.printStackTrace();
					value = 3;
				}

			}
		} else {
			value = 1;
		}

		return value;
	}

	/**
	 * Returns 0 when no camera is open or its parameters can't be read.
	 */
	public int getZoom() {
		int value = 0;
		if (mCamera != null) {
			try {
				Camera.Parameters params = mCamera.getParameters();
				value = params.getZoom();

			} catch (Exception e) {
				Toast.makeText(context,
						R.string.create_camera_failed5, Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
		}
		return value;
	}

}

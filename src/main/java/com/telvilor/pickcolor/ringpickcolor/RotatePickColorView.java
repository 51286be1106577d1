/*
 * Draws a colour picker as a ring of coloured blocks that is rendered once into a bitmap, which
 * the user spins by dragging and picks from by tapping. The ring pivots on a point left of the
 * view at half the screen height, so only part of it is visible. Setup renders the bitmap, then
 * turns the ring so that a given starting colour sits at angle zero. Drags add the same rotation
 * to two matrices, one for the bitmap and one for the selection outline, and keep a running total
 * of it. A tap is converted to a radius and an unrotated ring angle. The next draw then outlines
 * the block at that spot and reports its colour, or asks the callback to dismiss when no block is
 * there.
 */
package com.telvilor.pickcolor.ringpickcolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.telvilor.pickcolor.Myapp;
import com.telvilor.pickcolor.util.UiUtil;

/**
 * 旋转选择取值View
 */
public class RotatePickColorView extends View {

	/**
	 * Centre of the ring inside the bitmap, at half the bitmap size on each axis; colorBlockMatrix
	 * moves this point onto rotateCenter.
	 */
	private PointF centerPoint;
	private float minBlockRadius;
	private RectF blockRectF;

	private float colorBlockWidth;
	private Paint blockPaint;
	private Paint blockSelectPaint;
	Path blockPath;

	Path selectPath;
	private static final int _180 = 180;
	private static final int _360 = 360;
	/**
	 * Angular width of one block column, in degrees; common computes it as 360 / 66 with integer
	 * division, giving 5, so the 72 rows of NEW_COLOR fill the whole circle.
	 */
	private float mDegree;
	/**
	 * Degrees trimmed from each side of the selection outline so it sits inside the block's edges;
	 * common rescales it by density.
	 */
	private float SELECT_BOARD_MICRO_SET = 0.25f;
	/**
	 * Raw pixel movement per axis that a gesture must exceed to count as a drag rather than a tap;
	 * it is not scaled by density.
	 */
	private int touch_tolerance = 8;

	/**
	 * Maps bitmap coordinates to view coordinates: first a translation putting centerPoint on
	 * rotateCenter, then every rotation about rotateCenter.
	 */
	Matrix colorBlockMatrix = new Matrix();
	/**
	 * Carries the same rotations as colorBlockMatrix but no translation, because the selection
	 * outline is built around rotateCenter in view coordinates.
	 */
	Matrix selectBoardMatrix = new Matrix();
	Canvas mCanvas;
	Bitmap mBitmap;

	private float minRadius;
	float density = 1;
	int selectBoardWidth = 4;
	private int selectColor;

	/**
	 * Pivot of the ring in view coordinates, half the block radius left of the view and at half
	 * the screen height.
	 */
	private PointF rotateCenter;

	float preTouchX;
	float preTouchY;
	float currTouchX;
	float currTouchY;
	float clickX;
	float clickY;
	/**
	 * Distance of the last tap from rotateCenter; together with clickDegree it is the spot that
	 * drawSelectBoard tests on every draw.
	 */
	float clickRadius;
	/**
	 * Angle of the last tap in the ring's unrotated frame, in degrees, normalised by
	 * computerSelectPosition.
	 */
	double clickDegree;
	int clickPosInBlock;
	private RotatePickColorCallback callback;
	/**
	 * Set on touch down and cleared once a drag starts; after a tap it is consumed either by
	 * drawSelectBoard on a hit or by onDraw on a miss.
	 */
	boolean isClick = false;
	/**
	 * Sum of every rotation applied to both matrices, in degrees, positive meaning clockwise on
	 * screen; tap angles subtract it to undo the spin.
	 */
	float touchLengthTotal = 0.0f;

	public RotatePickColorView(Context context, RotatePickColorCallback call,
			int color) {
		super(context);
		// callback and selectColor are assigned before common runs, because common may call
		// dismissPop and positions the ring at selectColor.
		callback = call;
		selectColor = color;
		common(context);
	}

	public RotatePickColorView(Context context, RotatePickColorCallback call) {
		super(context);
		callback = call;
		common(context);
	}

	// For UI painting
	public RotatePickColorView(Context context, AttributeSet attrs) {
		// Built from layout attributes, so callback stays null and no colour or dismiss calls are
		// made.
		super(context, attrs);
		common(context);
	}

	public RotatePickColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		common(context);
	}

	private void common(Context c) {
		// All sizes scale with density; for example colorBlockWidth is 250 × density / 100 × 3π,
		// about 23.6 × density pixels.
		density = getContext().getResources().getDisplayMetrics().density;

		int screenW = Myapp.getmSWidth(), screenH = Myapp.getmSHeight();

		SELECT_BOARD_MICRO_SET = 0.125f * density;

		// 色块的绘制半径
		minBlockRadius = 250.0f * density;
		// 色块的宽度（线宽）
		colorBlockWidth = (float) ((minBlockRadius / 100) * 3 * Math.PI);
		// minRadius为最内圈的半径
		minRadius = minBlockRadius - colorBlockWidth / 2.0f;

		// The bitmap's half-size is minRadius plus eight widths, while the outermost band, row
		// index 6, ends at minRadius plus seven widths, so the longest row fits.
		int bitmapSize = (int) (minRadius + 8 * colorBlockWidth) * 2;
		// bitmap中，所绘制的色环的圆心
		centerPoint = new PointF(bitmapSize / 2, bitmapSize / 2);
		rotateCenter = new PointF(-minBlockRadius / 2, screenH / 2);

		// 2π × 250d / (7.5πd) = 66.67 regardless of density, truncated to 66.
		int num = (int) (2 * Math.PI * minBlockRadius / colorBlockWidth);
		mDegree = _360 / num;

		blockRectF = new RectF();
		blockPath = new Path();
		selectPath = new Path();
		blockPaint = new Paint();
		blockPaint.setStyle(Paint.Style.STROKE);
		blockPaint.setStrokeWidth(colorBlockWidth);
		blockPaint.setAntiAlias(true);
		blockSelectPaint = new Paint();
		blockSelectPaint.setStyle(Paint.Style.STROKE);
		blockSelectPaint.setStrokeWidth(selectBoardWidth);
		blockSelectPaint.setColor(Color.BLACK);
		blockSelectPaint.setAntiAlias(true);

		mCanvas = new Canvas();
		try {
			mBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			UiUtil.clearBmp(mBitmap);
			System.gc();
			e.printStackTrace();

		}

		// If the allocation failed nothing can be drawn, so the callback is asked to dismiss;
		// onDraw repeats this check.
		if (mBitmap == null || mBitmap.isRecycled()) {
			if (callback != null) {
				callback.dismissPop();
			}
		} else {
			mBitmap.eraseColor(Color.TRANSPARENT);
			mCanvas.setBitmap(mBitmap);

			float dx = (rotateCenter.x - centerPoint.x);
			float dy = (rotateCenter.y - centerPoint.y);

			// The translation must come before any rotation so that getColorPos and later drags
			// spin the ring about its own centre at rotateCenter.
			colorBlockMatrix.postTranslate(dx, dy);

			drawMutiColorByRadius(mCanvas, minBlockRadius, colorBlockWidth);
			// On a match this also sets clickRadius and clickDegree, so the first draw already
			// outlines the starting colour.
			getColorPos(selectColor);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Checked on every draw, so a missing bitmap dismisses and shows the message each time the
		// view is drawn.
		if (mBitmap == null || mBitmap.isRecycled()) {
			if (callback != null) {
				callback.dismissPop();
			}
			Toast.makeText(getContext(), "手机内存不足,无法展示色环", Toast.LENGTH_SHORT)
					.show();
		} else {
			/**
			 * 画色块层 色块层为BitMap层，在Canvas上进行平移
			 */
			canvas.save();
			canvas.concat(colorBlockMatrix);
			canvas.drawBitmap(mBitmap, 0, 0, null);
			canvas.restore();

			/**
			 * 画选中框
			 */
			canvas.save();
			// The outline is drawn after the blocks so that it sits on top of them, with the
			// matching rotation.
			canvas.concat(selectBoardMatrix);
			queryAndDrawSelectBoard(canvas, selectPath, minBlockRadius);
			canvas.restore();

			// drawSelectBoard clears isClick when it finds the tapped block, so a flag still set
			// here means the tap hit no block, for example past the end of a short row.
			if (isClick && callback != null) {
				callback.dismissPop();
				isClick = false;
			}
		}

	}

	/**
	 * Row i spans i × mDegree up to (i+1) × mDegree, and entry j is stroked at radius maxRadius +
	 * j × divideRadius, so each block is one band-wide sector of the ring.
	 */
	private void drawMutiColorByRadius(Canvas canvas, float maxRadius,
			float divideRadius) {
		for (int i = 0; i < NEW_COLOR.length; i++) {
			// 绘制多色环
			for (int j = 0; j < NEW_COLOR[i].length; j++) {
				drawBlock(canvas, blockPath, maxRadius + j * divideRadius, i
						* mDegree, mDegree, NEW_COLOR[i][j]);
			}
		}
	}

	/**
	 * 判定所选区域并绘制选中框 <br>
	 */
	private void queryAndDrawSelectBoard(Canvas canvas, Path selectBoardPath,
			float maxRadius) {

		// Every block is tested against clickRadius and clickDegree; bands and columns do not
		// overlap, and each boundary belongs to one side only, so at most one outline is drawn.
		for (int i = 0; i < NEW_COLOR.length; i++) {
			for (int j = 0; j < NEW_COLOR[i].length; j++) {
				// 只会判定一处
				drawSelectBoard(canvas, selectBoardPath, maxRadius + j
						* colorBlockWidth, i * mDegree, mDegree,
						NEW_COLOR[i][j]);
			}
		}
	}

	/**
	 * preEngle是角度 mDegree是圆心角，global draw the arc path of the block
	 */
	private void drawBlock(Canvas canvas, Path blockPath, float radius,
			float preEngle, float mDegree, int color) {
		// Square around centerPoint at the given radius, which is the centre line of a stroke
		// colorBlockWidth wide.
		blockRectF.left = centerPoint.x - radius;
		blockRectF.top = centerPoint.y - radius;
		blockRectF.right = centerPoint.x + radius;
		blockRectF.bottom = centerPoint.y + radius;
		// 产生圆弧轨迹
		blockPath.arcTo(blockRectF, preEngle, mDegree);
		// 闭合
		blockPath.close();
		// 绘制
		blockPaint.setColor(color);
		canvas.drawPath(blockPath, blockPaint);

		// 清理路径
		blockPath.reset();
	}

	/**
	 * 绘制选取框
	 * 
	 * @param maxRadius
	 *            : 色环中取值位置的半径
	 * @param preEngle
	 *            : preEngle 色环中取值位置的角度
	 */
	private void drawSelectBoard(Canvas canvas, Path selectPath,
			float maxRadius, float preEngle, float mDegree, int color) {

		// Inner edge of this band; tempDistance then accepts radii in (inner, inner + width], so a
		// tap exactly on a boundary belongs to the inner band.
		float cycleMinRadius = maxRadius - colorBlockWidth / 2.0f;
		float tempDistance = clickRadius - cycleMinRadius;

		if (tempDistance > 0 && tempDistance <= colorBlockWidth) {
			// Half-open angle test: row 3 covers 15° up to but not including 20°.
			if (clickDegree >= preEngle && clickDegree < preEngle + mDegree) {
				// 色块所占扇形角的弧度值
				double engle1 = (SELECT_BOARD_MICRO_SET + preEngle) * Math.PI
						/ _180;
				double engle2 = (preEngle + mDegree - SELECT_BOARD_MICRO_SET)
						* Math.PI / _180;
				// 选择框的半径，
				float maxRadius1 = cycleMinRadius + colorBlockWidth;
				float minRadius1 = cycleMinRadius;
				// Both radii are pulled in by half the outline stroke so the drawn line stays
				// inside the band.
				minRadius1 += (selectBoardWidth / 2);
				maxRadius1 -= (selectBoardWidth / 2);
				// 得到绘制内侧的参考点的位置
				float preXIn = (float) (rotateCenter.x + minRadius1
						* Math.cos(engle1));
				float preYIn = (float) (rotateCenter.y + minRadius1
						* Math.sin(engle1));
				// 得到绘制外侧的参考点的位置
				float curXout = (float) (rotateCenter.x + maxRadius1
						* Math.cos(engle2));
				float curYout = (float) (rotateCenter.y + maxRadius1
						* Math.sin(engle2));

				// Points are relative to rotateCenter, not centerPoint. The outline runs the inner
				// arc forward, crosses to the outer arc's end, runs the outer arc back with a
				// negative sweep, and closes along the start edge.
				selectPath.moveTo(preXIn, preYIn);

				selectPath.arcTo(new RectF(rotateCenter.x - minRadius1,
						rotateCenter.y - minRadius1, rotateCenter.x
								+ minRadius1, rotateCenter.y + minRadius1),
						SELECT_BOARD_MICRO_SET + preEngle, mDegree
								- SELECT_BOARD_MICRO_SET * 2);
				selectPath.lineTo(curXout, curYout);

				selectPath.arcTo(new RectF(rotateCenter.x - maxRadius1,
						rotateCenter.y - maxRadius1, rotateCenter.x
								+ maxRadius1, rotateCenter.y + maxRadius1),
						preEngle + mDegree - SELECT_BOARD_MICRO_SET, -mDegree
								+ SELECT_BOARD_MICRO_SET * 2);
				selectPath.close();

				canvas.drawPath(selectPath, blockSelectPaint);
				selectPath.reset();

				// selectColor follows whichever block is outlined, including the initial one.
				selectColor = color;
				// A colour is reported only for a real tap; clearing isClick stops onDraw from
				// dismissing afterwards.
				if (isClick && callback != null) {
					callback.setColor(selectColor);
					isClick = false;
				}
				// This leaves the method only, so the outer loops keep testing, but no other block
				// can match.
				return;
			}
		}

	}

	/**
	 * Turns both matrices by -i × mDegree so the row holding color sits at angle zero; row 10, for
	 * example, gives -50°, which is added to touchLengthTotal like a drag. Every matching entry
	 * rotates again. A colour not in the table leaves the ring unturned and clickRadius at zero,
	 * which matches no band.
	 */
	private void getColorPos(int color) {
		for (int i = 0; i < NEW_COLOR.length; i++) {
			for (int j = 0; j < NEW_COLOR[i].length; j++) {
				if (NEW_COLOR[i][j] == color) {
					float mStartRotate = -mDegree * i;
					touchLengthTotal += mStartRotate;
					colorBlockMatrix.postRotate(mStartRotate, rotateCenter.x,
							rotateCenter.y);
					selectBoardMatrix.postRotate(mStartRotate, rotateCenter.x,
							rotateCenter.y);
					// Places the spot on the centre line of band j at the row's start angle, which
					// passes both tests in drawSelectBoard.
					clickRadius = minBlockRadius + j * colorBlockWidth;
					clickDegree = i * mDegree;
				}
			}
		}
	}

	/**
	 * 计算所点击的色环的位置（半径所在区域，角度所在区域）
	 * 
	 */
	private void computerSelectPosition(float x, float y) {
		// 点击位置相对于中心点的位置
		float distance = (float) (ArithmeticUtil.distance(rotateCenter.x,
				rotateCenter.y, x, y));
		// Taps inside the innermost band request a dismiss; isClick is cleared only when a
		// callback exists.
		if (distance < minRadius) {
			// 没有点中色块
			if (callback != null) {
				callback.dismissPop();
				isClick = false;
			}
		} else {
			clickRadius = distance;
			// 在第几个色块中被点击的
			clickPosInBlock = (int) Math
					.ceil((distance - minRadius) / colorBlockWidth);

			// atan gives -90° to 90°, and the branches below extend this to 0° to 360° measured
			// clockwise on screen, as Path.arcTo does. For dx = -10 and dy = -10 it gives 45°,
			// plus 180, so 225°. A zero dx yields ±Infinity and therefore ±90°.
			double radian = Math.atan((y - rotateCenter.y)
					/ (x - rotateCenter.x));
			clickDegree = _180 * radian / Math.PI;
			if (y - rotateCenter.y < 0 && x - rotateCenter.x < 0) {
				clickDegree = _180 + clickDegree;
			} else if (y - rotateCenter.y < 0 && x - rotateCenter.x > 0) {
				clickDegree = _360 - Math.abs(clickDegree);
			} else if (y - rotateCenter.y > 0 && x - rotateCenter.x < 0) {
				clickDegree = _180 - Math.abs(clickDegree);
			}

			// Removes the accumulated spin so the angle indexes NEW_COLOR rows directly: after a
			// +30° drag, a tap seen at 40° is ring angle 10°, row 2.
			clickDegree -= touchLengthTotal;
			if (clickDegree > _360) {
				clickDegree = clickDegree % _360;
			} else if (clickDegree < 0) {
				// m is one more than the number of whole turns below zero; -370° gives m = 2 and
				// 350°.
				int m = ((int) Math.abs(clickDegree / _360)) + 1;
				clickDegree = clickDegree + m * _360;
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			preTouchX = event.getX();
			preTouchY = event.getY();
			currTouchX = event.getX();
			currTouchY = event.getY();

			clickX = event.getX();
			clickY = event.getY();
			isClick = true;
			break;

		case MotionEvent.ACTION_MOVE:
			currTouchX = event.getX();
			currTouchY = event.getY();

			// Distance is measured from the last anchor, and moves below tolerance leave the
			// anchor in place, so small steps add up.
			float dx = Math.abs(currTouchX - preTouchX);
			float dy = Math.abs(currTouchY - preTouchY);
			if (dx > touch_tolerance || dy > touch_tolerance) {
				isClick = false;
				int isClockWise = 0;
				float mlength = 0;
				// Only vertical motion sets the direction: moving down turns the ring clockwise,
				// anything else anticlockwise.
				if (currTouchY - preTouchY > 0) {
					isClockWise = 1;
				} else {
					isClockWise = -1;
				}
				// A step's length divided by 5 gives degrees, so a 50-pixel step turns the ring
				// 10°.
				mlength = (float) ArithmeticUtil.distance(currTouchX,
						currTouchY, preTouchX, preTouchY) / 5;

				float touchLength = mlength * isClockWise;
				colorBlockMatrix.postRotate(touchLength, rotateCenter.x,
						rotateCenter.y);
				selectBoardMatrix.postRotate(touchLength, rotateCenter.x,
						rotateCenter.y);
				touchLengthTotal += touchLength;

				invalidate();
				preTouchX = currTouchX;
				preTouchY = currTouchY;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only a gesture that never passed the tolerance counts as a tap; the redraw then
			// outlines and reports the block.
			if (isClick) {
				computerSelectPosition(clickX, clickY);
				invalidate();
			}
			break;
		default:
			break;
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}

	/**
	 * setColor receives the tapped block's colour; dismissPop is called on a miss or when the
	 * bitmap could not be created.
	 */
	public interface RotatePickColorCallback {
		/**
		 * 回调颜色
		 */
		public void setColor(int color);

		/**
		 * 关闭弹窗
		 */
		public void dismissPop();
	}

	private static final int[] color1 = { -16777216, -1, -1084300, -1384676,
			-7619238, -12682049, -2653710, -540517, -74566, -16777216, -1,
			-1084300, -1384676, -7619238, -12682049, -2653710, -540517,
			-74566, -16777216, -1, -1084300, -1384676, -7619238, -12682049,
			-2653710 };

	private static final int[] color2 = { -16777216, -1, -1084300, -1384676,
			-7619238, -12682049, -2653710, -540517, -74566, -16777216, -1,
			-1084300, -1384676, -7619238, -12682049, -2653710, -540517,
			-74566, -16777216, -1, -1084300, -1384676, -7619238, -12682049,
			-2653710 };

	/**
	 * Each of the 72 rows is one angular column of mDegree, so 72 × 5° = 360°; entries run outward
	 * from the innermost band, from 1 to 7 per row.
	 */
	private static final int NEW_COLOR[][] = {
			{ -8898511, -4953520, -1865402, -159925, -82562, -7250 },
			{ -9146558, -6390461, -1862073, -3503804 },
			{ -6459075, -3702206, -21936, -79238, -73064 },
			{ -8425923, -6458562, -2581944, -20655, -11151, -10627 },
			{ -8556222, -5732026, -4416161, -81580, -7308, -68191, -131654 },
			{ -7108792, -4286392, -1590702, -76709, -71560, -69236 },
			{ -7437244, -4939957, -2113453, -6308 },
			{ -4150451, -3295918, -69027, -66976, -196751, -66149 },
			{ -8622021, -6449849, -4147122, -397730 },
			{ -6186423, -4869556, -3289772, -1444260, -1698 },
			{ -8422077, -5391797, -3413931, -2035099, -1444243 },
			{ -9668541, -8022958, -7027892, -5577643, -3475587, -1966184 },
			{ -11960488, -10968223, -10370961, -5181253, -2689116 },
			{ -9931705, -9399484, -4198235 },
			{ -13216950, -11828367, -11165550, -8403377 },
			{ -12820662, -12159650, -10774150, -10635873, -7681350 },
			{ -12225436, -12159124, -11033974, -9774427, -3738675 },
			{ -13150130, -12423579, -11033713 },
			{ -12689831, -12158086, -11628131, -10305888, -7673907 },
			{ -10309804, -7616425, -6301600, -5056161, -3615390, -1445012,
					-461425 },
			{ -7757221, -4923806, -2296661 },
			{ -5588141, -4863147, -594557 },
			{ -9264016, -4331610 },
			{ -9863598, -6970767, -2629963 },
			{ -10461881, -8753068, -6386347, -5133452, -3621227 },
			{ -10318248, -12479661, -10769571, -9189510, -8203634, -3410984,
					-1509144 },
			{ -12155300, -12480677, -12414871, -8472486, -4459886, -4596310 },
			{ -11837104, -11178151, -6705800, -4929386, -985405 },
			{ -9855880, -2431315, -1446461 },
			{ -7957392, -5655398 },
			{ -10657981, -8815528 },
			{ -13007221, -12610917, -11290425, -8988955, -6560792, -2033680,
					-1180943 },
			{ -11368828, -11027034, -9580615, -6101014, -3936016, -2427150,
					-1377807 },
			{ -14889108, -10097246, -7086655 },
			{ -8333136, -6823483, -6297117, -5310474 },
			{ -12545144, -9580340 },
			{ -8602403, -7153705, -6427940 },
			{ -11375766, -9795707, -7884886, -5524850, -2434139, -1050384 },
			{ -9736608, -9669794, -6314871, -4143949 },
			{ -13007438, -12083254, -11356459, -9383960 },
			{ -12619866, -12478782, -12148796, -7219220 },
			{ -13022315, -13803850, -11895631, -11031587, -8935982, -5252628 },
			{ -12234826, -13803910, -9856584, -6826254 },
			{ -9724481, -4268312 },
			{ -14574432, -11491656, -6239276 },
			{ -12499299, -11503428, -6045215, -1839892 },
			{ -11647088 },
			{ -12102814, -11372917, -9197889, -6897968, -4531486 },
			{ -15000805, -12369085, -9737365, -7039852, -3552823, -1776412 },
			{ -11644309, -10389852, -5260841, -3815974, -2631453, -1052692 },
			{ -10457456, -9468483, -5987648 },
			{ -12106161, -9471094, -7037527, -3682858 },
			{ -6314052, -2893394 },
			{ -10859929, -6721900, -4422741, -3234110, -2243108, -398612,
					-265747 },
			{ -9146983, -6191695, -3363377 },
			{ -9738617, -7171668, -6776652, -2171678 },
			{ -10529960, -5335391, -3229504 },
			{ -5553815, -1677393, -1146718, -332819 },
			{ -6271126, -5613445, -2068604, -1075796, -1196351, -400406 },
			{ -4632743, -2134912, -1006923, -671539 },
			{ -3177828, -1405003 },
			{ -873313 },
			{ -2717262, -930851 },
			{ -8827830, -6331761, -2116906 },
			{ -10596529, -4945256, -2575171, -1123620 },
			{ -3711672, -2332848, -872301, -403001, -399915 },
			{ -2792361, -1804694, -671062, -534587 },
			{ -5420983, -4303280, -2660257, -1077883, -870995, -669506 },
			{ -7452592, -5550249, -2727322, -1005404, -402998 },
			{ -5419951, -1077608 },
			{ -8566458, -3964267 },
			{ -9090733, -3771258, -1990220, -1129265 } };
}

/*
 * Draws the scanner overlay: it darkens everything outside `frame`, draws eight short corner
 * strokes, and centres the warning text 40dp below the frame. While scanning, it also moves a
 * horizontal line down the frame by 2px per draw. When not scanning and `pairLine` is set, it
 * draws two dashed lines at fractional heights instead. Nothing is drawn until `setFrame` supplies
 * a rectangle, and the corner, dash and text paints are created lazily on the first real draw.
 * While scanning, each `onDraw` posts a redraw of the frame area, which keeps the animation
 * looping. `setScan(false)` ends the loop after the next draw, because the setter itself requests
 * no redraw.
 */
package com.calmeto.alliance.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.calmeto.alliance.R;

/**
 * This view is overlaid on top of the CameraPreview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation.
 * 
 */

public class ScanViewFinder extends View
{
	private Paint maskPaint;
	private Paint cornerPaint;
	/**
	 * ARGB colour with alpha 0x80, so the area outside the frame is half-covered by black.
	 */
	private int maskColor = Color.parseColor("#80000000");
	/**
	 * The constructor replaces this default with `R.color.colorPrimary`, so GREEN is never used.
	 */
	private int cornerColor = Color.GREEN;
	private int dashColor = Color.WHITE;
	private Rect frame;
	/**
	 * Corner arm length in pixels: 20dp, e.g. 40px at density 2.
	 */
	private int cornerLength;
	/**
	 * Stays 0 until the first draw sets it to 4dp; it offsets the corner strokes, the scan line
	 * and the dashed lines.
	 */
	private float cornerStrokeWidth;
	private boolean scanning = true;
	/**
	 * Distance in pixels of the scan line below `frame.top`; it grows by 2 per draw and wraps to 0
	 * at the frame height.
	 */
	private float scanLineOffset;
	private float density;
	private float scaledDensity;
	private String warningText;
	private Paint textPaint;
	private Pair<Float, Float> pairLine;
	/**
	 * Allocated by `setPairLine`, then reset and refilled on every draw rather than reallocated.
	 */
	private Path pairPathFirst, pairPathSecond;
	private Paint pathPaint;

	// This constructor is used when the class is built from an XML resource.
	public ScanViewFinder(Context context, AttributeSet attrs)
	{
		// Initialize these once for performance rather than calling them every
		// time in onDraw().
		super(context, attrs);
		maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskPaint.setColor(maskColor);
		// `density` converts dp to pixels; `scaledDensity` also includes the user's font scale and
		// is used only for the text size.
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		cornerColor = context.getResources().getColor(R.color.colorPrimary);
		cornerLength = (int) (20 * density);
		// Default text; `setWarningInfo` can replace it later.
		warningText = context.getResources().getString(R.string.tv_scanqrcode_warnings);
	}

	/**
	 * Stores the fractions and allocates both paths; `onDraw` only touches the paths when
	 * `pairLine` is non-null. This setter requests no redraw.
	 */
	public void setPairLine(Pair<Float, Float> pairLine)
	{
		this.pairLine = pairLine;
		pairPathFirst = new Path();
		pairPathSecond = new Path();
	}

	public void setWarningInfo(String textInfo)
	{
		warningText = textInfo;
	}

	public void setScan(boolean scan)
	{
		this.scanning = scan;
	}

	public boolean isScanning()
	{
		return scanning;
	}

	/**
	 * `postInvalidate` may be called off the UI thread; it triggers the first real draw once a
	 * frame exists.
	 */
	public void setFrame(Rect frame)
	{
		this.frame = frame;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (frame == null)
		{
			return; // not ready yet, early draw before done configuring
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		canvas.drawRect(0, 0, width, frame.top, maskPaint);
		// The right and bottom strips start one pixel past `frame.right` and `frame.bottom`, so
		// that column and row stay undarkened along with the interior.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, maskPaint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, maskPaint);
		canvas.drawRect(0, frame.bottom + 1, width, height, maskPaint);

		// Used below to wrap the scan line once it has travelled the full frame height.
		int frameHeight = frame.bottom - frame.top;
		if (cornerPaint == null)
		{
			cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			cornerPaint.setColor(cornerColor);
			// 4dp stroke, e.g. 12px at density 3.
			cornerStrokeWidth = 4 * density;
			cornerPaint.setStrokeWidth(cornerStrokeWidth);
		}
		if (pathPaint == null)
		{
			pathPaint = new Paint();
			// 抗锯齿
			pathPaint.setAntiAlias(true);
			// 设置画笔样式
			pathPaint.setStyle(Paint.Style.STROKE);
			// 路径效果
			pathPaint.setPathEffect(new DashPathEffect(new float[] { 4 * density, 4 * density }, 0));
			// Dashes are 4dp on and 4dp off, 1dp thick.
			pathPaint.setColor(dashColor);
			pathPaint.setStrokeWidth(1 * density);
		}
		if (textPaint == null)
		{
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.WHITE);
			textPaint.setStrokeWidth(2);
			textPaint.setTextSize(14 * scaledDensity);
			textPaint.setTypeface(Typeface.create("System", Typeface.NORMAL));
		}

		// Draw the corner line

		canvas.drawLine(frame.left, frame.top + cornerStrokeWidth / 2, frame.left + cornerLength, frame.top + cornerStrokeWidth / 2,
				cornerPaint);
		// A stroke is centred on its line, so shifting each edge-aligned line by half the stroke
		// width keeps the whole stroke inside the frame. For example, a 12px stroke moved 6px
		// covers 0..12px from the edge.
		canvas.drawLine(frame.left + cornerStrokeWidth / 2, frame.top, frame.left + cornerStrokeWidth / 2, frame.top + cornerLength,
				cornerPaint);

		canvas.drawLine(frame.right - cornerLength, frame.top + cornerStrokeWidth / 2, frame.right, frame.top + cornerStrokeWidth / 2,
				cornerPaint);
		canvas.drawLine(frame.right - cornerStrokeWidth / 2, frame.top, frame.right - cornerStrokeWidth / 2, frame.top + cornerLength,
				cornerPaint);

		canvas.drawLine(frame.left, frame.bottom - cornerStrokeWidth / 2, frame.left + cornerLength, frame.bottom - cornerStrokeWidth / 2,
				cornerPaint);
		canvas.drawLine(frame.left + cornerStrokeWidth / 2, frame.bottom - cornerLength, frame.left + cornerStrokeWidth / 2, frame.bottom,
				cornerPaint);

		canvas.drawLine(frame.right - cornerLength, frame.bottom - cornerStrokeWidth / 2, frame.right, frame.bottom - cornerStrokeWidth / 2,
				cornerPaint);
		canvas.drawLine(frame.right - cornerStrokeWidth / 2, frame.bottom - cornerLength, frame.right - cornerStrokeWidth / 2, frame.bottom,
				cornerPaint);

		// The wrap check runs before the increment. With `frameHeight` 400, offsets 2..400 are
		// drawn, and the next draw resets 400 to 0 and draws at 2.
		if (scanLineOffset >= frameHeight)
			scanLineOffset = 0;
		if (isScanning())
		{
			scanLineOffset += 2;
			// Inset by one stroke width on each side so the line stays clear of the vertical
			// corner strokes.
			canvas.drawLine(frame.left + cornerStrokeWidth, frame.top + scanLineOffset, frame.right - cornerStrokeWidth, frame.top
					+ scanLineOffset, cornerPaint);
		}
		// Dashed guides appear only while scanning is off; they are inset four stroke widths from
		// each side.
		if (pairLine != null && !isScanning())
		{
			float first = pairLine.first;
			float second = pairLine.second;
			pairPathFirst.reset();
			pairPathSecond.reset();

			// y = frame top + frame height × fraction.
			pairPathFirst.moveTo(frame.left + cornerStrokeWidth * 4, frame.top + frame.height() * first);
			pairPathFirst.lineTo(frame.right - cornerStrokeWidth * 4, frame.top + frame.height() * first);
			canvas.drawPath(pairPathFirst, pathPaint);

			pairPathSecond.moveTo(frame.left + cornerStrokeWidth * 4, frame.top + frame.height() * second);
			pairPathSecond.lineTo(frame.right - cornerStrokeWidth * 4, frame.top + frame.height() * second);
			canvas.drawPath(pairPathSecond, pathPaint);
		}

		float textWidth = textPaint.measureText(warningText);
		// `x = (width − textWidth) / 2` centres the text horizontally on the canvas; the baseline
		// sits 40dp below the frame bottom.
		canvas.drawText(warningText, (width - textWidth) / 2, frame.bottom + 40 * density, textPaint);

		if (isScanning())
		{
			// Request another update, repainting only the framing rect,
			// not the entire viewfinder mask.
			postInvalidate(frame.left, frame.top, frame.right, frame.bottom);
		}
	}

}

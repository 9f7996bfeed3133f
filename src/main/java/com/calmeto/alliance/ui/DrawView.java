/*
 * A signature pad: each touch-down starts a Path kept in strokes, later moves and the lift extend
 * it, and onDraw replays every stroke with one shared paint. getBitmap renders the same strokes
 * onto a white bitmap, which the view keeps until releaseBitmap or the next getBitmap call, and
 * clear empties the strokes. The optional DrawListener hears of the first stroke after a clear and
 * of every clear.
 */
package com.calmeto.alliance.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名板：记录手指的笔画并绘制
 */
public class DrawView extends View {

    private final List<Path> strokes = new ArrayList<>();
    private final Paint paint;
    private Path currentPath;
    private DrawListener drawListener;
    private Bitmap drawingBitmap;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Four density-independent pixels wide; at density 2, for example, that is 8 pixels.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public interface DrawListener {
        void onDrawStarted();

        void onCleared();
    }

    public void setDrawListener(DrawListener listener) {
        this.drawListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : strokes) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // getAction is not masked, so secondary pointer events, cancel and other actions reach
        // default and return false without a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // A dot is drawn even if the finger does not move.
                currentPath.lineTo(x + 0.1f, y);
                strokes.add(currentPath);
                // Only the first stroke after a clear reports the start.
                if (strokes.size() == 1 && drawListener != null) {
                    drawListener.onDrawStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // currentPath is null before any touch-down and after clear, so a stray move is
                // ignored; the lift point is added as the last point.
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * 签名的图片：白底黑字，大小与控件相同。用完后调用 releaseBitmap 释放
     */
    public Bitmap getBitmap() {
        // Recycles the bitmap from the previous call, so a caller must not keep using that one
        // after asking again.
        releaseBitmap();
        // Before layout the width or height is zero, and createBitmap then throws
        // IllegalArgumentException.
        drawingBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(drawingBitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return drawingBitmap;
    }

    /**
     * 释放 getBitmap 生成的图片
     */
    public void releaseBitmap() {
        if (drawingBitmap != null) {
            drawingBitmap.recycle();
            drawingBitmap = null;
        }
    }

    public void clear() {
        strokes.clear();
        currentPath = null;
        invalidate();
        if (drawListener != null) {
            drawListener.onCleared();
        }
    }
}

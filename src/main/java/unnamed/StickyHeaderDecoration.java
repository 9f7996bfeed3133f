/*
 * Draws a sticky header onto a RecyclerView canvas at a given offset. When the layout manager
 * clips to padding, the header is clipped to the parent's padded area. The clip region is built
 * from HeaderSizeCalculator's measurement and the orientation reported by OrientationProvider, and
 * is recomputed on every draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a header view using the {@link HeaderSizeCalculator} and {@link OrientationProvider}.
 */
public class StickyHeaderDecoration {

    private HeaderSizeCalculator measurer;
    private OrientationProvider orientationProvider;


    /**
     * A reusable rectangle that represents the region of the header
     */
    private final Rect headerBounds = new Rect();

    public StickyHeaderDecoration(HeaderSizeCalculator measurer, OrientationProvider orientationProvider) {
        this.measurer = measurer;
        this.orientationProvider = orientationProvider;
    }

    public void drawHeader(RecyclerView parent, Canvas canvas, View header, Rect offset) {
        // save and restore bracket the clip and the translate so that neither leaks into later
        // drawing on the same canvas.
        canvas.save();
        final boolean clipToPadding = parent.getLayoutManager().getClipToPadding();
        if (clipToPadding) {
            measureHeader(headerBounds, parent, header);
            canvas.clipRect(headerBounds);
        }
        canvas.translate(offset.left, offset.top);
        header.draw(canvas);
        canvas.restore();

    }

    private void measureHeader(Rect outRect, RecyclerView parent, View header) {
        measurer.measure(outRect, header);

        // Limit the region to the parent's padding, leaving out the header's own extent
        final int orientation = orientationProvider.getOrientation(parent);
        // Any orientation other than vertical is treated as horizontal. For example, a parent 1080
        // wide with no padding and a measured right edge of 100 gives a clip right edge of 980.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight() - outRect.right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            outRect.set(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom() - outRect.bottom);

        }
    }
}

package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Measures a header view for StickyHeaderDecoration.
 */
public class HeaderSizeCalculator {

    /**
     * Fills outRect with the header's margins, or zeros when its layout params have none.
     */
    public void measure(Rect outRect, View header) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            outRect.set(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}

package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Interface for a class that knows the orientation and direction of a RecyclerView.
 */
public interface OrientationProvider {
    /**
     * @param recyclerView RecyclerView for which you want to obtain orientation
     * @return The orientation of this RecyclerView
     */
    int getOrientation(RecyclerView recyclerView);

    /**
     * @param recyclerView RecyclerView for which you want to know if layout is reversed
     * @return True if the layout is reversed, false otherwise
     */
    boolean isReverseLayout(RecyclerView recyclerView);
}

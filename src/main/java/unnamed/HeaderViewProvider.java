package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Interface for a class that can provide a header view per item
 */
public interface HeaderViewProvider {

    /**
     * Returns a View that will be used as a header.
     *
     * @param parent   The parent that will hold this header
     * @param position The position of the item for which a header should be created
     * @return The header View
     */
    public View getHeaderView(RecyclerView parent, int position);
}

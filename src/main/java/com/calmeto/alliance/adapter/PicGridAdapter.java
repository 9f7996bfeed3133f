/*
 * Shows photo slots in a grid sized for two cells across the screen: each cell has a hint, an
 * image and a status line coloured from the item's status pair. A local file takes priority over a
 * remote URL when the image is loaded with Glide. Taps on the image go to PicClickListener with
 * the cell position.
 */
package com.calmeto.alliance.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeto.alliance.R;
import com.calmeto.alliance.beans.PhotoItem;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

public class PicGridAdapter extends BaseAdapter {

    private Context context;

    private PicClickListener listener;

    private int itemWidth;

    private int itemHeight;

    private List<PhotoItem> picList;

    public PicGridAdapter(Context context,List<PhotoItem> picList,PicClickListener listener){
        this.context = context;
        this.picList = picList;
        this.listener = listener;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Removes 40 dp of margin from the screen width and splits the rest in two, with the
        // height at 0.6 of the width. For example, 1080 px at density 3 gives (1080 - 120) / 2 =
        // 480 wide and 288 high.
        itemWidth = (int)((metrics.widthPixels-metrics.density*40)/2);
        itemHeight = (int)(itemWidth*0.6);
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    public PhotoItem getPicItem(int position){
        return picList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPicItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View picView  = LayoutInflater.from(context).inflate(R.layout.item_grid_pic,null);

        TextView tv_pic_hint = (TextView)picView.findViewById(R.id.tv_pic_hint);
        TextView tv_status_hint = (TextView)picView.findViewById(R.id.tv_status_hint);
        ImageView iv_take_pic = (ImageView)picView.findViewById(R.id.iv_take_pic);

        // The image's parent in item_grid_pic must be a FrameLayout for these params to apply.
        iv_take_pic.setLayoutParams(new FrameLayout.LayoutParams(itemWidth,itemHeight));

        final PhotoItem item = getPicItem(position);
        tv_pic_hint.setText(item.hint);

        iv_take_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check is made here, so the adapter needs a non-null PicClickListener.
                listener.onPicClick(position);
            }
        });

        // With memory and disk caching off, a new file written to the same path is shown instead
        // of a cached copy. If both the path and the URL are null, the image keeps the layout's
        // default.
        if(item.filePath !=null){
            Glide.with(context).load(item.filePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_take_pic);
        } else if(item.picURL!=null){
            Glide.with(context).load(item.picURL).into(iv_take_pic);
        }

        // statusPair starts as AUTH_PAIR_0, which is transparent with empty text, so the status
        // line stays invisible until a status is set.
        tv_status_hint.setText(item.getStatusPair().second);
        tv_status_hint.setTextColor(item.getStatusPair().first.intValue());

        return picView;
    }


    public interface PicClickListener{

        void onPicClick(int position);
    }
}

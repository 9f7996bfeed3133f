/*
 * Generated binding that looks up the button and image view of PicShowActivity, assigns them to
 * its fields and routes button clicks to onTakePicClick; unbind undoes all of this once.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class PicShowActivity_ViewBinding<T extends PicShowActivity> implements Unbinder {
  protected T target;

  private View takePictureView;

  /**
   * findRequiredView fails if an id is missing from the layout; the debouncing listener drops
   * rapid repeat clicks before they reach onTakePicClick.
   */
  public PicShowActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_picture_take, "field 'btn_picture_take' and method 'onTakePicClick'");
    target.btn_picture_take = Utils.castView(view, R.id.btn_picture_take, "field 'btn_picture_take'", Button.class);
    takePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTakePicClick(v);
      }
    });
    target.iv_picture_show = Utils.findRequiredViewAsType(source, R.id.iv_picture_show, "field 'iv_picture_show'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_picture_take = null;
    target.iv_picture_show = null;

    takePictureView.setOnClickListener(null);
    takePictureView = null;

    this.target = null;
  }
}

/*
 * Binds TakePictureActivity's view fields to views in its layout and sends clicks on four of those
 * views to the activity's handler methods. The constructor does the lookups and sets the
 * listeners, and unbind undoes both.
 */
package com.calmeto.alliance.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class TakePictureActivity_ViewBinding<T extends TakePictureActivity> implements Unbinder {
    /**
     * Cleared at the end of unbind, so a second unbind call fails.
     */
    protected T target;

    /**
     * Kept separately so that unbind can still remove the listeners after the target's fields have
     * been set to null.
     */
    private View takePicButtonView;
    private View picUseView;
    private View cameraSwitchView;
    private View picRetakeView;



    /**
     * ButterKnife's required lookups throw when an id is missing from source. The description
     * strings name the field and method for that error message.
     */
    public TakePictureActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.sv_take_picture = Utils.findRequiredViewAsType(source, R.id.sv_take_picture, "field 'sv_take_picture'", SurfaceView.class);
        View view = Utils.findRequiredView(source, R.id.btn_take_pic, "field 'btn_take_pic' and method 'onTakePicClick'");
        target.btn_take_pic = Utils.castView(view, R.id.btn_take_pic, "field 'btn_take_pic'", Button.class);
        takePicButtonView = view;
        // ButterKnife's debouncing listener is separate from the activity's own three-second
        // isThrottled check, which onTakePicClick applies on top of it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTakePicClick(clickedView);
            }
        });
        target.iv_pic_show = Utils.findRequiredViewAsType(source, R.id.iv_pic_show, "field 'iv_pic_show'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_pic_use, "field 'tv_pic_use' and method 'onPicUseClick'");
        target.tv_pic_use = Utils.castView(view, R.id.tv_pic_use, "field 'tv_pic_use'", TextView.class);
        picUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPicUseClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_camera_switch, "field 'tv_camera_switch' and method 'onSwitch'");
        target.tv_camera_switch = Utils.castView(view, R.id.tv_camera_switch, "field 'tv_camera_switch'", TextView.class);
        cameraSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSwitch(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pic_retake, "field 'tv_pic_retake' and method 'onPicReTakeClick'");
        target.tv_pic_retake = Utils.castView(view, R.id.tv_pic_retake, "field 'tv_pic_retake'", TextView.class);
        picRetakeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPicReTakeClick(clickedView);
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws if unbind is called a second time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.sv_take_picture = null;
        target.btn_take_pic = null;
        target.iv_pic_show = null;
        target.tv_pic_use = null;
        target.tv_camera_switch = null;
        target.tv_pic_retake = null;


        // Removing each listener drops the listener's reference to target.
        takePicButtonView.setOnClickListener(null);
        takePicButtonView = null;

        picUseView.setOnClickListener(null);
        picUseView = null;

        cameraSwitchView.setOnClickListener(null);
        cameraSwitchView = null;

        picRetakeView.setOnClickListener(null);
        picRetakeView = null;

        this.target = null;
    }
}

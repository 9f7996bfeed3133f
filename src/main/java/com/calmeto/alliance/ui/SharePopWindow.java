/*
 * Bottom-anchored popup with two share choices and a cancel button. Each click closes the popup,
 * and the two share choices then report a fixed channel string to ShareListener. The constructor
 * inflates and binds the content itself, so show can be called right after construction.
 */
package com.calmeto.alliance.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmeto.alliance.R;

public class SharePopWindow extends PopupWindow {

    private Context context;
    private View anchor;
    private ShareListener listener;


    public SharePopWindow(Context context, View anchor, ShareListener listener) {
        // Full screen width, with the height sized to the inflated content.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setAnimationStyle(android.R.style.Animation_InputMethod);//设置显示隐藏动画
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.context = context;
        this.anchor = anchor;
        this.listener = listener;
        View content = LayoutInflater.from(this.context).inflate(R.layout.share_popup, null);
        setContentView(content);
        // Binding uses the inflated content as its source, so the annotated fields and click
        // handlers are ready once the constructor returns.
        ButterKnife.bind(this,content);
    }

    public void show() {
        // The anchor only supplies the window token. Gravity BOTTOM with zero offsets pins the
        // popup to the bottom edge of the screen.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @BindView(R.id.iv_share_friends)
    ImageView ivShareFriends;
    @BindView(R.id.iv_share_friendcir)
    ImageView ivShareFriendcir;
    @BindView(R.id.btn_cancel_share)
    Button btnCancelShare;

    @OnClick({R.id.iv_share_friendcir, R.id.iv_share_friends, R.id.btn_cancel_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share_friendcir:
                // The popup is dismissed before the listener runs; with a null listener the choice
                // is simply dropped.
                dismiss();
                if (listener!=null){
                    listener.onShareSelected("weixin_share_friendcircle");
                }
                break;
            case R.id.iv_share_friends:
                dismiss();
                if (listener!=null){
                    listener.onShareSelected("weixin_share_friends");
                }
                break;
            case R.id.btn_cancel_share:
                dismiss();
                //取消分享
                break;
            default:
                break;
        }
    }

    public interface ShareListener {
        void onShareSelected(String channel);
    }
}

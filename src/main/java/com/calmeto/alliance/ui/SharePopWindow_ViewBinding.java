/*
 * Looks up the popup's three clickable views inside the inflated content, stores them in the
 * annotated fields and forwards each click to SharePopWindow.onClick. SharePopWindow's constructor
 * creates it through ButterKnife.bind(this, content), and unbind later detaches everything it
 * attached.
 */
package com.calmeto.alliance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class SharePopWindow_ViewBinding<T extends SharePopWindow> implements Unbinder {
    protected T target;

    private View ivShareFriendsView;
    private View ivShareFriendcirView;
    private View btnCancelShareView;

    public SharePopWindow_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each view is looked up once, cast to its field type, kept in a private field for unbind,
        // then given a click listener. A missing id or wrong type throws, with the quoted
        // description in the message.
        view = Utils.findRequiredView(source, R.id.iv_share_friends, "field 'ivShareFriends' and method 'onClick'");
        target.ivShareFriends = Utils.castView(view, R.id.iv_share_friends, "field 'ivShareFriends'", ImageView.class);
        ivShareFriendsView = view;
        // All three listeners call the same onClick, which tells the views apart by id; the
        // debouncing base class drops rapid repeat clicks first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_friendcir, "field 'ivShareFriendcir' and method 'onClick'");
        target.ivShareFriendcir = Utils.castView(view, R.id.iv_share_friendcir, "field 'ivShareFriendcir'", ImageView.class);
        ivShareFriendcirView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel_share, "field 'btnCancelShare' and method 'onClick'");
        target.btnCancelShare = Utils.castView(view, R.id.btn_cancel_share, "field 'btnCancelShare'", Button.class);
        btnCancelShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivShareFriends = null;
        target.ivShareFriendcir = null;
        target.btnCancelShare = null;
        // Clearing the listeners keeps the views from referring back to the popup once it is
        // unbound.
        ivShareFriendsView.setOnClickListener(null);
        ivShareFriendsView = null;
        ivShareFriendcirView.setOnClickListener(null);
        ivShareFriendcirView = null;
        btnCancelShareView.setOnClickListener(null);
        btnCancelShareView = null;
        this.target = null;
    }
}

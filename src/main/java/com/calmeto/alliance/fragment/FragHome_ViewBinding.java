/*
 * Connects FragHome's annotated fields to the views in its layout when constructed and clears them
 * in unbind. Each lookup is required, so a missing id or a view of the wrong type fails in the
 * constructor rather than later. The reload view is kept in a field so that unbind can detach the
 * DebouncingOnClickListener. That listener forwards clicks to FragHome.onClick and drops repeat
 * taps that arrive together.
 */
package com.calmeto.alliance.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class FragHome_ViewBinding<T extends FragHome> implements Unbinder {
    protected T target;

    private View view2131559138;

    public FragHome_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.ll_home_head = Utils.findRequiredViewAsType(source, R.id.ll_home_head, "field 'll_home_head'", LinearLayout.class);
        target.pb_home = Utils.findRequiredViewAsType(source, R.id.pb_home, "field 'pb_home'", ProgressBar.class);
        target.wv_home = Utils.findRequiredViewAsType(source, R.id.wv_home, "field 'wv_home'", WebView.class);
        target.tvErrorIc = Utils.findRequiredViewAsType(source, R.id.tv_error_ic, "field 'tvErrorIc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'onClick'");
        target.tvReload = Utils.castView(view, R.id.tv_reload, "field 'tvReload'", TextView.class);
        view2131559138 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.webErrpage = Utils.findRequiredViewAsType(source, R.id.web_errpage, "field 'webErrpage'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, wv_home and the other view fields are null, which is why FragHome's bridge
        // callbacks check wv_home for null.
        target.ll_home_head = null;
        target.pb_home = null;
        target.wv_home = null;
        target.tvErrorIc = null;
        target.tvReload = null;
        target.webErrpage = null;

        view2131559138.setOnClickListener(null);
        view2131559138 = null;

        this.target = null;
    }
}

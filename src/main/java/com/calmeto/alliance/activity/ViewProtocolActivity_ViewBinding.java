/*
 * Adds the protocol TextView lookup on top of the bindings made by BaseAbActivity_ViewBinding and
 * clears that field again when unbinding.
 */
package com.calmeto.alliance.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calmeto.alliance.R;

public class ViewProtocolActivity_ViewBinding<T extends ViewProtocolActivity> extends BaseAbActivity_ViewBinding<T> {


    public ViewProtocolActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.tv_view_pro = Utils.findRequiredViewAsType(source, R.id.tv_view_pro, "field 'tv_view_pro'", TextView.class);

    }

    @Override
    public void unbind() {
        // The local copy keeps the reference so that tv_view_pro can still be cleared after
        // super.unbind has run.
        T target = this.target;


        super.unbind();

        target.tv_view_pro = null;
    }
}

/*
 * Indeterminate ProgressBar; it has only the Context constructor, so it is made in code, not
 * inflated from XML.
 */
package com.calmeto.alliance.ui;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载对话框中的圆形进度条
 */
public class MProgressBar extends ProgressBar {

    public MProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }
}

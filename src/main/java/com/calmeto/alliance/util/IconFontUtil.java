/*
 * Sets a TextView's typeface to an icon font loaded from the app assets. Either "iconfont.ttf" is
 * loaded through the given context, or "iconfont_yellow.ttf" through MyApplication.getInstance().
 * Each call creates a new Typeface. If loading fails, the error is printed and the view keeps its
 * current typeface.
 */
package com.calmeto.alliance.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.calmeto.alliance.activity.MyApplication;

/**
 * 为 TextView 设置字体图标
 */
public class IconFontUtil {

    public static void applyIconFont(Context context, TextView textView) {
        try {
            Typeface iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
            textView.setTypeface(iconFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyYellowIconFont(TextView textView) {
        try {
            Typeface iconFont = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), "iconfont_yellow.ttf");
            textView.setTypeface(iconFont);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds StateListDrawable backgrounds from two rounded rectangles that share a corner radius, one
 * color for the normal state and one for the pressed state. The stroked variant adds a border to
 * the normal rectangle only. Colors are ARGB ints, and the radius and stroke width are in pixels.
 */
package com.calmeto.alliance.util;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorDrawables {

    public static StateListDrawable createSelector(int normalColor, int pressedColor, float radius) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setColor(normalColor);
        normalDrawable.setCornerRadius(radius);

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setColor(pressedColor);
        pressedDrawable.setCornerRadius(radius);

        StateListDrawable result = new StateListDrawable();
        // The two state sets are mutually exclusive, not pressed and pressed, so the first-match
        // lookup picks the right drawable in either order.
        result.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        result.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        return result;
    }

    public static StateListDrawable createSelectorWithStroke(int normalColor, int pressedColor, float radius, int strokeColor, int strokeWidth) {

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setColor(normalColor);
        normalDrawable.setCornerRadius(radius);
        // Only the normal rectangle gets the stroke, so the border disappears while the view is
        // pressed.
        normalDrawable.setStroke(strokeWidth, strokeColor);

        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setColor(pressedColor);
        pressedDrawable.setCornerRadius(radius);

        StateListDrawable result = new StateListDrawable();
        // Same state order as createSelector, so the pressed look is identical apart from the
        // missing stroke.
        result.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        result.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        return result;
    }
}

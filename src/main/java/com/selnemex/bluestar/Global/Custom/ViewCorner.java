/*
 * Builds solid-colored GradientDrawable backgrounds whose rounded corners are picked by a
 * corner-type enum. setCorner applies one directly as a view's background, replacing whatever was
 * there before.
 */
package com.selnemex.bluestar.Global.Custom;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ViewCorner {
    public enum CornerTypeEnum {
        C_ALL,
        C_TOP,
        C_BOTTOM,
        C_LEFT,
        C_RIGHT,
        C_LEFTTOP_RIGHTBOTTOM,
        C_LEFTBOTTOM_RIGHTTOP,
        C_ROUND,
        C_LEFT_ONLY_BOTTOM,
        C_RIGHT_ONLY_BOTTOM,
        C_LEFT_ONLY_TOP
    }


    /**
     * View.setBackground needs API 16; the lint warning for older targets is suppressed.
     */
    @SuppressLint("NewApi")
    public void setCorner(View view, int color, float radius, CornerTypeEnum cornerType) {
        view.setBackground(getGradientDrawable(color, radius, cornerType));
    }

    public GradientDrawable getGradientDrawable(int color, float radius, CornerTypeEnum cornerType) {
        GradientDrawable gd = new GradientDrawable();
        // C_ROUND draws an oval, and no switch case sets radii for it, so the radius argument is
        // ignored.
        if (cornerType == CornerTypeEnum.C_ROUND) {
            gd.setShape(GradientDrawable.OVAL);
        } else
            gd.setShape(GradientDrawable.RECTANGLE);

        // Each array holds x and y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left. For example, C_LEFT's {r, r, 0, 0, 0, 0, r, r} rounds only the top-left and
        // bottom-left corners.
        switch (cornerType) {
            case C_ALL:
                gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                break;
            case C_LEFT:
                gd.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
                break;
            case C_RIGHT:
                gd.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
                break;
            case C_TOP:
                gd.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
                break;
            case C_BOTTOM:
                gd.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
                break;
            case C_LEFTTOP_RIGHTBOTTOM:
                gd.setCornerRadii(new float[]{radius, radius, 0, 0, radius, radius, 0, 0});
                break;
            case C_LEFTBOTTOM_RIGHTTOP:
                gd.setCornerRadii(new float[]{0, 0, radius, radius, 0, 0, radius, radius});
                break;

            // These three cases each round a single corner: bottom-left, bottom-right and top-left
            // respectively.
            case C_LEFT_ONLY_BOTTOM:
                gd.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, radius, radius});
                break;
            case C_RIGHT_ONLY_BOTTOM:
                gd.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, 0, 0});
                break;
            case C_LEFT_ONLY_TOP:
                gd.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, 0, 0});
                break;
        }
        // Any exception from setColor is swallowed, and the drawable is still returned without a
        // fill set.
        try {
            gd.setColor(color);
        } catch (Exception ex) {
        }
        return gd;
    }
}

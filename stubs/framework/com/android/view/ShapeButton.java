// Stand-in for the app's UI framework: a button with a rounded solid background.
package com.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class ShapeButton extends Button {

    private int solid = Color.parseColor("#2BB673");
    private int strokeColor;
    private int strokeWidth;

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // android:background的颜色作为填充色
        if (getBackground() instanceof ColorDrawable) {
            solid = ((ColorDrawable) getBackground()).getColor();
        }
        update();
    }

    public void setSolid(int color) {
        solid = color;
        update();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        update();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        update();
    }

    private void update() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solid);
        drawable.setCornerRadius(5 * getResources().getDisplayMetrics().density);
        drawable.setStroke(strokeWidth, strokeColor);
        setBackground(drawable);
    }
}

// Stand-in for the app's UI framework: dialog built from a layout.
package com.android.app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

public class Dialog extends android.app.Dialog {

    /**
     * 缩放动画
     */
    public static final int ANIM_ZOOM = android.R.style.Animation_Dialog;

    /**
     * 对话框内容
     */
    public View contentView;

    public Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private final Context context;
        private int width = LayoutParams.WRAP_CONTENT;
        private int height = LayoutParams.WRAP_CONTENT;
        private int themeResId;
        private int layoutResId;
        private int gravity = Gravity.CENTER;
        private int animResId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder themeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }

        public Builder layoutResId(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animResId(int animResId) {
            this.animResId = animResId;
            return this;
        }

        public Dialog build() {
            Dialog dialog = new Dialog(context, themeResId);
            dialog.contentView = LayoutInflater.from(context).inflate(layoutResId, null);
            dialog.setContentView(dialog.contentView);
            Window window = dialog.getWindow();
            window.setLayout(width, height);
            window.setGravity(gravity);
            if (animResId != 0) window.setWindowAnimations(animResId);
            return dialog;
        }
    }
}

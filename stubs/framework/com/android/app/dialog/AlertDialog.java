// Stand-in for the app's UI framework: message dialog with a confirm button.
package com.android.app.dialog;

import android.app.Dialog;
import android.content.Context;

public class AlertDialog {

    public interface OnAlertDialogListener {

        void onAlertDialogCancel(Dialog dialog);

        void onAlertDialogConfirm(Dialog dialog);
    }

    public static class Builder {

        private final Context context;
        private String msg;
        private String confirm = "确定";
        private boolean translucent;
        private OnAlertDialogListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        /**
         * 背景半透明（变暗较浅）
         */
        public Builder translucent(boolean translucent) {
            this.translucent = translucent;
            return this;
        }

        public Builder listener(OnAlertDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 创建并显示
         */
        public android.app.AlertDialog build() {
            final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).setMessage(msg).create();
            dialog.setButton(Dialog.BUTTON_POSITIVE, confirm, (d, which) -> {
                if (listener != null) listener.onAlertDialogConfirm(dialog);
            });
            dialog.setOnCancelListener(d -> {
                if (listener != null) listener.onAlertDialogCancel(dialog);
            });
            dialog.show();
            if (translucent) dialog.getWindow().setDimAmount(0.3f);
            return dialog;
        }
    }
}

/*
 * A single callback that receives the pressed dialog button as an int code.
 */
package cn.talretix.protection.log.listener;

/**
 * 提示对话框点击：FireDialog.OK 或 FireDialog.CANCEL
 */
public interface OnMessageDialogClickListener {

    void onMessageDialogClick(int which);
}

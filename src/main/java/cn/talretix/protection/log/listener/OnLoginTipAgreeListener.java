/*
 * A single method; the boolean is true for accept and false for decline.
 */
package cn.talretix.protection.log.listener;

/**
 * 登录提示：是否同意协议
 */
public interface OnLoginTipAgreeListener {

    void onLoginTipsAgree(boolean agree);
}

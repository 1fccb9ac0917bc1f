// Stand-in for the app's UI framework: toast mode (SUCCEED shows it centred).
package com.android.app.mode;

public enum ToastMode {
    SUCCEED
}

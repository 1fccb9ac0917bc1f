// Stand-in for the app's UI framework: loading display mode.
package com.android.app.mode;

public enum LoadingMode {
    DIALOG
}

// Stand-in for the app's network framework: request callbacks, on the main thread.
package com.android.net;

public interface OnHttpListener {

    void onHttpSucceed(HttpResponse response);

    void onHttpFailure(HttpResponse response);
}

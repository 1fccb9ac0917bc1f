// Stand-in for the app's UI framework: loads a URL or HTML text into a WebView.
package com.android.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebLoader {

    public static class Builder {

        private final WebView webView;
        private String url;
        private String data;

        public Builder(WebView webView) {
            this.webView = webView;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * HTML内容
         */
        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public WebView build() {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            if (url != null) {
                webView.loadUrl(url);
            } else {
                webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            }
            return webView;
        }
    }
}

// Stand-in for the app's network framework: a reply (body is null when the call failed).
package com.android.net;

public class HttpResponse {

    private final String url;
    private final String body;

    public HttpResponse(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public String url() {
        return url;
    }

    public String body() {
        return body;
    }
}

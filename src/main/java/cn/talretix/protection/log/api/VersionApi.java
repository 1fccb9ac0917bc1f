/*
 * Posts a token-authenticated JSON request to the Android version endpoint, handing the response
 * to the caller's listener.
 */
package cn.talretix.protection.log.api;

import cn.talretix.protection.log.app.Token;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;

public class VersionApi {
	/**
	 * No fields are sent beyond the token header.
	 */
	public void android( OnHttpListener onHttpListener ) {
		RequestParams params = new RequestParams();
		params.addHeader( "token", Token.value() );
		params.add( RequestParams.BODY, "json" );
		OkHttp.post( "http://api.backend.example/appApi/version/android", params, onHttpListener );
	}
}

/*
 * Message requests: a paged list and a lookup by msgId. Both send the current token header with a
 * JSON body.
 */
package cn.talretix.protection.log.api;

import cn.talretix.protection.log.app.Token;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;

public class MessageApi {
	/**
	 * page and limit are passed through as given.
	 */
	public void queryPage( String page, String limit, OnHttpListener onHttpListener ) {
		RequestParams params = new RequestParams();
		params.addHeader( "token", Token.value() );
		params.add( "page", page );
		params.add( "limit", limit );
		params.add( RequestParams.BODY, "json" );
		OkHttp.post( "http://api.backend.example/appApi/msg/queryPage", params, onHttpListener );
	}
	/**
	 * Fetches a single message by msgId.
	 */
	public void queryId( String msgId, OnHttpListener onHttpListener ) {
		RequestParams params = new RequestParams();
		params.add( "msgId", msgId );
		params.addHeader( "token", Token.value() );
		params.add( RequestParams.BODY, "json" );
		OkHttp.post( "http://api.backend.example/appApi/msg/queryId", params, onHttpListener );
	}
}

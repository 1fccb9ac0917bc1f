/*
 * File requests under a different server path prefix from the other API classes. The two uploads
 * send the file as a form body with the token header, while path sends an empty JSON body without
 * a token.
 */
package cn.talretix.protection.log.api;

import cn.talretix.protection.log.app.Token;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;

import java.io.File;

public class FileApi {
	/**
	 * The File object goes in as the "file" field, and BODY "form" selects a form body instead of
	 * JSON.
	 */
	public void uploadImage( File file, OnHttpListener onHttpListener ) {
		RequestParams params = new RequestParams();
		params.add( "file", file );
		params.addHeader( "token", Token.value() );
		params.add( RequestParams.BODY, "form" );
		OkHttp.post( "http://api.backend.example/adminApi/file/uploadImage", params, onHttpListener );
	}
	/**
	 * Identical to uploadImage except for the endpoint.
	 */
	public void uploadVideo( File file, OnHttpListener onHttpListener ) {
		RequestParams params = new RequestParams();
		params.add( "file", file );
		params.addHeader( "token", Token.value() );
		params.add( RequestParams.BODY, "form" );
		OkHttp.post( "http://api.backend.example/adminApi/file/uploadVideo", params, onHttpListener );
	}
	/**
	 * No token header is added, so this request carries only the JSON body marker.
	 */
	public void path( OnHttpListener onHttpListener ) {
		RequestParams params = new RequestParams();
		params.add( RequestParams.BODY, "json" );
		OkHttp.post( "http://api.backend.example/adminApi/file/path", params, onHttpListener );
	}
}

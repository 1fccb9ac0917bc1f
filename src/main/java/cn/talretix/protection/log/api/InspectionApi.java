/*
 * Inspection requests: counts, single lookup, a paged list filtered by status, and an update that
 * submits before and after media. All of them send the current token header with a JSON body.
 */
package cn.talretix.protection.log.api;

import cn.talretix.protection.log.app.Token;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;

public class InspectionApi {
	public void queryCount( OnHttpListener onHttpListener ) {
		RequestParams params = new RequestParams();
		params.addHeader( "token", Token.value() );
		params.add( RequestParams.BODY, "json" );
		OkHttp.post( "http://api.backend.example/appApi/inspection/queryCount", params, onHttpListener );
	}
	public void queryId( String inspectionId , OnHttpListener onHttpListener ) {
		RequestParams params = new RequestParams();
		params.add( "inspectionId", inspectionId );
		params.addHeader( "token", Token.value() );
		params.add( RequestParams.BODY, "json" );
		OkHttp.post( "http://api.backend.example/appApi/inspection/queryId", params, onHttpListener );
	}
	/**
	 * The arguments come in the order limit, page, status, unlike the page-then-limit order of the
	 * other paged calls.
	 */
	public void queryPage( String limit , String page , String status  , OnHttpListener onHttpListener ) {
		RequestParams params = new RequestParams();
		params.add( "limit", limit );
		params.add( "page", page );
		params.add( "status", status );
		params.addHeader( "token", Token.value() );
		params.add( RequestParams.BODY, "json" );
		OkHttp.post( "http://api.backend.example/appApi/inspection/queryPage", params, onHttpListener );
	}
	/**
	 * Several arguments are sent under different field names: remark as feedback, id as
	 * inspectionId, checkStatus as status and failureList as unmetItemIds. The image, video and
	 * failure lists are each a single string that the caller must encode.
	 */
	public void update( String afterImgs , String afterVideos , String beforeImgs , String beforeVideos , String remark , String id , String checkStatus , String failureList , OnHttpListener onHttpListener ) {
		RequestParams params = new RequestParams();
		params.add( "afterImgs", afterImgs );
		params.add( "afterVideos", afterVideos );
		params.add( "beforeImgs", beforeImgs );
		params.add( "beforeVideos", beforeVideos );
		params.add( "feedback", remark );
		params.add( "inspectionId", id );
		params.add( "status", checkStatus );
		params.add( "unmetItemIds", failureList );
		params.addHeader( "token", Token.value() );
		params.add( RequestParams.BODY, "json" );
		OkHttp.post( "http://api.backend.example/appApi/inspection/update", params, onHttpListener );
	}
}

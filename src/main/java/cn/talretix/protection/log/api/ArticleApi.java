/*
 * Wraps three article endpoints. Each one builds RequestParams, adds the current token as a
 * header, marks the body as JSON and posts it, handing the response to the caller's
 * OnHttpListener. Token.value() is read on each call, so the current token is the one that gets
 * sent.
 */
package cn.talretix.protection.log.api;

import cn.talretix.protection.log.app.Token;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;

public class ArticleApi {
    /**
     * Category list query, which sends no fields beyond the token header.
     */
    public void queryList( OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/article/category/queryList", params, onHttpListener );
    }
    /**
     * Queries the articles under one category, identified by articleCategoryId.
     */
    public void queryCategoryId( String articleCategoryId , OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.add( "articleCategoryId", articleCategoryId );
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/article/queryCategoryId", params, onHttpListener );
    }
    /**
     * Fetches a single article by articleId.
     */
    public void queryId( String articleId , OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.add( "articleId", articleId );
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/article/queryId", params, onHttpListener );
    }
}

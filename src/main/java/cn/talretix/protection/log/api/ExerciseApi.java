/*
 * Exercise requests: a paged list and a single-item lookup. Both send the token header with a JSON
 * body.
 */
package cn.talretix.protection.log.api;

import cn.talretix.protection.log.app.Token;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;

public class ExerciseApi {
    /**
     * page and limit are strings, passed through as given with no numeric checks.
     */
    public void queryPage( String page , String limit , OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.addHeader( "token", Token.value() );
        params.add( "page", page );
        params.add( "limit", limit );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/exercise/queryPage", params, onHttpListener );
    }
    /**
     * Fetches one exercise by exerciseId.
     */
    public void queryId( String exerciseId , OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.add( "exerciseId", exerciseId );
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/exercise/queryId", params, onHttpListener );
    }
}

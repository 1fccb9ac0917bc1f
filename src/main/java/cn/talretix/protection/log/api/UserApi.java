/*
 * Account requests: login, current admin info, password change, logout and feedback submission.
 * Passwords go through AesUtils.encrypt before they are added to the body, while user names go as
 * given. Every call except login attaches the current token header.
 */
package cn.talretix.protection.log.api;

import cn.talretix.protection.log.app.Token;
import cn.talretix.protection.log.utils.AesUtils;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;

public class UserApi {
    /**
     * No token is sent here; only the password is encrypted, and userName stays plain.
     */
    public void login( String userName, String pwd, OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.add( "userName", userName );
        params.add( "pwd", AesUtils.encrypt(pwd) );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/admin/login", params, onHttpListener );
    }
    public void curAdminInfoQuery( OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/admin/curAdminInfoQuery", params, onHttpListener );
    }
    /**
     * Both the new (curPwd) and old passwords are encrypted separately. The userName is sent in
     * plain text alongside the token.
     */
    public void changePwd( String curPwd, String oldPwd, String userName, OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.addHeader( "token", Token.value() );
        params.add( "curPwd", AesUtils.encrypt(curPwd) );
        params.add( "oldPwd", AesUtils.encrypt(oldPwd) );
        params.add( "userName", userName );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/admin/changePwd", params, onHttpListener );
    }
    /**
     * Sends only the token header and the JSON marker.
     */
    public void logOut( OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/admin/logOut", params, onHttpListener );
    }

    /**
     * The listener comes first in the parameters, reversed from the other methods. The text is
     * sent as feedbackContent.
     */
    public void submitFeedBack(OnHttpListener onHttpListener, String content) {
        RequestParams params = new RequestParams();
        params.addHeader( "token", Token.value() );
        params.add( "feedbackContent", content);
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/feedback/add", params, onHttpListener );
    }
}

/*
 * Exam endpoints, each posting a JSON body with the current token header to the caller's listener.
 * formalExamination, formalAnswer and formalSubmit send no exam id; only formalAnswer adds fields,
 * namely topicId and userAnswer. The reset and wrong-topic calls identify the exam by examId.
 */
package cn.talretix.protection.log.api;

import cn.talretix.protection.log.app.Token;

import com.android.net.OkHttp;
import com.android.net.OnHttpListener;
import com.android.net.RequestParams;

public class ExamApi {
    /**
     * Sends no fields beyond the token header.
     */
    public void queryAll( OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/exam/queryAll", params, onHttpListener );
    }
    public void queryEnterpriseId( OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/exam/queryEnterpriseId", params, onHttpListener );
    }
    public void formalExamination( OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/exam/formalExamination", params, onHttpListener );
    }
    /**
     * Sends one answer per call, pairing a topicId with the user's answer string.
     */
    public void formalAnswer( String topicId , String userAnswer , OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.add( "topicId", topicId );
        params.add( "userAnswer", userAnswer );
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/exam/formalAnswer", params, onHttpListener );
    }
    public void formalSubmit( OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/exam/formalSubmit", params, onHttpListener );
    }
    /**
     * The header is added before the examId field here. That order only affects how the params are
     * assembled, not which fields are sent.
     */
    public void resetExamination( String examId, OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.addHeader( "token", Token.value() );
        params.add( "examId", examId );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/exam/resetExamination", params, onHttpListener );
    }
    /**
     * topicList travels as a single string field, so the caller must encode it before passing it
     * in.
     */
    public void resetSubmit( String examId , String topicList , OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.add( "examId", examId );
        params.add( "topicList", topicList );
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/exam/resetSubmit", params, onHttpListener );
    }
    /**
     * Fetches the wrong topics recorded for the given examId.
     */
    public void queryWrong( String examId, OnHttpListener onHttpListener ) {
        RequestParams params = new RequestParams();
        params.add( "examId", examId );
        params.addHeader( "token", Token.value() );
        params.add( RequestParams.BODY, "json" );
        OkHttp.post( "http://api.backend.example/appApi/exam/queryWrong", params, onHttpListener );
    }
}

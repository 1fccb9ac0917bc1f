/*
 * Holds the server base addresses the app can target, plus a compile-time flag for running against
 * the beta server.
 */
package cn.talretix.protection.log.app;

public class Constants {

    public static final String BASE_URL = "http://api.fireapp.example";
    public static final String TANG_FAN_URL = "http://192.168.1.21:8080";
    public static final String LEC_URL = "http://192.168.1.12:8080";
    public static final String FORM_URL = "http://api.fireapp.example";
    public static final String BETA_URL = "http://beta.fireapp.example:50035";
    public static final boolean IS_BETA_RUN = false;
}

/*
 * Holds a version number and a URI, both as Strings with getters only.
 */
package cn.talretix.protection.log.body;

public class VersionBody {

    private String no;
    private String uri;

    public String getNo() {
        return no;
    }

    public String getUri() {
        return uri;
    }
}

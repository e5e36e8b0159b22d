/*
 * Holds a request's path, headers, form fields and tag as public final fields; before storing
 * them, the constructor passes the method and strategy codes to ClipPathFormatter.checkSet with
 * the labels "method" and "type".
 */
package app.forms;

import java.util.ArrayList;

import app.common.ClipPathFormatter;

public final class ApiRequest {

    public final String path;

    public final ArrayList headers;

    public final ArrayList fields;

    public final String tag;

    public ApiRequest(
            String path,
            int method,
            int strategy,
            String body,
            ArrayList headers,
            ArrayList fields,
            String volleyId,
            String currentCacheVolleyId,
            String tag) {
        ClipPathFormatter.checkSet(method, "method");
        ClipPathFormatter.checkSet(strategy, "type");
        this.path = path;
        this.headers = headers;
        this.fields = fields;
        this.tag = tag;
    }
}

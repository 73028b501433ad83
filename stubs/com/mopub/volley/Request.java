// Stand-in for MoPub's repackaged Volley Request (com.mopub.volley.Request): what an HTTP stack reads from a request.
package com.mopub.volley;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {
    private final int method;
    private final String url;

    public Request(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** The body to send, or null for none. */
    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public int getTimeoutMs() {
        return 2500;
    }

    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }
}

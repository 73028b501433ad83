// Stand-in for Apache HttpCore's HttpResponse (org.apache.http.HttpResponse), absent from Android 15.
package org.apache.http;

public interface HttpResponse {
    StatusLine getStatusLine();

    Header[] getAllHeaders();

    HttpEntity getEntity();
}

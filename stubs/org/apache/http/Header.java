// Stand-in for Apache HttpCore's Header (org.apache.http.Header), absent from Android 15.
package org.apache.http;

public interface Header {
    String getName();

    String getValue();
}

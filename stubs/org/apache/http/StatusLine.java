// Stand-in for Apache HttpCore's StatusLine (org.apache.http.StatusLine), absent from Android 15.
package org.apache.http;

public interface StatusLine {
    int getStatusCode();
}

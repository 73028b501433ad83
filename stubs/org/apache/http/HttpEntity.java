// Stand-in for Apache HttpCore's HttpEntity (org.apache.http.HttpEntity), absent from Android 15.
package org.apache.http;

import java.io.IOException;
import java.io.InputStream;

public interface HttpEntity {
    long getContentLength();

    InputStream getContent() throws IOException;
}

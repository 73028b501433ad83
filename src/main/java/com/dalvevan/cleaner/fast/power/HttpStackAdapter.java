/*
 * Adapts an HttpStack, which returns Apache HTTP responses, to the BaseHttpStack contract. It runs
 * the request through the wrapped stack and rebuilds the status, headers and body as a library
 * HttpResponse. Connect timeouts become SocketTimeoutException, and a body whose length does not
 * fit in an int is rejected with an IOException.
 */
package com.dalvevan.cleaner.fast.power;

import com.mopub.volley.AuthFailureError;
import com.mopub.volley.Request;
import com.mopub.volley.toolbox.BaseHttpStack;
import com.mopub.volley.toolbox.HttpResponse;
import com.mopub.volley.toolbox.HttpStack;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;

public final class HttpStackAdapter extends BaseHttpStack {
    private final HttpStack stack;

    public HttpStackAdapter(HttpStack httpStack) {
        this.stack = httpStack;
    }

    @Override
    public final HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        org.apache.http.HttpResponse performRequest;
        try {
            performRequest = this.stack.performRequest(request, additionalHeaders);
        } catch (ConnectTimeoutException e) {
            throw new SocketTimeoutException(e.getMessage());
        }
        int statusCode = performRequest.getStatusLine().getStatusCode();
        Header[] allHeaders = performRequest.getAllHeaders();
        // Headers are copied in their original order, duplicates included.
        List<com.mopub.volley.Header> arrayList = new ArrayList<>(allHeaders.length);
        for (Header header : allHeaders) {
            arrayList.add(new com.mopub.volley.Header(header.getName(), header.getValue()));
        }
        // No entity means no body, so the response carries only the status and headers.
        if (performRequest.getEntity() == null) {
            return new HttpResponse(statusCode, arrayList);
        }
        long contentLength = performRequest.getEntity().getContentLength();
        // Casting to int and back checks that the length fits: 3,000,000,000 turns into a
        // different int and throws below, while an unknown length of -1 passes through unchanged.
        if (((long) ((int) contentLength)) == contentLength) {
            return new HttpResponse(statusCode, arrayList, (int) performRequest.getEntity().getContentLength(), performRequest.getEntity().getContent());
        }
        throw new IOException("Response too large: " + contentLength);
    }
}

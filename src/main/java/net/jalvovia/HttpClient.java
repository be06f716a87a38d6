/*
 * Sends one GET or POST over HttpURLConnection and reads the whole reply into an HttpResponse. get
 * and post wrap their arguments in a request object and go through send, which turns any
 * HttpResponseException from execute into a logged error and a null result. Callers of execute get
 * the exception instead, and it carries the response whenever one was read.
 */
package net.jalvovia;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP(S) client over HttpURLConnection. A failed request gives a null response.
 */
public class HttpClient {

    private static final String TAG = "HttpClient";

    /**
     * Connect time-out in milliseconds, changeable through setConnectionTimeout; the read time-out
     * stays at 10 seconds.
     */
    private int connectionTimeout = 10000;
    private static final int READ_TIMEOUT_MS = 10000;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public HttpResponse get(String url, Map<String, String> query) {
        return send(new GetRequest(url, query));
    }

    public HttpResponse post(String url, String contentType, byte[] content) {
        return send(new PostRequest(url, null, contentType, content));
    }

    private HttpResponse send(HttpRequest request) {
        try {
            return execute(request);
        } catch (HttpResponseException e) {
            Log.e(TAG, "Request failed: " + request.getPath(), e);
            return null;
        }
    }

    public HttpResponse execute(HttpRequest request) throws HttpResponseException {
        HttpURLConnection connection = null;
        HttpResponse response = null;
        try {
            connection = (HttpURLConnection) new URL(request.getPath()).openConnection();
            connection.setConnectTimeout(connectionTimeout);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod(request.getHttpMethod().name());
            // A body is written only when the request's content is non-null.
            if (request.getContent() != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getContent());
                }
            }
            int status = connection.getResponseCode();
            // Statuses from 400 up are read from the error stream, which can be null; readAll then
            // gives an empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            response = new HttpResponse(status, readAll(in));
            // The response is built before the throw so the exception carries it: a 404, for
            // example, reaches the catch below as an IOException and leaves as an
            // HttpResponseException holding status 404 and its error body.
            if (status >= 400) {
                throw new IOException("HTTP status " + status);
            }
            return response;
        } catch (IOException | RuntimeException e) {
            throw new HttpResponseException(e, response);
        } finally {
            // Reached on every path, whether execute returns or throws.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }
}

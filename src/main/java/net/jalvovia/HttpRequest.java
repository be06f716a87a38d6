/*
 * Base for outgoing HTTP requests: the constructor builds the path and appends a URL-encoded
 * query, then subclass constructors set the method and, optionally, a content type and body bytes.
 * Callers read these through the getters.
 */
package net.jalvovia;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class HttpRequest {

    private static final String TAG = "HttpRequest";

    public static final String URLENCODED = "application/x-www-form-urlencoded;charset=UTF-8";
    public static final String JSON_ENCODED = "application/json";

    protected HttpMethod httpMethod;
    protected String path = "";
    protected String contentType;
    protected byte[] content;

    public HttpRequest(String path, Map<String, String> query) {
        if (path != null) {
            this.path = path;
        }

        if (query != null) {
            String queryEncoded = urlEncode(query);
            // A non-null query always adds a question mark, even when the map is empty, so path /a
            // with an empty map becomes /a?.
            this.path += "?" + queryEncoded;
        }
    }

    /**
     * Only values are URL-encoded and keys go in as they are; a null value writes the bare key, so
     * q="a b" followed by x=null gives q=a+b&x.
     */
    private String urlEncode(Map<String, String> query) {
        StringBuilder encoded = new StringBuilder();
        for (String key : query.keySet()) {
            if (encoded.length() > 0) {
                encoded.append("&");
            }

            encoded.append(key);
            String value = query.get(key);
            if (value != null) {
                encoded.append("=");
                try {
                    encoded.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Failed url encode: ", e);
                }
            }
        }
        return encoded.toString();
    }

    public String getPath() {
        return path;
    }

    public byte[] getContent() {
        return content;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public String getContentType() {
        return contentType;
    }
}

/*
 * Holds a status code and raw body; getBodyAsString decodes the body as UTF-8, or gives null when
 * the body is null.
 */
package net.jalvovia;

import java.nio.charset.StandardCharsets;

public class HttpResponse {

    private final int statusCode;
    private final byte[] body;

    public HttpResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public String getBodyAsString() {
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}

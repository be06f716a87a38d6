/*
 * A POST request that carries the caller's content type and body bytes alongside the query-encoded
 * path.
 */
package net.jalvovia;

import java.util.Map;

public class PostRequest extends HttpRequest {

    public PostRequest(String path, Map<String, String> query, String contentType, byte[] content) {
        super(path, query);
        httpMethod = HttpMethod.POST;
        this.contentType = contentType;
        this.content = content;
    }

}

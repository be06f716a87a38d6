/*
 * A GET request with only the query-encoded path and no content type or body.
 */
package net.jalvovia;

import java.util.Map;

public class GetRequest extends HttpRequest {

    public GetRequest(String path, Map<String, String> query) {
        super(path, query);
        httpMethod = HttpMethod.GET;
    }

}

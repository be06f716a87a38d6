/*
 * Sends single HTTP requests, each through a fresh client from HttpClientFactory with the given
 * connection timeout.
 */
package app.net.request;

import net.jalvovia.HttpClient;
import net.jalvovia.HttpResponse;

import java.nio.charset.Charset;

public class HttpRequests {
    public static HttpResponse get(String url, int connTimeoutMs) {
        HttpClient client = HttpClientFactory.createHttpsClient();
        client.setConnectionTimeout(connTimeoutMs);

        return client.get(url, null);
    }

    /*
        POST请求
     */
    public static HttpResponse post(String urlString, int connTimeoutMs, String payload) {
        HttpClient client = HttpClientFactory.createHttpsClient();
        client.setConnectionTimeout(connTimeoutMs);

        // The payload is encoded as UTF-8 and sent as a form body, so it must not be null.
        return client.post(urlString, "application/x-www-form-urlencoded;charset=UTF-8", payload.getBytes(Charset.forName("UTF-8")));
    }



}

package app.net.request;

import net.jalvovia.HttpClient;

public class HttpClientFactory {

    /**
     * A new client for each request; HttpURLConnection serves https and http URLs alike.
     */
    public static HttpClient createHttpsClient() {
        return new HttpClient();
    }
}

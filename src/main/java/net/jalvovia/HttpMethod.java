/*
 * The request methods that execute passes by name to HttpURLConnection.
 */
package net.jalvovia;

public enum HttpMethod {
    GET,
    POST
}

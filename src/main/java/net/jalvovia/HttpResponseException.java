/*
 * Checked exception that wraps another exception as its cause, together with the HTTP response it
 * came with, readable through getHttpResponse.
 */
package net.jalvovia;

public class HttpResponseException extends Exception {

    private static final long serialVersionUID = -2413629666163901633L;
    private HttpResponse httpResponse;

    public HttpResponseException(Exception wrappedException, HttpResponse httpResponse) {
        super(wrappedException);
        this.httpResponse = httpResponse;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }
}

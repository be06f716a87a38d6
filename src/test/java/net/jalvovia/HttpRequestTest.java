/*
 * Checks GetRequest's path: values in an ordered map are URL-encoded as UTF-8 (space as +, & and =
 * escaped), a null value leaves the bare key, and an empty query still adds "?".
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestTest {

    @Test
    public void queryValuesAreUrlEncodedAndNullValuesLeaveTheBareKey() {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("a", null);
        query.put("b", "x y&z=é");
        HttpRequest request = new GetRequest("http://h/p", query);
        assertEquals("http://h/p?a&b=x+y%26z%3D%C3%A9", request.getPath());
        assertEquals("a?", new GetRequest("a", new LinkedHashMap<>()).getPath());
    }
}

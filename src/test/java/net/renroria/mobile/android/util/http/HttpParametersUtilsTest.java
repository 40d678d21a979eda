package net.renroria.mobile.android.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** The query strings of GET requests (mandatory client parameters included) and of deep links. */
public class HttpParametersUtilsTest {

    @Test
    public void bindsParametersToUrl() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", "-1001");
        params.put("name", "a b&c");
        assertEquals("http://h/api/inbox?uid=-1001&name=a+b%26c",
                HttpParametersUtils.bindUrlWithParameters("http://h/api/inbox", params));
        // A url that already has a query gets the parameters after "&".
        assertEquals("http://h/u.php?client_os=android&uid=-1001&name=a+b%26c",
                HttpParametersUtils.bindUrlWithParameters("http://h/u.php?client_os=android", params));
        // No parameters leave the url alone.
        assertEquals("http://h/api/config",
                HttpParametersUtils.bindUrlWithParameters("http://h/api/config", Collections.<String, String>emptyMap()));
    }

    @Test
    public void readsQueryIntoChangeableMap() {
        Map<String, String> params = HttpParametersUtils.generateParameterMapFromQuery("code=X%2B1&lang=tr");
        assertEquals(2, params.size());
        assertEquals("X+1", params.get("code"));
        assertEquals("tr", params.get("lang"));
        // The deep link clears the map once it has used it.
        params.clear();
        assertTrue(params.isEmpty());
    }
}

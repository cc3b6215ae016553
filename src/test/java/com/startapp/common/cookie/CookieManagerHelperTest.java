/*
 * Checks that cookies stored through the helper are sent again after it is re-initialised: a local
 * server hands out three cookies and is stopped, and a fresh connection must carry the ones valid
 * over plain http.
 */
package com.startapp.common.cookie;

import static com.startapp.common.cookie.CookieManagerHelper.*;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CookieManagerHelperTest {

    @Test
    public void cookiesOutliveARestart() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().put("Set-Cookie", Arrays.asList("a=1", "b=2; Max-Age=60", "c=3; Secure"));
            exchange.sendResponseHeaders(204, -1);
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        initIfSupported(RuntimeEnvironment.getApplication());
        storeCookies((HttpURLConnection) new URL(url).openConnection(), url);
        server.stop(0);
        initIfSupported(RuntimeEnvironment.getApplication());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        applyCookies(connection, url);
        // Secure cookie c is expected to be absent over plain http, and b, which came with
        // Max-Age, appears in the versioned form with $Path and $Domain.
        assertEquals("a=1; b=\"2\";$Path=\"/\";$Domain=\"127.0.0.1\"", connection.getRequestProperty("Cookie"));
    }
}

/*
 * Checks TinyUrlHandler against a local HTTP server that stands in for the archive's metadata
 * page. A POST stores a URL under an id, which is written to the response bytes. A GET with that
 * id replays the URL as a POST of its query string, sends the storing request's cookies along, and
 * streams the answer back. An unknown id gets 404. A URL outside the production server, or a body
 * with no url= part, is refused with ServletException before anything is written.
 */
package esac.archive.absi.modules.cl.aio.servlet;

import static esac.archive.absi.modules.cl.aio.WebMocks.request;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import esac.archive.absi.modules.cl.aio.WebMocks.Response;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class TinyUrlHandlerTest {

    /**
     * The store request's body is served byte by byte from the given text, and read returns -1 at
     * its end.
     */
    private static HttpServletRequest store(String body) throws Exception {
        ByteArrayInputStream bytes = new ByteArrayInputStream(body.getBytes());
        HttpServletRequest store = mock(HttpServletRequest.class);
        when(store.getInputStream()).thenReturn(new ServletInputStream() {
            public int read() {
                return bytes.read();
            }
        });
        return store;
    }

    @Test
    public void storesAUrlAndReplaysItWithTheStoringCookies() throws Exception {
        List<String> received = new ArrayList<String>();
        // Port 0 lets the system pick a free port, which is read back below to build the host URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/aio/jsp/metadata.jsp", exchange -> {
            // Each call is recorded as one line of method, body and Cookie header, so the test
            // sees exactly how the stored URL was replayed.
            received.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes())
                    + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] rows = "three rows".getBytes();
            exchange.sendResponseHeaders(200, rows.length);
            exchange.getResponseBody().write(rows);
            exchange.close();
        });
        server.start();
        String prodServerUrl = EnvironmentDefs.getPRODSERVERURL();
        try {
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            // PRODSERVERURL is shared static state; it is pointed at the local server here and put
            // back in finally.
            EnvironmentDefs.setPRODSERVERURL(host + "/aio/jsp/");
            HttpServletRequest store = store("url=" + host + "/aio/jsp/metadata.jsp?RESOURCE_CLASS=MAP&PAGE=1&PAGE_SIZE=3");
            when(store.getCookies()).thenReturn(new Cookie[] { new Cookie("login", "abc"), new Cookie("lang", "en") });
            TinyUrlHandler handler = new TinyUrlHandler();
            Response stored = new Response();
            handler.doPost(store, stored.mock);
            String id = stored.bytes.toString();

            Response replayed = new Response();
            handler.doGet(request("id", id), replayed.mock);
            assertEquals("three rows", replayed.bytes.toString());
            // The query string moved into the POST body, and the two cookies were joined with ';'.
            assertEquals(asList("POST RESOURCE_CLASS=MAP&PAGE=1&PAGE_SIZE=3 login=abc;lang=en"), received);

            Response unknown = new Response();
            handler.doGet(request("id", "no-such-id"), unknown.mock);
            verify(unknown.mock).sendError(404, "Unknown id no-such-id");
            // The unknown id reached no server, since only the first call was recorded.
            assertEquals(1, received.size());

            // One URL outside the production path and one body with no url= part must both be
            // refused.
            for (String body : asList("url=" + host + "/other/page?A=1", "nothing to store")) {
                Response refused = new Response();
                try {
                    handler.doPost(store(body), refused.mock);
                    fail(body);
                } catch (ServletException e) {
                    assertEquals("", refused.bytes.toString());
                }
            }
        } finally {
            EnvironmentDefs.setPRODSERVERURL(prodServerUrl);
            server.stop(0);
        }
    }
}

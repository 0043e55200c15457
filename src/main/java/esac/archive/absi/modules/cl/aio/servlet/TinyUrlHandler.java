/*
 * Stores and replays long URLs under short ids. A request without an "id" parameter posts a body
 * holding "url=". Everything after that marker must start with the configured PRODSERVERURL; it is
 * stored with the caller's cookies under a random UUID, and the UUID is returned as plain text. A
 * request with an id looks the entry up, splits its URL at '?', POSTs the query part as the body
 * to the base URL with the stored cookies, and copies the reply bytes into the response. doPost
 * delegates to doGet, so both methods behave the same. Entries live in one static synchronized map
 * shared by all requests.
 */
package esac.archive.absi.modules.cl.aio.servlet;

import esac.archive.absi.modules.cl.aio.bean.URLDetails;
import esac.archive.absi.modules.cl.aio.util.Cache;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class TinyUrlHandler extends HttpServlet {
    private static final long serialVersionUID = -7252574661478602963L;
    private static final Logger logger = Logger.getLogger(TinyUrlHandler.class);

    /**
     * Static and wrapped in synchronizedMap, so one map built with a Cache of argument 100 serves
     * every request thread; an id resolves only if its entry is in this map.
     */
    private static Map<Object, Object> mapper = Collections.synchronizedMap(new Cache(100));

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        logger.info("Into TinyUrlServlet.doGet()");

        if (request.getParameter("id") != null) {
            String ident = request.getParameter("id");

            // Ids not in the map get a 404 from the else branch below.
            if (mapper.containsKey(ident)) {
                URLDetails resourceUrl = (URLDetails) mapper.get(ident);
                String url = resourceUrl.getUrl();
                logger.info("retrieve url=" + url);

                int question = url.indexOf('?');
                // Example: a stored value "base?A=1&B=2" splits into "base" and "A=1&B=2"; without
                // a '?' the whole value is the base and the body is empty.
                String urlServlet = question < 0 ? url : url.substring(0, question);
                String urlParameters = question < 0 ? "" : url.substring(question + 1);

                HttpURLConnection con = null;
                try {
                    URL obj = new URL(urlServlet);
                    con = (HttpURLConnection) obj.openConnection();

                    // set request method
                    con.setRequestMethod("POST");
                    con.setDoOutput(true);
                    // copy cookies
                    String cookieString = "";
                    if (resourceUrl.getCookies() != null) {
                        for (Cookie cookie : resourceUrl.getCookies()) {
                            // Two stored cookies a=1 and b=2 build "a=1;b=2;", and the trailing
                            // ';' is cut below; the Cookie header is set only when at least one
                            // cookie exists.
                            cookieString += cookie.getName() + "=" + cookie.getValue() + ";";
                        }
                    }
                    if (!cookieString.isEmpty()) {
                        cookieString = cookieString.substring(0, cookieString.length() - 1);
                        con.setRequestProperty("Cookie", cookieString);
                    }

                    // Send post request
                    DataOutputStream data = new DataOutputStream(con.getOutputStream());
                    // writeBytes keeps only the low eight bits of each char, so the body matches
                    // the stored text only for characters below 256.
                    data.writeBytes(urlParameters);
                    data.flush();
                    data.close();

                    InputStream input = con.getInputStream();

                    byte[] buffer = new byte[4096];
                    int n = 0;
                    OutputStream output = response.getOutputStream();
                    // Copies the upstream reply unchanged until end of stream; no content type is
                    // set on the response here.
                    while (-1 != (n = input.read(buffer))) {
                        if (n > 0) {
                            // if not zero records read
                            output.write(buffer, 0, n);
                        }
                    }
                    output.flush();
                    input.close();
                } catch (Exception e) {
                    logger.error("Error reading URL" + urlServlet + " with parameters " + urlParameters, e);
                    // Rethrown after logging so the container reports the failure; the finally
                    // block still disconnects.
                    throw e;
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            } else {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, "Unknown id " + ident);
            }

        } else {
            /* Receive URL and store it in HashMap*/
            logger.info("TinyUrl: Received url.");
            try {
                ServletInputStream inputStream = request.getInputStream();
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                byte[] data = new byte[16384];
                
                int nRead;
                // The whole request body is buffered in memory before it is parsed.
                while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                    buffer.write(data, 0, nRead);
                }

                buffer.flush();

                // Decoded with the platform default charset.
                String mens = new String(buffer.toByteArray());
                if (!mens.contains("url=")) {
                    String errMsg = "Error: id or url param is mandatory";
                    logger.error(errMsg);
                    throw new ServletException(errMsg);
                }

                // Everything after the first "url=" is taken as-is, with no URL decoding. A body
                // "url=X&y=1" stores "X&y=1".
                String url = mens.substring(mens.indexOf("url=") + 4, mens.length());
                if (!url.startsWith(EnvironmentDefs.getPRODSERVERURL())) {
                    throw new ServletException("Error: url must start with " + EnvironmentDefs.getPRODSERVERURL());
                }
                // A random UUID string serves as the id, so ids are not derived from the URL and
                // storing the same URL twice gives two entries.
                UUID id = UUID.randomUUID();
                String uniqueId = id.toString();

                // The cookies of the storing request are kept and later sent with every replay of
                // this id.
                URLDetails details = new URLDetails(url, request.getCookies());

                mapper.put(uniqueId, details);

                // send response
                response.setContentType("text/plain");
                OutputStream out = response.getOutputStream();
                byte[] bytes = uniqueId.getBytes();
                out.write(bytes);
                out.flush();

                logger.info("uniqueId=" + uniqueId);

            } catch (Exception e) {
                logger.error("Error storing URL", e);
                throw e;
            }
        }
    }

    /**
     * Both GET and POST are handled by doGet, which tells store and retrieve apart only by the
     * presence of the id parameter.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            doGet(request, response);
        } catch (Exception e) {
            logger.error("Error during doGet", e);
            throw e;
        }
    }
}

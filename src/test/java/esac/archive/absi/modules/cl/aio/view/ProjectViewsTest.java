/*
 * Exercises the views the project factory hands out, each built from a mocked request and response
 * and run with show(). A product request goes through Translator into a DataContainer and then
 * into a retrieval bean. Data views are run against a local HTTP server that serves a small FITS
 * byte stream and records the credentials it receives. Error views are checked for the HTTP status
 * or the JSP page they produce, and credentials views for the text they write.
 */
package esac.archive.absi.modules.cl.aio.view;

import static esac.archive.absi.modules.cl.aio.WebMocks.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import esac.archive.absi.interfaces.common.model.exceptions.AuthorizationException;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.WebMocks;
import esac.archive.absi.modules.cl.aio.WebMocks.Response;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.bean.ErrorBean;
import esac.archive.absi.modules.cl.aio.exceptions.NoResultsException;
import esac.archive.absi.modules.cl.aio.factory.ProjectClassesFactory;
import esac.archive.absi.modules.cl.aio.factory.RetrievalBeanFactory;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;
import esac.archive.absi.modules.cl.aio.util.Translator;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.sun.net.httpserver.HttpServer;

/**
 * The views a deploying archive's servlets take from the project factory.
 */
public class ProjectViewsTest {
    private static ProjectClassesFactory factory;

    @BeforeClass
    public static void start() throws Exception {
        WebMocks.metadataHandler();
        factory = EnvironmentDefs.getProjectClassesFactory();
    }

    @Test
    public void productRequestGivesARetrievalBean() {
        // Two OBSERVATION_ID values and one LEVEL: the bean must hold one element per observation,
        // {1342, 2} and {1343, 2}; RETRIEVALTYPE, COMPRESSION and the credentials must not appear
        // among element attributes, since the maps are compared whole below.
        HttpServletRequest request = request("OBSERVATION_ID", "1342", "OBSERVATION_ID", "1343", "LEVEL", "2",
                "COMPRESSION", "zip", "RETRIEVALTYPE", "POSTCARD", "USERNAME", "bob", "PASSWORD", "pw");
        DataContainer product = Translator.getProductQuery(request);
        assertEquals("POSTCARD", product.getRequestType());

        RetrievalBean retrievalBean = RetrievalBeanFactory.getRetrievalBean(new UserTO("bob", "pw"), product.getCompression(), product);
        assertEquals("bob", retrievalBean.getUserName());
        assertEquals("ZIP", retrievalBean.getCompression());
        // The elements come from a HashSet with no fixed order, so their attribute maps are
        // compared as a set.
        Set<Map> products = new HashSet<Map>();
        for (RetrievalElement element : retrievalBean.getRetrievalElements()) {
            products.add(element.getAttributes());
        }
        Map<String, String> first = new HashMap<String, String>(Map.of("OBSERVATION_ID", "1342", "LEVEL", "2"));
        Map<String, String> second = new HashMap<String, String>(Map.of("OBSERVATION_ID", "1343", "LEVEL", "2"));
        assertEquals(new HashSet<Map>(Arrays.asList(first, second)), products);
    }

    @Test
    public void dataDisplayStreamsTheFirstLocationWithTheUsersCredentials() throws Exception {
        // Holds a zero byte and bytes above 127, so the test passes only if the view copies the
        // stream byte for byte rather than as text.
        byte[] fits = { 'S', 'I', 'M', 'P', 'L', 'E', 0, 1, (byte) 200, (byte) 255 };
        Map<String, String> authorizations = new HashMap<String, String>();
        // Port 0 lets the system pick a free port, which is read back when the URLs are built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records, per decoded path, the Authorization header sent, or null when none was; the
            // map tells which paths were fetched and with what credentials.
            authorizations.put(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("Authorization"));
            exchange.sendResponseHeaders(200, fits.length);
            exchange.getResponseBody().write(fits);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            UserTO bob = new UserTO("bob", "pw");
            // Two locations are given, but only the first must be fetched; the size check below
            // proves the second is never requested here.
            List<URL> locations = Arrays.asList(new URL(base + "/data/HFI%20map.fits"), new URL(base + "/pub/other.fits"));
            Response data = new Response();
            factory.getDataDisplay(bob, request(), data.mock, new RetrievalResultbean(locations)).show();
            assertArrayEquals(fits, data.bytes.toByteArray());
            verify(data.mock).setContentType("image/fits");
            // The file name comes from the decoded last segment of the URL, so %20 shows as a
            // space.
            verify(data.mock).setHeader("Content-Disposition", "inline; filename=\"HFI map.fits\"");
            assertEquals("Basic " + Base64.getEncoder().encodeToString("bob:pw".getBytes()), authorizations.get("/data/HFI map.fits"));
            assertEquals(1, authorizations.size());

            Response publicData = new Response();
            factory.getDataDisplay(bob, request("PROTOCOL", "http"), publicData.mock,
                    new RetrievalResultbean(Arrays.asList(new URL(base + "/pub/other.fits")))).show();
            assertArrayEquals(fits, publicData.bytes.toByteArray());
            // containsKey with a null value tells a fetch sent without credentials apart from no
            // fetch at all.
            assertTrue(authorizations.containsKey("/pub/other.fits"));
            assertNull(authorizations.get("/pub/other.fits"));

            Response list = new Response();
            // With FTP the view writes the locations as text, in the form List.toString gives.
            factory.getDataDisplay(bob, request("PROTOCOL", "FTP"), list.mock, new RetrievalResultbean(locations)).show();
            assertEquals(locations.toString(), list.text());
            Response none = new Response();
            // A null location list gives the text No results rather than an exception.
            factory.getDataDisplay(bob, request(), none.mock, new RetrievalResultbean(null)).show();
            assertEquals("No results", none.text());
        } finally {
            // In finally so the server stops even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void dataRequestErrorsAnswerTheirHttpCodes() throws Exception {
        HttpServlet servlet = mock(HttpServlet.class);
        Response notFound = new Response();
        // With PROTOCOL HTTP the error becomes a status sent with sendError: no results gives 404,
        // an authorization failure 401, any other exception 500.
        factory.getDataErrorDisplay(servlet, request("PROTOCOL", "HTTP"), notFound.mock, new NoResultsException()).show();
        verify(notFound.mock).sendError(404, "No results found");
        Response internal = new Response();
        factory.getDataErrorDisplay(servlet, request("PROTOCOL", "HTTP"), internal.mock, new Exception("lost")).show();
        verify(internal.mock).sendError(500, "Internal Error. Please try later");
        Response protectedData = new Response();
        factory.getDataErrorDisplay(servlet, request("PROTOCOL", "HTTP"), protectedData.mock, new AuthorizationException()).show();
        verify(protectedData.mock).sendError(401, "Data protected by proprietary rights. Please check your credentials");

        Response challenge = new Response();
        // BASIC_AUTH true turns the 401 into a Basic challenge, header and status only, so a
        // client can ask for credentials and retry.
        factory.getDataErrorDisplay(servlet, request("PROTOCOL", "HTTP", "BASIC_AUTH", "true"), challenge.mock,
                new AuthorizationException()).show();
        verify(challenge.mock).setHeader("WWW-Authenticate", "Basic realm=\"Enter Archive Username and Password\"");
        verify(challenge.mock).setStatus(401);
        verify(challenge.mock, never()).sendError(anyInt(), anyString());
    }

    @Test
    public void dataRequestErrorPageIsIncludedForOtherProtocols() throws Exception {
        // Chains the mocks so that
        // servlet.getServletConfig().getServletContext().getRequestDispatcher for the error page
        // gives this dispatcher.
        RequestDispatcher dispatcher = mock(RequestDispatcher.class);
        ServletContext context = mock(ServletContext.class);
        when(context.getRequestDispatcher("/jsp/downloaderror.jsp")).thenReturn(dispatcher);
        ServletConfig config = mock(ServletConfig.class);
        when(config.getServletContext()).thenReturn(context);
        HttpServlet servlet = mock(HttpServlet.class);
        when(servlet.getServletConfig()).thenReturn(config);

        // Without PROTOCOL the view puts an ErrorBean with the code and message on the request as
        // errorBeanId, then includes the JSP with the same request and response.
        HttpServletRequest request = request();
        Response page = new Response();
        factory.getDataErrorDisplay(servlet, request, page.mock, new NoResultsException()).show();
        ArgumentCaptor<ErrorBean> errorBean = ArgumentCaptor.forClass(ErrorBean.class);
        verify(request).setAttribute(eq("errorBeanId"), errorBean.capture());
        assertEquals(404, errorBean.getValue().getCode());
        assertEquals("No results found", errorBean.getValue().getMessage());
        verify(dispatcher).include(request, page.mock);
    }

    @Test
    public void credentialsViewsTellTheUserOrTheError() throws Exception {
        // A good login writes OK:, the user name and logged; a refused one writes an HTML page, of
        // which only the message is checked.
        Response logged = new Response();
        factory.getCredentialsDisplay(request(), logged.mock, new UserTO("bob", "pw")).show();
        assertEquals("OK:bob logged", logged.text());
        Response refused = new Response();
        factory.getCredentialsErrorDisplay(request(), refused.mock, new Exception()).show();
        assertTrue(refused.text().contains("<strong class=\"style24\">Incorrect Username/Password</strong>"));
    }
}

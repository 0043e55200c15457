/*
 * Lets tests drive the module's servlets without a container. It builds Mockito requests from name
 * and value pairs, and responses that capture the text and bytes a servlet writes. It also starts
 * a MetadataHandler from the project's aio.properties and the first param-value of web.xml.
 * Readers then pull a VOTable's QUERY_STATUS, or the printed values of one key, out of an answer.
 * A test builds a request and a Response, calls the servlet, then reads Response.text() or bytes
 * through queryStatus or values.
 */
package esac.archive.absi.modules.cl.aio;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import esac.archive.absi.modules.cl.aio.servlet.MetadataHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Requests and responses for driving the module's servlets and views in tests.
 */
public final class WebMocks {

    private WebMocks() {
    }

    /**
     * A request from 127.0.0.1 with these parameters, given as name, value, name, value...; a
     * name given twice has two values.
     */
    public static HttpServletRequest request(String... namesAndValues) {
        Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
        // Pairs are read two at a time, so an odd count throws when the last name has no value.
        // Example: ("A", "1", "A", "2") gives A -> {"1", "2"}.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // Each repeat grows the array by one, keeping values in the given order; the
            // LinkedHashMap keeps names in the order they first appear.
            String[] values = parameters.getOrDefault(namesAndValues[i], new String[0]);
            values = Arrays.copyOf(values, values.length + 1);
            values[values.length - 1] = namesAndValues[i + 1];
            parameters.put(namesAndValues[i], values);
        }
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getParameterMap()).thenReturn(parameters);
        // The answer runs on every call, so each caller gets a fresh enumeration rather than one
        // already used up.
        when(request.getParameterNames()).thenAnswer(call -> Collections.enumeration(parameters.keySet()));
        when(request.getParameterValues(anyString())).thenAnswer(call -> parameters.get(call.getArgument(0)));
        // getParameter gives the first value of a name, or null when the name is absent.
        when(request.getParameter(anyString())).thenAnswer(call -> {
            String[] values = parameters.get(call.getArgument(0));
            return values == null ? null : values[0];
        });
        when(request.getRemoteAddr()).thenReturn("127.0.0.1");
        return request;
    }

    /**
     * A response whose text and bytes the test reads.
     */
    public static class Response {
        public final HttpServletResponse mock = mock(HttpServletResponse.class);
        public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final StringWriter text = new StringWriter();

        public Response() throws IOException {
            // Every getWriter call returns the same writer, so text written through several calls
            // collects in one buffer.
            when(mock.getWriter()).thenReturn(new PrintWriter(text));
            // Only the single-byte write is supplied; the array writes inherited from OutputStream
            // pass through it byte by byte, so every byte lands in bytes.
            when(mock.getOutputStream()).thenReturn(new ServletOutputStream() {
                public void write(int b) {
                    bytes.write(b);
                }
            });
        }

        public String text() {
            return text.toString();
        }
    }

    /**
     * MetadataHandler started as the web app starts it: aio.properties and the alias table of
     * web.xml.
     */
    public static MetadataHandler metadataHandler() throws Exception {
        // The path is relative to the working directory, so tests must run from the project root.
        Document webXml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/webapp/WEB-INF/web.xml"));
        ServletContext context = mock(ServletContext.class);
        // Only project.aliasTable is answered, with the text of the first param-value element in
        // web.xml; any other init parameter gets Mockito's default null.
        when(context.getInitParameter("project.aliasTable"))
                .thenReturn(webXml.getElementsByTagName("param-value").item(0).getTextContent());
        ServletConfig config = mock(ServletConfig.class);
        when(config.getServletContext()).thenReturn(context);
        MetadataHandler handler = new MetadataHandler();
        // Start-up goes through init(config), as a container would call it.
        handler.init(config);
        return handler;
    }

    public static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    /**
     * The QUERY_STATUS of a VOTable, which must be well-formed XML.
     */
    public static String queryStatus(String votable) throws Exception {
        // Returns the value of the first INFO element named QUERY_STATUS anywhere in the document,
        // or null if there is none.
        NodeList infos = parse(votable).getElementsByTagName("INFO");
        for (int i = 0; i < infos.getLength(); i++) {
            Element info = (Element) infos.item(i);
            if (info.getAttribute("name").equals("QUERY_STATUS")) {
                return info.getAttribute("value");
            }
        }
        return null;
    }

    /**
     * The values MetadataDisplay printed for a key, row after row.
     */
    public static List<String> values(String printed, String key) {
        List<String> values = new ArrayList<String>();
        String[] lines = printed.split("\n");
        // Printed lines come in pairs: one ends in key:NAME and the next starts with value:. A key
        // line that is the last line has no value line and is skipped.
        for (int i = 0; i + 1 < lines.length; i++) {
            // Because "key:" is part of the match, key NAME does not pick up a line ending in
            // key:MAP_NAME.
            if (lines[i].endsWith("key:" + key)) {
                values.add(lines[i + 1].substring("value:".length()));
            }
        }
        return values;
    }
}

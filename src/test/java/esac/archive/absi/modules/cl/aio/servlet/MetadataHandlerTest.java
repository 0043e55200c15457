/*
 * Drives MetadataHandler end to end through doGet with mock requests. Answers are read back as
 * printed key and value lines, as VOTables or as sent errors. The handler is started once from
 * web.xml and aio.properties, and queries a MAP table of twelve rows that sits beside FILE and
 * DOCUMENT entities. Tests cover parameter-built, Python-style and ADQL queries, paging and the
 * record limit, error answers in each return type, the data-model description and web.xml aliases.
 * Tests that change EnvironmentDefs restore it in finally, since every test shares it.
 */
package esac.archive.absi.modules.cl.aio.servlet;

import static esac.archive.absi.modules.cl.aio.WebMocks.parse;
import static esac.archive.absi.modules.cl.aio.WebMocks.queryStatus;
import static esac.archive.absi.modules.cl.aio.WebMocks.request;
import static esac.archive.absi.modules.cl.aio.WebMocks.values;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import esac.archive.absi.modules.cl.aio.WebMocks;
import esac.archive.absi.modules.cl.aio.WebMocks.Response;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

public class MetadataHandlerTest {
    private static MetadataHandler handler;

    @BeforeClass
    public static void start() throws Exception {
        handler = WebMocks.metadataHandler();
    }

    /**
     * Each call gets a fresh Response, so captured text never mixes between calls.
     */
    private static Response answer(String... parameters) throws Exception {
        Response response = new Response();
        handler.doGet(request(parameters), response.mock);
        return response;
    }

    private static String get(String... parameters) throws Exception {
        return answer(parameters).text();
    }

    @Test
    public void queryPrintsTheMatchingRows() throws Exception {
        // A slash between two numbers is read as a range on that field: RA from 10 to 200 matches
        // ids 2 to 6.
        String rows = get("RESOURCE_CLASS", "MAP", "RETURN_TYPE", "HTML", "MAP.RA", "10/200");
        assertEquals(asList("2", "3", "4", "5", "6"), values(rows, "MAP_OID"));
        assertEquals(asList("LFI_SkyMap_044", "LFI_SkyMap_070", "HFI_SkyMap_100", "HFI_SkyMap_143", "HFI_SkyMap_217"),
                values(rows, "NAME"));
    }

    @Test
    public void parametersShapeTheQuery() throws Exception {
        // SELECTED_FIELDS limits the printed columns, so no MAP_OID lines appear. The trailing %
        // matches names by prefix, and ORDER_CRITERIA desc reverses the RA order.
        String names = get("RESOURCE_CLASS", "MAP", "RETURN_TYPE", "HTML", "SELECTED_FIELDS", "MAP.NAME",
                "MAP.NAME", "HFI_Galaxy%", "ORDER_BY", "MAP.RA", "ORDER_CRITERIA", "desc");
        assertEquals(asList("HFI_Galaxy_857", "HFI_Galaxy_353"), values(names, "NAME"));
        assertEquals(asList(), values(names, "MAP_OID"));
        // DISTINCT collapses the instruments of all rows to two values, sorted by instrument.
        assertEquals(asList("HFI", "LFI"), values(get("RESOURCE_CLASS", "MAP", "RETURN_TYPE", "HTML",
                "SELECTED_FIELDS", "MAP.INSTRUMENT", "DISTINCT", "true", "ORDER_BY", "MAP.INSTRUMENT"), "INSTRUMENT"));
        // QUERY takes Python comparisons; the == inside the quoted 'x==y' stays as text, as
        // convertPythonToSQL leaves it.
        assertEquals(asList("9", "12"), values(get("RESOURCE_CLASS", "MAP", "RETURN_TYPE", "HTML",
                "QUERY", "MAP.FREQUENCY==857 and MAP.NAME!='x==y'"), "MAP_OID"));
        // ADQLQUERY needs no RESOURCE_CLASS, because the query names its own table.
        assertEquals(asList("HFI_SkyMap_353", "HFI_Galaxy_353"), values(get("RETURN_TYPE", "HTML",
                "ADQLQUERY", "SELECT NAME FROM MAP WHERE DEC < -30 ORDER BY MAP_OID"), "NAME"));
        // PAGE counts from 1, so page 2 of size 3 skips ids 1 to 3.
        assertEquals(asList("4", "5", "6"), values(get("RESOURCE_CLASS", "MAP", "RETURN_TYPE", "HTML",
                "PAGE", "2", "PAGE_SIZE", "3"), "MAP_OID"));
    }

    @Test
    public void streamedFormatPrintsEveryPage() throws Exception {
        // With no RETURN_TYPE the answer is streamed page after page until no records are pending,
        // so all twelve ids come back.
        List<String> ids = values(get("RESOURCE_CLASS", "MAP", "SELECTED_FIELDS", "MAP.MAP_OID"), "MAP_OID");
        assertEquals(asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"), ids);
        // a return type that is not streamed gets the first page alone
        assertEquals(10, values(get("RESOURCE_CLASS", "MAP", "RETURN_TYPE", "HTML"), "MAP_OID").size());
    }

    @Test
    public void errorsAnswerInTheReturnType() throws Exception {
        String message = "ADQL Query incompatible with other where conditions";
        // QUERY and ADQLQUERY together are refused. The same message comes as QUERY_STATUS by
        // default, inside the page for html, and as HTTP error 600 for JSON.
        String[] both = { "RESOURCE_CLASS", "MAP", "QUERY", "MAP.RA>1", "ADQLQUERY", "SELECT NAME FROM MAP" };
        assertEquals(message, queryStatus(get(both)));
        assertTrue(get(concat(both, "RETURN_TYPE", "html")).contains("<strong class=\"style24\">" + message + "</strong>"));
        verify(answer(concat(both, "RETURN_TYPE", "JSON")).mock).sendError(600, message);

        // A field condition beside ADQLQUERY is refused too, with its own message text.
        assertEquals("ADQL Query incompatible with other where  conditions",
                queryStatus(get("ADQLQUERY", "SELECT NAME FROM MAP", "MAP.RA", "3")));
        // An unknown parameter is taken as a column, and the database's error text reaches
        // QUERY_STATUS; a non-numeric PAGE gives the number-parsing message.
        assertTrue(queryStatus(get("RESOURCE_CLASS", "MAP", "NOPE", "3")).startsWith("Column \"NOPE\" not found"));
        assertEquals("For input string: \"x\"", queryStatus(get("RESOURCE_CLASS", "MAP", "PAGE", "x")));
    }

    @Test
    public void moreRecordsThanTheLimitAnswer605() throws Exception {
        // The limit is static state in EnvironmentDefs; it is set from a string and restored in
        // finally.
        int limit = EnvironmentDefs.getDEFAULT_MAXIMUM_RECORDS_LIMIT();
        EnvironmentDefs.setDEFAULT_MAXIMUM_RECORDS_LIMIT("5");
        try {
            // Six records on one page pass the limit of five, so JSON answers error 605 and the
            // default VOTable carries the status text. Exactly five records still pass.
            verify(answer("RESOURCE_CLASS", "MAP", "RETURN_TYPE", "JSON", "PAGE", "1", "PAGE_SIZE", "6").mock)
                    .sendError(605, "Limit Exceeded. Refine query");
            assertEquals("Maximum number of records exceeded", queryStatus(get("RESOURCE_CLASS", "MAP")));
            assertEquals(5, values(get("RESOURCE_CLASS", "MAP", "RETURN_TYPE", "JSON", "PAGE", "1", "PAGE_SIZE", "5"),
                    "MAP_OID").size());
        } finally {
            EnvironmentDefs.setDEFAULT_MAXIMUM_RECORDS_LIMIT(String.valueOf(limit));
        }
    }

    @Test
    public void describesTheDataModelInHtml() throws Exception {
        // FORMAT METADATA lists the entities, and in HTML each one links back to metadata.jsp for
        // that entity.
        String entities = get("FORMAT", "METADATA", "RETURN_TYPE", "HTML");
        for (String entity : new String[] { "MAP", "FILE", "DOCUMENT" }) {
            assertTrue(entities.contains("<td>" + entity + "</td><td><A href=\"http://localhost:8080/aio/jsp/metadata.jsp"
                    + "?FORMAT=METADATA&RESOURCE_CLASS=" + entity + "&RETURN_TYPE=HTML\">" + entity + "</A>"));
        }
        // The resource class is matched regardless of case, as map finds MAP. Each attribute shows
        // with its type, and an unknown entity is answered as plain text.
        String map = get("FORMAT", "METADATA", "RESOURCE_CLASS", "map", "RETURN_TYPE", "HTML");
        assertTrue(map.contains("<td>MAP.RA</td><td>DOUBLE</td>"));
        assertTrue(map.contains("<td>MAP.NAME</td><td>STRING</td>"));
        assertEquals("Entity NOPE not found in UML", get("FORMAT", "METADATA", "RESOURCE_CLASS", "NOPE", "RETURN_TYPE", "HTML"));
    }

    @Test
    public void describesTheDataModelInVOTables() throws Exception {
        // As VOTables, the entity list has one row per entity, three here. MAP's table has one row
        // per attribute, seven, with the name and then the type in each row.
        String entities = get("FORMAT", "METADATA");
        assertEquals("OK", queryStatus(entities));
        assertEquals(3, parse(entities).getElementsByTagName("TR").getLength());

        Document map = parse(get("FORMAT", "METADATA", "RESOURCE_CLASS", "MAP"));
        assertEquals("OK", queryStatus(get("FORMAT", "METADATA", "RESOURCE_CLASS", "MAP")));
        assertEquals(7, map.getElementsByTagName("TR").getLength());
        assertEquals("MAP.MAP_OID", map.getElementsByTagName("TD").item(0).getTextContent());
        assertEquals("INTEGER", map.getElementsByTagName("TD").item(1).getTextContent());

        String unknown = get("FORMAT", "METADATA", "RESOURCE_CLASS", "NOPE");
        // An unknown entity still gives a well-formed VOTable, with the error as its status and no
        // rows.
        assertEquals("ERROR: NOPE not found in UML", queryStatus(unknown));
        assertEquals(0, parse(unknown).getElementsByTagName("TR").getLength());
    }

    @Test
    public void aliasesOfWebXmlSelectByTheFieldTheyName() throws Exception {
        // Common:ID=FILE.FILE_OID, overridden for MAP by MAP:ID=MAP.MAP_OID
        String files = get("RESOURCE_CLASS", "FILE", "RETURN_TYPE", "HTML", "ID", "2");
        // For FILE, ID 2 goes through the Common alias FILE.FILE_OID, so file 2 comes back with
        // its MAP_OID of 4. For MAP, its own alias makes ID select by MAP.MAP_OID.
        assertEquals(asList("2"), values(files, "FILE_OID"));
        assertEquals(asList("4"), values(files, "MAP_OID"));
        assertEquals(asList("3"), values(get("RESOURCE_CLASS", "MAP", "RETURN_TYPE", "HTML", "ID", "3"), "MAP_OID"));
    }

    private static String[] concat(String[] parameters, String... more) {
        // Appends the extra parameters to a copy, leaving the shared array unchanged for reuse.
        String[] all = java.util.Arrays.copyOf(parameters, parameters.length + more.length);
        System.arraycopy(more, 0, all, parameters.length, more.length);
        return all;
    }
}

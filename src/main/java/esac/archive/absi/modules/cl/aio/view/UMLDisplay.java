/*
 * Writes a description of a data model to an HTTP response, either as an HTML page or as a VOTable
 * XML document. The constructor stores the response, its writer, a resource class name and a
 * return type, and show() routes on the last two. An empty class name lists every entity from
 * QueryBeanFactory, and any other name lists that entity's attributes. Each method writes straight
 * to the one shared PrintWriter, so the output comes out in call order.
 */
package esac.archive.absi.modules.cl.aio.view;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;
import esac.archive.absi.modules.cl.aio.util.VOTABLE;
import esac.archive.absi.modules.common.adqltoquerybean.QueryBeanFactory;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class UMLDisplay {
    static Logger logger = Logger.getLogger(UMLDisplay.class);
    protected HttpServletResponse response;
    /**
     * Taken from the response once in the constructor and shared by every writing method below.
     */
    protected PrintWriter printWriter;
    /**
     * An empty string selects the entity listing, and any other value is used as an entity name;
     * show() calls equals on it, so it must not be null.
     */
    protected String resourceClass;
    protected String returnType;

    /**
     * Only stores the inputs and fetches the writer, so nothing is written until show() runs.
     * Because the writer is obtained here, the later setContentType calls still set the MIME type
     * but, per the Servlet API, can no longer change the character encoding.
     */
    public UMLDisplay(HttpServletResponse response, String resourceClass, String returnType) {
        try {
            //inputs
            this.response = response;
            this.resourceClass = resourceClass;
            this.returnType = returnType;

            //output
            printWriter = response.getWriter();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, resourceClass "" with returnType "votable" goes through showUML to
     * showUMLVOTable.
     */
    public void show() throws Exception {
        if (resourceClass.equals("")) {
            showUML();
        } else {
            showEntity();
        }
    }

    public void showUML() throws Exception {
        // The upper-cased comparison accepts "html" in any letter case; every other value, such as
        // "VOTABLE" or "xml", falls through to VOTable output.
        if (returnType.toUpperCase().equals("HTML")) {
            showUMLHTML();
        } else {
            showUMLVOTable();
        }
    }

    public void showEntity() throws Exception {
        if (returnType.toUpperCase().equals("HTML")) {
            showEntityHTML();
        } else {
            showEntityVOTable();
        }
    }

    /**
     * Always emits a complete VOTable, even when the lookup fails: the status INFO then carries an
     * error, and the table keeps its two FIELDs but has no rows.
     */
    public void showEntityVOTable() throws Exception {
        VOTABLE voTable = new VOTABLE(printWriter);

        //setting the header response
        response.setContentType("text/xml");

        //votable elements
        voTable.DTD();
        voTable.add(VOTABLE.VOTABLE, "version=\"1.1\"");
        voTable.add(VOTABLE.RESOURCE, "type=\"results\"");
        voTable.DESCRIPTION("Description of Entity:" + escapeHtml(resourceClass));


        //-- {Start} get entity properties
        Attribute[] attributes = null;
        try {
            // Any exception from the lookup leaves attributes null, which later skips the row
            // loop.
            attributes = new QueryBeanFactory().getAttributes(resourceClass);
            voTable.INFO("QUERY_STATUS", "OK");
        } catch (Exception e) {
            voTable.INFO("QUERY_STATUS", "ERROR: " + escapeHtml(resourceClass) + " not found in UML");
        }
        //-- {End} get entity properties


        //-- {Start} handling Table element
        voTable.add(VOTABLE.TABLE);

        //-- {Start} handling FIELD element
        String fields = "";

        // The FIELD definitions are printed directly on the writer between TABLE and DATA, and
        // their order (name, then type) fixes the order of the two cells in each row.
        fields += "<FIELD ID=\"Attribute.ID\"/>";
        fields += "<FIELD ID=\"Attribute.Type\"/>";
        printWriter.print(fields);


        //-- {End} handling FIELD element

        voTable.add(VOTABLE.DATA);
        voTable.add(VOTABLE.TABLEDATA);

        if (attributes != null) {
            for (Attribute attribute : attributes) {
                voTable.add(VOTABLE.ROW);
                voTable.add(VOTABLE.CELL);
                printWriter.print(attribute.getAttributeName());
                voTable.add(VOTABLE.ENDCELL);
                voTable.add(VOTABLE.CELL);
                printWriter.print(attribute.getLiteralType().toString());
                voTable.add(VOTABLE.ENDCELL);
                voTable.add(VOTABLE.ENDROW);
            }
        }
        // The elements are closed in the reverse of their opening order: TABLEDATA, DATA, TABLE,
        // then RESOURCE and VOTABLE.
        voTable.add(VOTABLE.ENDTABLEDATA);
        voTable.add(VOTABLE.ENDDATA);
        voTable.add(VOTABLE.ENDTABLE);
        //-- {End} handling Table element
        voTable.add(VOTABLE.ENDRESOURCE);
        voTable.add(VOTABLE.ENDVOTABLE);
    }

    /**
     * If the lookup fails, it prints a bare message and returns before htmlHeader, so that
     * response has no html wrapper and no content type set by this class.
     */
    public void showEntityHTML() throws Exception {
        //-- {Start} get entity properties
        Attribute[] attributes = null;
        try {
            attributes = new QueryBeanFactory().getAttributes(resourceClass);
        } catch (Exception e) {
            printWriter.print("Entity " + escapeHtml(resourceClass) + " not found in UML");
            return;
        }
        //-- {End} get entity properties

        //Header
        htmlHeader();

        /* TABLE */
        //Table header
        htmlTableHeader(new String[]{"Attribute ID", "Attribute Type"});

        // The early return above means this loop runs only after the lookup has succeeded.
        for (Attribute attribute : attributes) {
            printWriter.print("<tr class=\"odd\">");
            printWriter.print("<td>");
            printWriter.print(attribute.getAttributeName());
            printWriter.print("</td>");

            printWriter.print("<td>");
            printWriter.print(attribute.getLiteralType().toString());
            printWriter.print("</td>");

            printWriter.print("</tr>");
        }
        htmlTableFooter();

        //Footer
        htmlFooter();
    }

    /**
     * Lists the entities as HTML rows, each with a link to its attribute view. getEntities is
     * called after the header and table head are written, so an exception from it leaves the page
     * already started.
     */
    public void showUMLHTML() throws Exception {
        //Header
        htmlHeader();

        /* TABLE */
        //Table header
        htmlTableHeader(new String[]{"Entity ID", "Entity Attributes Link"});

        String[] entities = new QueryBeanFactory().getEntities();

        for (int i = 0; i < entities.length; i++) {
            String entity = entities[i];

            printWriter.print("<tr class=\"odd\">");
            printWriter.print("<td>");
            printWriter.print(entity);
            printWriter.print("</td>");

            printWriter.print("<td>");
            // For an entity "Foo", this gives
            // metadata.jsp?FORMAT=METADATA&RESOURCE_CLASS=Foo&RETURN_TYPE=HTML, which is appended
            // to the server URL from EnvironmentDefs.
            String reference = "metadata.jsp?FORMAT=METADATA&RESOURCE_CLASS=" + entity + "&RETURN_TYPE=HTML";

            printWriter.print("<A href=\"" + EnvironmentDefs.getPRODSERVERURL() + reference + "\">" + entity + "</A>");
            printWriter.print("</td>");

            printWriter.print("</tr>");
        }
        htmlTableFooter();

        //Footer
        htmlFooter();
    }

    /**
     * The status is written as OK before the entities are fetched, so it does not depend on the
     * result of getEntities.
     */
    public void showUMLVOTable() throws Exception {
        VOTABLE voTable = new VOTABLE(printWriter);

        //setting the header response
        response.setContentType("text/xml");

        //votable elements
        voTable.DTD();
        voTable.add(VOTABLE.VOTABLE, "version=\"1.1\"");
        voTable.add(VOTABLE.RESOURCE, "type=\"results\"");
        voTable.DESCRIPTION("UML Description");
        voTable.INFO("QUERY_STATUS", "OK");

        //-- {Start} handling Table element
        voTable.add(VOTABLE.TABLE);

        //-- {Start} handling FIELD element
        String fields = "";

        fields += "<FIELD ID=\"Entity.ID\"/>";
        fields += "<FIELD ID=\"Entity.LINK\"/>";
        printWriter.print(fields);

        //-- {End} handling FIELD element

        voTable.add(VOTABLE.DATA);
        voTable.add(VOTABLE.TABLEDATA);

        String[] entities = new QueryBeanFactory().getEntities();
        for (int i = 0; i < entities.length; i++) {
            String entity = entities[i];
            voTable.add(VOTABLE.ROW);
            voTable.add(VOTABLE.CELL);
            printWriter.print(entity);
            voTable.add(VOTABLE.ENDCELL);
            voTable.add(VOTABLE.CELL);
            // RETURN_TYPE=VOTABLE keeps each followed link in the same format as this listing;
            // ACREF writes the full URL as the cell content.
            String reference = "metadata.jsp?FORMAT=METADATA&RESOURCE_CLASS=" + entity + "&RETURN_TYPE=VOTABLE";
            voTable.ACREF(EnvironmentDefs.getPRODSERVERURL() + reference);
            voTable.add(VOTABLE.ENDCELL);
            voTable.add(VOTABLE.ENDROW);
        }


        voTable.add(VOTABLE.ENDTABLEDATA);
        voTable.add(VOTABLE.ENDDATA);
        voTable.add(VOTABLE.ENDTABLE);
        //-- {End} handling Table element

        voTable.add(VOTABLE.ENDRESOURCE);
        voTable.add(VOTABLE.ENDVOTABLE);
    }


    /**
     * Sets text/html and opens the document, so it must be the first HTML call; htmlFooter closes
     * what it opens.
     */
    public void htmlHeader() {
        //setting the header response
        response.setContentType("text/html");

        printWriter.print("<html>");
        printWriter.print("<head>");
        printWriter.print("<title>SOHO Archive InterOperability Subsystem (SAIO)</title>");
        printWriter.print("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=iso-8859-1\">");
        printWriter.print("<link rel=\"stylesheet\" type=\"text/css\" href=\"../doc/StyleSheets/tableStyle.css\" />");
        printWriter.print("</head>");
        printWriter.print("<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">");
    }

    /**
     * Writes one th cell per array element, in order, and leaves tbody open for the caller's rows
     * until htmlTableFooter is called.
     */
    public void htmlTableHeader(String[] fields) {
        /* TABLE */
        printWriter.print("<table width=\"100%\"><thead>");
        printWriter.print("<tr class=\"title\">");

        //Table header
        for (String field : fields) {
            printWriter.print("<th scope=\"col\"><span class=\"style1\">" + field + "</span></th>");
        }
        printWriter.print("</tr></thead><tbody>");
    }

    public void htmlTableFooter() {
        printWriter.print("</tbody></table>");
    }

    public void htmlFooter() {
        printWriter.print("</body></html>");
    }

    // Escapes request-supplied text before echoing it into HTML or XML
    private static String escapeHtml(String text) {
        // A null input gives null back rather than an empty string.
        if (text == null) {
            return null;
        }
        // The builder starts at the input length and grows as entities are added, e.g. "a<b" (3
        // chars) becomes "a&lt;b" (6 chars).
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Exactly five characters are replaced, so for example "x" in quotes becomes
            // &quot;x&quot;. The single quote uses the numeric reference &#39;, which is valid in
            // both HTML and XML.
            switch (c) {
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '&':
                    escaped.append("&amp;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&#39;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }
}

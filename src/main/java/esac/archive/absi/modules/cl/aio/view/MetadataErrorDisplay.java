/*
 * Reports a metadata query failure in the format named by return_type: an HTML table, a VOTable
 * whose QUERY_STATUS INFO holds the message, or an HTTP error status. The four-argument
 * constructor stores the exception and format, then maps the exception class to a numeric code.
 * getErrorHTTP turns that code into status text, falling back to the exception's own message. Each
 * output method swallows any exception it hits, so a failure can leave the response partly written
 * with no sign of it.
 */
package esac.archive.absi.modules.cl.aio.view;

import esac.archive.absi.interfaces.common.model.exceptions.AuthorizationException;
import esac.archive.absi.interfaces.common.model.exceptions.QuotaExceededException;
import esac.archive.absi.interfaces.common.model.exceptions.UnknownUserException;
import esac.archive.absi.modules.cl.aio.interfaces.MetadataErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;
import esac.archive.absi.modules.cl.aio.util.VOTABLE;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Class in charge of error messages
 * 
 * in HTML, VOTable or HTTP
 * 
 *         depending on the return type.
 * 
 */
public class MetadataErrorDisplay implements MetadataErrorDisplayInterface {

	protected PrintWriter printWriter;
	protected Exception errorException;
	protected HttpServletRequest request;
	protected HttpServletResponse response;
	protected String return_type;
	/**
	 * Stays GENERAL_ERROR when the exception matches none of the checked types, so a plain
	 * IOException gives 600.
	 */
	protected int errorCode = MetadataErrorDisplay.GENERAL_ERROR;

	/**
	 * These are application codes chosen by setErrorCode and passed to sendError as the response
	 * status.
	 */
	public static int GENERAL_ERROR = 600;
	public static int PROPRIETARYERROR = 601;

	public static int PROBLEMS_FOR_LOGIN = 604;
	public static int LIMIT_EXCEEDED = 605;

	/**
	 * Constructor which initialize the variables.
	 * 
	 * @param request
	 *            - HttpServletRequest
	 * @param response
	 *            - HttpServletResponse
	 */
	public MetadataErrorDisplay(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			this.request = request;
			this.response = response;
			this.printWriter = response.getWriter();
		} catch (Exception e) {
			// On failure printWriter stays null, and the display methods then hit a
			// NullPointerException that their catch blocks absorb, so nothing is written.
			e.printStackTrace();
		}
	}

	public MetadataErrorDisplay(HttpServletRequest request,
			HttpServletResponse response, Exception errorException,
			String return_type) {
		this(request, response);
		this.errorException = errorException;
		this.return_type = return_type;
		// This runs last because the mapping reads errorException, which must already be set.
		setErrorCode();
	}


	@Override
	public void setErrorCode() {

		// The checks run in sequence and a later match overwrites an earlier one, so an exception
		// of more than one checked type gets the code of the last check it matches.
		if (errorException instanceof AuthorizationException) {
			this.errorCode = MetadataErrorDisplay.PROPRIETARYERROR;
		}

		if (errorException instanceof UnknownUserException) {
			this.errorCode = MetadataErrorDisplay.PROBLEMS_FOR_LOGIN;
		}
		
		if (errorException instanceof QuotaExceededException) {
			this.errorCode = MetadataErrorDisplay.LIMIT_EXCEEDED;
		}

	}

	/**
	 * It presents the errors in the most convenient way depending on the
	 * formatting language
	 * 
	 */
	@Override
	public void show() {

		// Format names match case-insensitively, and JSON goes to the HTTP error path. Any other
		// value, such as "CSV", writes nothing, and a null return_type throws
		// NullPointerException.
		if (return_type.toUpperCase().equals("HTML")) {
			displayHTML();
		}
		if (return_type.toUpperCase().equals("VOTABLE")) {
			displayVOTable();
		}
		if (return_type.toUpperCase().equals("JSON")) {
			displayHTTP();
		}
	}

	/**
	 * Prints the error message in an HTML table.
	 * 
	 */
	@Override
	public void displayHTML() {
		try {
			response.setContentType("text/html");
			printWriter
					.print("<table width=\"500\" height=\"265\" border=\"0\" bordercolor=\"#CCCCCC\">");
			printWriter.print("<tr>");
			// A null message passes through escapeMarkup unchanged and is printed as "null".
			printWriter.print("<td><strong class=\"style24\">"
					+ escapeMarkup(errorException.getMessage()) + "</strong>");
			printWriter.print("</td>");
			printWriter.print("</tr>");
			printWriter.print("</table>");

		} catch (Exception e) {

		}
	}

	/**
	 * Prints the error message as the QUERY_STATUS of a VOTable.
	 * 
	 */
	@Override
	public void displayVOTable() {
		try {

			VOTABLE voTable = new VOTABLE(printWriter);
			response.setContentType("text/xml");
			voTable.DTD();
			// votable tag
			voTable.add(VOTABLE.VOTABLE, "version=\"1.1\"");
			// resource tag
			voTable.add(VOTABLE.RESOURCE, "type=\"results\"");

			voTable.DESCRIPTION(EnvironmentDefs.getPROJECT() + " Metadata Query Service");

			// The escaped message becomes the INFO value attribute, which VOTABLE writes verbatim,
			// so an unescaped quote would end the attribute early.
			voTable.INFO("QUERY_STATUS", escapeMarkup(errorException.getMessage()));
			voTable.add(VOTABLE.ENDRESOURCE);
			voTable.add(VOTABLE.ENDVOTABLE);

		} catch (Exception e) {

		}
	}
	
	

	/**
	 * Encodes the markup characters of a text for HTML and XML output.
	 */
	private static String escapeMarkup(String text) {
		// Null is returned as null instead of failing. For example, a<b & "c" becomes a&lt;b &amp;
		// &quot;c&quot;.
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Translates errors to HTTP
	 * 
	 */
	@Override
	public void displayHTTP() {
		try {
	
			// sendError throws IllegalStateException if the response is already committed, and
			// that exception is absorbed here.
			response.sendError(errorCode,getErrorHTTP());
		} catch (Exception e) {

		}
	}

	
    /**
    * Returns the message for the errors depending on the error code.
    * 
   */
	@Override
	public String getErrorHTTP() {

		
		
		// Known codes get fixed text, while GENERAL_ERROR falls through to the exception's
		// message, which may be null.
		if (errorCode == PROPRIETARYERROR) {
			return "Proprietary error";
		}
		if (errorCode == PROBLEMS_FOR_LOGIN) {
			return "Error during login";
		}
		if (errorCode == LIMIT_EXCEEDED) {
			return "Limit Exceeded. Refine query";
		}		
		
		return this.errorException.getMessage();
		
		
	}

}

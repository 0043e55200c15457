package esac.archive.absi.modules.cl.aio.view;

import esac.archive.absi.interfaces.common.model.exceptions.AuthorizationException;
import esac.archive.absi.modules.cl.aio.bean.ErrorBean;
import esac.archive.absi.modules.cl.aio.exceptions.NoResultsException;
import esac.archive.absi.modules.cl.aio.interfaces.DataRequestErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.util.Translator;

import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 
 * Class in charge of error messages 
 * in the pages inside of the folder jsp or in HTTP 
 * depending on the protocol.
 * 
 */
public class DataRequestErrorDisplay implements DataRequestErrorDisplayInterface {
	
  static Logger logger = Logger.getLogger(DataRequestErrorDisplay.class);

  
	protected PrintWriter printWriter;
	protected Exception errorException;
	protected HttpServlet invokingServlet;
	protected HttpServletResponse response;
	protected HttpServletRequest request;
	protected String protocol;
	
	// Errors with no results
	public static int NO_RESULTS_CODE = 404;
	public static String NO_RESULTS_MESSAGE = "No results found";
	// Errors with authorization	
	public static int NOT_AUTHORIZED_CODE = 401;
	public static String NOT_AUTHORIZED_MESSAGE = "Data protected by proprietary rights. Please check your credentials";
	// Internal errors			
	public static int INTERNAL_ERROR_CODE = 500;
	public static String INTERNAL_ERROR_MESSAGE = "Internal Error. Please try later";		



	/**
	 * Constructor which initialize the variables.	
   * 
	 * @param invokingServlet - HttpServlet
	 * @param request - HttpServletRequest
	 * @param response - HttpServletResponse
	 */
	public DataRequestErrorDisplay(HttpServlet invokingServlet, HttpServletRequest request, HttpServletResponse response) {	    
		try {			
			this.invokingServlet = invokingServlet;
			this.request = request;
			this.response = response;
			this.printWriter = response.getWriter();
			protocol = Translator.getValueNotNull(this.request, "PROTOCOL");
	    // Unlike DataDisplay, a missing PROTOCOL here defaults to HTML, so error output goes to
	    // the JSP page.
	    if (protocol.equals("")) protocol = "HTML";
		} 
		catch (Exception e) {
			logger.error("Problems invoking DataErrorDisplay",e);
		}
	}
	
  /**
   * Constructor which initialize the variables.  
   * 
   * @param invokingServlet - HttpServlet
   * @param request - HttpServletRequest
   * @param response - HttpServletResponse
   * @param errorException - Exception
   */
  public DataRequestErrorDisplay(HttpServlet invokingServlet, HttpServletRequest request, HttpServletResponse response, Exception errorException) {    
    this(invokingServlet,request,response);
    this.errorException = errorException;
  }
  
	/**
	 * It presents the errors in the most convenient way depending on the formatting language 
	 * 
	 */
	@Override
	public void show() throws Exception
	{
    logger.info("[show]: Showing exception in the most suitable format depending on the return type \n" + protocol);
    
    // Any protocol other than HTTP, compared case-insensitively, is rendered as HTML.
    if (protocol.toUpperCase().equals("HTTP"))
    {
      displayHTTP();
    }
    else 
    {
      displayHTML();
    }
		

	}

	/**
	 * It sets the error in the Request object and includes the error jsp.
	 * 
	 */	
	 public void displayHTML() throws Exception
	 {
	    response.setContentType("text/html");
	    ErrorBean errorBean = getErrorCode(); 
      request.setAttribute("errorBeanId",errorBean);
      // include keeps the response open and runs the JSP with errorBeanId already set on the
      // request.
      invokingServlet.getServletConfig().getServletContext().getRequestDispatcher("/jsp/downloaderror.jsp").include(request, response);
	 }

	 
   /**
    * Translates errors to HTTP
    * 
    */ 
   public void displayHTTP() throws Exception
   {
      ErrorBean errorBean = getErrorCode();
      String checkAuth = Translator.getValueNotNull(request.getParameterMap(), "BASIC_AUTH");
      // The Basic challenge is sent only when the request also asked for BASIC_AUTH=true;
      // otherwise a 401 goes through sendError with the message text.
      if (errorBean.getCode()==NOT_AUTHORIZED_CODE && checkAuth.equals("true"))
      {
        String realmName = "Enter Archive Username and Password";      
        response.setHeader("WWW-Authenticate", "Basic realm=\"" + realmName + "\"");
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        // Flushing commits the 401 status and header so nothing later can replace them.
        response.flushBuffer();
        return;
      }
      response.sendError(errorBean.getCode(), errorBean.getMessage());
   }
   
	 
	/**
	 * Sets the code and the message for the errors depending on the exception.
	 * 
	 * @return ErrorBean 
	 */
	public ErrorBean getErrorCode() {
	  ErrorBean errorBean = new ErrorBean();
	 	// A null errorException falls through to the 500 internal error case.
	 	if (errorException instanceof AuthorizationException) {
	 	  errorBean.setCode(NOT_AUTHORIZED_CODE);
	 	  errorBean.setMessage(NOT_AUTHORIZED_MESSAGE);
		} 
	 	else if (errorException instanceof NoResultsException) {
      errorBean.setCode(NO_RESULTS_CODE);
      errorBean.setMessage(NO_RESULTS_MESSAGE);
		}
	 	else {
        errorBean.setCode(INTERNAL_ERROR_CODE);
        errorBean.setMessage(INTERNAL_ERROR_MESSAGE);
    }
	 	return errorBean;
	}

}

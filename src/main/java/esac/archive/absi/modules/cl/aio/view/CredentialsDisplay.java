package esac.archive.absi.modules.cl.aio.view;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.interfaces.CredentialsDisplayInterface;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Show a html page with the information credentials
 * 
 */
public class CredentialsDisplay implements CredentialsDisplayInterface 
{
  protected PrintWriter printWriter;
  protected UserTO userTOResult;
  protected Exception errorException;
  protected HttpServletRequest request;
  protected HttpServletResponse response;
  
  /**
   * Sets the printWriter
   * 
   * @param response
   */
  public CredentialsDisplay(HttpServletResponse response)
  {
    // If getWriter fails, printWriter stays null and show will throw NullPointerException.
    try 
    {
      this.printWriter = response.getWriter();
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
    }
  }

  /**
   * Sets the logged user.
   * 
   * @param request - HttpServletRequest
   * @param response - HttpServletResponse
   * @param userTOResult - UserTO
   */
  public CredentialsDisplay(HttpServletRequest request, HttpServletResponse response, UserTO userTOResult) 
  {
    // Shares the writer setup; show reads userTOResult, so it must be non-null when this
    // constructor is used.
    this(response);
    this.request = request;
    this.response = response;
    this.userTOResult = userTOResult;
    
  }

  /**
   * @param request - HttpServletRequest
   * @param response - HttpServletResponse
   * @param errorException - Exception
   */  
  public CredentialsDisplay(HttpServletRequest request,HttpServletResponse response, Exception errorException)
  {
    // Built with an error, userTOResult stays null, and calling show on this instance throws
    // NullPointerException.
    this(response);
    this.request = request;
    this.response = response;
    this.errorException = errorException;
  }
  
  
  /**
   * Prints the name of the logged user.
   */
  @Override
  public void show() 
  { 
    printWriter.print("OK:" + userTOResult.getUserName() + " logged");
  }
  
}

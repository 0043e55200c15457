/*
 * Writes a fixed HTML table to the response writer reporting an incorrect username or password.
 * The stored exception and request are kept, but show does not read them.
 */
package esac.archive.absi.modules.cl.aio.view;

import esac.archive.absi.modules.cl.aio.interfaces.CredentialsErrorDisplayInterface;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Show credentials information about error
 * 
 */
public class CredentialsErrorDisplay implements CredentialsErrorDisplayInterface 
{
  protected PrintWriter printWriter;
  protected Exception errorException;
  protected HttpServletRequest request;
  protected HttpServletResponse response;
  
  /**
   * Sets the printWriter
   * 
   * @param response
   */
  public CredentialsErrorDisplay(HttpServletRequest request, HttpServletResponse response)
  {
    // If getWriter fails, the trace is printed and printWriter stays null, so a later show throws
    // NullPointerException.
    try 
    {
      this.request = request;
      this.printWriter = response.getWriter();
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
    }
  }
  
  /**
   * @param request - HttpServletRequest
   * @param response - HttpServletResponse
   * @param errorException - Exception
   */  
  public CredentialsErrorDisplay(HttpServletRequest request,HttpServletResponse response, Exception errorException)
  {
    // The two-argument constructor sets only request and printWriter, which is why response is
    // assigned here.
    this(request, response);
    this.request = request;
    this.response = response;
    this.errorException = errorException; 
  }
  
  
  /**
   * Prints an HTML table telling that the credentials are incorrect.
   */
  @Override
  public void show() 
  
  { 
    // The markup is the same whatever the exception, and no content type is set here.
    printWriter.print("<table width=\"500\" height=\"265\" border=\"0\" bordercolor=\"#CCCCCC\">");
    printWriter.print("<tr>");
    printWriter.print("<td><strong class=\"style24\">Incorrect Username/Password</strong>");
    printWriter.print("</td>");
    printWriter.print("</tr>");
    printWriter.print("</table>");
  }
  
}

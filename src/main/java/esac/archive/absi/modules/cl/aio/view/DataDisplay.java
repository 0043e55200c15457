/*
 * Sends the result of a data retrieval to the client. The constructor reads the PROTOCOL request
 * parameter and uses HTTP when it is empty. For HTTP, show proxies the first location's content
 * through Utils.dumpURL with the user's credentials; for any other protocol it prints the whole
 * location list as text.
 */
package esac.archive.absi.modules.cl.aio.view;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.interfaces.DataDisplayInterface;
import esac.archive.absi.modules.cl.aio.util.Translator;
import esac.archive.absi.modules.cl.aio.util.Utils;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;

import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class DataDisplay implements DataDisplayInterface
{
  protected UserTO userTO; 
  protected HttpServletRequest request;
  protected HttpServletResponse response;
  protected RetrievalResultbean retrievalResultbean;
  protected String protocol;
  
  static Logger logger = Logger.getLogger(DataDisplay.class);

  
  public DataDisplay(UserTO userTO, HttpServletRequest request, HttpServletResponse response, RetrievalResultbean retrievalResultbean)
  {
    try
    {
      this.userTO = userTO;
      this.response = response;
      this.request = request;
      this.retrievalResultbean = retrievalResultbean;
      protocol = Translator.getValueNotNull(request, "PROTOCOL");
      // The check in show is case-insensitive, so a value of "http" also leads to streaming.
      if (protocol.equals("")) protocol = "HTTP";
    }
    catch(Exception e)
    {
      // After any failure here protocol is null, so show then throws NullPointerException at its
      // protocol check.
      logger.error("Error initializing DataDisplay",e);
    }
  }
  
  @Override
  public void show() throws Exception
  {
    
    if (retrievalResultbean == null)
    {
      logger.error("retrievalResultbean == null");
      // A missing bean is thrown to the caller as an error, whereas an empty list only prints a
      // message.
      throw new NullPointerException("URLLocations is null");
    }
    // A null or empty list prints "No results".
    if (retrievalResultbean.getDataLocationsArray() == null || retrievalResultbean.getDataLocationsArray().isEmpty())
    {
      response.getWriter().print("No results");
      return;
    }
    
    if (protocol.toUpperCase().equals("HTTP"))
    {
      // Only the first location is streamed, and it is cast to URL, so the list must hold URL
      // objects; a null userTO throws here.
      Utils.dumpURL(userTO.getUserName(), userTO.getPassword(), ((URL)retrievalResultbean.getDataLocationsArray().get(0)).toString(), response);
    }
    else 
    {
      // Prints the collection's own toString form without setting a content type.
      response.getWriter().print(retrievalResultbean.getDataLocationsArray().toString());
    }
    
  }

}

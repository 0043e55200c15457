/*
 * Dumps each item of a metadata query result as plain text on the response writer. show advances
 * the result bean's item cursor through hasNextItem and nextItem, printing a separator line before
 * each item. Each attribute is then printed as a "key:" line and a "value:" line.
 */
package esac.archive.absi.modules.cl.aio.view;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.interfaces.MetadataDisplayInterface;
import esac.archive.absi.modules.cl.aio.servlet.MetadataHandler;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * MetadataDisplay prints on the HTML writer the values and the keys from the DataContainer
 *
 */
public class MetadataDisplay implements MetadataDisplayInterface
{
  static Logger logger = Logger.getLogger(MetadataDisplay.class);

	protected PrintWriter printWriter;
	protected DataContainer dataContainerOutput;
	protected MetadataHandler metadataHandler;
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	/**
	 * Sets the printWriter and the DataContainer
	 * @param response
	 */
	public MetadataDisplay(HttpServletResponse response, DataContainer dataContainerOutput) {
		try {
			// dataContainerOutput is assigned after getWriter, so a failure there leaves both
			// fields null and show fails with NullPointerException.
			this.printWriter = response.getWriter();
			this.dataContainerOutput = dataContainerOutput;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param request - HttpServletRequest
	 * @param response - HttpServletResponse
	 * @param dataContainerOutput - DataContainer
	 */
	public MetadataDisplay(HttpServletRequest request,HttpServletResponse response, DataContainer dataContainerOutput) {
		this(response, dataContainerOutput);
    logger.info("Getting Server Response");
		this.request = request;
		this.response = response;
	}

	// Show Items from the resultbean.

	/**
	 * show the query information.
	 */
	@Override
	public void show()
	{
	 IResultBean resultBean = dataContainerOutput.getResultBean();
	 while (resultBean.hasNextItem())
	 {
	   // Items are cast to ResultBeanItem, so any other item type throws ClassCastException.
	   ResultBeanItem resultBeanItem = (ResultBeanItem)resultBean.nextItem();
	   Map<String,Object> attributes = resultBeanItem.getAttributes();
	   printWriter.println("=======================================");
	   // Pairs print in the map's own key order. A null key or null value skips only its own line,
	   // so a pair may print just its value or just its key.
	   for(Iterator it = attributes.keySet().iterator(); it.hasNext();)
     {
       String key = (String)it.next();
       Object value = attributes.get(key);
       if (key!=null) printWriter.println("key:" + key);
       if(value!=null) printWriter.println("value:" + value.toString());
     }
     // This uses print rather than println, so the closing separator runs onto the same line as
     // the next item's opening separator.
     printWriter.print("=======================================");
   }
	}



}

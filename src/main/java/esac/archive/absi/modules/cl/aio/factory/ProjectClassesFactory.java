package esac.archive.absi.modules.cl.aio.factory;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.interfaces.ifcs.remoting.IArchiveService;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.interfaces.CredentialsDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.CredentialsErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.DataDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.DataRequestErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.MetadataDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.MetadataErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.RetrievalBeanFactoryInterface;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class represents the Factory containing all project specific classes
 * 
 */

public abstract class ProjectClassesFactory {
	
	/**
	 * @return the Archive Service
	 */
	public abstract IArchiveService getServer();
	
	/**
	 * @return a RetrievalBeanFactoryInterface
	 */
	public abstract RetrievalBeanFactoryInterface getRetrievalBeanFactory ();
	
	/**
	 * Create a CredentialsDisplayInterface
	 * @param request
	 * @param response
	 * @param userTO
	 * @return the CredentialsDisplayInterface
	 */
	public abstract CredentialsDisplayInterface getCredentialsDisplay (HttpServletRequest request, HttpServletResponse response, UserTO userTO);
	
	/**
	 * Create a CredentialsErrorDisplayInterface
	 * @param request
	 * @param response
	 * @param ex
	 * @return the CredentialsErrorDisplayInterface
	 */
	public abstract CredentialsErrorDisplayInterface getCredentialsErrorDisplay (HttpServletRequest request, HttpServletResponse response, Exception ex);
	
	/**
	 * Create a DataDisplayInterface
	 * @param userTOFinalObject
	 * @param request
	 * @param response
	 * @param retRequestFinal
	 * @return the DataDisplayInterface
	 */
	public abstract DataDisplayInterface getDataDisplay (UserTO userTOFinalObject, HttpServletRequest request, HttpServletResponse response, RetrievalResultbean retRequestFinal );
	
	/**
	 * Create a DataRequestErrorDisplayInterface
	 * @param servlet
	 * @param request
	 * @param response
	 * @param ex
	 * @return the DataRequestErrorDisplayInterface
	 */
	public abstract DataRequestErrorDisplayInterface getDataErrorDisplay( HttpServlet servlet, HttpServletRequest request, HttpServletResponse response, Exception ex);
	
	/**
	 * Create a MetadataErrorDisplayInterface
	 * @param request
	 * @param response
	 * @param ex
	 * @param metadataRequest
	 * @return the MetadataErrorDisplayInterface
	 */
	public abstract MetadataErrorDisplayInterface getMetadataErrorDisplay (HttpServletRequest request, HttpServletResponse response, Exception ex, String metadataRequest);
	
	/**
	 * Create a MetadataDisplayInterface
	 * @param request
	 * @param response
	 * @param dataContainer
	 * @return the MetadataDisplayInterface
	 */
	public abstract MetadataDisplayInterface getMetadataDisplay (HttpServletRequest request, HttpServletResponse response, DataContainer dataContainer);
}

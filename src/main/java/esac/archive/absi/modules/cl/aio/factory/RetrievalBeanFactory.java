/*
 * Builds a RetrievalBean from a user, a compression value and the result bean held in a
 * DataContainer. The project factory obtained from EnvironmentDefs decides which retrieval
 * elements that bean yields. The private constructor leaves only the static method usable.
 */
package esac.archive.absi.modules.cl.aio.factory;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.interfaces.RetrievalBeanFactoryInterface;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;
import esac.archive.absi.modules.common.retrievalbean.RetrievalBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;

import java.util.HashSet;

/**
 * This class creates the RetrievalBean
 * 
 */
public class RetrievalBeanFactory
{
	//The constructor is made private, so that no one else can instantiate this class 
    private RetrievalBeanFactory(){}
    
    public static RetrievalBean getRetrievalBean(UserTO userTO, String compression, DataContainer dataContainerInput ) {
    	 IResultBean resultBean = dataContainerInput.getResultBean();
    	 
    	 // The project-specific factory turns the result bean into RetrievalElements.
    	 RetrievalBeanFactoryInterface retrievalElementFactory = EnvironmentDefs.getProjectClassesFactory().getRetrievalBeanFactory();
    	 
    	 HashSet<RetrievalElement> retrievalElementSet = retrievalElementFactory.getRetrievalElementSet(resultBean);
    	 
         String username = userTO.getUserName();
         // Only the user name from userTO is used, and compression comes from the parameter rather
         // than dataContainerInput.getCompression().
         RetrievalBean retBean = new RetrievalBean(username, compression, retrievalElementSet);
         return retBean;
    }
}

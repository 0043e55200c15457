/*
 * Contract a project implements to turn a result bean into the set of RetrievalElements that
 * RetrievalBeanFactory puts into a RetrievalBean.
 */
package esac.archive.absi.modules.cl.aio.interfaces;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;

import java.util.HashSet;

public interface RetrievalBeanFactoryInterface 
{	
	public HashSet<RetrievalElement> getRetrievalElementSet(IResultBean resultBean);
}

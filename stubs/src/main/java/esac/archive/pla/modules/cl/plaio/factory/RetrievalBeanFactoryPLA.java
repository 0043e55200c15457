package esac.archive.pla.modules.cl.plaio.factory;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.modules.cl.aio.interfaces.RetrievalBeanFactoryInterface;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;

import java.util.HashSet;

/**
 * Stand-in for the deploying archive's retrieval bean factory: one element for each item of the
 * result bean.
 */
public class RetrievalBeanFactoryPLA implements RetrievalBeanFactoryInterface {

    public HashSet<RetrievalElement> getRetrievalElementSet(IResultBean resultBean) {
        HashSet<RetrievalElement> retrievalElements = new HashSet<RetrievalElement>();
        while (resultBean.hasNextItem()) {
            retrievalElements.add(new RetrievalElement(resultBean.nextItem().getAttributes()));
        }
        return retrievalElements;
    }
}

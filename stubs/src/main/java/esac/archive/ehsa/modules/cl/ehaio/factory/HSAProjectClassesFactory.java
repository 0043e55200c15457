package esac.archive.ehsa.modules.cl.ehaio.factory;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.interfaces.ifcs.remoting.IArchiveService;
import esac.archive.absi.modules.cl.aio.bean.DataContainer;
import esac.archive.absi.modules.cl.aio.factory.ProjectClassesFactory;
import esac.archive.absi.modules.cl.aio.interfaces.CredentialsDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.CredentialsErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.DataDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.DataRequestErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.MetadataDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.MetadataErrorDisplayInterface;
import esac.archive.absi.modules.cl.aio.interfaces.RetrievalBeanFactoryInterface;
import esac.archive.absi.modules.cl.aio.view.CredentialsDisplay;
import esac.archive.absi.modules.cl.aio.view.CredentialsErrorDisplay;
import esac.archive.absi.modules.cl.aio.view.DataDisplay;
import esac.archive.absi.modules.cl.aio.view.DataRequestErrorDisplay;
import esac.archive.absi.modules.cl.aio.view.MetadataDisplay;
import esac.archive.absi.modules.cl.aio.view.MetadataErrorDisplay;
import esac.archive.absi.modules.common.retrievalresultbean.RetrievalResultbean;
import esac.archive.pla.cl.remoting.PLAServiceProxy;
import esac.archive.pla.modules.cl.plaio.factory.RetrievalBeanFactoryPLA;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the deploying archive's factory of project classes: it hands out this module's own
 * views, the stand-in archive server and the stand-in retrieval bean factory.
 */
public class HSAProjectClassesFactory extends ProjectClassesFactory {

    public IArchiveService getServer() {
        return new PLAServiceProxy();
    }

    public RetrievalBeanFactoryInterface getRetrievalBeanFactory() {
        return new RetrievalBeanFactoryPLA();
    }

    public CredentialsDisplayInterface getCredentialsDisplay(HttpServletRequest request, HttpServletResponse response, UserTO userTO) {
        return new CredentialsDisplay(request, response, userTO);
    }

    public CredentialsErrorDisplayInterface getCredentialsErrorDisplay(HttpServletRequest request, HttpServletResponse response, Exception ex) {
        return new CredentialsErrorDisplay(request, response, ex);
    }

    public DataDisplayInterface getDataDisplay(UserTO userTO, HttpServletRequest request, HttpServletResponse response, RetrievalResultbean retrievalResultbean) {
        return new DataDisplay(userTO, request, response, retrievalResultbean);
    }

    public DataRequestErrorDisplayInterface getDataErrorDisplay(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response, Exception ex) {
        return new DataRequestErrorDisplay(servlet, request, response, ex);
    }

    public MetadataErrorDisplayInterface getMetadataErrorDisplay(HttpServletRequest request, HttpServletResponse response, Exception ex, String returnType) {
        return new MetadataErrorDisplay(request, response, ex, returnType);
    }

    public MetadataDisplayInterface getMetadataDisplay(HttpServletRequest request, HttpServletResponse response, DataContainer dataContainer) {
        return new MetadataDisplay(request, response, dataContainer);
    }
}

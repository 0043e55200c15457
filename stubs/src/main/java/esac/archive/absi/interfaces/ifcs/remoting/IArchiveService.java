package esac.archive.absi.interfaces.ifcs.remoting;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.common.querybean.PaginationQB;

/**
 * Stand-in for the archive framework's remote service: answers one page of a metadata query.
 */
public interface IArchiveService {
    IResultBean getMetadata(UserTO userTO, String query, PaginationQB pagination) throws Exception;
}

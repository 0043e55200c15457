package esac.archive.absi.interfaces.common.resultbean;

import esac.archive.absi.modules.common.resultbean.PaginationRB;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;

/**
 * Stand-in for the archive framework's result bean: the items a query answers, read one after
 * the other, and the page they belong to.
 */
public interface IResultBean {
    boolean hasNextItem();

    ResultBeanItem nextItem();

    int size();

    PaginationRB getPaginationRB();

    void setPaginationRB(PaginationRB paginationRB);
}

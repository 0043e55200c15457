package esac.archive.absi.modules.common.resultbean;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the archive framework's result bean, over a list of items.
 */
public class ResultBean implements IResultBean {
    private List<ResultBeanItem> items = new ArrayList<ResultBeanItem>();
    private int next = 0;
    private PaginationRB paginationRB;

    public void addItem(ResultBeanItem item) {
        items.add(item);
    }

    public boolean hasNextItem() {
        return next < items.size();
    }

    public ResultBeanItem nextItem() {
        return items.get(next++);
    }

    public int size() {
        return items.size();
    }

    public PaginationRB getPaginationRB() {
        return paginationRB;
    }

    public void setPaginationRB(PaginationRB paginationRB) {
        this.paginationRB = paginationRB;
    }
}

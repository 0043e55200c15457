package esac.archive.absi.modules.common.querybean;

/**
 * Stand-in for the archive framework's pagination of a request: which page, of what size. Pages
 * count from 1.
 */
public class PaginationQB {
    private int page;
    private int pageSize;

    public PaginationQB(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String toString() {
        return "page " + page + " of " + pageSize;
    }
}

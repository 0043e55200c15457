package esac.archive.absi.modules.common.resultbean;

/**
 * Stand-in for the archive framework's pagination of an answer: the page given, its size and
 * how many records the whole query has. Pages count from 1.
 */
public class PaginationRB {
    private int page;
    private int pageSize;
    private int countItems;

    public PaginationRB(int page, int pageSize, int countItems) {
        this.page = page;
        this.pageSize = pageSize;
        this.countItems = countItems;
    }

    public int getCountItems() {
        return countItems;
    }

    /**
     * @return the 0-based index, in the whole answer, of the last record of this page
     */
    public int lastElement() {
        return Math.min(page * pageSize, countItems) - 1;
    }
}

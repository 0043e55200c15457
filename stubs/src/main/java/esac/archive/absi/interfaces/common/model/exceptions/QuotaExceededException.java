package esac.archive.absi.interfaces.common.model.exceptions;

/**
 * Stand-in for the archive framework's exception for a query that asks for too many records.
 */
public class QuotaExceededException extends Exception {
    private static final long serialVersionUID = 1L;

    public QuotaExceededException(String message) {
        super(message);
    }
}

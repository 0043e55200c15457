package esac.archive.absi.modules.cl.aio.exceptions;

/**
 * This exception is generated when a query returns no results
 * 
 */
public class NoResultsException extends java.lang.Exception {

	/**
	 * Thrown when a query returns no results, so callers can treat an empty answer separately.
	 */
	private static final long serialVersionUID = 194651167735938296L;

	public NoResultsException()
	{
		super();
	}
	
	public NoResultsException(String msg)
	{
		super(msg);
	}
}

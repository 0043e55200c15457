package esac.archive.absi.modules.cl.aio.exceptions;

/**
 * This exception is generated when a case of malformed query is detected
 * 
 */
public class MalformedException extends java.lang.Exception {

	/**
	 * Thrown when a query is detected as malformed; the message is optional.
	 */
	private static final long serialVersionUID = -3023021210518179268L;

	public MalformedException()
	{
		super();
	}
	
	public MalformedException(String msg)
	{
		super(msg);
	}
	
}

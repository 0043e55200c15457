/*
 * Contract for showing a credentials error through one no-argument show method.
 */
package esac.archive.absi.modules.cl.aio.interfaces;

public interface CredentialsErrorDisplayInterface 
{
	public void show();
}

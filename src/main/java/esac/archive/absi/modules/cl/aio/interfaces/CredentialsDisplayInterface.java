/*
 * Contract for showing credential information through a single no-argument show method.
 */
package esac.archive.absi.modules.cl.aio.interfaces;

public interface CredentialsDisplayInterface 
{
    public void show ();
}

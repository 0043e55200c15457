/*
 * Contract for showing retrieved data; its show method may throw any Exception.
 */
package esac.archive.absi.modules.cl.aio.interfaces;

public interface DataDisplayInterface{
	
	public void show () throws Exception;
	
}

/*
 * Wraps a string-keyed Hashtable of objects that starts empty and can be swapped whole through
 * setHashtable.
 */
package esac.archive.absi.modules.cl.aio.bean;

import java.util.Hashtable;

public class Dataset {

	private Hashtable<String,Object> hashtable;

	public Dataset () {
		hashtable = new Hashtable<String,Object>();
	}
	
	public Hashtable<String, Object> getHashtable() {
		return hashtable;
	}

	public void setHashtable(Hashtable<String, Object> hashtable) {
		this.hashtable = hashtable;
	}
}

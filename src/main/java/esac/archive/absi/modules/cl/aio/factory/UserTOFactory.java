/*
 * Static helper that wraps a name and password in a new UserTO.
 */
package esac.archive.absi.modules.cl.aio.factory;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;

public class UserTOFactory 
{
	
	public static UserTO getUserTO (String name, String password) {
	   return new UserTO(name, password);
    }
}

package esac.archive.absi.modules.cl.aio.factory;

import java.util.Arrays;
import java.util.List;

/**
 * This class stores all aliases in use and tells whether a given name is one of them.
 */
public class GeneralAliasResolver {
	// Only a test alias is defined
	public static String [] aliasArray = {"TEST"};
	
	/**
	 * The list is a fixed-size view backed by aliasArray, so writing an element of either changes
	 * both.
	 */
	public static List ALIAS_LIST = Arrays.asList(aliasArray);
	
	public static Boolean isAlias(String name){
		// Matching is exact and case-sensitive; a null name returns false.
		if (ALIAS_LIST.contains(name)){
			return new Boolean(true);
		}else{
			return new Boolean(false);
		}
	}
	
	
}

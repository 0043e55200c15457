package esac.archive.absi.modules.cl.aio.parser;

import java.util.Hashtable;

/**
 * Reads an alias table written as "Common:RA=MAP.RA,NAME=MAP.NAME;MAP:OID=MAP.MAP_OID": for each
 * resource class (or Common, for all of them) the field each alias stands for.
 */
public class AliasParser {
    private Hashtable<String, Hashtable<String, String>> aliasTable = new Hashtable<String, Hashtable<String, String>>();

    /**
     * Parts split on ';', a class from its aliases on the first ':', an alias from its field on
     * the first '='; every name and field is trimmed, so spaces and line breaks around them are
     * allowed.
     */
    public AliasParser(String aliasTableString) {
        for (String resourceClassPart : aliasTableString.split(";")) {
            // Blank parts, as after a trailing ';', are skipped.
            if (resourceClassPart.trim().equals("")) {
                continue;
            }
            // A nonblank part with no ':', or an alias with no '=', throws
            // ArrayIndexOutOfBoundsException.
            String[] classAndAliases = resourceClassPart.split(":", 2);
            Hashtable<String, String> aliases = new Hashtable<String, String>();
            for (String alias : classAndAliases[1].split(",")) {
                String[] aliasAndField = alias.split("=", 2);
                aliases.put(aliasAndField[0].trim(), aliasAndField[1].trim());
            }
            // A class named twice keeps only the aliases of its last part.
            aliasTable.put(classAndAliases[0].trim(), aliases);
        }
    }

    public Hashtable<String, Hashtable<String, String>> getAliasTable() {
        return aliasTable;
    }
}

/*
 * Checks that AliasParser reads the semicolon and comma form, allowing spaces, a newline and an
 * empty trailing part. It also checks that EnvironmentDefs.getAliasValue prefers an alias of the
 * resource class over a Common one.
 */
package esac.archive.absi.modules.cl.aio.parser;

import static org.junit.Assert.assertEquals;

import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;

import java.util.Hashtable;

import org.junit.Test;

public class AliasParserTest {

    @Test
    public void readsTheTextFormAndAResourceClassAliasOverridesACommonOne() {
        Hashtable table = new AliasParser("Common:RA=MAP.RA, NAME=MAP.NAME;\n  MAP:NAME=MAP.INSTRUMENT;").getAliasTable();
        assertEquals(2, table.size());
        assertEquals("MAP.RA", ((Hashtable) table.get("Common")).get("RA"));

        Hashtable webXmlTable = EnvironmentDefs.getALIAS_TABLE();
        // The alias table is shared static state, so the web.xml table is saved here and put back
        // in finally for later tests.
        EnvironmentDefs.setALIAS_TABLE(table);
        try {
            assertEquals("MAP.INSTRUMENT", EnvironmentDefs.getAliasValue("MAP", "NAME"));
            // FILE has no entry of its own, so it falls back to Common.
            assertEquals("MAP.NAME", EnvironmentDefs.getAliasValue("FILE", "NAME"));
            assertEquals("MAP.RA", EnvironmentDefs.getAliasValue("MAP", "RA"));
            // A name with no alias comes back unchanged.
            assertEquals("MAP.DEC", EnvironmentDefs.getAliasValue("MAP", "MAP.DEC"));
        } finally {
            EnvironmentDefs.setALIAS_TABLE(webXmlTable);
        }
    }
}

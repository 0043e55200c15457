/*
 * Checks that Translator.queryElement builds a query condition from one request value by the
 * attribute's type in the PLAModel model: quoted for text and dates, like for a % pattern, bare
 * numbers, and for numbers commas as alternatives and slashes as ranges.
 */
package esac.archive.absi.modules.cl.aio.util;

import static org.junit.Assert.assertEquals;

import esac.archive.absi.modules.common.adqltoquerybean.DataModelParser;

import org.junit.BeforeClass;
import org.junit.Test;

public class TranslatorTest {

    @BeforeClass
    public static void setModel() throws Exception {
        // Attribute types are read from this model class, so it must be set before any test calls
        // queryElement.
        DataModelParser.setModel("esac.archive.pla.common.umlmodel.PLAModel");
    }

    @Test
    public void queryElementFollowsTheTypeOfTheField() {
        assertEquals(" (MAP.NAME=='HFI_SkyMap_100') ", Translator.queryElement("MAP", "MAP.NAME", "HFI_SkyMap_100"));
        assertEquals(" (MAP.NAME like 'HFI%') ", Translator.queryElement("MAP", "MAP.NAME", "HFI%"));
        assertEquals(" (MAP.OBS_DATE=='2010-01-15') ", Translator.queryElement("MAP", "MAP.OBS_DATE", "2010-01-15"));
        assertEquals("((MAP.FREQUENCY==30) or (MAP.FREQUENCY==857))", Translator.queryElement("MAP", "MAP.FREQUENCY", "30,857"));
        // '10/20' gives both bounds and '300/' only a lower one; several alternatives are joined
        // by or, without the outer spaces of a single condition.
        assertEquals("((MAP.RA>=10 and MAP.RA<=20) or (MAP.RA>=300))", Translator.queryElement("MAP", "MAP.RA", "10/20,300/"));
        assertEquals("((MAP.RA<=50) or (MAP.RA>=300))", Translator.queryElement("MAP", "MAP.RA", "/50,300/"));
        // a name outside the model, or of another entity, is compared as it stands
        assertEquals(" (RA==5) ", Translator.queryElement("MAP", "RA", "5"));
        assertEquals(" (FILE.FILE_NAME==x) ", Translator.queryElement("MAP", "FILE.FILE_NAME", "x"));
    }
}

/*
 * A single test checks small public helpers by their outputs. It covers the text form of nested
 * where conditions, alias detection, and the file name, extension and content type taken from a
 * URL. It also covers the rewrite of Python comparisons to SQL, pagination stepping, the
 * pending-records check and the size bound of Cache.
 */
package esac.archive.absi.modules.cl.aio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import esac.archive.absi.modules.cl.aio.WebMocks.Response;
import esac.archive.absi.modules.cl.aio.bean.ContentValue;
import esac.archive.absi.modules.cl.aio.bean.WhereConditionVector;
import esac.archive.absi.modules.cl.aio.factory.GeneralAliasResolver;
import esac.archive.absi.modules.cl.aio.util.Cache;
import esac.archive.absi.modules.cl.aio.util.Translator;
import esac.archive.absi.modules.cl.aio.util.Utils;
import esac.archive.absi.modules.common.querybean.PaginationQB;
import esac.archive.absi.modules.common.resultbean.PaginationRB;

import org.junit.Test;

public class PublicCallsTest {

    @Test
    public void smallPublicCallsKeepTheirRules() throws Exception {
        WhereConditionVector either = new WhereConditionVector();
        either.setLogicalOperator("or");
        either.addElement(new ContentValue("RA", 10, ">"));
        either.addElement(new ContentValue("DEC", -5, "<"));
        WhereConditionVector both = new WhereConditionVector();
        both.addElement(either);
        both.addElement(new ContentValue("NAME", "'x'", "="));
        // The inner vector joins with its "or", and the outer one, which has no operator set,
        // joins with "and". Each vector wraps its parts in spaced parentheses, and an empty one
        // prints "()".
        assertEquals("( ( RA>10 or DEC<-5 ) and NAME='x' )", both.toString());
        assertEquals("()", new WhereConditionVector().toString());

        // Only the upper-case spelling is taken as an alias.
        assertTrue(GeneralAliasResolver.isAlias("TEST"));
        assertFalse(GeneralAliasResolver.isAlias("test"));

        // The name is the last path part with percent escapes decoded; the extension is what
        // follows the last dot, so "tar.gz" gives "gz".
        assertEquals("HFI map.fits", Utils.getFileName("http://archive/data/HFI%20map.fits"));
        assertEquals("gz", Utils.getExtension("http://archive/data/map.tar.gz"));
        Response fits = new Response();
        // The extension is matched regardless of case, as FTZ gives the FITS type; a URL with no
        // extension falls back to a binary type.
        Utils.setResponseHeader("http://archive/data/map.FTZ", fits.mock);
        verify(fits.mock).setContentType("image/fits");
        Response unknown = new Response();
        Utils.setResponseHeader("http://archive/data/readme", unknown.mock);
        verify(unknown.mock).setContentType("application/x-binary");

        // Only "==" outside quoted text becomes "=", whether the quotes are single or double.
        assertEquals("RA=10 and NAME='a==b' and TITLE=\"c==d\"", Translator.convertPythonToSQL("RA==10 and NAME='a==b' and TITLE=\"c==d\""));

        // Stepping keeps the page size and adds one to the page.
        PaginationQB next = Translator.getNextPagination(new PaginationQB(2, 10));
        assertEquals(3, next.getPage());
        assertEquals(10, next.getPageSize());
        // With pages of 10 and 11 records, page 1 leaves one record pending and page 2 leaves
        // none; 10 records fit page 1 exactly.
        assertTrue(Translator.areRecordsPending(new PaginationRB(1, 10, 11)));
        assertFalse(Translator.areRecordsPending(new PaginationRB(2, 10, 11)));
        assertFalse(Translator.areRecordsPending(new PaginationRB(1, 10, 10)));

        Cache cache = new Cache(2);
        cache.put("a", 1);
        cache.put("b", 2);
        // Reading "a" makes it the most recent entry, so adding "c" past the bound of two drops
        // "b", the least recently used.
        cache.get("a");
        cache.put("c", 3);
        assertTrue(cache.containsKey("a"));
        assertFalse(cache.containsKey("b"));
        assertEquals(2, cache.size());
    }
}

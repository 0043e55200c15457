/*
 * Checks the order in which AIOServlet.getUserDetails picks the user. A Basic header wins over
 * USERNAME and PASSWORD parameters, which win over the login cookie, and with none of these the
 * default user comes back. Every result is stamped with an origin and an address for statistics.
 * The servlet under test is a MetadataHandler started once through WebMocks, which loads
 * aio.properties into EnvironmentDefs before any test runs.
 */
package esac.archive.absi.modules.cl.aio.servlet;

import static esac.archive.absi.modules.cl.aio.WebMocks.request;
import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.when;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.WebMocks;
import esac.archive.absi.modules.cl.aio.util.Crypt;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

public class AIOServletTest {
    private static AIOServlet servlet;

    @BeforeClass
    public static void start() throws Exception {
        servlet = WebMocks.metadataHandler();
    }

    /** The archive's login cookie, made with Crypt's cipher and key. */
    private static Cookie loginCookie(String name, String text) throws Exception {
        // KEY is package-private in another package, so it is read by reflection. The cookie value
        // is then the Base64 text of the AES cipher, the form that Crypt.decrypt reverses.
        Field key = Crypt.class.getDeclaredField("KEY");
        key.setAccessible(true);
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((byte[]) key.get(null), "AES"));
        return new Cookie(name, Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))));
    }

    private static void assertUser(String userName, String password, UserTO userTO) {
        assertEquals(userName, userTO.getUserName());
        assertEquals(password, userTO.getPassword());
    }

    @Test
    public void tellsWhoAsksInTheOrderHeaderParametersCookieDefault() throws Exception {
        HttpServletRequest header = request("USERNAME", "carol", "PASSWORD", "pw");
        // The Basic credentials are split at the first colon only, so the password keeps its own
        // colon. The header wins even though parameters are present.
        when(header.getHeader("Authorization")).thenReturn("Basic " + Base64.getEncoder().encodeToString("alice:se:cret".getBytes()));
        assertUser("alice", "se:cret", servlet.getUserDetails(header));

        HttpServletRequest parameters = request("USERNAME", "carol", "PASSWORD", "pw");
        // The parameters win even though a valid login cookie is present.
        when(parameters.getCookies()).thenReturn(new Cookie[] { loginCookie("login", "bob|pw2|localhost") });
        assertUser("carol", "pw", servlet.getUserDetails(parameters));

        HttpServletRequest cookies = request();
        // Other cookies placed around the login cookie do not stop it being found.
        when(cookies.getCookies()).thenReturn(new Cookie[] { new Cookie("plain", "text"),
                loginCookie("login", "bob|pw2|localhost"), new Cookie("JSESSIONID", "1") });
        assertUser("bob", "pw2", servlet.getUserDetails(cookies));

        HttpServletRequest otherHost = request();
        // A cookie naming a host other than localhost yields the configured default user rather
        // than its own.
        when(otherHost.getCookies()).thenReturn(new Cookie[] { loginCookie("login", "eve|pw3|elsewhere") });
        assertUser(EnvironmentDefs.getDEFAULT_USERNAME(), EnvironmentDefs.getDEFAULT_AIOPASSWORD(), servlet.getUserDetails(otherHost));

        // With no credentials at all, the user is the default, the origin is AIO and the site is
        // the remote address.
        UserTO nobody = servlet.getUserDetails(request());
        assertUser("AIOURL", "aiourl", nobody);
        assertEquals("AIO", nobody.getOrigin());
        assertEquals("127.0.0.1", nobody.getInternetSite());
    }

    @Test
    public void statisticsTakeTheForwardedAddressAndTheClient() throws Exception {
        HttpServletRequest forwarded = request();
        // A forwarded header replaces the remote address as the site. The client name before the
        // slash in User-Agent becomes the origin.
        when(forwarded.getHeader("X-Forwarded-For")).thenReturn("localhost");
        when(forwarded.getHeader("User-Agent")).thenReturn("ESASky/2.0");
        UserTO userTO = servlet.getUserDetails(forwarded);
        assertEquals("localhost", userTO.getInternetSite());
        assertEquals("ESASky", userTO.getOrigin());
    }
}

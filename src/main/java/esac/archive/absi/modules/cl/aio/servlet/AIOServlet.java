package esac.archive.absi.modules.cl.aio.servlet;

import esac.archive.absi.interfaces.common.transferobjects.controls.UserTO;
import esac.archive.absi.modules.cl.aio.util.EnvironmentDefs;
import esac.archive.absi.modules.cl.aio.util.Translator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the module's servlets: loads aio.properties and tells who asks.
 */
public class AIOServlet extends HttpServlet {
    private static final long serialVersionUID = -1948127465610353672L;

    @Override
    public void init() throws ServletException {
        // When aio.properties is not on the class path the stream is null and load throws; init
        // then fails with a ServletException rather than going on without properties.
        try (InputStream input = AIOServlet.class.getResourceAsStream("/aio.properties")) {
            Properties properties = new Properties();
            properties.load(input);
            EnvironmentDefs.setProperties(properties);
        } catch (Exception e) {
            throw new ServletException("Cannot load aio.properties", e);
        }
    }

    /**
     * The user of the Basic Authorization header, else of the USERNAME/PASSWORD parameters, else of
     * the archive's cookie, else the default user; with where the request comes from.
     */
    public UserTO getUserDetails(HttpServletRequest request) {
        // Each source is tried only when the one before gave null, so the header wins over the
        // parameters and the parameters over the cookie.
        UserTO userTO = Translator.translateUserTO(request.getHeader("Authorization"));
        if (userTO == null) {
            userTO = Translator.translateUserTO(request.getParameterMap());
        }
        if (userTO == null) {
            userTO = Translator.translateUserTO(request.getCookies());
        }
        // userTO may still be null here; the returned value, not userTO, is the one to use.
        return Translator.setUserTOInfoForStatistics(request, userTO);
    }

    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // POST is answered exactly as GET, so a subclass that overrides only doGet answers both.
        doGet(request, response);
    }
}

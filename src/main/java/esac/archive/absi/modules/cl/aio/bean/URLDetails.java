package esac.archive.absi.modules.cl.aio.bean;

import javax.servlet.http.Cookie;

/**
 * A URL stored by TinyUrlHandler, with the cookies of the request that stored it.
 */
public class URLDetails {
    private String url;
    private Cookie[] cookies;

    public URLDetails(String url, Cookie[] cookies) {
        this.url = url;
        // The cookie array is kept as given, not copied, so a later change to it shows here.
        this.cookies = cookies;
    }

    public String getUrl() {
        return url;
    }

    public Cookie[] getCookies() {
        return cookies;
    }
}

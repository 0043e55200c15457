/*
 * Streams a remote file back through a servlet response. dumpURL first sets the
 * Content-Disposition filename and content type from the last path segment and extension of the
 * location. It then opens an HTTP connection, adds Basic credentials unless the location looks
 * public, and copies the body to the response in 1024-byte chunks. getExtension and getFileName
 * both rely on getLastToken, which keeps the final token after splitting on a delimiter. Headers
 * must be set before the copy starts, because the copy writes the body and closes the response
 * stream.
 */
package esac.archive.absi.modules.cl.aio.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.xerces.impl.dv.util.Base64;

/**
 * Some utility methods
 *
 */
public class Utils
{
    private static Logger logger = Logger.getLogger(Utils.class);
    
    /**
     * Shared encoder used to build the Basic authorization value in dumpResponse.
     */
    private static final Base64 base64Helper = new Base64();

    /**
     * Downloads a java.net.URL on a specific location with a specific name
     * using a user name and a password.
     *
     * @param username - String
     * @param password - String
     * @param urlLocation - String the complete URL including filename
     */
    public static void dumpURL(String username, String password, String urlLocation, HttpServletResponse response) throws Exception
    {
    	// Headers are set first because once dumpResponse writes the body the response is
    	// committed, and later header changes would not reach the client.
    	Utils.setResponseHeader(urlLocation,response);
    	Utils.dumpResponse(username, password, urlLocation, response);
    	
    }

    /**
     * Downloads a java.net.URL on a specific location with a specific name
     * using a user name and a password.
     *
     * @param username - String
     * @param password - String
     * @param urlLocation - String the complete URL including filename
     */
    public static void dumpResponse(String username, String password, String urlLocation, HttpServletResponse response) throws java.io.IOException
    {
      boolean isURLPublic = false;
      
      // A location containing "_public/" or "/pub/" anywhere in it counts as public, so no
      // Authorization header is sent for it.
      if (urlLocation.indexOf("_public/")!=-1 || urlLocation.indexOf("/pub/")!=-1) isURLPublic = true;
      
      URL url = new URL(urlLocation);
      HttpURLConnection huc = (HttpURLConnection) url.openConnection();
      String unencoded = username + ":" + password;
      // The Basic scheme value is the base64 of "username:password", with the bytes taken in the
      // platform default charset.
      String encoded = new String(base64Helper.encode(unencoded.getBytes()));
      if (!isURLPublic) huc.setRequestProperty("Authorization"
                       , "Basic " + encoded);
      // getInputStream performs the request, and an HTTP error status comes back from it as an
      // IOException that propagates to the caller.
      InputStream is = huc.getInputStream();
      Utils.dumpResponse(is, response);
    }

    public static void dumpResponse(InputStream is, HttpServletResponse response) throws java.io.IOException
    {
        int bufferSize = 1024;
        byte[] bufferByte = new byte[bufferSize];
        OutputStream os = response.getOutputStream();
        int byteRead = 0;
        try {
          // read returns -1 at end of stream, which ends the loop, while a zero-byte read writes
          // nothing and the loop continues.
          while ((byteRead = is.read(bufferByte, 0, bufferSize)) >= 0) {
                os.write(bufferByte, 0, byteRead);
              }
        } finally {
          // The source stream is closed even if a read or write fails, but the response stream is
          // closed only after a successful copy.
          is.close();
        }
        os.close();
        os.flush();
    }


    /**
     * Sets the MIME type for HTTP.
     */
    public static void setResponseHeader(String urlLocation, HttpServletResponse response) throws Exception
    {
      String extension = Utils.getExtension(urlLocation);
      // The filename is the last path segment with %20 decoded, so ".../a%20b.fits" gives "a
      // b.fits".
      response.setHeader("Content-Disposition", "inline; filename=\""+Utils.getFileName(urlLocation)+"\"");
      System.out.println(urlLocation + " " + extension);
      // The extension is compared case-insensitively, and any unlisted last token, such as
      // "org/file" from a location with no dot after the host, yields application/x-binary.
      if (extension.toUpperCase().equals("JPG")) response.setContentType("image/jpeg");
      else if (extension.toUpperCase().equals("PNG")) response.setContentType("image/png");
      else if (extension.toUpperCase().equals("GIF")) response.setContentType("image/gif");
      else if (extension.toUpperCase().equals("FITS") || extension.toUpperCase().equals("D01") || extension.toUpperCase().equals("FTZ")) response.setContentType("image/fits");
      else if (extension.toUpperCase().equals("TAR")) response.setContentType("application/x-tar");
      else if (extension.toUpperCase().equals("ZIP")) response.setContentType("application/zip");
      else if (extension.toUpperCase().equals("GZ"))  response.setContentType("application/x-gzip");
      else if (extension.toUpperCase().equals("DS"))  response.setContentType("application/octet-stream");
      else response.setContentType("application/x-binary");
    }


    public static String getExtension(String urlLocation) throws Exception
    {
      // This gives the text after the last dot, so "x.tar.gz" gives "gz" and maps to the gzip type
      // rather than tar.
      return Utils.getLastToken(urlLocation, ".");
    }

    public static String getFileName(String urlLocation) throws Exception
    {
     String filename = Utils.getLastToken(urlLocation, "/");
     // Only %20 is decoded here; other percent escapes stay as they are.
     filename = filename.replace("%20"," ");
     return filename;
    }


    /**
     * The second argument is a set of delimiter characters. The loop overwrites the result on each
     * token, so "a/b/" gives "b", and an empty input or one made only of delimiters returns "".
     */
    public static String getLastToken(String originString, String character) throws Exception
    {
      String outputString = "";
      StringTokenizer st = new StringTokenizer(originString, character);
      while (st.hasMoreTokens())
      {
        outputString = st.nextToken();
      }
      return outputString;
    }
}

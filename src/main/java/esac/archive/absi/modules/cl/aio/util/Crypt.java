package esac.archive.absi.modules.cl.aio.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.xerces.impl.dv.util.Base64;

/**
 * Reads the archive's login cookie: Base64 text of the AES cipher of "user|password|host".
 */
public class Crypt {
    static final String ALGORITHM = "AES";
    static final byte[] KEY = "aioCookieKey16by".getBytes(StandardCharsets.US_ASCII);

    /**
     * @throws Exception where the text is no Base64 of a cipher made with this key
     */
    public String decrypt(String text) throws Exception {
        // "AES" with no mode or padding takes the provider's defaults; the cookie must be made
        // with the same transformation string.
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, ALGORITHM));
        // The decrypted bytes are read as UTF-8.
        return new String(cipher.doFinal(Base64.decode(text)), StandardCharsets.UTF_8);
    }
}

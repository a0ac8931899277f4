/*
 * Hashes strings with MessageDigest and returns the digest as lowercase hex; the public methods
 * only choose the algorithm name ("md5" or "SHA") and the charset, and all of them delegate to
 * hexDigest. A null charset means the platform default. On null input, an unknown algorithm or an
 * unsupported charset the result is null.
 */
package app.main;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类
 */
public class DigestUtil {

    /**
     * 使用 UTF-8 编码作为格式，使用 MD5算法；输入为空时返回 null
     */
    public static String md5Utf8(String input) {
        return (input != null && input.length() > 0) ? md5(input, "UTF-8") : null;
    }

    /**
     * 使用 MD5算法
     */
    public static String md5(String input, String encode) {
        return hexDigest(input, encode, "md5");
    }

    /**
     * 使用 MD5算法，用默认编码， 然后转换为字符串
     */
    public static String md5Default(String input) {
        return md5(input, null);
    }

    /**
     * 使用 SHA算法
     */
    public static String sha(String input, String encode) {
        return hexDigest(input, encode, "SHA");
    }

    /**
     * 使用 SHA算法，用默认编码， 然后转换为字符串
     */
    public static String shaDefault(String input) {
        return sha(input, null);
    }

    private static String hexDigest(String input, String encode, String algorithm) {
        String ret = null;
        if (input != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                if (encode != null) {
                    messageDigest.update(input.getBytes(encode));
                } else {
                    messageDigest.update(input.getBytes());
                }
                byte[] bytes = messageDigest.digest();
                String s = "";
                for (int i = 0; i < bytes.length; i++) {
                    // Masking with 0xff turns the signed byte into 0 to 255, and a one-digit
                    // result is padded, e.g. byte 10 gives "a" then "0a", so each byte adds two
                    // characters: 32 for an MD5 digest, 40 for SHA.
                    String p = Integer.toHexString(0xff & bytes[i]);
                    if (p.length() == 1) {
                        s += "0";
                    }
                    s += p;
                }
                ret = s;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

}

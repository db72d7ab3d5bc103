package com.valteren.newchat.utils;

import java.nio.charset.Charset;
import java.util.Base64;

/**
 * Encoding of the request and reply bodies of the nativeapi calls and of push messages: the UTF-8
 * bytes XORed with a fixed key, Base64, behind a fixed prefix. afterPost(prePost(x)) is x, and
 * afterPost throws on text that is not in this form (plain JSON), so callers can tell the two
 * apart. The server side uses this same class.
 */
public class PrepostUtil {

    private static final String PREFIX = "nc1:";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "valteren-newchat".getBytes(UTF_8);

    public static String prePost(String plain) throws Exception {
        return PREFIX + Base64.getEncoder().encodeToString(xor(plain.getBytes(UTF_8)));
    }

    public static String afterPost(String cipher) throws Exception {
        if (cipher == null || !cipher.startsWith(PREFIX)) {
            throw new IllegalArgumentException("not an encoded text");
        }
        return new String(xor(Base64.getDecoder().decode(cipher.substring(PREFIX.length()).trim())), UTF_8);
    }

    private static byte[] xor(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= KEY[i % KEY.length];
        }
        return data;
    }
}

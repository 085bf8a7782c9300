/*
 * Parses hex text two characters per byte, e.g. "0aff" gives {10, -1}; non-hex characters make
 * parseInt throw.
 */
package com.chinaums.pppay.util;

public final class ByteUtil {

    /**
     * 十六进制字符串转字节数组
     */
    public static byte[] hexString2ByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}

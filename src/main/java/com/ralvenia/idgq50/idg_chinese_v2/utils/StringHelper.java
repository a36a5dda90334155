package com.ralvenia.idgq50.idg_chinese_v2.utils;

import java.io.UnsupportedEncodingException;

public class StringHelper {

    /**
     * The epub parser keeps one raw byte per char; this turns those bytes back into the UTF-8
     * text they encode (the two chars 0xC3 0xA9 become one e-acute).
     */
    public static String convertFromUTF8(String s) {
        try {
            return new String(s.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

}

package cn.com.brirerel.mooc.util;

import android.util.Base64;

/** Byte codecs for stored values. */
public class Decoder {

    /** Turns raw (cipher) bytes into printable Base64 text bytes. */
    public static class ByteDecoder {
        public byte[] decode(byte[] source) {
            return Base64.encode(source, Base64.NO_WRAP);
        }
    }
}

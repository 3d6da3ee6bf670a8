/*
 * Static helpers turn strings and bitmaps into Base64 text or byte arrays, and an instance method
 * decodes bytes back into a bitmap.
 */
package com.ralvera.ime.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class Base64Utils {
    /* 将字符串转成base64 */
    public static String getBase64(String s){
        if (null == s) return "";
            try {
                return new String(Base64.encode(s.getBytes("utf-8"), 2),"utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
    }

    /**
     * Compresses to JPEG at quality 70 and encodes with DEFAULT flags, which wrap lines; a null
     * bitmap returns only a data URI prefix, while a non-null one carries no prefix.
     */
    public static String Bitmap2StrByBase64(Bitmap bit) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if(bit ==null ){
            return "data:image/png;base64,";
        }
        bit.compress(Bitmap.CompressFormat.JPEG, 70, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Tries PNG first, then JPEG at 100, 90 and downward; the loop stops once quality reaches 10,
     * so the last try is at 20 and the result can still exceed max.
     */
    public static byte[] bitmap2Bytes(Bitmap bm,int max) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100,outputStream);
        int quality = 100;
        while (outputStream.toByteArray().length > max && quality != 10) {
            outputStream.reset();//清空outputStream
            bm.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            quality -= 10;//每次都减少10
        }
        return outputStream.toByteArray();
    }

    public Bitmap Bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        else {
            return null;
        }
    }

}

package com.jalvarel.smartgasmiyun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvarel.smartgasmiyun.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public class ImageUtils {

    /** Longest side of a compressed picture, in pixels. */
    private static final int MAX_SIDE = 1280;

    /**
     * Scales the picture at path down to at most MAX_SIDE pixels a side and writes it as JPEG
     * (quality 70) to the cache directory as upload_&lt;index&gt;.jpg. Returns null when the
     * picture cannot be read or written.
     */
    public static File compressPicFile(String path, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File file = new File(App.getContext().getCacheDir(), "upload_" + index + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return file;
    }
}

/*
 * Decodes an image with a power-of-two sample size chosen so its longer side is at most MAX_SIDE.
 * It then writes the result as JPEG at QUALITY to a timestamp-named file in the cache folder. A
 * decode or write failure hands back the input file.
 */
package app.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：长边缩到 MAX_SIDE 以内，存成 JPEG 放到缓存目录的 compress 下
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context context;

    private ImageCompressor(Context context) {
        // Keeping the application context avoids holding on to an activity passed in.
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    /**
     * @return 压缩后的文件；图片无法解析或保存时返回原文件
     */
    public File compress(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // A 4000 px long side needs sample 4, giving 1000, because sample 2 would still leave
        // 2000. An undecodable file stops at sample 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        // The millisecond prefix gives calls made at different times different names for the same
        // source file.
        File out = new File(dir, System.currentTimeMillis() + "_" + file.getName() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            // The bitmap is recycled on every path, including after a write failure.
            bitmap.recycle();
        }
        return out;
    }
}

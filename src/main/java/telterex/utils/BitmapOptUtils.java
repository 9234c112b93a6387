package telterex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片处理: decode with the EXIF rotation applied, scale into a box, compress under a size.
 */
public class BitmapOptUtils {

    /**
     * The image at path, turned upright by its EXIF orientation; null if it can't be decoded.
     */
    public static Bitmap getRotateBitmap(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Shrinks the bitmap, keeping its aspect ratio, until it fits maxWidth x maxHeight; 0 means no
     * limit on that side. A bitmap that already fits is returned as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = 1f;
        if (maxWidth > 0 && width > maxWidth) {
            scale = (float) maxWidth / width;
        }
        if (maxHeight > 0 && height * scale > maxHeight) {
            scale = (float) maxHeight / height;
        }
        if (scale >= 1f) {
            return bitmap;
        }
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * The compressed image as base64 (no line breaks).
     */
    public static String bmp2base64(Bitmap bitmap, int quality, Bitmap.CompressFormat format, long maxFileSize) {
        ByteArrayOutputStream out = compressImage(bitmap, quality, format, maxFileSize);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Compresses at quality (0-100). With maxFileSize > 0 (bytes) and a larger result, a lossy
     * format steps the quality down by 10 (not below 10), and PNG, which has no quality, shrinks
     * the picture by 0.8 a side, until the result fits or can't get smaller.
     */
    public static ByteArrayOutputStream compressImage(Bitmap bitmap, int quality, Bitmap.CompressFormat format, long maxFileSize) {
        if (format == null) {
            format = Bitmap.CompressFormat.PNG;
        }
        int q = Math.max(0, Math.min(100, quality));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, q, out);
        Bitmap current = bitmap;
        while (maxFileSize > 0 && out.size() > maxFileSize) {
            if (format != Bitmap.CompressFormat.PNG && q > 10) {
                q = Math.max(10, q - 10);
            } else if (format == Bitmap.CompressFormat.PNG && current.getWidth() > 1 && current.getHeight() > 1) {
                current = Bitmap.createScaledBitmap(current, Math.max(1, (int) (current.getWidth() * 0.8f)),
                        Math.max(1, (int) (current.getHeight() * 0.8f)), true);
            } else {
                break;
            }
            out.reset();
            current.compress(format, q, out);
        }
        return out;
    }
}

/*
 * File helpers for images. They create a timestamp-named JPEG file in a directory, decode a file
 * into a Bitmap, and write a Bitmap or raw bytes to a file, creating parent folders first.
 */
package gartanix.club.geton.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /** dir 下一个新的图片文件(目录不存在则创建) */
    public static File getTemporaryFileName(String dir) {
        File d = new File(dir);
        d.mkdirs();
        // The name is the current time in milliseconds plus ".jpg", so two calls for one dir in
        // the same millisecond return the same file.
        return new File(d, System.currentTimeMillis() + ".jpg");
    }

    public static Bitmap loadImgFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static void saveBitmapIntoFile(String path, Bitmap bmp) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail JPEG allows.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            // Write errors are printed here and not rethrown, so the caller returns normally
            // either way.
            e.printStackTrace();
        }
    }

    public static void writeByteArrayToFile(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        // Replaces any existing content; unlike saveBitmapIntoFile, IO errors reach the caller.
        Files.write(data, file);
    }
}

/*
 * Uploads an in-memory Bitmap. The body is the bitmap compressed to JPEG at quality 75 rather than
 * the contents of a file.
 */
package gartanix.club.geton.module.base;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** 上传图片: Bitmap 以 JPEG(75) 上传 */
public class UploadImg extends UploadFile {
    Bitmap bmp;
    public UploadImg(Bitmap bmp) {
        // The cast selects UploadFile's File constructor; with no file given, getBody below
        // supplies the upload body.
        super((File) null);
        this.bmp = bmp;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 75, bos);
        return bos.toByteArray();
    }
}

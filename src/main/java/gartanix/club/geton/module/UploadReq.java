/*
 * Builds the upload requests that send raw bytes with content type application/octet-stream. A
 * Bitmap is compressed to JPEG, a file is read whole, and a video file goes to its own endpoint.
 * Every upload is parsed into UploadImgResq and its fileUrl. uploadMyLocate returns null instead
 * of a request when there is no location or no logged-in user id, so callers must check for null.
 */
package gartanix.club.geton.module;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.common.collect.ImmutableMap;
import com.google.common.io.Files;
import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import gartanix.club.geton.device.LocationDevice;
import gartanix.club.geton.module.base.AppRequest;

public class UploadReq {
  public static class UploadImgResq extends AppRequest.RespResult {
    @Expose
    public String fileUrl;
  }

  /**
   * getBody compresses the bitmap again every time it is called, so the bitmap must not be
   * recycled before the request sends.
   */
  public static AppRequest<UploadImgResq> uploadImg(final Bitmap bmp, final Context context) {
    return new AppRequest<UploadImgResq>("file/fileUpload") {

      @Override
      public String getBodyContentType() {
        return "application/octet-stream";
      }

      @Override
      public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 75 is the JPEG quality on the 0 to 100 scale. The whole encoded image is held in memory.
        bmp.compress(Bitmap.CompressFormat.JPEG, 75, bos);
        return bos.toByteArray();
      }
    };
  }

  public static AppRequest<UploadImgResq> uploadImg(final File file) {
    return new AppRequest<UploadImgResq>("file/fileUpload") {

      @Override
      public String getBodyContentType() {
        return "application/octet-stream";
      }

      @Override
      public byte[] getBody() {
        byte[] src = null;
        try {
          // Loads the entire file into one byte array, so memory use grows with the file size.
          src = Files.asByteSource(file).read();
        } catch (IOException e) {
          e.printStackTrace();
          throw new RuntimeException(e); // Volley delivers it to the error listener
        }
        return src;
      }
    };
  }

  public static AppRequest<UploadImgResq> uploadVidea(final File file) {
    return new AppRequest<UploadImgResq>("file/vedioFileUpload") {
      @Override
      public String getBodyContentType() {
        return "application/octet-stream";
      }

      @Override
      public byte[] getBody() {
        byte[] src = null;
        try {
          // Same whole-file read as the image upload, so large videos are held fully in memory.
          src = Files.asByteSource(file).read();
        } catch (IOException e) {
          e.printStackTrace();
          throw new RuntimeException(e); // Volley delivers it to the error listener
        }

        return src;
      }
    };
  }

  /**
   * The nested conditional returns null when the longitude is exactly 0 or the userId is null.
   * Otherwise it sends the userId, passed through LocationDevice.locat.
   */
  public static AppRequest<AppRequest.RespResult> uploadMyLocate() {
    return LocationDevice.mLongitude == 0 ? null : AppRequest.sAccount.userId == null ? null : new AppRequest<AppRequest.RespResult>(
        "user/upMyLocate", LocationDevice.locat(ImmutableMap.of("userId", AppRequest.sAccount.userId))) {
    };
  }
}

/*
 * Uploads a chat image by handing the file at localPath to UploadFile.
 */
package gartanix.club.geton.module.base;

import java.io.File;

/** 上传聊天图片(本地已存为 JPEG) */
public class IMUploadImg extends UploadFile {
    public IMUploadImg(String localPath) {
        super(new File(localPath));
    }
}

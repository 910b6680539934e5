/*
 * Same raw-bytes upload as UploadFile, but sent to "file/vedioFileUpload" and with no param
 * constructor.
 */
package gartanix.club.geton.module.base;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

public class UploadVedio extends AppRequest<UploadResq> {
    File file;
    public UploadVedio(File file) {
        super("file/vedioFileUpload");
        this.file = file;
    }

    @Override
    public String getBodyContentType() {
        return "application/octet-stream";
    }

    @Override
    public byte[] getBody() {
        byte[] body;
        try {
            // Reads the whole file into memory when the request is sent.
            body = Files.asByteSource(file).read();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e); // Volley delivers it to the error listener
        }
        return body;
    }
}

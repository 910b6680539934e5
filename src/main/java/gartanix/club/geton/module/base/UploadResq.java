/*
 * Upload reply that holds returnCode plus the URL where the server stored the file.
 */
package gartanix.club.geton.module.base;

import com.google.gson.annotations.Expose;

public class UploadResq extends AppRequest.RespResult {
    @Expose public String fileUrl;
}

/*
 * Fetches a remote file by URL into the message folder on a background thread. Each URL maps to
 * one local file, so later calls reuse a finished download instead of fetching again.
 */
package gartanix.club.geton.utils.im;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** 按url把云端文件(语音)取到消息目录 */
public class AVFileEx {
    private final String mUrl;

    public AVFileEx(String url) {
        mUrl = url;
    }

    public static File localFile(String url) {
        // The file name is the hex of url.hashCode(), so a hash of -1 gives "ffffffff", and two
        // URLs with equal hashes share one file.
        return new File(IMHelper.getMessageFolderPath(), Integer.toHexString(url.hashCode()));
    }

    public void getDataInBackground(final Runnable done) {
        new Thread() {
            @Override
            public void run() {
                File file = localFile(mUrl);
                if (!file.exists()) {
                    // Downloads to a ".tmp" file and renames it after the copy, so the final name
                    // appears only once the whole file is written; a leftover ".tmp" is
                    // overwritten.
                    File temp = new File(file.getPath() + ".tmp");
                    try (InputStream in = new URL(mUrl).openStream()) {
                        Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        temp.renameTo(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // done runs on this background thread whether the download worked, failed or was
                // skipped, so it must not touch views directly.
                if (done != null) done.run();
            }
        }.start();
    }
}

/*
 * Describes camera use as a sequence: start preview on a surface to get CameraActions, take
 * pictures through them with a Callbacks bundle, then stop preview and release. Callbacks is a
 * fluent builder. Its JPEG callback receives the image bytes together with the actions, so another
 * picture can be requested from inside it.
 */
package gartanix.club.geton.layout.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/** A thin interface over android.hardware.Camera; DefaultEasyCamera.open(id) gives one. */
public interface EasyCamera {
    CameraActions startPreview(SurfaceHolder holder) throws IOException;

    void stopPreview();

    void release();

    Camera.Parameters getParameters();

    void setParameters(Camera.Parameters parameters);

    void autoFocus(Camera.AutoFocusCallback callback);

    void alignCameraAndDisplayOrientation(WindowManager windowManager);

    interface CameraActions {
        void takePicture(Callbacks callbacks);
    }

    interface PictureCallback {
        void onPictureTaken(byte[] data, CameraActions actions);
    }

    class Callbacks {
        PictureCallback jpegCallback;
        boolean restartPreview;

        public static Callbacks create() {
            return new Callbacks();
        }

        public Callbacks withJpegCallback(PictureCallback callback) {
            jpegCallback = callback;
            return this;
        }

        public Callbacks withRestartPreviewAfterCallbacks(boolean restart) {
            restartPreview = restart;
            return this;
        }
    }
}

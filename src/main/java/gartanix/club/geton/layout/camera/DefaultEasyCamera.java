/*
 * Implements EasyCamera over one opened android.hardware.Camera and keeps its id to look up sensor
 * facing and orientation. Most calls pass straight through, and startPreview hands back this
 * object as the CameraActions used to take pictures. takePicture asks the platform for JPEG data
 * only and restarts preview afterwards when requested, since the platform stops preview after each
 * capture.
 */
package gartanix.club.geton.layout.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

public class DefaultEasyCamera implements EasyCamera, EasyCamera.CameraActions {
    final Camera camera;
    final int id;

    DefaultEasyCamera(Camera camera, int id) {
        this.camera = camera;
        this.id = id;
    }

    public static EasyCamera open(int id) {
        // Camera.open throws a RuntimeException when the camera cannot be opened, so no instance
        // is created then.
        return new DefaultEasyCamera(Camera.open(id), id);
    }

    @Override
    public CameraActions startPreview(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        return this;
    }

    @Override
    public void takePicture(final Callbacks callbacks) {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                if (callbacks.jpegCallback != null)
                    callbacks.jpegCallback.onPictureTaken(data, DefaultEasyCamera.this);
                if (callbacks.restartPreview)
                    c.startPreview();
            }
        });
    }

    @Override
    public void stopPreview() {
        camera.stopPreview();
    }

    @Override
    public void release() {
        camera.release();
    }

    @Override
    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    @Override
    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        camera.autoFocus(callback);
    }

    @Override
    public void alignCameraAndDisplayOrientation(WindowManager windowManager) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees = 90 * windowManager.getDefaultDisplay().getRotation(); // Surface.ROTATION_0..270 are 0..3
        // Example: a back camera mounted at 90 with the display at rotation 1 (90 degrees) gives
        // (90 - 90 + 360) % 360 = 0. A front camera at 270 with rotation 0 gives (360 - 270) % 360
        // = 90, where the subtraction offsets the front preview's mirroring.
        int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);
    }
}

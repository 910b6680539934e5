/*
 * Records a short front-camera video once a face shows up in the preview, then offers to upload it
 * for user verification. When the surface is created, SurfaceViewCallback opens camera 1 and
 * starts a 200x200 preview at 5 frames per second. Each frame goes through a JPEG round trip and a
 * -90 degree rotation into FaceDetector in findFace. On the first frame with a face, findFace
 * releases the preview camera and calls initMediaRecorder. That method opens the front camera as
 * videocamera, sets up an MPEG-4/H.264 recorder at the 480p profile's frame size, starts it and
 * begins a five-second countdown. At zero the recorder stops and uploadVidea asks whether to send
 * the file. surfaceDestroyed releases the recorder and both cameras.
 */
package gartanix.club.geton.layout.mine.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.FaceDetector;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Constants;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.PromptDialog;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class AuthVideoActivity extends Activity {

    /**
     * Set when the surface is created or changed and cleared when it is destroyed.
     * initMediaRecorder uses its surface for the recording preview, so it must run while the
     * surface exists.
     */
    private SurfaceHolder mSurfaceHolder;
    private MediaRecorder mRecorder;
    private SurfaceView mSurfaceview;
    @Bind(R.id.recordingvideo)
    SurfaceView surfaceview;
    @Bind(R.id.facedetect)
    ImageView imageView;
    private Camera camera;
    private Camera videocamera;
    private int cameraCount = 0;
    /**
     * True once the preview camera streams frames. surfaceCreated skips setup while it is true;
     * findFace and surfaceDestroyed reset it after stopping the preview.
     */
    private boolean preview = false;

    /**
     * Path of the latest recording, named with the current time in milliseconds under
     * Constants.FOLDER_PHOTO. initMediaRecorder writes it and uploadVidea sends it.
     */
    private String file;

    @Inject
    RequestQueue mRequestQueue;
    @Inject
    Account mAccount;
    @Bind(R.id.timetext)
    TextView timetext;
    Handler handler = new Handler();
    /**
     * Seconds of recording left. setCountBack resets it to 5 and each handler tick lowers it by
     * one.
     */
    private int timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        setContentView(R.layout.activity_mine_recording_uservideo);
        GuiceHelper.bind(this);
        imageView.setImageResource(R.mipmap.mine_bg_face_detect);

        surfaceview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The fixed 200x200 buffer matches the 200x200 preview size set on the camera parameters.
        surfaceview.getHolder().setFixedSize(200, 200);
        surfaceview.getHolder().addCallback(new SurfaceViewCallback());
    }

    /**
     * An existing recorder is reused. The setter calls follow the order MediaRecorder requires:
     * camera and source, output format, encoder and size, preview and output file, then prepare
     * and start. If prepare throws IOException it is only logged and no countdown starts.
     */
    public void initMediaRecorder() {
        if (mRecorder == null)
            mRecorder = new MediaRecorder();
        try {
            // initCamera must run first, because it opens and unlocks videocamera, which setCamera
            // then hands to the recorder.
            initCamera();
            mRecorder.setCamera(videocamera);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // Only the frame width and height come from the 480p profile; the format and encoder
            // are set explicitly above.
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            mRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
            mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            file = Constants.FOLDER_PHOTO + System.currentTimeMillis() + ".mp4";
            mRecorder.setOutputFile(file);
            mRecorder.prepare();
            mRecorder.start();
            setCountBack();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Looks for at most one face. FaceDetector accepts only RGB_565 bitmaps, which is why the
     * frame callback copies each frame into that config.
     */
    public void findFace(Bitmap bitmap) {
        FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
        FaceDetector.Face[] face = new FaceDetector.Face[1];
        int findFaces = faceDetector.findFaces(bitmap, face);
        if (findFaces > 0) {
            // Stopping the preview, removing the frame callback and releasing camera ends face
            // scanning before recording starts. Nulling camera keeps surfaceDestroyed from
            // releasing it a second time.
            camera.stopPreview();
            preview = false;
            camera.setPreviewCallback(null);
            camera.release();
            imageView.setImageResource(R.mipmap.mine_bg_face_detected);
            camera = null;
            initMediaRecorder();
        }
    }

    private final class SurfaceViewCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Stored for initMediaRecorder, which shows the recording preview on this holder's
            // surface.
            mSurfaceHolder = holder;
            if (!preview) {
                try {
                    camera = Camera.open(1); //打开摄像头
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If Camera.open failed, camera stays null, so the user sees the camera permission
                // message and setup stops here.
                if (camera == null) {
                    Util.toastShow(AuthVideoActivity.this, getString(R.string.camera_permission_error));
                    return;
                }
                try {
                    camera.setPreviewDisplay(holder); //通过surfaceview显示取景画面
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    camera = Camera.open(1); //打开摄像头
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (camera != null) {
                if (!preview) {
                    try {
                        camera.setPreviewDisplay(holder);  //通过surfaceview显示取景画面
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Camera.Parameters parameters = camera.getParameters();
                    // 200x200 at 5 fps limits how often a frame is converted and passed to
                    // findFace.
                    parameters.setPreviewSize(200, 200); //设置预览大小
                    parameters.setPreviewFrameRate(5); //设置帧数
                    parameters.setPictureFormat(ImageFormat.JPEG); //设置图片格式
                    parameters.set("jpeg-quality", 85);
                    parameters.setPictureSize(200, 200);
                    // This rotates only the on-screen preview. Frames delivered to the callback
                    // keep sensor orientation, so they are rotated again there.
                    camera.setDisplayOrientation(90);
                    camera.startPreview(); //开始预览
                }
            }
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // Preview frames arrive as NV21, the default preview format. They are
                    // compressed to JPEG at quality 80 and decoded back to a Bitmap so they can be
                    // rotated and scanned.
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);

                    if (image != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, stream);
                        Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
                        //因为图片会放生旋转，因此要对图片进行旋转到和手机在一个方向上
                        Matrix matrix = new Matrix();
                        matrix.reset();
                        matrix.setRotate(-90);
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                        Bitmap bitmap = bmp.copy(Bitmap.Config.RGB_565, true);
                        findFace(bitmap);
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Set after the frame callback is attached, so a later surfaceCreated does not reopen
            // the camera.
            preview = true;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mSurfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The recorder is released first because videocamera was handed to it. The preview
            // camera and the recording camera are released after it.
            mSurfaceHolder = null;
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            if (camera != null) {
                if (preview) {
                    camera.stopPreview();
                    preview = false;
                }
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
            if (videocamera != null) {
                videocamera.stopPreview();
                videocamera.release();
                videocamera = null;
            }
        }

    }

    /**
     * Opens every front-facing camera it finds, so if there are several, the last one opened stays
     * in videocamera. unlock is required before MediaRecorder.setCamera can use the camera.
     */
    private void initCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras();//得到摄像头的个数

        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);//得到每一个摄像头的信息
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) //使用前置摄像头录像
            {
                //打开当前选中的摄像头
                try {
                    videocamera = Camera.open(i);
                    videocamera.setDisplayOrientation(90);
                    videocamera.cancelAutoFocus();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        videocamera.unlock();
    }

    /**
     * Asks before uploading. The first listener just finishes the activity; the second sends file
     * and the photourl extra through verifyUser. On success the result code is set to 1 and a
     * second prompt (R.string.waitcheck) is shown, and either of its buttons finishes the
     * activity.
     */
    public void uploadVidea() {
        PromptDialog promptDialog = new PromptDialog(this, R.string.prompt, R.string.isupload);
        promptDialog.show(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface p1, int p2) {
                MineReq.verifyUser(file, getIntent().getStringExtra("photourl")).run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        setResult(1);
                        final PromptDialog promptDialog1 = new PromptDialog(AuthVideoActivity.this, R.string.prompt, R.string.waitcheck);
                        promptDialog1.show(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface p1, int p2) {
                                finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface p1, int p2) {
                                finish();
                            }
                        });
                    }
                }).addStateListener(new WaitingDlg(AuthVideoActivity.this, "", ""));
            }
        });

    }

    /**
     * Counts down at one tick per second. It shows 5秒 at once and 4秒 through 0秒 on ticks one to
     * five. On the sixth tick, about six seconds after start, it clears the text, stops the
     * recorder and prompts for upload.
     */
    void setCountBack() {
        timeCount = 5;
        timetext.setText(timeCount + "秒");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timeCount <= 0) {
                    timetext.setText("");
                    // If the surface was destroyed in the meantime, mRecorder is null and the
                    // countdown ends without stopping or uploading.
                    if (mRecorder != null) {
                        mRecorder.stop();
                        uploadVidea();
                    }
                } else {
                    timetext.setText((--timeCount) + "秒");
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }
}

/*
 * Full-screen photo capture built on the EasyCamera wrapper. The camera opens when the preview
 * surface is created and gets its largest supported preview size when the surface changes. It is
 * released when the surface is destroyed or the activity pauses, and onResume reopens it if the
 * surface survived. Settings go through the shared parameter object, which is modified and then
 * pushed back with setParameters. A shutter press sets picture size and flash, captures a JPEG,
 * mirrors and rotates it, saves it to a timestamped file recorded in preferences, and opens
 * FilterActivity with that path.
 */
package gartanix.club.geton.layout.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import expand.guice.GuiceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.utils.Constants;
import gartanix.club.geton.utils.FileUtil;
import gartanix.club.geton.utils.album.ImgFileListActivity;
import gartanix.club.geton.utils.filter.FilterActivity;

public class CameraActivity extends Activity{

    private static final String kTAG = "CameraActivity";
    @Bind(R.id.surface)
    SurfaceView surfaceView;
    @Bind(R.id.preview)
    ImageView preview;


    /**
     * Holds the rotated bitmap from the latest capture; the picture callback opens the filter
     * screen only when it is non-null.
     */
    Bitmap previewBitmap;

    /**
     * Settings of the open camera. They are fetched again whenever a camera is opened, so they
     * always describe the device currently held.
     */
    Camera.Parameters parameter; //参数
    SurfaceHolder mSurHolder;
    /**
     * Null whenever no camera is held; changeLightStatus and onResume rely on that.
     */
    EasyCamera mEasyCamera;

    /**
     * Returned by startPreview and needed by takePhoto to capture; it is cleared together with the
     * camera.
     */
    EasyCamera.CameraActions mCameraActions;
    /**
     * Fallback picture dimensions that setPicturePix uses when it receives index -1.
     */
    static final int mWidth = 1080;
    static final int mHeight = 1920;
    /**
     * The user's flash choice. Surface callbacks turn the light off without changing it, and
     * takePhoto applies it again before each capture.
     */
    boolean isOpenBulb = false;
    /**
     * Also decides mirroring in imageRotate and in the tap-to-focus mapping.
     */
    int cameraPosition = 0; //0后置，1前置
    boolean surfaceAlive = false; //预览的Surface还在

    /**
     * Empty until a photo exists; imageRotate replaces it with each new file path.
     */
    String mPicturePath = "";
    SharedPreferences spPicPath = null;

    byte[] mImageData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        GuiceHelper.bind(this);

        // The camera is not opened here; opening waits for surfaceCreated on this callback.
        mSurHolder = surfaceView.getHolder();
        mSurHolder.addCallback(getCallBack());

        spPicPath = getSharedPreferences("sp_camera", MODE_PRIVATE);
        // Restores the path of the last saved photo, so the thumbnail survives a restart of the
        // activity.
        mPicturePath = spPicPath.getString("key_camera_last_take", "");
        surfaceView.getHolder().setKeepScreenOn(true);
        if (mPicturePath.trim().length() > 0) {
            //显示上次拍摄的照片
            preview.setImageBitmap(FileUtil.loadImgFromFile(mPicturePath));
        }
    }

    /**
     * 生成新的SurfaceHolder.Callback
     *
     * @return
     */
    private SurfaceHolder.Callback getCallBack() {
        return new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAlive = true;
                //初始化时，默认关闭闪光灯
                changeLightStatus(false);

                //初始化时，默认是后置摄像头
                mEasyCamera = DefaultEasyCamera.open(cameraPosition);
                parameter = mEasyCamera.getParameters();

                //根据界面旋转角度设置相机旋转角度
                WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                mEasyCamera.alignCameraAndDisplayOrientation(manager);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //surfaceChanged在surfaceCreated后面，所以要再关闭闪光灯
                changeLightStatus(false);
                //预览使用支持的最大尺寸
                Camera.Size largestSize = getBestSupportedSize(parameter.getSupportedPreviewSizes());
                // Example: between 1920x1080 (2,073,600 pixels) and 1280x720 (921,600 pixels),
                // 1920x1080 is chosen.
                parameter.setPreviewSize(largestSize.width, largestSize.height);

                mEasyCamera.setParameters(parameter);
                if (mEasyCamera != null) {
                    try {
                        // takePhoto later uses the returned actions object. If startPreview
                        // throws, the assignment does not happen and the previous value stays.
                        mCameraActions = mEasyCamera.startPreview(holder);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                mEasyCamera.autoFocus(null);

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceAlive = false;
                releaseCamera();

                //关闭闪光灯
                changeLightStatus(false);
            }
        };
    }

    private void releaseCamera() {
        // The guard makes repeated calls from onPause and surfaceDestroyed do nothing. Nulling
        // both fields lets other methods and onResume see that no camera is held.
        if (mEasyCamera != null) {
            mEasyCamera.stopPreview();
            mEasyCamera.release();
            mEasyCamera = null;
            mCameraActions = null;
        }
    }

    /**
     * 更高像素生成图片
     */
    private void setPicturePix() {
        List<Camera.Size> imgPixs = parameter.getSupportedPictureSizes();
        // Runs on every shutter press, so the size is chosen each time from the open camera's
        // supported list.
        int index = getPictureSize(imgPixs);
        // 参数中包括JPG图片的长、宽（单位：像素）、图片的质量（1~100）画质最好
        int w,h;
        if (index == -1){
            w = mWidth;
        }else {
            w = imgPixs.get(index).width;
        }
        if (index == -1){
            h = mHeight;
        }else {
            h = imgPixs.get(index).height;
        }
        Log.i(kTAG, "======w:" + w + " ,h:" + h);
        parameter.setPictureSize(w, h);
        parameter.setJpegQuality(100);

        mEasyCamera.setParameters(parameter);

    }

    private int getPictureSize(List<Camera.Size> imageList) {
        // w comes from the display height and h from the display width. An entry matches when its
        // height equals w and its width equals h; for example, heightPixels 1920 and widthPixels
        // 1080 match a size with height 1920 and width 1080.
        int w = getResources().getDisplayMetrics().heightPixels;
        int h = getResources().getDisplayMetrics().widthPixels;

        Camera.Size imagesize = null;
        int index = -1;
        // Scans from the last entry down to index 1 and stops at the first match; index 0 is not
        // examined.
        for (int i = imageList.size() - 1; i > 0; i--) {
            imagesize = imageList.get(i);
            if (imagesize.height == w && imagesize.width == h) {
                index = i;
                break;
            }
        }

        if (index == -1) { //如果没找到，就选中间的size
            // Example: with 9 supported sizes and no match, index 9 / 2 = 4 is returned.
            index = imageList.size() / 2;
        }
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits so multi-touch actions compare equal to their base
        // constants. Only a finger lift triggers focusing; the other actions just fall through to
        // the superclass.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                Point touchPoint = new Point((int) event.getX(),
                        (int) event.getY());
                onFoucus(touchPoint);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_DOWN://多指//按下
                //点击屏幕超过2指
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                //拖动
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 拍照
     */
    @OnClick(R.id.take_photo)
    void takePhoto(){
        // Needs a camera that has reached startPreview, because mCameraActions comes from that
        // call.
        mEasyCamera.autoFocus(null);
        // 设置照片的像素
        setPicturePix();
        // 按当前设置开关闪光灯
        changeLightStatus(isOpenBulb);
        // The preview is restarted after the callbacks, so the screen returns to the live image
        // after the shot.
        EasyCamera.Callbacks mCallBack = EasyCamera.Callbacks.create().withJpegCallback(mPictureCallBack).withRestartPreviewAfterCallbacks(true);
        mCameraActions.takePicture(mCallBack);
    }

    private EasyCamera.PictureCallback mPictureCallBack = new EasyCamera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, EasyCamera.CameraActions actions) {
            mImageData = data;
            if (data != null) {
                // imageRotate also saves the file and updates mPicturePath, so it must run before
                // the intent below reads that path.
                previewBitmap = imageRotate(data, 90);
            } else {
                Log.i(kTAG, "====== previewBitmap is null!");
            }
            if (previewBitmap != null) {
                startActivity(new Intent(CameraActivity.this, FilterActivity.class).putExtra("imgPath", mPicturePath));
            } else {
                Log.i(kTAG, "======previewBitmap is null!");
            }
        }
    };

    @OnClick(R.id.preview)
    void viewImage(){
        startActivity(new Intent(this, ImgFileListActivity.class));
    }

    @OnClick(R.id.cancel)
    void cancle(){
        finish();
    }

    @OnClick(R.id.change)
    void switchCamera(){
        changeCamera();
    }

    /**
     * 切换前后置摄像头
     */
    private void changeCamera() {
        // Toggles only between ids 0 and 1: the current camera is released first, then the other
        // id is opened and cameraPosition is updated. The switch runs only when the device reports
        // at least one camera.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = 0;
        cameraCount = Camera.getNumberOfCameras();
        int cameraIndex = 0;
        if (cameraIndex < cameraCount) {
            Camera.getCameraInfo(cameraIndex, cameraInfo);
            if (cameraPosition == 1) {
                if (cameraPosition == 1) { //现在是前置，变更为后置
                    releaseCamera();
                    //打开当前选中的摄像头
                    switchCameraStatus(0);
                    cameraPosition = 0;
                }
            } else {
                if (cameraPosition == 0) { //现在是后置，变更为前置
                    releaseCamera();
                    //打开当前选中的摄像头
                    switchCameraStatus(1);
                    cameraPosition = 1;
                }
            }
        }
    }

    /**
     * 打开前或后置
     *
     * @param status
     */
    private void switchCameraStatus(int status) {
        // Opens on the existing holder directly, because the surface callbacks do not run again
        // while the surface is still alive.
        mEasyCamera = DefaultEasyCamera.open(status);
        parameter = mEasyCamera.getParameters();
        EasyCamera.Callbacks mCallBack = EasyCamera.Callbacks.create().withRestartPreviewAfterCallbacks(true);
        try {
            mEasyCamera.startPreview(mSurHolder);
            mCameraActions = mEasyCamera.startPreview(mSurHolder);
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            mEasyCamera.alignCameraAndDisplayOrientation(manager);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换闪光灯状态
     */
    @OnClick(R.id.auto)
    void switchFlashBulb(){
        isOpenBulb = !isOpenBulb;
        changeLightStatus(isOpenBulb);
    }

    /**
     * 设置闪光灯状态
     *
     * @param isOpen
     */
    private void changeLightStatus(boolean isOpen) {
        // Torch mode keeps the light on continuously rather than firing only at capture. With no
        // camera open, the call does nothing and the parameter object is left as it is.
        if (isOpen) {
            if (mEasyCamera != null) {
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mEasyCamera.setParameters(parameter);
            }
        } else {
            if (mEasyCamera != null) {
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mEasyCamera.setParameters(parameter);
            }
        }
    }

    /**
     * 点击对焦
     *
     * @param touchPoint
     */
    private void onFoucus(Point touchPoint) {
        //不支持Camera Focus Areas或Metering Areas，直接自动对焦
        if (parameter.getMaxNumFocusAreas() <= 0) {
            mEasyCamera.autoFocus(null);
        } else {
            List<Camera.Area> areas = new ArrayList<>();
            //屏幕坐标换成相机的 -1000~1000 坐标（预览转了90度，前置是镜像）
            Matrix m = new Matrix();
            // The matrix maps camera space to window pixels. It mirrors x for the front camera,
            // rotates 90 degrees, scales 2000 units to the view's size, then moves the origin to
            // the view's center in the window; inverting it maps a touch back to camera space.
            m.setScale(cameraPosition == 1 ? -1 : 1, 1);
            m.postRotate(90);
            m.postScale(surfaceView.getWidth() / 2000f, surfaceView.getHeight() / 2000f);
            int[] at = new int[2];
            surfaceView.getLocationInWindow(at);
            m.postTranslate(at[0] + surfaceView.getWidth() / 2f, at[1] + surfaceView.getHeight() / 2f);
            m.invert(m);
            float[] p = {touchPoint.x, touchPoint.y};
            // Example: a 1080x1920 view at window (0,0) with the rear camera maps a touch at
            // (540,1920) to camera point (1000,0).
            m.mapPoints(p);
            // The focus box extends 300 units on each side of the point, 600 units across, and
            // each side is then clamped. The example above gives left 700, top -300, right 1000
            // and bottom 300.
            int left = (int) p[0] - 300;
            int top = (int) p[1] - 300;
            int right = (int) p[0] + 300;
            int bottom = (int) p[1] + 300;

            if (left < -1000) {
                left = -1000;
            }

            if (top < -1000) {
                top = -1000;
            }

            if (right > 1000) {
                right = 1000;
            }

            if (bottom > 1000) {
                bottom = 1000;
            }

            areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
            parameter.setFocusAreas(areas);
            try {
                mEasyCamera.setParameters(parameter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mEasyCamera.autoFocus(null);
        }

    }

    /**
     * 获取最大尺寸
     *
     * @param list
     * @return
     */
    private Camera.Size getBestSupportedSize(List<Camera.Size> list) {
        // Keeps the entry with the strictly largest width times height, so among sizes with equal
        // area the earliest one wins.
        Camera.Size size = list.get(0);
        int width = list.get(0).height * list.get(0).width;
        for (Camera.Size s : list) {
            int tempWidth = s.width * s.height;
            if (tempWidth > width) {
                size = s;
                width = tempWidth;
            }
        }
        return size;
    }

    //设置预览照片时回显的角度
    private Bitmap imageRotate(byte[] data, int orientation) {
        Bitmap mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix m = new Matrix();
        //前置
        if (cameraPosition == 1) {
            m.postScale(-1, 1); //镜像水平翻转
        } else {
            m.postScale(1, 1);  //不翻转
        }

        // The rotation is applied after the mirror already in the matrix, so the front image is
        // flipped before it is turned by 90 degrees.
        m.postRotate(orientation);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                mBitmap.getHeight(), m, true);

        // Besides returning the bitmap, this writes it to a new file named by the current time in
        // milliseconds and records that path in mPicturePath and in preferences. commit writes
        // synchronously, so the path is stored before the file is saved.
        mPicturePath = Constants.FOLDER_PHOTO_CAMERA + System.currentTimeMillis() + ".jpg";
        spPicPath.edit().putString("key_camera_last_take", mPicturePath).commit();
        FileUtil.saveBitmapIntoFile(mPicturePath, mBitmap);
        return mBitmap;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause lets other apps use the camera; surfaceCreated or onResume opens it
        // again.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Surface没有销毁（只被部分遮挡）时不会再走surfaceCreated，在这里重新打开相机
        if (surfaceAlive && mEasyCamera == null) switchCameraStatus(cameraPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

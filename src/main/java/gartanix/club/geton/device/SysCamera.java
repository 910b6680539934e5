/*
 * Lets the user pick a picture from the gallery or take a photo, optionally crops it to a 640x640
 * square, and hands the decoded Bitmap and its File to an OnImgSelectorListener. start shows a
 * choice menu, and startImgSel or startCamera launch the matching intent. The host activity or
 * fragment must forward its results to onActResult. For cropped requests, onActResult starts the
 * crop step, and its result is decoded and delivered. tempFile is set at launch and read when
 * results come back, so one pick is in flight per instance.
 */
package gartanix.club.geton.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import java.io.File;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Mine;
import gartanix.club.geton.utils.Constants;
import gartanix.club.geton.utils.FileUtil;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.PopMenu;

/**
 * 系统相机设置
 */
public class SysCamera {
    /**
     * Request codes are added to uuid; the NOCLIP codes (0x21, 0x22) sit 0x10 above their cropping
     * counterparts so the two flows stay distinct.
     */
    static final int IMAGE_SD = 0x11;
	static final int IMAGE_CAMERA = 0x12;
	static final int IMAGE_CLIP = 0x13;
	static final int IMAGE_SD_NOCLIP = IMAGE_SD + 0x10;/*上传图片,不裁剪图片*/
	static final int IMAGE_CAMERA_NOCLIP = IMAGE_CAMERA + 0x10;/*上传图片,不裁剪图片*/


    private File tempFile;

    private final Fragment fragment;
    private final Activity act;

    /**
     *  解决多个SyscameraActivity结果分发问题
     */
    int uuid;
    /**
     * Each new instance takes the next slot of 0x100 request codes, and the counter wraps after
     * 256 instances. Example: the third instance gets uuid 0x200, so a cropped camera request uses
     * 0x212 and decodes back to 0x12.
     */
    static int current_uuid = 0; {
        uuid = current_uuid * 0x100;
        current_uuid = (current_uuid + 1) % 0x100;
    }

    /**
     * Exactly one of act and fragment is non-null; every method picks the host by checking act
     * first.
     */
    public SysCamera(Activity act) {
        this(act, null);
    }

    public SysCamera(Fragment fragment) {
        this(fragment, null);
    }

    public SysCamera(Activity act, OnImgSelectorListener listener) {
        this.act = act;
        this.fragment = null;
        this.listener = listener;
    }

    public SysCamera(Fragment fragment, OnImgSelectorListener listener) {
        this.act = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * Opening and releasing the front camera probes for camera permission. On failure it only
     * shows a toast, and the capture intent is still returned and launched.
     */
    Intent choiceComera(Uri imageUri) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定存储路径，这样就可以保存原图了
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        try {
            android.hardware.Camera c = android.hardware.Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            c.release();
        } catch (Exception e) { // 无相机权限
            Activity activity = act != null ? act : fragment.getActivity();
            Util.toastShow(activity, activity.getString(R.string.camera_permission_error));
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Lets any app that offers image content answer, so the result URI may need resolving (see
     * onActResult).
     */
    Intent choiceSD() {
        Intent intent = new Intent();
        intent.setType("image/*");// 选择图片
        intent.setAction(Intent.ACTION_GET_CONTENT);
        return intent;
    }

    /**
     * Requests a 1:1, 640x640 JPEG crop written to the tempFile URI instead of returned in extras,
     * which is why the crop result is read back from disk.
     */
    static Intent startPhotoZoom(Uri uri, Uri tempFile) {
        Intent intent = new Intent("com.android.camera.action.CROP", null);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFile);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        return intent;
    }

    public interface OnImgSelectorListener {
        void onImg(Bitmap bmp, File file);
    }

    private OnImgSelectorListener listener;

    public void setListener(OnImgSelectorListener l) {
        this.listener = l;
    }

    public SysCamera start() {
        return start(true);
    }

    /**
     * clip picks the request code and so decides whether onActResult adds a crop step; the menu
     * listener returns false.
     */
    public SysCamera start(final boolean clip) {
        PopMenu pop = new PopMenu(act != null ? act : fragment.getActivity(), R.menu.menu_global_choice_photo,  new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.toSdCard) {
                    SysCamera.this.startImgSel(clip);
                } else if (item.getItemId() == R.id.toCamear) {
                    SysCamera.this.startCamera(clip);
                }
                return false;
            }
        });
        pop.show();
        return this;
    }

    public void startImgSel() {
        startImgSel(true);
    }

    /**
     * A fresh temp file is chosen on each launch; the gallery flow writes it only during cropping.
     */
    public void startImgSel(boolean clip) {
        tempFile = FileUtil.getTemporaryFileName(Constants.FOLDER_PHOTO_CUT);
        startAct(choiceSD(), clip ? IMAGE_SD : IMAGE_SD_NOCLIP );
    }

    public void startCamera() {
        startCamera(true);
    }

    /**
     * The camera writes the full-size photo straight into tempFile, which is later cropped in
     * place.
     */
    public void startCamera(boolean clip) {
        tempFile = FileUtil.getTemporaryFileName(Constants.FOLDER_PHOTO_CUT);
        startAct(choiceComera(Uri.fromFile(tempFile)), clip ? IMAGE_CAMERA : IMAGE_CAMERA_NOCLIP);
    }

    /**
     * If neither host is set, the intent is silently dropped.
     */
    void startAct(Intent i, int code) {
        if (act != null) act.startActivityForResult(i, uuid + code);
        else if (fragment != null) fragment.startActivityForResult(i, uuid + code);
    }

    /**
     * @return has do this action
     * */
    public boolean onActResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return false, so the host can pass them on to its other handlers.
        if (resultCode == Activity.RESULT_CANCELED) {
            return false;
        }
        // Results of other instances or other features map outside the known codes and fall
        // through to false.
        int code = requestCode - uuid;
        // The picked URI is converted through Mine.changeURI before cropping; the cropped output
        // lands in tempFile.
        if (code == IMAGE_SD) {/*相册选择照片返回*/
            Uri uri = data.getData();
            if (fragment == null) {
                uri = Mine.changeURI(act, uri);
            } else {
                uri = Mine.changeURI(fragment.getActivity(), uri);
            }
            Intent intent = startPhotoZoom(uri, Uri.fromFile(tempFile));
            startAct(intent, IMAGE_CLIP);
            return true;
        } else if (code == IMAGE_CAMERA) {/*拍照*/
            // Source and destination are the same file, so the crop replaces the captured photo.
            Intent intent = startPhotoZoom(Uri.fromFile(tempFile), Uri.fromFile(tempFile));
            startAct(intent, IMAGE_CLIP);
            return true;
        } else if (code == IMAGE_CLIP) {/*裁剪返回*/
            final Bitmap bitmap = BitmapFactory.decodeFile(tempFile.toString());
            // Posting defers the callback to a later turn of the current thread's message loop,
            // after onActResult has returned.
            new Handler().post(new Runnable() {
                public void run() {
                    if (listener != null) listener.onImg(bitmap, tempFile);
                }
            });
            return true;
        } else if (code == IMAGE_SD_NOCLIP) {
            Uri uri = data.getData();
            final String imgUrl = Mine.getImageAbsolutePath(act != null ? act : fragment.getActivity(), uri);
            final Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
            new Handler().post(new Runnable() {
                public void run() {
                    if (listener != null) listener.onImg(bitmap, new File(imgUrl));
                }
            });
            return true;
        } else if (code == IMAGE_CAMERA_NOCLIP) {
            final Bitmap bitmap = BitmapFactory.decodeFile(tempFile.toString());
            new Handler().post(new Runnable() {
                public void run() {
                    if (listener != null) listener.onImg(bitmap, tempFile);
                }
            });
            return true;
        }
        return false;
    }
}

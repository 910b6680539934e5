/*
 * Lets the user take or pick a photo, uploads it and passes the resulting URL on to the video
 * step. A tap on upImg starts SysCamera, whose callback hands the bitmap to uploaderImg. When the
 * upload succeeds, the handler launches AuthVideoActivity with the URL under "photourl" and
 * request code 5. When that result comes back, onActivityResult closes this screen, so the photo
 * and video steps run in sequence.
 */
package gartanix.club.geton.layout.mine.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import java.io.File;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.base.UploadImg;
import gartanix.club.geton.module.base.UploadResq;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class AuthPhotoActivity extends Activity {
    SysCamera sysCamera;
    private File tempFile;
    @Inject
    RequestQueue mRequestQueue;
    @Inject
    Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_user_photo);
        GuiceHelper.bind(this);
        initSysCamera();
    }

    /**
     * 获取相机
     */
    void initSysCamera() {
        sysCamera = new SysCamera(this, new SysCamera.OnImgSelectorListener() {
            @Override
            public void onImg(Bitmap bmp, File tempFile) {
                uploaderImg(bmp);
            }
        });
    }

    @OnClick(R.id.mine_ueserphpto_title)
    public void toExplain() {
        startActivity(new Intent(this, AuthPhotoExplainActivity.class));
    }

    @OnClick(R.id.upImg)
    public void upImg() {
        sysCamera.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that SysCamera claims are left to it. Only a code 5 result, from the video
        // screen, ends this activity, whatever its resultCode.
        if (sysCamera.onActResult(requestCode, resultCode, data)) ;
        else if (requestCode == 5) {
            finish();
        }
    }

    public void uploaderImg(Bitmap bitmap) {
        UploadImg req = new UploadImg(bitmap);
        // run gets only a success listener. addStateListener on its return value attaches a
        // WaitingDlg built with empty strings.
        req.run(mRequestQueue, new Response.Listener<UploadResq>() {
            @Override
            public void onResponse(UploadResq response) {
                String imgUrl = response.fileUrl;
                startActivityForResult(new Intent(AuthPhotoActivity.this, AuthVideoActivity.class).putExtra("photourl", imgUrl), 5);
            }
        }).addStateListener(new WaitingDlg(this, "", ""));
    }
}

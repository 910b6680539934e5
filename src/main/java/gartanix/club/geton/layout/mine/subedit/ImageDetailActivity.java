package gartanix.club.geton.layout.mine.subedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import expand.guice.GuiceHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.home.AuthPhotoActivity;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Constants;
import gartanix.club.geton.utils.FileUtil;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.imggrid.TouchImagView;

public class ImageDetailActivity extends Activity {
    @Inject RequestQueue mRequestQueue;
    @Bind(R.id.img_details) TouchImagView imgView;
    @Bind(R.id.certify_text) TextView certifyText;
    @Bind(R.id.certify_img) ImageView certifyImg;
    @Bind(R.id.down_img) ImageView downIMG;
    @Bind(R.id.name) TextView name;
    @Bind(R.id.reason) TextView reason;
    @Bind(R.id.sina_icon) View sinaIcon;
    /**
     * Image location from the "img" extra. It is null when the extra is missing, and that case
     * takes the UIL branch.
     */
    String img;
    String mName;
    String mReason;
    String mVetify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_image_detail);
        GuiceHelper.bind(this);
        changeView();
        img=getIntent().getStringExtra("img");
        mName=getIntent().getStringExtra("name");
        mReason=getIntent().getStringExtra("reason");
        mVetify=getIntent().getStringExtra("vertify");
        // The null check runs first, so startsWith is never called on a missing extra.
        if (img!=null&&img.startsWith("file://")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(false)
                    .build();
            ImageLoader.getInstance().displayImage(img, imgView, options);
        }
        else {
            UIL.displayImage(img,imgView,mRequestQueue);
        }
        // The download view is made visible only when "canDown" is true. If the extra is false or
        // absent, the layout's visibility stays.
        if (getIntent().getBooleanExtra("canDown",false)){
            downIMG.setVisibility(View.VISIBLE);

        }
        // The caption shows only when vertify is exactly "1" and a name was passed. It reads the
        // sina_weibo_ident string followed by the name, with the reason below it. In every other
        // case the sina icon view is hidden.
        if  (mVetify!=null&&mVetify.equals("1")&&mName!=null){
            name.setText(getString(R.string.sina_weibo_ident)+mName);
            reason.setText(mReason);
        }else sinaIcon.setVisibility(View.GONE);
    }
    /**
     * Reads "isCertify" directly from the intent, so calling it before the extras are copied into
     * fields is fine. The two certify views are always shown or hidden together, and a missing
     * extra hides both.
     */
    void changeView() {

        if (getIntent().getBooleanExtra("isCertify",false)){
            certifyImg.setVisibility(View.VISIBLE);
            certifyText.setVisibility(View.VISIBLE);
        }else {
            certifyImg.setVisibility(View.GONE);
            certifyText.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.certify_text)  void changeCertify(){
        // If either the "photoStatus" extra or the shared AppRequest.sAccount.photoStatus equals
        // 1, the user gets a toast instead of AuthPhotoActivity. A missing extra counts as 0.
        if (getIntent().getIntExtra("photoStatus",0)==1||AppRequest.sAccount.photoStatus==1) {
            Util.toastShow(this, getString(R.string.photo_toindentsatus));
        }else startActivity(new Intent(this, AuthPhotoActivity.class));
    }
    @OnClick(R.id.img_details) void click(){finish();}
    @OnClick(R.id.down_img)    void downIMg(){
        // With the drawing cache on, getDrawingCache returns the view's rendered content, so the
        // saved picture is what the image view shows rather than the source image.
        imgView.setDrawingCacheEnabled(true);
        Bitmap bitmap=imgView.getDrawingCache();
        // The target file comes from FileUtil, inside the Constants.FOLDER_DOWNLOAD folder.
        File tempFile = FileUtil.getTemporaryFileName(Constants.FOLDER_DOWNLOAD);
        try {
            FileOutputStream os=new FileOutputStream(tempFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG,100,os);
            os.flush();
            os.close();
            // The success toast is shown only after flush and close complete without an exception.
            Util.toastShow(this,getString(R.string.down_img));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The media scanner broadcast asks the system to index the new file so it appears in the
        // device's media collections.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(tempFile);
        intent.setData(uri);
        sendBroadcast(intent);

    }
}

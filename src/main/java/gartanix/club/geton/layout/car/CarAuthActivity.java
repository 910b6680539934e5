/*
 * Collects what is needed to certify a car, namely a licence photo, a province prefix and a plate
 * number, and sends them in one request. Taps on the licence image start SysCamera, and its result
 * comes back through onActivityResult. The chosen bitmap is then uploaded by uploaderImg, which
 * stores the returned file URL in imgUrl. The spinner listener fills province, and commit checks
 * all three values before sending them with carId and the account's userId. Both a successful
 * commit and the finish button return result code 6 with carId to the caller.
 */
package gartanix.club.geton.layout.car;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import java.io.File;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.layout.MainTabActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.UploadImg;
import gartanix.club.geton.module.base.UploadResq;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.PromptDialog;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class CarAuthActivity extends Activity {

    @Inject
    RequestQueue mRequestQueue;
    @Bind(R.id.province_abbreviation) Spinner mProvince;
    @Bind(R.id.carnumb) EditText carnumb;
    @Bind(R.id.dirivingLicense) ImageView img;
    /**
     * Built once in onCreate. It must exist before upDirivingLiccense or onActivityResult run, or
     * they will throw.
     */
    SysCamera imgSel;
    /**
     * Stays null until the spinner reports a selection, and commit refuses to send while it is
     * null.
     */
    private String province;
    /**
     * Set only after a licence upload succeeds, so a non-null value means the server already holds
     * the image.
     */
    private String imgUrl;
    private String carId;

    @Inject Account mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_auth);
        GuiceHelper.bind(this);
        // Read from the launching Intent and echoed back in every result Intent, so the caller can
        // tell which car was handled.
        carId = getIntent().getStringExtra("carId");

        initSysCamera();

        mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The spinner position is used directly as an index into province_addreviation.
                // That array must list provinces in the same order as the spinner entries, and it
                // must have at least as many items, or the index goes out of bounds.
                String[] array = getResources().getStringArray(R.array.province_addreviation);
                province = array[arg2];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * The listener runs after SysCamera has a bitmap; the file it also receives is ignored and
     * only the bitmap is uploaded.
     */
    void initSysCamera(){
        imgSel = new SysCamera(this,
                new SysCamera.OnImgSelectorListener() {
                    @Override
                    public void onImg(Bitmap bmp, File imgFile) {
                        uploaderImg(bmp);
                    }
                });
    }
    @OnClick(R.id.commit) void commit(){
        // The checks run in a fixed order, and only the first failing one is reported.
        if(imgUrl == null){
            Util.toastShow(this, getString(R.string.dirvinglicense));
        }
        else if(province == null){
            Util.toastShow(this, getString(R.string.carprovince));
        }
        else if(carnumb.getText().toString() == null || carnumb.getText().toString().length() != 6){
            Util.toastShow(this, getString(R.string.carnumb));
        }else{
            AppRequest<CarReq.CertfyCarResp> req = CarReq.certfyCar(
                    mAccount.userId, carId, imgUrl, province+carnumb.getText().toString());
            req.run(mRequestQueue, new Response.Listener<CarReq.CertfyCarResp>() {
                @Override
                public void onResponse(CarReq.CertfyCarResp response) {
                    // The result is set before the dialog appears, so it is already in place when
                    // either dialog button calls finish().
                    setResult(6, new Intent(). putExtra("carId",carId));
                    PromptDialog dialog = new PromptDialog(CarAuthActivity.this, R.string.prompt, R.string.auth_title);
                    dialog.show(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }
                    );
                }
            })
                    .addStateListener(new WaitingDlg(this, "请稍候", "请稍候"));
        }
    }
    @OnClick(R.id.finish) void toFinish(){
        // When the caller did not pass isMine=true (missing counts as false), MainTabActivity is
        // started with FLAG_ACTIVITY_CLEAR_TOP. That returns to an existing instance and clears
        // the activities above it.
        if(!getIntent().getBooleanExtra("isMine", false)){
            startActivity(new Intent(this, MainTabActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        // Same result code and carId as a successful commit, so the caller cannot tell skipping
        // apart from certifying by the result alone.
        setResult(6, new Intent(). putExtra("carId",carId));
        finish();
    }
    @OnClick(R.id.auth_exlpain) void toExlpain(){
        Intent intent = new Intent(this, CarAuthExlpainActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.dirivingLicense) void upDirivingLiccense(){
        imgSel.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding every result to SysCamera is how a picked or captured image reaches the onImg
        // callback. Without it, the licence photo is never uploaded.
        imgSel.onActResult(requestCode, resultCode, data);
    }
    public void uploaderImg(final Bitmap bitmap){
        UploadImg req = new UploadImg(bitmap);
        req.run(mRequestQueue, new Response.Listener<UploadResq>() {
            @Override
            public void onResponse(UploadResq response) {
                imgUrl = response.fileUrl;
                // The preview is replaced only after the upload responds, so the image shown
                // always matches the one behind imgUrl.
                img.setImageBitmap(bitmap);
            }
        })
                .addStateListener(new WaitingDlg(this, "请稍候", "请稍候"));
    }
}

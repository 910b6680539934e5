/*
 * Collects the last registration details (sex, birthday, nickname and an uploaded avatar) and
 * submits them to create the account. Each input path ends in checkMessge: the sex dialog, the
 * date picker, typing in the name box and a finished upload. checkMessge brightens and enables the
 * two finish buttons only once all three texts are filled and imgUrl holds the uploaded file's
 * URL. Both buttons lead to finishRegist, which repeats that check, validates the nickname, reads
 * the phone and password handed in by the previous screen, and sends the new-user request. On
 * success it opens AccountActivity carrying a tag of 1 or 2.
 */
package gartanix.club.geton.layout.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import java.io.File;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.AccountReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.UploadImg;
import gartanix.club.geton.module.base.UploadResq;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundImageView;
import gartanix.club.geton.view.dlg.PromptDialog;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class RegistThreeActivity extends Activity {
    @Inject
    Account mAccount;
    @Inject
    RequestQueue mRequestQueue;

    @Bind(R.id.sex)
    TextView mSexET;
    @Bind(R.id.birthday)
    TextView mBirthdayET;
    @Bind(R.id.usericon)
    RoundImageView mUserLogo;
    @Bind(R.id.name)
    EditText mName;
    @Bind(R.id.show)
    Button show;
    @Bind(R.id.finish)
    Button finish;

    /**
     * Set only by a successful upload; finishRegist and checkMessge both treat null as "no avatar
     * yet".
     */
    private String imgUrl;

    private File tempFile;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Assigned only in upImg; onActivityResult forwards every activity result to it.
     */
    SysCamera imgSel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_regist_three);
        GuiceHelper.bind(this);
        initSpiner();
    }

    @OnTextChanged(value = R.id.name, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void textChange() {
        checkMessge();
    }

    @OnClick(R.id.show)
    public void newUserAndCar() {
        finishRegist(2);//新用户
    }

    @OnClick(R.id.finish)
    public void newUser() {
        finishRegist(1);//新用户
    }

    /**
     * Does nothing at all unless sex, birthday and name are non-empty and an avatar URL exists,
     * the same condition checkMessge uses to enable the buttons. The tag (2 from newUserAndCar, 1
     * from newUser) is only forwarded as the "tag" extra of AccountActivity.
     */
    public void finishRegist(final int tag) {
        if (!TextUtils.isEmpty(mSexET.getText().toString()) &&
                !TextUtils.isEmpty(mBirthdayET.getText().toString()) &&
                !TextUtils.isEmpty(mName.getText().toString()) &&
                imgUrl != null) {
            checkMessge();
            String nickName = mName.getText().toString();
            // validataNichName receives the activity as well as the name, and the request is built
            // only when it returns true.
            if (mAccount.validataNichName(nickName, this)) {
                String sex = mSexET.getText().toString();
                String gender;
                // The first entry of the sex list maps to gender "1"; any other text, including
                // the second entry, becomes "0".
                if (sex.equals("男")) {
                    gender = "1";
                } else gender = "0";
                String birthday = mBirthdayET.getText().toString();
                Intent intent = getIntent();
                // RegistTwoActivity stores the country code joined to the phone number under
                // "phone", so the request gets that combined string.
                String phone = intent.getStringExtra("phone");
                String paaword = intent.getStringExtra("password");
                AccountReq.newUser(phone, paaword, nickName, gender, birthday, imgUrl)
                        .run(mRequestQueue, new Response.Listener<AccountReq.LoginResp>() {
                    @Override
                    public void onResponse(AccountReq.LoginResp response) {
                        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an AccountActivity
                        // already in the task, and finish removes this screen so Back does not
                        // return to the form.
                        startActivity(new Intent(RegistThreeActivity.this, AccountActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("tag", tag));
                        finish();
                    }
                }).addStateListener(new WaitingDlg(this, "", "", true));
            }
        }
    }

    @OnClick(R.id.birthday)
    public void showDatePickerDialog(View v) {
        choiceBirthday();
    }

    public void choiceBirthday() {
        // The date is written only when Account.checkBirthday returns false. DatePicker months
        // count from 0, hence m + 1: choosing 5 March 1995 gives y=1995, m=2, d=5 and the text
        // "1995-3-5", with no zero padding. The dialog opens on 1 January 1990 (month 0).
        Dialog dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                if (!Account.checkBirthday(y, m, d, RegistThreeActivity.this)) {
                    mBirthdayET.setText(y + "-" + (m + 1) + "-" + d);
                    checkMessge();
                }
            }
        }, 1990, 0, 1);
        dateDialog.setTitle("请选择生日");
        dateDialog.show();
    }

    @OnClick(R.id.usericon)
    public void upImg() {
        Util.hideInputManager(this);
        // Only the bitmap is passed on from the selector callback; its file argument shadows the
        // tempFile field and is not stored.
        imgSel = new SysCamera(this, new SysCamera.OnImgSelectorListener() {
            @Override
            public void onImg(Bitmap bmp, File tempFile) {
                upLoaderImg(bmp);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the SysCamera made in upImg, which uses the request and result codes
        // to finish the pick.
        imgSel.onActResult(requestCode, resultCode, data);
    }

    public void upLoaderImg(final Bitmap bitmap) {

        // The avatar appears only after the server accepts it. On success the returned fileUrl is
        // stored, the local bitmap is put in the round view, and the buttons are re-evaluated.
        // Cancelling the waiting dialog cancels the upload and leaves imgUrl as it was.
        final AppRequest<UploadResq> req = new UploadImg(bitmap);
        req.run(mRequestQueue, new Response.Listener<UploadResq>() {
            @Override
            public void onResponse(UploadResq response) {
                imgUrl = response.fileUrl;
                mUserLogo.setImageBitmap(bitmap);
                checkMessge();
            }
        }).addStateListener(new WaitingDlg(this, "请稍候", "请稍候", true) {
            @Override
            public void onCancel(DialogInterface dialog) {
                req.cancel();
            }
        });
    }

    public void initSpiner() {
        // The sex field opens a two-item list instead of a keyboard. The chosen text is copied
        // into mSexET and the buttons are rechecked. A PromptDialog built from the change_gender
        // and gender_no_edit strings then follows, and its button only dismisses it.
        final String[] sex = {"男", "女"};
        mSexET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(RegistThreeActivity.this).setTitle("请选择性别")
                        .setItems(sex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSexET.setText(sex[which]);
                                checkMessge();
                                dialog.dismiss();
                                final PromptDialog promptDialog = new PromptDialog(RegistThreeActivity.this, R.string.change_gender, R.string.gender_no_edit);
                                promptDialog.show(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }).create().show();
            }
        });
    }

    /**
     * When any text is empty, both buttons drop to half opacity and this branch leaves
     * clickability unchanged. When all texts are set, they become fully opaque and clickable only
     * if imgUrl is non-null; otherwise nothing changes.
     */
    public void checkMessge() {
        if (TextUtils.isEmpty(mSexET.getText().toString()) ||
                TextUtils.isEmpty(mBirthdayET.getText().toString()) ||
                TextUtils.isEmpty(mName.getText().toString())) {
            show.setTextColor(getResources().getColor(R.color.white));
            show.setAlpha(0.5f);
            finish.setAlpha(0.5f);
        } else {
            if (imgUrl != null) {
                show.setAlpha(1);
                show.setTextColor(getResources().getColor(R.color.white));
                finish.setAlpha(1);
                show.setClickable(true);
                finish.setClickable(true);
            }
        }
    }
}

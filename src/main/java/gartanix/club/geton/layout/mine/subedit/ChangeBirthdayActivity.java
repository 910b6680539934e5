/*
 * Shows an age and a constellation worked out from a birthday, and lets the user pick a new date
 * and save it. onCreate fills both texts from the "birthday" extra when one is present. Tapping
 * either text opens a date picker. An accepted date is stored in the birthday field as
 * "year-month-day", and both texts are recomputed from it. save sends the stored string to the
 * server and returns it to the caller, or shows a toast when no date is stored.
 */
package gartanix.club.geton.layout.mine.subedit;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class ChangeBirthdayActivity extends Activity {
    @Bind(R.id.change_age) TextView age;
    @Bind(R.id.change_xingzuo) TextView xingzuo;
    @Inject RequestQueue mRequestQueue;
    @Inject Account mAccount;
    @Bind(R.id.operate1) TextView operate;
    /**
     * Holds the date chosen in the picker, with a 1-based month and no zero padding, for example
     * "1990-3-5". save reads only this field.
     */
    String birthday;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_change_birthday);
        GuiceHelper.bind(this);


        String birthday=getIntent().getStringExtra("birthday");
        // If the extra is absent or empty, both texts stay as the layout defines them.
        if (!TextUtils.isEmpty(birthday)){
            age.setText(Util.getAge(birthday));
            xingzuo.setText(Util.date2Constellation(birthday));
        }
        operate.setText("保存");

    }

    /**
     * The age text and the xingzuo text both lead to choiceBirthday, so tapping either one opens
     * the same picker.
     */
    @OnClick(R.id.change_age)public void getDatapicker1(){
        choiceBirthday();
    }
    @OnClick(R.id.change_xingzuo)public void getDatapicker2(){
        choiceBirthday();
    }
    @OnClick(R.id.operate1) void save(){
        // A request is sent only when a date has been stored. Otherwise the user sees a toast with
        // the birthday_null string.
        if (!TextUtils.isEmpty(birthday)) {
            AppRequest<AppRequest.RespResult> req = MineReq.updataUser(mAccount.userId, "birthday", birthday);
            req.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
                @Override
                public void onResponse(AppRequest.RespResult response) {
                    // The caller receives result code 223, with the stored date string under the
                    // "message" extra.
                    setResult(223,new Intent().putExtra("message",birthday));
                    Util.toastShow(ChangeBirthdayActivity.this,getString(R.string.changed));
                    finish();
                }
            }).addStateListener(new WaitingDlg(this,"",""));
        }else Util.toastShow(this,getString(R.string.birthday_null));
    }
    public void choiceBirthday(){

        // DatePickerDialog reports monthOfYear counting from 0, which is why one is added each
        // time a string is built.
        Dialog dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The stored date and both texts change only when Account.checkBirthday returns
                // false. Otherwise the earlier choice stays in place.
                if (!Account.checkBirthday(year,monthOfYear,dayOfMonth,ChangeBirthdayActivity.this)){
                    // Picking 5 March 1990 gives year 1990, monthOfYear 2 and dayOfMonth 5, which
                    // are stored as "1990-3-5".
                    birthday=year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    age.setText(Util.getAge(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth));
                    xingzuo.setText(Util.date2Constellation(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth));
                }
            }
        }, 1990, 00, 01);
        // The dialog title reuses the birthday_null string.
        dateDialog.setTitle(getString(R.string.birthday_null));
        dateDialog.show();
    }
}

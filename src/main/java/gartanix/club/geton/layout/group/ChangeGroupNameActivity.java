/*
 * Lets the user edit a group name passed in under the "name" extra and hands the new name back to
 * the caller. onCreate fills the field, and save() either shows a toast for a bad length or
 * returns RESULT_OK with the name under the same key and finishes.
 */
package gartanix.club.geton.layout.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;
import gartanix.club.geton.utils.Util;

public class ChangeGroupNameActivity extends Activity {
    @Bind(R.id.operate1) TextView save;
    @Bind(R.id.name) EditText name;

    String mGroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_group_name);
        GuiceHelper.bind(this);

        save.setText(R.string.save);
        mGroupName = getIntent().getStringExtra("name");

        name.setText(mGroupName);
        // Puts the cursor after the last character; the caller must supply the "name" extra, since
        // its length is read here.
        name.setSelection(mGroupName.length());

    }

    @OnClick(R.id.operate1)
    void save() {
        String groupName = name.getText().toString();

        // Names of 2 to 10 characters pass: "ab" is returned, while "a" or an 11-character name
        // shows a toast and leaves the screen open.
        if(groupName.length() < 2){
            Util.toastShow(this,getString(R.string.group_name_less_than));
        }
        else if(groupName.length() > 10){
            Util.toastShow(this,getString(R.string.group_name_more_than));
        }
        else{
            setResult(Activity.RESULT_OK,new Intent().putExtra("name",groupName));
            finish();
        }
    }



}

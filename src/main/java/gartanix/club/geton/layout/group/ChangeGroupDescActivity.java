/*
 * Edits a group description passed in the desc extra, and returns the edited text to the caller as
 * a desc extra with RESULT_OK.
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

public class ChangeGroupDescActivity extends Activity {

    @Bind(R.id.operate1)
    TextView save;

    @Bind(R.id.name)
    EditText name;

    String mGroupDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_group_desc);
        GuiceHelper.bind(this);
        save.setText(R.string.save);
        mGroupDesc = getIntent().getStringExtra("desc");
        name.setText(mGroupDesc);
        // Places the cursor after the existing text. The desc extra must be present, since its
        // length is read here.
        name.setSelection(mGroupDesc.length());
    }

    @OnClick(R.id.operate1)
    void save() {
        String str = name.getText().toString();
        // An empty description is rejected with a toast; the screen stays open and no result is
        // set.
        if (str.length() == 0) {
            Util.toastShow(this, getString(R.string.empty_group_desc));
        } else {
            setResult(RESULT_OK, new Intent().putExtra("desc", str));
            finish();
        }
    }
}

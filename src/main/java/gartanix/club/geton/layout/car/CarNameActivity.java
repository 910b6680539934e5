/*
 * Edits a car name. It shows the name passed as the carName extra with the cursor at its end, and
 * the save button returns the edited text as the name extra, then closes.
 */
package gartanix.club.geton.layout.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;

public class CarNameActivity extends Activity {
    @Bind(R.id.operate1) TextView save;
    @Bind(R.id.name) EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_name);
        GuiceHelper.bind(this);
        save.setText(R.string.save);
        name.setText(getIntent().getStringExtra("carName"));
        name.setSelection(name.length());
    }

    @OnClick(R.id.operate1)
    void save() {
        // Result code 3 is a custom value, so the caller has to check for 3 rather than RESULT_OK.
        setResult(3, new Intent().putExtra("name", name.getText().toString()));
        finish();
    }
}

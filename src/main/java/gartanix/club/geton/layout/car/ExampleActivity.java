/*
 * Shows the static activity_car_example layout under a fixed title; it has no state or handlers of
 * its own.
 */
package gartanix.club.geton.layout.car;

import android.app.Activity;
import android.os.Bundle;

import gartanix.club.geton.R;

public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_example);
        setTitle("展示图片");
    }
}

/*
 * Shows the static layout that explains car certification, opened from CarAuthActivity.
 */
package gartanix.club.geton.layout.car;

import android.app.Activity;
import android.os.Bundle;

import gartanix.club.geton.R;

public class CarAuthExlpainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_auth_exlpain);
	}
}

/*
 * Hosts the user-info layout and routes activity results back to the fragments that asked for
 * them. Each activity a fragment starts is first recorded in actDispatch with its request code,
 * and each incoming result is offered to actDispatch before the default handling.
 */
package gartanix.club.geton.layout.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import expand.guice.GuiceHelper;
import expand.widget.fragment.ActivityResultDispatch;

import gartanix.club.geton.R;

public class UserInfoActivity extends FragmentActivity {

    ActivityResultDispatch actDispatch = new ActivityResultDispatch();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_user_infor);
        GuiceHelper.bind(this);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Recorded before super starts the activity, so actDispatch already knows the request when
        // its result comes back.
        actDispatch.onStartAct(fragment, requestCode);
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When actDispatch returns true, super is skipped; otherwise the default FragmentActivity
        // handling runs.
        if (actDispatch.onActivityResult(this, requestCode, resultCode, data))
            return;
        super.onActivityResult(requestCode, resultCode, data);
    }
}

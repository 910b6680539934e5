/*
 * Holder for one group row: onCreate binds the item view's logo and name fields and the injected
 * RequestQueue. load then fills them for each row from a MineReq.GroupList.
 */
package gartanix.club.geton.layout.mine.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.view.RoundAngleImageView;

public class GroupListViewHolder implements ViewHolder<MineReq.GroupList> {
    @Bind(R.id.groupLogo)
    RoundAngleImageView groupLogo;
    @Bind(R.id.groupName)
    TextView groupName;

    @Inject
    RequestQueue queue;

    @Override
    public void onCreate(View v, ViewAdapter<MineReq.GroupList> adapter) {
        GuiceHelper.bind(this, v);
    }

    @Override
    public void load(int position, MineReq.GroupList d) {
        // Requires onCreate first, since groupLogo, groupName and queue are unset before binding.
        // The logo loads through queue with R.color.gray passed alongside.
        UIL.displayImage(d.groupLogo, groupLogo, queue, R.color.gray);
        groupName.setText(d.groupName);
    }
}

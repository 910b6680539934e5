/*
 * Draws one tile of the feed grid. A public post (feedType 0) loads its photo through UIL with
 * gray as the fallback. A private post shows one of two fixed icons chosen by the account's
 * relationWithMe. A video marker appears whenever the item has a non-empty feedVideo.
 */
package gartanix.club.geton.layout.mine.feed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.utils.UIL;

public class MineDynamicGridViewViewHolder implements ViewHolder<MineReq.UserNewFeedsItem> {
    Context mContext;
    @Bind(R.id.mine_dynamic_griditem)
    ImageView item;
    @Bind(R.id.video) ImageView video;
    @Inject RequestQueue mRequestQueue;
    @Inject Account mAccount;

    public MineDynamicGridViewViewHolder(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(View parent, ViewAdapter<MineReq.UserNewFeedsItem> adapter) {
        GuiceHelper.bind(this, parent);
    }

    @Override
    public void load(int position, MineReq.UserNewFeedsItem d) {
        // Both null and the empty string hide the marker; any other value shows it.
        video.setVisibility(d.feedVideo==null||d.feedVideo.equals("")?View.GONE:View.VISIBLE);
        if (d.feedType == 0) {
            UIL.displayImage(d.feedPhoto,3,item,mRequestQueue, R.color.gray);
        } else {
            // A relationWithMe of 4 or more shows the secret-content icon, the same threshold
            // MineDynamicFragment checks before opening the private feed screen; a value of 3, for
            // example, shows the no-content icon.
            if (mAccount.relationWithMe>=4){
                item.setImageResource(R.mipmap.mine_icon_secret_content);
            }else {
                item.setImageResource(R.mipmap.mine_icon_secret_no_content);
            }

        }
    }
}

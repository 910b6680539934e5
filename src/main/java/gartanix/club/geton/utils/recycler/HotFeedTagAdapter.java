/*
 * Shows tag items in a RecyclerView: each bind puts the tag's name in the cell and passes its
 * photo URL, the view and the shared queue to UIL.displayImage, and a tap goes to the listener
 * with the row's position, which getData turns back into the tag. The list is kept by reference,
 * so its changes show only once the adapter is notified.
 */
package gartanix.club.geton.utils.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;

import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.utils.UIL;

/** The hot tags strip: each tag's photo and name in an item_imgs cell. */
public class HotFeedTagAdapter extends RecyclerView.Adapter<EffectViewHolder> {
    List<TagReq.TagItem> mItems;
    MyItemClickListener mListener;
    RequestQueue mQueue;
    Context mContext;

    public HotFeedTagAdapter(Context context, List<TagReq.TagItem> items, MyItemClickListener l, RequestQueue queue) {
        mContext = context;
        mItems = items;
        mListener = l;
        mQueue = queue;
    }

    public TagReq.TagItem getData(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty rather than failing.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
        return new EffectViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_imgs, null));
    }

    @Override
    public void onBindViewHolder(EffectViewHolder viewHolder, final int position) {
        TagReq.TagItem item = mItems.get(position);
        viewHolder.name.setText(item.tagName);
        UIL.displayImage(item.photoUrl, viewHolder.imgView, mQueue);
        // Every bind sets a fresh listener holding this bind's position; the listener field is
        // read at tap time, so when it is null the tap does nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(v, position);
            }
        });
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
}

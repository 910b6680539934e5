package gartanix.club.geton.utils.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.utils.UIL;

public class EffectContentAdapter extends RecyclerView.Adapter<EffectViewHolder> {
    private final String kTAG  ="EffectContentAdapter";
    private List<String> mImgPaths = new ArrayList<>();

    MyItemClickListener mListener;

    private Context mContext;

    public EffectContentAdapter(Context context,List<String> itemInfoList,MyItemClickListener l)
    {
        super();
        // Replaces the empty default list with the caller's list reference, which getItemCount
        // then sizes.
        this.mImgPaths = itemInfoList;
        this.mContext = context;
        this.mListener = l;
    }

    @Override
    public int getItemCount()
    {
        return mImgPaths.size();
    }

    public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {

        View view = View.inflate(viewGroup.getContext(), R.layout.item_imgs, null);

        EffectViewHolder viewHolder = new EffectViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EffectViewHolder viewHolder, int position) {
        if(mImgPaths != null && mImgPaths.size() >0)
        {
            viewHolder.imgView.setOnClickListener(new OnPhotoClick(position));
            viewHolder.name.setText(""+position);
            UIL.loadImg("file://"+mImgPaths.get(position), viewHolder.imgView, R.color.white);

        }
    }

    class OnPhotoClick implements View.OnClickListener{
        /**
         * Fixed when the tile is bound, so the listener receives the position the tile had at bind
         * time.
         */
        int position ;
        public OnPhotoClick(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            if(mImgPaths != null && mListener != null)
                mListener.onItemClick(v,position);
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int index);
    }
}

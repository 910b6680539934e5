/*
 * Lets the user preview image filters on a photo before passing it on. onCreate loads a thumbnail
 * of the path given as imgPath, shows it, and fills a horizontal list with eight copies of that
 * path, one tile per filter. Tapping tile i runs filterInfos entry i in a processImageTask, which
 * shows the result and keeps it in mFilterResource. next saves that bitmap, or the unfiltered
 * thumbnail, to mFilePath and opens UploadFeedActivity with the path.
 */
package gartanix.club.geton.utils.filter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import expand.guice.GuiceHelper;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.feed.UploadFeedActivity;
import gartanix.club.geton.utils.Constants;
import gartanix.club.geton.utils.FileUtil;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.utils.imageFilter.GammaFilter;
import gartanix.club.geton.utils.imageFilter.IImageFilter;
import gartanix.club.geton.utils.imageFilter.IllusionFilter;
import gartanix.club.geton.utils.imageFilter.Image;
import gartanix.club.geton.utils.imageFilter.MirrorFilter;
import gartanix.club.geton.utils.imageFilter.SoftGlowFilter;
import gartanix.club.geton.utils.imageFilter.VideoFilter;
import gartanix.club.geton.utils.imageFilter.YCBCrLinearFilter;
import gartanix.club.geton.utils.imageFilter.ZoomBlurFilter;
import gartanix.club.geton.utils.recycler.EffectContentAdapter;

public class FilterActivity extends Activity
{
    private static final String kTAG= "FilterActivity";

    /**
     * Built once per activity instance from the current time in milliseconds, so every next call
     * in the same instance writes the same file.
     */
    String mFilePath = Constants.FOLDER_PHOTO_CAMERA + System.currentTimeMillis() + ".jpg";
    List<String> demos;
    List<FilterInfo> filterInfos;

    @Bind(R.id.photo)
    ImageView photo;

    @Bind(R.id.list)
    RecyclerView list;

    EffectContentAdapter mAdapter;
    Bitmap mImgResource;
    Bitmap mFilterResource ;

    /**
     * The tile position is used directly as an index into filterInfos, so the tiles in demos and
     * the filter list must stay the same length.
     */
    EffectContentAdapter.MyItemClickListener onItemClick = new EffectContentAdapter.MyItemClickListener() {
        @Override
        public void onItemClick(View view, int index) {
            IImageFilter filter = filterInfos.get(index).filter;

            new processImageTask(FilterActivity.this, filter).execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter);

        // photo and list are @Bind fields used just below, so binding must come after
        // setContentView and before them.
        GuiceHelper.bind(this);

        String picPath = getIntent().getStringExtra("imgPath");
        // With a missing or blank imgPath, mImgResource and demos stay null.
        if(picPath != null && picPath.trim().length() > 0) {

            mImgResource = Util.createImageThumbnail(picPath, this);
            photo.setImageBitmap(mImgResource);
            demos = new ArrayList<>();
            // The eight copies match the eight filters added in initResource, and every tile
            // previews the same file.
            for(int i = 0 ; i < 8 ; ++i)
                demos.add(picPath);
        }

        initParams();
    }

    //init layout param and res of single picture
    private void initParams()
    {
        LinearLayoutManager layoutManage = new LinearLayoutManager(this);
        layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        list.setLayoutManager(layoutManage);
        list.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new EffectContentAdapter(this, demos, onItemClick);

        // Created before initResource fills it. The adapter's listener reads it only on a tap, so
        // setting the adapter first is still in time.
        filterInfos = new ArrayList<>();

        list.setAdapter(mAdapter);

        initResource();
    }

    void initResource()
    {
        // Entries are added in id order 0 to 7, so list position, filterID and the number each
        // tile shows agree.
        filterInfos.add(new FilterInfo(0, new VideoFilter(VideoFilter.VIDEO_TYPE.VIDEO_TRIPED)));
        filterInfos.add(new FilterInfo(1, new MirrorFilter(true)));
        filterInfos.add(new FilterInfo(2, new MirrorFilter(false)));
        filterInfos.add(new FilterInfo(3, new YCBCrLinearFilter(new YCBCrLinearFilter.Range(-0.3f, 0.3f))));
        filterInfos.add(new FilterInfo(4, new ZoomBlurFilter(30)));
        filterInfos.add(new FilterInfo(5, new SoftGlowFilter(10,0.1f,0.1f)));
        filterInfos.add(new FilterInfo(6, new IllusionFilter(3)));
        filterInfos.add(new FilterInfo(7, new GammaFilter(50)));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(mImgResource != null && !mImgResource.isRecycled()){
            mImgResource.recycle();
        }
    }

    @OnClick(R.id.operate)
    void next()
    {

        // Falls back to the unfiltered thumbnail until a filter run has finished with a result.
        FileUtil.saveBitmapIntoFile(mFilePath, mFilterResource == null ? mImgResource : mFilterResource);

        startActivity(new Intent(this, UploadFeedActivity.class)
                .putExtra("picPath", mFilePath));

    }

    @OnClick(R.id.backbutton)
    void back(){
        // finish comes first so the fade animation applies to leaving this activity.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private class FilterInfo{
        public int filterID;
        public IImageFilter filter;
        public FilterInfo(int filterID, IImageFilter filter){
            this.filterID = filterID;
            this.filter = filter;
        }
    }

    /**
     * Each run starts from mImgResource, not from the last result, so filters replace each other
     * rather than stack. With several taps in flight, the last task to finish sets the shown
     * image.
     */
    public class processImageTask extends AsyncTask<Void, Void, Bitmap>
    {
        private Activity activity = null;
        private IImageFilter filter;
        public processImageTask(Activity activity, IImageFilter imageFilter)
        {
            filter = imageFilter;
            this.activity = activity;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();

        }

        @Override
        public Bitmap doInBackground(Void... params) {

            Image img = null;
            try
            {
                img = new Image(mImgResource);
                // A null filter returns the unfiltered image. Otherwise copyPixelsFromBuffer is
                // called on the filter's result before getImage is read.
                if (filter != null){
                    img = filter.process(img);
                    img.copyPixelsFromBuffer();
                }

                return img.getImage();
            }
            catch (Exception e)
            {
                if (img != null && img.destImage.isRecycled()) {
                    img.destImage.recycle();
                    img.destImage = null;
                    System.gc();
                }
            }
            finally
            {
                if (img != null && img.image.isRecycled()) {
                    img.image.recycle();
                    img.image = null;
                    System.gc();
                }

            }
            // Reached only after an exception; onPostExecute then leaves the shown image and
            // mFilterResource unchanged.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null)
            {
                super.onPostExecute(result);

                photo.setImageBitmap(result);
                mFilterResource = result;
            }
        }
    }
}

/*
 * Lists one folder's image paths in a grid, sends a tapped image to the system crop screen, and
 * then hands the cropped file to the filter screen. onCreate sets the layout, binds the views
 * through GuiceHelper and reads a parcelable under "data" from the intent extras. Its filecontent
 * list both feeds the adapter and turns a tapped position into a path. A tap asks for a 640×640
 * crop written to one fixed file. On RESULT_OK for request code 0, the filter screen opens on that
 * file and this screen finishes. Cancel opens the camera screen and back only finishes.
 */
package gartanix.club.geton.utils.album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import expand.guice.GuiceHelper;

import java.io.File;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.camera.CameraActivity;
import gartanix.club.geton.utils.Constants;
import gartanix.club.geton.utils.FileUtil;
import gartanix.club.geton.utils.filter.FilterActivity;

public class ImgsActivity extends Activity{
    static final int CUT_REQUEST_CODE = 0;
    private static final String kTAG = "ImgsActivity";
    /**
     * Every crop writes to this same file, so each new crop replaces the last one and the filter
     * screen always reads the newest.
     */
    private static final String CUT_PATH = Constants.FOLDER_PHOTO_CUT + "cut_flash.jpg";
    @Bind(R.id.grid) GridView gridView;
    @Bind(R.id.back) TextView back;
    @Bind(R.id.cancle) TextView cancle;
    ImgsAdapter imgsAdapter;
    Bundle bundle;
    FileTraversal fileTraversal;
    String mPath="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_img);
        GuiceHelper.bind(this);
        loadData();
    }

    private void loadData() {
        // Precondition: the launching intent must carry extras with a FileTraversal under "data",
        // because both the adapter and clickItem read its list.
        bundle = getIntent().getExtras();
        fileTraversal= bundle.getParcelable("data");
        imgsAdapter = new ImgsAdapter(this, fileTraversal.filecontent);
        gridView.setAdapter(imgsAdapter);
    }

    @SuppressWarnings("unused")
    @OnItemClick(R.id.grid)
    void clickItem(AdapterView<?> parent, View view, int position, long id){
        // The position indexes the same list the adapter was built from, so the tapped cell and
        // the chosen path agree.
        mPath = fileTraversal.filecontent.get(position);
        //裁剪图片
        cutPic(mPath, CUT_PATH, CUT_REQUEST_CODE, 640, 640);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.cancle)
    void cancle(){
        startActivity(new Intent(this, CameraActivity.class));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.back)
    void back(){finish();}


    /**
     * 裁剪图片方法实现
     *
     */
    public  void cutPic(String inPath, String savePath, int code, int itemWidth, int itemHeight) {
        FileUtil.getTemporaryFileName(new File(savePath).getParent());//保存目录不存在则创建
        // The request is sent as an implicit intent, and any app that handles this crop action may
        // answer it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(inPath)), "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", itemWidth);
        // Passing the same numbers as aspect and output size makes the ratio follow the size: 640
        // by 640 gives a 1:1 square crop.
        intent.putExtra("aspectY", itemHeight);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", itemWidth);
        intent.putExtra("outputY", itemHeight);

        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", "JPEG");//输出文件格式
        // The crop is written to savePath instead of coming back in the result intent, which
        // matches return-data false below and is why onActivityResult ignores data.
        intent.putExtra("output", Uri.fromFile(new File(savePath)));
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop returns another result code, so this screen stays open for
        // another pick.
        if (resultCode==RESULT_OK) {
            switch (requestCode) {
                case CUT_REQUEST_CODE://裁剪图片后,进入滤镜页面
                    // The filter screen is given the fixed crop path, not anything from the result
                    // intent.
                    startActivity(new Intent(ImgsActivity.this, FilterActivity.class).putExtra("imgPath", CUT_PATH));
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        gridView.destroyDrawingCache();
        System.gc();
        super.onDestroy();
    }
}

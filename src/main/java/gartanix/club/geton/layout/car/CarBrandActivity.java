/*
 * Lets the user pick a car brand, then a car type, and returns that choice to whoever started this
 * screen. onCreate sets up the adapter, requests the brand list, whose response replaces the
 * adapter data, and builds the A–Z index. Tapping a brand opens CarBrandInfoActivity with the
 * brand's id and logo. When that screen returns data, it is passed straight up as this screen's
 * result.
 */
package gartanix.club.geton.layout.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;

import gartanix.club.geton.R;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Constants;
import gartanix.club.geton.view.IndexList;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class CarBrandActivity extends Activity {

    @Inject
    RequestQueue mRequestQueue;
    @Bind(R.id.carbrandList) ListView mCarbrandList;
    @Bind(R.id.azList) IndexList mAZList;
    ViewAdapter<CarReq.CarBrandItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brand);
        GuiceHelper.bind(this);
        // Each row is inflated from item_car_brand_list and filled by CarBrandViewHolder. The
        // adapter starts empty until the brand response arrives.
        adapter = new ViewAdapter<>(this, R.layout.item_car_brand_list, CarBrandViewHolder.class);
        mCarbrandList.setAdapter(adapter);
        mCarbrandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Request code 1 is what onActivityResult checks to recognise the type picker's
                // reply.
                startActivityForResult(new Intent(CarBrandActivity.this, CarBrandInfoActivity.class).
                        putExtra("id", adapter.getData(position).brandId).
                        putExtra("logo", adapter.getData(position).brandLogo), 1);
            }
        });
        setData();
        initAZList();

    }
    void initAZList(){
        mAZList.addIndex(Constants.azArray);
        mAZList.setOnIndexListener(new IndexList.OnIndexListener() {
            @Override
            public void textviewChange(View view, String arg0) {
                // The whole list is scanned for every index letter, and only rows with tag set and
                // a matching abbreviation qualify. Because the loop does not stop, the list ends
                // up on the last qualifying row, and with no match it does not move.
                for(int i=0;i<adapter.getCount();i++){
                    if(adapter.getData(i).abbreviation.equals(arg0)&& adapter.getData(i).tag){
                        mCarbrandList.setSelection(i);
                    }
                }
            }
        });
    }

    void setData(){
        AppRequest<CarReq.CarBrandResp> rep = CarReq.carBrand();
        rep.run(mRequestQueue, new Response.Listener<CarReq.CarBrandResp>() {
            @Override
            public void onResponse(CarReq.CarBrandResp response) {
                adapter.resetData(response.brandList);
            }
        }).addStateListener(new WaitingDlg(this, "请稍候", "请稍候"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A back press in the type picker gives null data, so this screen stays open. A real
        // choice is forwarded with result code 1, and this screen finishes so the caller receives
        // it directly.
        if (requestCode == 1&&data!=null){
            setResult(1, data);
            finish();
        }
    }
}

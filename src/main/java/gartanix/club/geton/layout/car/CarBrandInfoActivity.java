/*
 * Shows the car types of one brand and returns the tapped one. setData reads the brand id and logo
 * from the launching Intent and requests that brand's types, whose response replaces the adapter
 * data. A tap passes the chosen type, together with the stored id and logo, back as result code 1
 * and closes the screen.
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
import gartanix.club.geton.view.dlg.WaitingDlg;

public class CarBrandInfoActivity extends Activity {
    @Inject
    RequestQueue mRequestQueue;
    @Bind(R.id.cartypelistview) ListView listView;
    ViewAdapter<CarReq.CarTypeItem> adapter;
    /**
     * Both fields are filled by setData from the extras CarBrandActivity sets, and they are later
     * reused in the click handler.
     */
    private String brandId;
    private String logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brandinfo);
        GuiceHelper.bind(this);
        adapter = new ViewAdapter<>(this, R.layout.item_car_type_list, CarBrandInfoViewHolder.class);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarReq.CarTypeItem data = adapter.getData(position);
                // The brand id and logo received at launch go to setBrand on the tapped item, and
                // the Intent built by toIntent becomes the result that CarBrandActivity forwards
                // upward.
                setResult(1, data.setBrand(brandId, logo).toIntent(new Intent()));
                finish();
            }
        });
        setData();
    }
    public void setData(){
        // The extras are read before the request is built, because carType needs brandId. If the
        // id extra is missing, brandId is null when passed to carType.
        brandId = getIntent().getStringExtra("id");
        logo = getIntent().getStringExtra("logo");
        AppRequest<CarReq.CarTypeResp> req = CarReq.carType(brandId);
        req.run(mRequestQueue, new Response.Listener<CarReq.CarTypeResp>() {
            @Override
            public void onResponse(CarReq.CarTypeResp response) {
                adapter.resetData(response.carTypeList);
            }
        }).addStateListener(new WaitingDlg(this, "请稍候", "请稍候"));
    }
}

/*
 * Two-level picker for the user's province and city. onCreate loads all provinces with
 * MineReq.getCitise. While province is null the list shows province names; after a tap it shows
 * that province's cities, and a city tap saves both names with MineReq.updataUser. Back from the
 * city level returns to the provinces instead of closing. showList is called after every change to
 * province so the rows stay in step with the mode.
 */
package gartanix.club.geton.layout.mine.subedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;

import java.util.ArrayList;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.WaitingDlg;

public class SetZoneActivity extends Activity {
    @Bind(R.id.list) ListView list;
    @Inject RequestQueue mRequestQueue;
    @Inject Account mAccount;

    /**
     * Starts empty, so the list has no rows and no taps are possible until the server reply
     * arrives.
     */
    List<MineReq.AllCity> provinces = new ArrayList<>();
    MineReq.AllCity province; // 已选省份, null 时显示省份列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_zone);
        GuiceHelper.bind(this);
        MineReq.getCitise().run(mRequestQueue, new Response.Listener<MineReq.AllCityResp>() {
            @Override
            public void onResponse(MineReq.AllCityResp response) {
                provinces = response.provinceList;
                // Redraws only at the province level, so a late reply never replaces a city list
                // already on screen.
                if (province == null) showList();
            }
        });
    }

    void showList() {
        List<String> names = new ArrayList<>();
        // Row order matches provinces or province.cityList, which lets clickItem use the tapped
        // position directly as an index.
        if (province == null) for (MineReq.AllCity p : provinces) names.add(p.name);
        else for (MineReq.Citylist c : province.cityList) names.add(c.cityName);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @OnItemClick(R.id.list)
    void clickItem(AdapterView<?> parent, View view, int position, long id) {
        // The first tap only records the province and switches the list to its cities; nothing is
        // sent yet.
        if (province == null) {
            province = provinces.get(position);
            showList();
            return;
        }
        // Both names are captured in finals before the request because the listener below reads
        // them when the reply arrives.
        final String p = province.name, c = province.cityList.get(position).cityName;
        MineReq.updataUser(mAccount.userId, "provinceName", p, "cityName", c).run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
            @Override
            public void onResponse(AppRequest.RespResult response) {
                Util.toastShow(SetZoneActivity.this, getString(R.string.changed));
                // The message joins the two names with a hyphen, so province A and city B give
                // "A-B"; the result code is 226.
                setResult(226, new Intent().putExtra("message", p + "-" + c));
                finish();
            }
        }).addStateListener(new WaitingDlg(this, "", ""));
    }

    @Override
    public void onBackPressed() {
        // At the province level Back closes normally; at the city level it clears the choice and
        // shows the provinces again.
        if (province == null) super.onBackPressed();
        else {
            province = null;
            showList();
        }
    }
}

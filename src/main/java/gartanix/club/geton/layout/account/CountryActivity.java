/*
 * Shows a pickable list of countries with a letter index beside it and returns the chosen dialing
 * code to the caller. The list is loaded once in onCreate through Country.downCountry into a
 * ViewAdapter whose rows are CountryViewHodler instances. Tapping a row reads that row's code text
 * and finishes with result code 2 and the extra "numb", which LoginActivity and RegistActivity
 * read. Touching a letter in the index scrolls to the first country with that abbreviation.
 */
package gartanix.club.geton.layout.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Country;
import gartanix.club.geton.utils.Constants;
import gartanix.club.geton.view.IndexList;

public class CountryActivity extends Activity{

    /**
     * Same list that is handed to the adapter. The index listener searches it by position, so its
     * order must match the rows.
     */
    private List<Country.CountryItem> country=null;

    @Bind(R.id.countryList)
    ListView mListView;

    @Bind(R.id.azList)
    IndexList mAZList;

    ViewAdapter<Country.CountryItem>adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_country);
        GuiceHelper.bind(this);

        adapter=new ViewAdapter<Country.CountryItem>(this,R.layout.item_activity_country) {
            @Override
            protected ViewHolder<Country.CountryItem> obtainHolder() {
                return new CountryViewHodler();
            }
        };

        // Must follow the adapter's creation, because setData passes the loaded list to the
        // adapter.
        setData();

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    // Takes the code from the tapped row's view rather than from the list, so it
                    // is whatever CountryViewHodler put into countrynumb.
                    TextView numb=(TextView)view.findViewById(R.id.countrynumb);
                    String str=numb.getText().toString();
                    Intent intent=new Intent().putExtra("numb",str);
                    setResult(2,intent);
                    finish();
            }
        });

        mAZList.addIndex(Constants.azArray);
        mAZList.setOnIndexListener(new IndexList.OnIndexListener() {
            @Override
            public void textviewChange(View view, String indexStr) {
                    // Linear scan for the first match. For example, touching "C" selects the first
                    // row whose abbreviation is "C"; a letter with no match leaves the list where
                    // it is.
                    for (int i=0;i<country.size();i++){
                        if (country.get(i).abbreviation.equals(indexStr)){
                            mListView.setSelection(i);
                            break;
                        }
                    }
            }
        });
    }

    private void setData(){
        Country.CountryResp countryResp = Country.downCountry(this);
        country = countryResp.countryList;
        adapter.resetData(country);
    }

}

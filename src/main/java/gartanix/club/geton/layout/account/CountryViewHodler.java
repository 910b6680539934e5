/*
 * Fills one country row from a Country.CountryItem. onCreate binds the row's views inside
 * parentView, and load sets the name, the dialing code and an optional letter header for each item
 * shown.
 */
package gartanix.club.geton.layout.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.Country;

public class CountryViewHodler implements ViewHolder<Country.CountryItem> {

    @Bind(R.id.english_title)
    TextView mETitle;

    @Bind(R.id.countryname)
    TextView mCName;

    @Bind(R.id.countrynumb)
    TextView mCNumb;

    private String title;

    @Override
    public void onCreate(View parentView, ViewAdapter<Country.CountryItem> adapter) {
        GuiceHelper.bind(this,parentView);
    }

    @Override
    public void load(int i, Country.CountryItem countryItem) {
        // An item with tag "1" shows its abbreviation as a header. Setting visibility in both
        // branches means the header state depends only on the item passed in, not on what the row
        // showed before. GONE also removes the header's space.
        if(countryItem.tag.equals("1")){
            mETitle.setText(countryItem.abbreviation);
            mETitle.setVisibility(View.VISIBLE);
        }else {
            mETitle.setVisibility(View.GONE);
        }
        mCName.setText(countryItem.countryName);
        mCNumb.setText(countryItem.countryNum);
    }
}

/*
 * Fills one car-brand list row from a CarReq.CarBrandItem. The brand name always goes into
 * mCarName, while mET works as a letter header that is shown only for items whose tag flag is set.
 * The fields are bound in onCreate, which has to run before load.
 */
package gartanix.club.geton.layout.car;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;
import expand.widget.adapter.ViewHolder;

import gartanix.club.geton.R;
import gartanix.club.geton.module.CarReq;

public class CarBrandViewHolder implements ViewHolder<CarReq.CarBrandItem> {
    @Bind(R.id.carbrandname)
    TextView mCarName;
    @Bind(R.id.english_title)
    TextView mET;

    @Override
    public void onCreate(View parent, ViewAdapter<CarReq.CarBrandItem> adapter) {
        GuiceHelper.bind(this, parent);
    }

    @Override
    public void load(int position, CarReq.CarBrandItem data) {
        mCarName.setText(data.brandName);
        // With tag set and an abbreviation of "BMW", the header reads "B"; the abbreviation must
        // be non-null and non-empty whenever tag is true.
        if (data.tag) {
            mET.setText(data.abbreviation.substring(0, 1));
            mET.setVisibility(View.VISIBLE);
        } else
            mET.setVisibility(View.GONE);
    }
}

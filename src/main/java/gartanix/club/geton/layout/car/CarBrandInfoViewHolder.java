/*
 * Shows one CarReq.CarTypeItem row by putting its typeName into a single TextView. onCreate must
 * run first, because its view binding fills mCarName before load is called for any position.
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

public class CarBrandInfoViewHolder implements ViewHolder<CarReq.CarTypeItem> {
    @Bind(R.id.carbrandname)
    TextView mCarName;

    @Override
    public void onCreate(View parent, ViewAdapter<CarReq.CarTypeItem> adapter) {
        GuiceHelper.bind(this, parent);
    }

    @Override
    public void load(int position, CarReq.CarTypeItem data) {
        mCarName.setText(data.typeName);
    }
}

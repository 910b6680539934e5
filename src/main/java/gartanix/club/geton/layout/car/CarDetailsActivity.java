/*
 * Lets the user view and change four car attributes (color, transmission, displacement and
 * purchase time) that arrive as string extras. onCreate fills the TextViews from the launching
 * intent, then copies its extras into a result intent. Each row opens a list dialog whose choice
 * updates both its TextView and that result intent under the same key. save returns the result
 * intent with result code 5 and closes the activity, so the caller receives the original extras
 * overlaid by any choices made.
 */
package gartanix.club.geton.layout.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import expand.guice.GuiceHelper;

import gartanix.club.geton.R;

public class CarDetailsActivity extends Activity {
    /**
     * Result handed back by save; it starts as a copy of the incoming extras and collects each
     * dialog choice.
     */
    private Intent intent;

    @Bind(R.id.detailcolor)TextView mColor;
    @Bind(R.id.detailshift)TextView mShift;
    @Bind(R.id.detailoutput)TextView mOutputr;
    @Bind(R.id.detailtime)TextView mTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        GuiceHelper.bind(this);
        initData();
        // initData only reads getIntent, so it can run before this copy; the copy must exist
        // before any click handler runs, and onCreate guarantees that.
        intent = new Intent().putExtras(getIntent());
    }
    void initData()
    {
        String carColor=getIntent().getStringExtra("color");
        String carTransmission=getIntent().getStringExtra("transmission");
        String carDisplacment=getIntent().getStringExtra("displacment");
        String carBuyTime=getIntent().getStringExtra("buytime");
        // A missing extra comes back null and an empty one stays empty; in both cases the field is
        // shown blank.
        mColor.setText(TextUtils.isEmpty(carColor) ? "" : carColor);
        mShift.setText(TextUtils.isEmpty(carTransmission) ? "" : carTransmission);
        mOutputr.setText(TextUtils.isEmpty(carDisplacment) ? "" : carDisplacment );
        mTime.setText(TextUtils.isEmpty(carBuyTime) ? "" : carBuyTime);

    }
    @OnClick(R.id.save)
    public void save()
    {
        // Result code 5 is the only result this screen sets, so leaving by back gives the caller
        // the default canceled result with no data.
        setResult(5,intent);
        this.finish();
    }
    @OnClick(R.id.detailcolorRelat)
    void color()
    {
        // Dialog items come straight from the string array resource, so the stored extra is the
        // displayed text; which indexes that same array, for example tapping the third item stores
        // color[2].
        final String[] color =getResources().getStringArray(R.array.details_color);
        new AlertDialog.Builder(this).setItems(color, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mColor.setText(color[which]);
                // The keys written here match the ones initData reads, so the returned extras can
                // be passed back into this screen unchanged.
                intent.putExtra("color",color[which]);
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            // An empty handler is enough: the dialog dismisses itself after the button click, and
            // no value is changed.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    @OnClick(R.id.detailshiftRelat)
    void shift()
    {

        // Same pattern as color, writing under the transmission key.
        final String[] transmission = getResources().getStringArray(R.array.details_transmission);
        new AlertDialog.Builder(this).setItems(transmission, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mShift.setText(transmission[which]);
                intent.putExtra("transmission",transmission[which]);
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }
    @OnClick(R.id.detailoutputRelat)
    void output()
    {
        // Same pattern as color, writing under the displacment key.
        final String[] displacment = getResources().getStringArray(R.array.details_displacment);
        new AlertDialog.Builder(this).setItems(displacment, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mOutputr.setText(displacment[which]);
                intent.putExtra("displacment",displacment[which]);
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }
    @OnClick(R.id.detailtimeRelat)
    void time()
    {
        // Same pattern as color, writing under the buytime key.
        final String[] buytime = getResources().getStringArray(R.array.details_buytime);
        new AlertDialog.Builder(this).setItems(buytime, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTime.setText(buytime[which]);
                intent.putExtra("buytime",buytime[which]);
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }
}

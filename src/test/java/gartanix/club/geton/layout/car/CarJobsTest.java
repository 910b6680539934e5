package gartanix.club.geton.layout.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.car.MineCarFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.stream.Collectors;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {
    String me;

    @Before
    public void setUp() throws Exception {
        Jobs.start();
        me = Jobs.register("8613800000010", "secret88", "Bob", "0");
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Hands a finished child's result back to the activity that started it. */
    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Taps the row of a list (or grid) that shows the text, once the list has it. */
    static void tap(AdapterView<?> l, String text) throws InterruptedException {
        int[] at = {-1};
        View[] v = {null};
        Jobs.waitFor(() -> {
            for (int i = 0; i < l.getAdapter().getCount() && at[0] < 0; i++)
                if (Jobs.texts(v[0] = l.getAdapter().getView(i, null, l)).contains(text)) at[0] = i;
            return at[0] >= 0;
        });
        if (v[0].hasOnClickListeners()) v[0].performClick();
        else l.performItemClick(v[0], at[0], 0);
        idle();
    }

    /** Picks an item of the menu or list dialog on screen. */
    static void menu(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** Answers the camera and then the crop the app starts, as the phone's camera app would. */
    static void shoot(Activity a) throws Exception {
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, new Intent());
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    @Test
    public void addACarFromTheMineCarList() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MineCarFragment list = new MineCarFragment();
        Bundle args = new Bundle();
        args.putString("userId", me);
        args.putBoolean("isMine", true);
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView cars = (ListView) list.getView().findViewById(R.id.mine_car_usercarlist);
        tap(cars, "+ 添加车辆");
        AppendCarActivity add = Jobs.next(host, AppendCarActivity.class);

        click(add, R.id.next);
        assertEquals("请选择车辆品牌", toast());

        click(add, R.id.carbrandLinear);
        CarBrandActivity brands = Jobs.next(add, CarBrandActivity.class);
        tap(brands.mCarbrandList, "特斯拉");
        CarBrandInfoActivity types = Jobs.next(brands, CarBrandInfoActivity.class);
        tap(types.listView, "Model S");
        back(brands, types);
        back(add, brands);
        assertTrue(Jobs.texts(add.carbrandLinear).contains("Model S"));

        click(add, R.id.next);
        Jobs.waitFor(() -> "请上传车辆照片".equals(toast()));

        add.mGV.performItemClick(null, 0, 0);
        menu(0);
        shoot(add);
        Jobs.waitFor(() -> add.mGV.getAdapter().getCount() == 1);

        click(add, R.id.carleballinear);
        CarLabelActivity label = Jobs.next(add, CarLabelActivity.class);
        tap(label.list, "越野");
        back(add, label);
        click(add, R.id.carleballinear);
        label = Jobs.next(add, CarLabelActivity.class);
        click(label, R.id.btn_search);
        label.etSearch.setText("山路");
        click(label, R.id.add_tag);
        back(add, label);

        click(add, R.id.carnameLinear);
        CarNameActivity name = Jobs.next(add, CarNameActivity.class);
        name.name.setText("小红");
        click(name, R.id.operate1);
        back(add, name);
        click(add, R.id.cardesciptionLinear);
        CarDesciptionActivity desc = Jobs.next(add, CarDesciptionActivity.class);
        desc.name.setText("周末跑山");
        click(desc, R.id.operate1);
        back(add, desc);

        click(add, R.id.cardetailsLinear);
        CarDetailsActivity params = Jobs.next(add, CarDetailsActivity.class);
        click(params, R.id.detailcolorRelat);
        menu(1);
        click(params, R.id.detailshiftRelat);
        menu(1);
        click(params, R.id.save);
        back(add, params);
        click(add, R.id.cardetailsLinear);
        params = Jobs.next(add, CarDetailsActivity.class);
        click(params, R.id.detailoutputRelat);
        menu(2);
        click(params, R.id.detailtimeRelat);
        menu(0);
        click(params, R.id.save);
        back(add, params);
        assertEquals("[颜色：    白色, 排量：    1.7-2.0L, 变速箱：    自动, 购买时间： 2015年]",
                Jobs.texts(add.findViewById(R.id.cardetailsLinear)).subList(1, 5).toString());

        click(add, R.id.next);
        CarAuthActivity auth = Jobs.next(add, CarAuthActivity.class);
        Server.Car car = Server.cars.values().iterator().next();
        String got = car.brand + " " + car.type;
        for (String k : new String[]{"carName", "carDescription", "color", "transmission", "displacement", "buyTime"})
            got += " " + car.p.get(k).getAsString();
        assertEquals("13 1300 小红 周末跑山 白色 自动 1.7-2.0L 2015年 1 [越野, 山路]",
                got + " " + car.photos.size() + " " + car.tags.stream().map(t -> t.name).collect(Collectors.toList()));
        click(auth, R.id.finish);
        back(add, auth);
        back(host, add);
        Jobs.waitFor(() -> cars.getAdapter().getCount() == 2);
        assertEquals("[特斯拉]", Jobs.texts(cars.getAdapter().getView(0, null, cars)).toString());
    }
}

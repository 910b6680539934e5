/*
 * Exercises the car screens end to end against the in-process Server, whose static maps of cars,
 * comments and likes the tests read and change directly. Each test starts from Jobs.start with Bob
 * registered and his id kept in me. The newCar helper creates cars through the app's own request,
 * so detail and edit screens can open onto existing data. The helpers stand in for the user and
 * the system: click and idle run the main looper, tap waits for a row, menu answers a dialog,
 * shoot plays the camera and crop apps, back returns a finished screen's result, and settle waits
 * until Volley has answered every request.
 */
package gartanix.club.geton.layout.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gartanix.club.geton.Jobs;
import gartanix.club.geton.R;
import gartanix.club.geton.layout.cardetail.CarDetailActivity;
import gartanix.club.geton.layout.mine.car.MineCarFragment;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.module.base.AppRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {
    /**
     * Bob's user id from registration; new cars belong to him, and replies to his comment carry
     * it.
     */
    String me;

    @Before
    public void setUp() throws Exception {
        Jobs.start();
        me = Jobs.register("8613800000010", "secret88", "Bob", "0");
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock forward.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Hands a finished child's result back to the activity that started it. */
    static void back(Activity parent, Activity child) {
        // The child must already be finishing. Its own starting intent lets Robolectric match the
        // result to the request code the parent used, and the child's result code and data are
        // what get delivered.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Taps the row of a list (or grid) that shows the text, once the list has it. */
    static void tap(AdapterView<?> l, String text) throws InterruptedException {
        // One-element arrays let the lambda record the index and the view. Each round advances the
        // looper by 100 ms and builds every row fresh with getView, stopping at the first row
        // whose texts contain the text, so v[0] is then that row. A row with its own click
        // listener is clicked directly; otherwise the list's item click runs with that position.
        int[] at = {-1};
        View[] v = {null};
        Jobs.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets pull-to-refresh animations run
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
        // Acts on the latest alert dialog, so it must follow the click that opened the menu.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** Answers the camera and then the crop the app starts, as the phone's camera app would. */
    static void shoot(Activity a) throws Exception {
        // The camera request must be the next one started for result; anything started in between
        // fails the action check.
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 40x30 JPEG where the app asked the camera to save, then reports success with an
        // empty intent.
        try (FileOutputStream o = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, new Intent());
        idle();
        // The app answers the photo by starting a crop. The crop is answered with success and no
        // data, and no crop output is written.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Waits until the queue has answered all it sent (Volley drops a request from mCurrentRequests once delivered). */
    static void settle(RequestQueue q) throws Exception {
        // mCurrentRequests is private, so it is read by reflection. Volley adds each request to it
        // when queued and removes it when the request finishes.
        Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
        f.setAccessible(true);
        Set<?> busy = (Set<?>) f.get(q);
        Jobs.waitFor(() -> {
            // Volley changes the set while holding its monitor, so the check locks the same set to
            // read it consistently.
            synchronized (busy) {
                return busy.isEmpty();
            }
        });
    }

    /** The mine tab's car list of a user, shown in the host. */
    static ListView mineCars(FragmentActivity host, String userId) {
        // The owner's id with isMine true gives the list the tests find the add row in.
        MineCarFragment list = new MineCarFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putBoolean("isMine", true);
        list.setArguments(args);
        // executePendingTransactions makes the fragment create its view now, so getView is not
        // null when the list is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return (ListView) list.getView().findViewById(R.id.mine_car_usercarlist);
    }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    @Test
    public void addACarFromTheMineCarList() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ListView cars = mineCars(host, me);
        tap(cars, "+ 添加车辆");
        AppendCarActivity add = Jobs.next(host, AppendCarActivity.class);

        // Next with no brand chosen is refused with a toast before any other check.
        click(add, R.id.next);
        assertEquals("请选择车辆品牌", toast());

        click(add, R.id.carbrandLinear);
        CarBrandActivity brands = Jobs.next(add, CarBrandActivity.class);
        tap(brands.mCarbrandList, "特斯拉");
        CarBrandInfoActivity types = Jobs.next(brands, CarBrandInfoActivity.class);
        tap(types.listView, "Model S");
        // The type screen's result goes to the brand screen first, which then hands its own result
        // to the add screen, so the two backs must run in this order.
        back(brands, types);
        back(add, brands);
        assertTrue(Jobs.texts(add.carbrandLinear).contains("Model S"));

        // With a brand set, next gets as far as the photo check; that toast comes after the click
        // returns, hence the wait.
        click(add, R.id.next);
        Jobs.waitFor(() -> "请上传车辆照片".equals(toast()));

        // Item 0 of the empty photo grid opens the photo menu, and menu item 0 leads to the
        // camera, as shoot asserts.
        add.mGV.performItemClick(null, 0, 0);
        menu(0);
        shoot(add);
        Jobs.waitFor(() -> add.mGV.getAdapter().getCount() == 1);

        click(add, R.id.carleballinear);
        CarLabelActivity label = Jobs.next(add, CarLabelActivity.class);
        tap(label.list, "越野");
        back(add, label);
        // Opening the label screen a second time shows that tags add up: one picked from the list,
        // then one typed into the search box and added. The server later holds both.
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
        // The details screen opened again keeps the color and transmission saved on the first
        // visit, since all four values show afterwards.
        click(add, R.id.cardetailsLinear);
        params = Jobs.next(add, CarDetailsActivity.class);
        click(params, R.id.detailoutputRelat);
        menu(2);
        click(params, R.id.detailtimeRelat);
        menu(0);
        click(params, R.id.save);
        back(add, params);
        // subList(1, 5) skips the row's first text and keeps the four detail lines.
        assertEquals("[颜色：    白色, 排量：    1.7-2.0L, 变速箱：    自动, 购买时间： 2015年]",
                Jobs.texts(add.findViewById(R.id.cardetailsLinear)).subList(1, 5).toString());

        click(add, R.id.next);
        CarAuthActivity auth = Jobs.next(add, CarAuthActivity.class);
        // Next sends the car to the server before the auth screen opens; the test takes the first
        // car in the map as the one just added.
        Server.Car car = Server.cars.values().iterator().next();
        String got = car.brand + " " + car.type;
        for (String k : new String[]{"carName", "carDescription", "color", "transmission", "displacement", "buyTime"})
            got += " " + car.p.get(k).getAsString();
        assertEquals("13 1300 小红 周末跑山 白色 自动 1.7-2.0L 2015年 1 [越野, 山路]",
                got + " " + car.photos.size() + " " + car.tags.stream().map(t -> t.name).collect(Collectors.toList()));
        click(auth, R.id.finish);
        back(add, auth);
        back(host, add);
        // After the auth and add screens close, the mine list reloads to two rows: the new car and
        // the add row.
        Jobs.waitFor(() -> cars.getAdapter().getCount() == 2);
        assertEquals("[特斯拉]", Jobs.texts(cars.getAdapter().getView(0, null, cars)).toString());
    }

    /** A car of the logged-in user, saved through the app's own request; answers its id. */
    static String newCar(String type, String... tags) throws InterruptedException {
        CarReq.CarDetailResp d = new CarReq.CarDetailResp();
        // The brand id is the type id without its last two characters: "100" gives "1", "201"
        // gives "2" and "602" gives "6".
        d.brandId = type.substring(0, type.length() - 2);
        d.carTypeId = type;
        d.color = "黑色";
        d.buyTime = "2014年";
        d.carDescription = "daily";
        // Each tag name becomes a TagItem, in the given order.
        List<TagReq.TagItem> ts = new ArrayList<>();
        for (String t : tags) {
            ts.add(new TagReq.TagItem());
            ts.get(ts.size() - 1).tagName = t;
        }
        // The two image URLs under Jobs.url become the car's photos, and the carId of the
        // request's answer is returned.
        return Jobs.run(CarReq.newCar(AppRequest.sAccount.userId, d,
                Arrays.asList(Jobs.url + "img/aa0000.png", Jobs.url + "img/00aa00.png"), ts)).carId;
    }

    /**
     * Checks that the latest dialog of any kind shows the text, and returns it so the caller can
     * press its buttons.
     */
    static Dialog dialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Jobs.texts(d.getWindow().getDecorView()).contains(text));
        return d;
    }

    @Test
    public void identifyACar() throws Exception {
        String id = newCar("100");
        CarAuthActivity auth = Robolectric.buildActivity(CarAuthActivity.class,
                new Intent().putExtra("carId", id).putExtra("isMine", true)).setup().get();
        // The province at index 2 supplies the plate prefix that the server later stores in front
        // of the number.
        auth.mProvince.setSelection(2);
        auth.carnumb.setText("A12345");
        click(auth, R.id.commit);
        assertEquals("请上传行驶证照片", toast());
        click(auth, R.id.dirivingLicense);
        menu(0);
        shoot(auth);
        Jobs.waitFor(() -> auth.img.getDrawable() != null);
        // Once the license photo is present, a five-character number is refused and six characters
        // pass.
        auth.carnumb.setText("A1234");
        click(auth, R.id.commit);
        assertEquals("请输入正确的车牌号", toast());
        auth.carnumb.setText("A12345");
        click(auth, R.id.commit);
        Server.Car car = Server.cars.get(id);
        // The server sets status 1 when the identification arrives; settle then lets the remaining
        // requests finish before the stored number and the dialog are checked.
        Jobs.waitFor(() -> car.identStatus == 1);
        settle(auth.mRequestQueue);
        assertEquals("沪A12345", car.carNo);
        dialog("认证资料已提交，请等待审核").findViewById(R.id.positiveButton).performClick();
        assertTrue(auth.isFinishing());

        AppendCarActivity edit = Robolectric.buildActivity(AppendCarActivity.class,
                new Intent().putExtra("carId", id).putExtra("isMine", true)).setup().get();
        Jobs.waitFor(() -> edit.mGV.getAdapter().getCount() == 2);
        // While the car has status 1, the default button only shows a toast.
        click(edit, R.id.defaultbtn);
        assertEquals("车辆认证审核中，请耐心等待", toast());
    }

    /** Types a comment into the emoji input and sends it. */
    static void say(Activity a, String text) throws InterruptedException {
        Thread.sleep(600);
        ((EditText) a.findViewById(R.id.et_comment)).setText(text);
        click(a, R.id.send);
    }

    /** Touches a view of a tag row (the rows take the touch, not the tag views). */
    static void touch(View v) {
        // The touch point is given in the row's own coordinates, one pixel inside the view's
        // top-left corner, so the row's touch handling picks that view.
        ViewGroup row = (ViewGroup) v.getParent();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getLeft() + 1, v.getTop() + 1, 0));
        idle();
    }

    @Test
    public void carDetail() throws Exception {
        // A car of type 201 with two tags and one comment from Bob. Ann is registered before the
        // detail screen opens, and the hidden edit button shows the screen treats her, not the
        // owner, as the user.
        String id = newCar("201", "改装", "赛道");
        Jobs.run(CarReq.carComment(id, "欢迎评论", ""));
        String ann = Jobs.register("8613800000011", "secret88", "Ann", "1");
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, new Intent().putExtra("carId", id)).setup().get();
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.list)).getRefreshableView();
        // Four rows with one comment; each further comment adds a row, as the count of five with
        // two comments shows.
        Jobs.waitFor(() -> list.getAdapter().getCount() == 4);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("[Bob的爱车, 赞, 评论,   1, 分享, 宝马, 5系, 车辆标签, 改装, 赛道, 车辆参数, 颜色\t\t\t\t\t\t\t\t\t\t\t\t黑色"
                + "\r\n\r\n购车时间\t\t\t\t\t\t2014年, 车辆描述, daily, 车钥匙照片]", Jobs.texts(list.getAdapter().getView(1, null, list)).toString());
        assertEquals(View.GONE, detail.findViewById(R.id.operate1).getVisibility());

        // Tapping a comment makes it the one being answered. The first reply carries Bob's id and
        // the next carries none, so the target is cleared after sending.
        tap(list, "欢迎评论");
        say(detail, "谢谢");
        Jobs.waitFor(() -> Server.comments.size() == 2);
        say(detail, "再来一条");
        Jobs.waitFor(() -> Server.comments.size() == 3);
        List<String> replies = new ArrayList<>();
        for (Server.Comment c : Server.comments.values()) replies.add(c.text + ">" + c.reply);
        assertEquals("[欢迎评论>, 谢谢>" + me + ", 再来一条>]", replies.toString());
        // Tapping her own comment opens a menu whose first item deletes it, leaving two comments
        // and five rows.
        tap(list, "再来一条");
        menu(0);
        Jobs.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(2, Server.comments.size());

        // Like toggles: the first click adds Ann to the car's likes, and the second removes her.
        click(detail, R.id.like);
        Jobs.waitFor(() -> Server.likes.get(id) != null && Server.likes.get(id).contains(ann));
        click(detail, R.id.like);
        Jobs.waitFor(() -> !Server.likes.get(id).contains(ann));

        ViewGroup tags = (ViewGroup) detail.findViewById(R.id.car_tag);
        // Child 1 of the first tag row is the second tag, so the started screen gets its name in
        // tagName.
        touch(((ViewGroup) tags.getChildAt(0)).getChildAt(1));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals("赛道", next.getStringExtra("tagName"));

        Jobs.login("8613800000010", "secret88"); // the owner deletes Ann's comment, then writes one of his own
        CarDetailActivity own = Robolectric.buildActivity(CarDetailActivity.class, new Intent().putExtra("carId", id)).setup().get();
        ListView rows = ((PullToRefreshListView) own.findViewById(R.id.list)).getRefreshableView();
        // As owner, Bob sees the edit button and the same five rows; tapping Ann's comment gives a
        // menu whose item 1 deletes it.
        Jobs.waitFor(() -> own.findViewById(R.id.operate1).getVisibility() == View.VISIBLE && rows.getAdapter().getCount() == 5);
        tap(rows, "Ann");
        menu(1);
        Jobs.waitFor(() -> Server.comments.size() == 1);
        say(own, "周末跑山");
        Jobs.waitFor(() -> Server.comments.size() == 2);
        // A comment written without tapping another one has an empty reply.
        assertEquals("", new ArrayList<>(Server.comments.values()).get(1).reply);
    }

    @Test
    public void editACar() throws Exception {
        // The first car lets the test check that making the second car default moves the first to
        // setDefault 2. Status 2 is set so the default button acts, unlike status 1 in
        // identifyACar.
        String first = newCar("100"), id = newCar("602", "家用");
        Server.cars.get(id).identStatus = 2;
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, new Intent().putExtra("carId", id)).setup().get();
        Jobs.waitFor(() -> detail.findViewById(R.id.operate1).getVisibility() == View.VISIBLE);
        click(detail, R.id.operate1);
        AppendCarActivity edit = Jobs.next(detail, AppendCarActivity.class);
        Jobs.waitFor(() -> edit.mGV.getAdapter().getCount() == 2);
        // Editing an existing car with status 2 hides the brand row; with status 3 it shows, as
        // the last test checks.
        assertEquals(View.GONE, edit.carbrandLinear.getVisibility());

        click(edit, R.id.carnameLinear);
        CarNameActivity name = Jobs.next(edit, CarNameActivity.class);
        name.name.setText("老伙计");
        click(name, R.id.operate1);
        back(edit, name);
        // Both photos go through the photo menu before one shot is answered. The grid still holds
        // two photos, and the server's second photo ends up as an uploaded file.
        edit.mGV.performItemClick(null, 0, 0);
        menu(0);
        edit.mGV.performItemClick(null, 1, 0);
        menu(0);
        shoot(edit);
        Jobs.waitFor(() -> edit.mGV.getAdapter().getCount() == 2);

        Server.Car car = Server.cars.get(id);
        // The key photo menu changes with state. With no key photo, item 0 leads to the camera;
        // once one exists, item 2 retakes it and item 0 deletes it, leaving an empty string on the
        // server.
        click(edit, R.id.showkeyRelative);
        menu(0);
        shoot(edit);
        settle(edit.mRequestQueue);
        String key = car.p.get("carKeyPhoto").getAsString();
        assertTrue(key.contains("/file/"));
        click(edit, R.id.showkeyRelative);
        menu(2);
        shoot(edit);
        settle(edit.mRequestQueue);
        assertTrue(!car.p.get("carKeyPhoto").getAsString().equals(key));
        click(edit, R.id.showkeyRelative);
        menu(0);
        Jobs.waitFor(() -> car.p.get("carKeyPhoto").getAsString().isEmpty());
        settle(edit.mRequestQueue);
        assertEquals("钥匙照片已删除", toast());

        assertEquals("设为默认车", edit.defaultbtn.getText().toString());
        // Making this car default sets its setDefault to 1 and the first car's to 2.
        click(edit, R.id.defaultbtn);
        Jobs.waitFor(() -> "默认车".equals(edit.defaultbtn.getText().toString()));
        assertEquals(1, car.setDefault);
        assertEquals(2, Server.cars.get(first).setDefault);

        // Next saves the edits and opens the car's detail screen.
        click(edit, R.id.next);
        Jobs.next(edit, CarDetailActivity.class);
        assertEquals("老伙计", car.p.get("carName").getAsString());
        assertEquals(2, car.photos.size());
        assertTrue(car.photos.get(1).contains("/file/"));

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ListView cars = mineCars(host, me);
        // The mine list row of the edited car. Deleting from its edit screen goes through a menu
        // and then a confirm dialog, and the screen finishes once the server has dropped the car.
        tap(cars, "大众");
        CarDetailActivity shown = Jobs.next(host, CarDetailActivity.class);
        Jobs.waitFor(() -> shown.findViewById(R.id.operate1).getVisibility() == View.VISIBLE);
        click(shown, R.id.operate1);
        AppendCarActivity del = Jobs.next(shown, AppendCarActivity.class);
        click(del, R.id.operate);
        menu(0);
        dialog("确定删除这辆车吗？").findViewById(R.id.positiveButton).performClick();
        Jobs.waitFor(() -> del.isFinishing());
        assertEquals(null, Server.cars.get(id));
        back(shown, del);
        back(host, shown);
        // Two rows remain after going back: the first car and the add row.
        assertEquals(2, cars.getAdapter().getCount());
        assertEquals("[奥迪]", Jobs.texts(cars.getAdapter().getView(0, null, cars)).toString());
    }

    @Test
    public void aNewCarScreenTurnedStaysAndOnlyLeavingItOpensTheMainScreen() {
        ActivityController<AppendCarActivity> add = Robolectric.buildActivity(AppendCarActivity.class, new Intent().putExtra("new", true)).setup();
        // The application shadow records starts from any context, so an empty answer after
        // recreate shows the rebuilt screen did not leave for the main screen.
        add.recreate();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        add.get().finish();
        add.pause().stop().destroy();
        assertEquals("gartanix.club.geton.layout.MainTabActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exampleAndExplanationPages() {
        // Each explanation screen is checked by the first text in its window.
        AppendCarActivity add = Robolectric.setupActivity(AppendCarActivity.class);
        click(add, R.id.car_img);
        assertTrue(Jobs.texts(Jobs.next(add, ExampleActivity.class).getWindow().getDecorView()).get(0).startsWith("示例"));
        CarAuthActivity auth = Robolectric.setupActivity(CarAuthActivity.class);
        click(auth, R.id.auth_exlpain);
        assertEquals("认证说明", Jobs.texts(Jobs.next(auth, CarAuthExlpainActivity.class).getWindow().getDecorView()).get(0));
    }

    @Test
    public void aNewCarWaitsTillTheLastIsIdentified() throws Exception {
        // Status 1 on the last car blocks adding another with a toast; at status 2 the add row
        // opens the add screen. A fresh host and list are built after the change, so the list is
        // loaded again.
        String id = newCar("100");
        Server.cars.get(id).identStatus = 1;
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ListView cars = mineCars(host, me);
        tap(cars, "+ 添加车辆");
        assertEquals("请先认证上一辆车再添加新车", toast());
        Server.cars.get(id).identStatus = 2;
        host = Robolectric.setupActivity(FragmentActivity.class);
        tap(mineCars(host, me), "+ 添加车辆");
        Jobs.next(host, AppendCarActivity.class);
    }

    @Test
    public void aFailedCarIsIdentifiedAgainFromItsEditScreen() throws Exception {
        String id = newCar("100");
        // Status 3 gives the edit screen its identify-again form: the title and brand row show,
        // and the default button opens the auth screen.
        Server.cars.get(id).identStatus = 3;
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, new Intent().putExtra("carId", id)).setup().get();
        Jobs.waitFor(() -> detail.findViewById(R.id.operate1).getVisibility() == View.VISIBLE);
        click(detail, R.id.operate1);
        AppendCarActivity edit = Jobs.next(detail, AppendCarActivity.class);
        settle(edit.mRequestQueue);
        assertEquals(View.VISIBLE, edit.defaultTitle.getVisibility());
        assertEquals(View.VISIBLE, edit.carbrandLinear.getVisibility());
        click(edit, R.id.defaultbtn);
        CarAuthActivity auth = Jobs.next(edit, CarAuthActivity.class);
        click(auth, R.id.finish);
        back(edit, auth);
        // Finishing auth from this edit screen also finishes the edit screen, while the detail
        // screen under it stays open.
        assertTrue(edit.isFinishing());
        back(detail, edit);
        assertTrue(!detail.isFinishing());
    }
}

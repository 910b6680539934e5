/*
 * Lets the user add a new car or edit an existing one; the mode depends on whether the launching
 * intent carries a "carId" extra. Each field is edited in its own child activity started for a
 * result, and onActivityResult copies the returned values into carData and the matching views.
 * Photos, tags and the key photo are kept in adapters or in carData. In edit mode the car is
 * fetched first and shown through setExistCarDetail. The save button sends carData, the photo URLs
 * and the tags either as a new car, which then moves on to authentication, or as an edit, which
 * then returns to that car's detail screen.
 */
package gartanix.club.geton.layout.car;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.volley.StateRequest;
import expand.widget.adapter.ViewAdapter;
import expand.widget.container.MultiRowLayout;

import java.io.File;
import java.util.List;

import gartanix.club.geton.R;
import gartanix.club.geton.device.SysCamera;
import gartanix.club.geton.layout.MainTabActivity;
import gartanix.club.geton.layout.cardetail.CarDetailActivity;
import gartanix.club.geton.module.CarReq;
import gartanix.club.geton.module.TagReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.module.base.UploadImg;
import gartanix.club.geton.module.base.UploadResq;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundAngleImageView;
import gartanix.club.geton.view.TagItemHolder;
import gartanix.club.geton.view.dlg.PopMenu;
import gartanix.club.geton.view.dlg.PromptDialog;
import gartanix.club.geton.view.dlg.WaitingDlg;
import gartanix.club.geton.view.imggrid.ImgEditGrid;

//添加或编辑车辆
public class AppendCarActivity extends Activity {

    @Inject
    RequestQueue mRequestQueue;
    @Bind(R.id.next)
    Button saveBtn;
    @Bind(R.id.imggridview)
    ImgEditGrid mGV;

    @Bind(R.id.car_img)
    TextView showCarImg;


    @Bind(R.id.topname)
    TextView topname;
    @Bind(R.id.carbrand1)
    TextView mCarBrand;
    @Bind(R.id.car_logo)
    ImageView mCarLogo;
    @Bind(R.id.car_typelogo)
    ImageView mCarTypeLogo;
    @Bind(R.id.carname1)
    TextView mCarName;
    @Bind(R.id.cardetails1)
    TextView mDscrp;
    @Bind(R.id.car_tag)
    MultiRowLayout mCarTag;
    @Bind(R.id.details_color)
    TextView mColor;
    @Bind(R.id.details_displacment)
    TextView mDisplacement;
    @Bind(R.id.details_transmission)
    TextView mTransmission;
    @Bind(R.id.details_buytime)
    TextView mBuyTime;
    @Bind(R.id.car_name)
    TextView mCar_Name;
    @Bind(R.id.operate)
    ImageView operate;
    @Bind(R.id.defaultLinear)
    LinearLayout defaultLinear;
    @Bind(R.id.defaultbtn)
    TextView defaultbtn;
    @Bind(R.id.defaultTitle)
    TextView defaultTitle;

    @Bind(R.id.showkeyimg)
    RoundAngleImageView showkey;
    @Bind(R.id.showkeyRelative)
    RelativeLayout showkeyRelative;

    @Bind(R.id.carbrandLinear)
    RelativeLayout carbrandLinear;


    /**
     * Null means add mode; otherwise it is the id of the car being edited, which the edit,
     * default, key-photo and delete requests also send.
     */
    private String carId;
    /**
     * Working copy of the car that next() sends. It starts empty in initdata, and in edit mode the
     * fetched detail replaces it whole, so any edit made before that response arrives is replaced
     * too.
     */
    private CarReq.CarDetailResp carData;

    /**
     * This is the grid's own adapter, taken after mGV.init, and it holds the URLs of uploaded
     * photos rather than bitmaps.
     */
    private ViewAdapter<String> imgAdapter;
    /**
     * Tags shown in mCarTag; carLebal refuses to open the picker once it holds three.
     */
    private ViewAdapter<TagReq.TagItem> tagAdapter;
    /**
     * Key-photo picker; it is created at the end of onCreate, so it exists before any activity
     * result can arrive.
     */
    SysCamera imgSel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_append);
        GuiceHelper.bind(this);

        carId = getIntent().getStringExtra("carId");

        // Add mode hides the menu button, the default/auth row and the key-photo row; in edit mode
        // setExistCarDetail shows the last two once the car is loaded.
        if (carId == null) {
            topname.setText(getString(R.string.add_car));
            saveBtn.setText(getString(R.string.next));
            operate.setVisibility(View.GONE);
            defaultLinear.setVisibility(View.GONE);
            showkeyRelative.setVisibility(View.GONE);
        } else {
            saveBtn.setText(getString(R.string.commit));
            topname.setText(getString(R.string.edit_car));
            operate.setVisibility(View.VISIBLE);
        }

        // The grid must be initialised with the request queue before its adapter is read on the
        // next line.
        mGV.init(true, mRequestQueue);
        imgAdapter = mGV.getAdapter();
        // Bitmaps from the grid are uploaded first; the grid only receives a URL after the upload
        // succeeds.
        mGV.setOnImgEditListener(new ImgEditGrid.OnImgEditListener() {
            @Override
            public void onAdd(Bitmap bmp) {
                addImg(bmp);
            }

            @Override
            public void onModify(int position, Bitmap bmp) {
                modifyImg(bmp, position);
            }
        });

        tagAdapter = new ViewAdapter<TagReq.TagItem>(this, R.layout.tag_item_view, TagItemHolder.class);
        mCarTag.setAdapter(tagAdapter);
        setTagListener();

        // carData must exist before any click handler or result reads it, so initdata runs here in
        // onCreate.
        initdata();
        initImgSel();
    }

    /**
     * Tapping a tag asks for confirmation, then removes the tag at the position captured when it
     * was tapped.
     */
    void setTagListener() {
        mCarTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                PromptDialog mDialog = new PromptDialog(AppendCarActivity.this,
                        R.string.prompt, R.string.delect_cartag);
                mDialog.show(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tagAdapter.getList().remove(position);
                        tagAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    void initdata() {
        showCarImg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // An empty detail object gives add mode somewhere to collect the values returned by the
        // child screens.
        carData = new CarReq.CarDetailResp();
        if (carId != null) {
            getCarDetail(carId);
        }
    }
    /**
     * Uploads the bitmap and, since only the success listener touches the adapter, appends the
     * returned file URL only when the upload succeeds.
     */
    public void addImg(Bitmap bitmap) {
        AppRequest<UploadResq> req = new UploadImg(bitmap);
        req.run(mRequestQueue, new Response.Listener<UploadResq>() {
            @Override
            public void onResponse(UploadResq resq) {
                imgAdapter.addonItem(resq.fileUrl);
            }
        }).addStateListener(new WaitingDlg(AppendCarActivity.this, "请稍候", "请稍候"));
    }
    /**
     * Same upload, but the returned URL replaces the entry at pos, the index the grid reported
     * when the edit started.
     */
    public void modifyImg(Bitmap bitmap, final int pos) {
        AppRequest<UploadResq> req = new UploadImg(bitmap);
        req.run(mRequestQueue, new Response.Listener<UploadResq>() {
            @Override
            public void onResponse(UploadResq resq) {
                imgAdapter.getList().set(pos, resq.fileUrl);
                imgAdapter.notifyDataSetChanged();
            }
        }).addStateListener(new WaitingDlg(AppendCarActivity.this, "请稍候", "请稍候"));
    }


    // 汽车信息
    public void getCarDetail(String carId) {
        // Fetches the car and shows a waiting dialog while the request runs; the response replaces
        // carData entirely.
        AppRequest<CarReq.CarDetailResp> req = CarReq.carDetail(carId);
        req.run(mRequestQueue, new Response.Listener<CarReq.CarDetailResp>() {
            @Override
            public void onResponse(CarReq.CarDetailResp resp) {
                carData = resp;
                // Status 1 or 2 hides the brand row, and with it carBrand, the only way to pick
                // another brand.
                if (carData.identStatus == 1 || carData.identStatus == 2)
                    carbrandLinear.setVisibility(View.GONE);
                setExistCarDetail(resp);
            }
        }).addStateListener(new WaitingDlg(AppendCarActivity.this, "请稍候", "请稍候"));
    }

    private void setExistCarDetail(CarReq.CarDetailResp detailResp) {
        //未认证
        if (detailResp.identStatus != 2) {
            defaultLinear.setVisibility(View.VISIBLE);
            defaultTitle.setVisibility(View.VISIBLE);
            defaultbtn.setText(getString(R.string.auth_car));
        }
        //已通过认证 展示默认车标志 0不是默认车 ，1默认车
        else if (detailResp.identStatus == 2) {
            defaultLinear.setVisibility(View.VISIBLE);
            defaultTitle.setVisibility(View.GONE);
            // A setDefault value other than 1 or 2 leaves the button text as it was.
            if (detailResp.setDefault == 2) {
                defaultbtn.setText(getString(R.string.set_defautcar));
            }
            if (detailResp.setDefault == 1) {
                defaultbtn.setText(getString(R.string.set_defautedcar));
            }
        }
        //显示车钥匙图片
        showkeyRelative.setVisibility(View.VISIBLE);
        if (detailResp.carKeyPhoto != null) {
            UIL.displayImage(detailResp.carKeyPhoto, showkey, mRequestQueue, R.drawable.default_icon_car_logo);
        }

        // Replaces the grid's list with the car's photo URLs, so later uploads are appended after
        // them.
        imgAdapter.resetData(detailResp.getPhotoUrls());
        setCarParam(detailResp.color, detailResp.transmission, detailResp.displacement, detailResp.buyTime);
        setCarBrand(detailResp.carTypeName, detailResp.brandLogo, detailResp.carTypeLogo);
        mCarName.setText(detailResp.carName);
        mDscrp.setText(detailResp.carDescription);

        // A null tag list leaves the tag adapter as it was.
        if (detailResp.tagList != null)
            tagAdapter.resetData(detailResp.tagList);
    }

    /**
     * Each non-empty value is shown with its label and its view is made visible, while an empty or
     * null value leaves that view unchanged; for example, a color of "red" with an empty buytime
     * updates only the color line.
     */
    public void setCarParam(String color, String transmission, String displacment, String buytime) {
        if (!TextUtils.isEmpty(color)){
            mColor.setText(getString(R.string.car_color) + "：    " + color);
            mColor.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(displacment)){
            mDisplacement.setText(getString(R.string.car_output) + "：    " + displacment);
            mDisplacement.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(transmission)){
            mTransmission.setText(getString(R.string.car_shift) + "：    " + transmission);
            mTransmission.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(buytime)){
            mBuyTime.setText(getString(R.string.car_buytime) + "： " + buytime);
            mBuyTime.setVisibility(View.VISIBLE);
        }
    }

    public void setCarBrand(String typeName,
                            String brandLogo, String typeLogo) {
        // The type name goes to two views; the brand and type logos each get their own placeholder
        // image.
        mCar_Name.setText(typeName);
        mCarBrand.setText(typeName);
        UIL.displayImage(brandLogo, mCarLogo, mRequestQueue, R.drawable.default_icon_car_logo);
        UIL.displayImage(typeLogo, mCarTypeLogo, mRequestQueue, R.drawable.default_icon_car);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo grid and the key-photo picker get the result first, and each one returns true
        // when the result is its own.
        if (mGV.onActResult(requestCode, resultCode, data))
            return;
        if (imgSel.onActResult(requestCode, resultCode, data))
            return;

        // A result without an intent is dropped here, even for request 7.
        if (data == null)
            return;

        // Branches on the child's result code rather than the request code, except that request 7
        // always goes to finishing. For example, result code 3 updates the name whichever screen
        // sent it, while request 7 finishes even if the result code is 1.
        switch (requestCode == 7 ? 7 : resultCode) {
            case 1:
                CarReq.CarTypeItem item = CarReq.CarTypeItem.fromIntent(data);
                // Storing brandId here is what lets next() pass its brand check in add mode.
                carData.brandId = item.brandId;
                carData.carTypeId = item.typeId;
                setCarBrand(item.typeName, item.logo, item.typeLogo);
                break;
            case 2:
                // The tag is built from the returned extras and appended; the three-tag cap is
                // checked only before the picker opens.
                TagReq.TagItem tagitem = new TagReq.TagItem();
                tagitem.type = data.getStringExtra("type");
                tagitem.tagId = data.getStringExtra("tagId");
                tagitem.tagName = data.getStringExtra("tagName");
                tagAdapter.addonItem(tagitem);
                break;
            case 3:
                carData.carName = data.getStringExtra("name");
                mCarName.setText(carData.carName);
                break;
            case 4:
                carData.carDescription = data.getStringExtra("desc");
                mDscrp.setText(carData.carDescription);
                break;
            case 5:
                carData.transmission = data.getStringExtra("transmission");
                carData.buyTime = data.getStringExtra("buytime");
                carData.color = data.getStringExtra("color");
                // The extra key "displacment" matches the one carDetails sends.
                carData.displacement = data.getStringExtra("displacment");

                setCarParam(carData.color, carData.transmission, carData.displacement, carData.buyTime);
                break;
            case 6:
                // Passes result code 2 on to this screen's own caller before closing.
                setResult(2);
                finish();
                break;
            case 7:
                finish();
                break;
        }
    }

    @OnClick(R.id.next)
    void next() {
        // These are the adapters' live lists, handed to the request as they are at the moment of
        // the click.
        List<String> imgURL = imgAdapter.getList();
        List<TagReq.TagItem> labelList = tagAdapter.getList();
        if (carId == null) {
            // A new car needs a brand; in add mode only case 1 of onActivityResult sets brandId.
            if (!TextUtils.isEmpty(carData.brandId)) {
                AppRequest<CarReq.CertfyCarResp> req = CarReq.newCar(AppRequest.sAccount.userId, carData, imgURL, labelList);
                req.run(mRequestQueue, new Response.Listener<CarReq.CertfyCarResp>() {
                    @Override
                    public void onResponse(CarReq.CertfyCarResp response) {
                        // The new car's id goes to the authentication screen under request code 6,
                        // and the caller's "isMine" flag is passed through.
                        startActivityForResult(new Intent(AppendCarActivity.this,
                                CarAuthActivity.class).putExtra("carId", response.carId).putExtra("isMine",getIntent().getBooleanExtra("isMine",false)), 6);
                    }
                }).addStateListener(new WaitingDlg(this, "", ""));
            } else {
                Util.toastShow(AppendCarActivity.this, getString(R.string.carbrand_null));
            }
        } else {
            // Edits skip the brand check and send the current carData, photos and tags under the
            // existing carId.
            AppRequest<AppRequest.RespResult> req = CarReq.editCar(carId, carData, imgURL, labelList);
            req.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
                @Override
                public void onResponse(AppRequest.RespResult response) {
                    // CLEAR_TOP returns to an existing detail screen for this car rather than
                    // stacking a new one.
                    startActivity(new Intent(AppendCarActivity.this, CarDetailActivity.class).putExtra("carId", carId).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }).addStateListener(new WaitingDlg(this, "", ""));
        }
    }

    @OnClick(R.id.defaultbtn)
    void defautbtn() {

        // Status 1 only shows a message; any status other than 1 and 2 opens authentication under
        // request 7, whose result finishes this screen when it returns data.
        if (carData.identStatus != 2) {
            if (carData.identStatus == 1) {
                Util.toastShow(AppendCarActivity.this, getString(R.string.authing));
            } else {
                startActivityForResult(new Intent(this, CarAuthActivity.class).putExtra("carId", carData.carId).putExtra("isMine",getIntent().getBooleanExtra("isMine",false)), 7);
            }
        } else {
            // Only a status-2 car whose setDefault is 2 sends the request; a car already marked 1
            // does nothing.
            if (carData.identStatus == 2 && carData.setDefault == 2) {
                AppRequest<AppRequest.RespResult> req = CarReq.setDefault(carId, 1);
                req.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
                    @Override
                    public void onResponse(AppRequest.RespResult response) {
                        carData.setDefault = 1;//1代表已经设置为默认车
                        defaultbtn.setText(getString(R.string.set_defautedcar));
                    }
                }).addStateListener(new WaitingDlg(this, "", ""));
            }
        }
    }

    @OnClick(R.id.carbrandLinear)
    void carBrand() {
        // Request code 1; the brand screen's result lands in case 1 only if its result code is
        // also 1.
        startActivityForResult(new Intent(this, CarBrandActivity.class), 1);
    }

    @OnClick(R.id.car_label)
    void carLebal() {
        // No more than three tags; at three or more, a notice is shown instead of the picker.
        if (tagAdapter.getCount() >= 3) {
            PromptDialog mDialog = new PromptDialog(AppendCarActivity.this, R.string.prompt, R.string.tagnumb);
            mDialog.show(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            startActivityForResult(new Intent(this, CarLabelActivity.class).putExtra("isCarTag", true), 2);
        }
    }

    @OnClick(R.id.car_name)
    void carName() {
        // Passes the current name so the child screen can start from it; the new value comes back
        // through case 3.
        startActivityForResult(new Intent(this, CarNameActivity.class).putExtra("carName", carData.carName), 3);
    }

    @OnClick(R.id.car_description)
    void carDesciption() {
        startActivityForResult(new Intent(this, CarDesciptionActivity.class).putExtra("carDescription", carData.carDescription), 4);
    }

    @OnClick(R.id.car_details)
    void carDetails() {
        // The same four keys are read back in case 5 of onActivityResult.
        startActivityForResult(new Intent(this, CarDetailsActivity.class)
                .putExtra("color", carData.color)
                .putExtra("transmission", carData.transmission)
                .putExtra("displacment", carData.displacement)
                .putExtra("buytime", carData.buyTime), 5);
    }


    @OnClick(R.id.car_img)
    void showExample() {
        startActivity(new Intent(this, ExampleActivity.class));
    }


    @OnClick(R.id.showkeyRelative)
    void showkey() {
        //没有钥匙照片时直接选图，否则弹出删除/替换菜单
        if (TextUtils.isEmpty(carData.carKeyPhoto))
            imgSel.start();
        else {
            // The menu returns false from every item, and each item id triggers at most one
            // action: delete, gallery or camera.
            new PopMenu(this, R.menu.menu_car_photo_addorreplace, new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.toDelect)
                        onKeyDel();
                    if (item.getItemId() == R.id.toSdCard)
                        imgSel.startImgSel();
                    if (item.getItemId() == R.id.toCamear)
                        imgSel.startCamera();
                    return false;
                }
            }).show();
        }
    }

    /**
     * Clears the key photo by sending an empty value for it. Only after the request succeeds is
     * carData cleared and the placeholder shown, so the next tap on the row goes straight to the
     * picker.
     */
    private void onKeyDel() {
        AppRequest<CarReq.CarKeyPhoto> req = CarReq.showKeyPhoto(carId, "");
        req.run(mRequestQueue, new Response.Listener<CarReq.CarKeyPhoto>() {
            @Override
            public void onResponse(CarReq.CarKeyPhoto response) {
                carData.carKeyPhoto = "";
                Util.toastShow(AppendCarActivity.this, getString(R.string.deletakeyphone));
                showkey.setImageResource(R.mipmap.register_update_potrai);
            }
        }).addStateListener(new WaitingDlg(this, "", ""));
    }

    void initImgSel() {
        // Every image the picker returns is uploaded at once as the car's key photo. On success
        // the stored URL is updated and the local bitmap shown, so no download is needed. No
        // waiting dialog is attached to this request.
        imgSel = new SysCamera(this, new SysCamera.OnImgSelectorListener() {
            @Override
            public void onImg(final Bitmap bmp, File temp) {
                StateRequest<CarReq.CarKeyPhoto> req = CarReq.showKey(carId, bmp);
                req.run(mRequestQueue, new Response.Listener<CarReq.CarKeyPhoto>() {
                    @Override
                    public void onResponse(CarReq.CarKeyPhoto response) {
                        carData.carKeyPhoto = response.fileUrl;
                        showkey.setImageBitmap(bmp);
                    }
                });
            }
        });
    }

    @OnClick(R.id.operate)
    void deleteCar() {
        new PopMenu(this, R.menu.menu_delete_car, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.delectcar) {
                    PromptDialog mDialog = new PromptDialog(AppendCarActivity.this,
                            R.string.prompt, R.string.delect_car);
                    mDialog.show(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The delete request carries the logged-in account's userId together
                            // with carId.
                            AppRequest<AppRequest.RespResult> req = CarReq.delectCar(AppRequest.sAccount.userId, carId);
                            req.run(mRequestQueue, new Response.Listener<AppRequest.RespResult>() {
                                @Override
                                public void onResponse(AppRequest.RespResult response) {
                                    // Reports result code 1 to the caller, with the deleted id
                                    // under "delectcarId".
                                    setResult(1,new Intent().putExtra("delectcarId",carId));
                                    finish();
                                }
                            }).addStateListener(new WaitingDlg(AppendCarActivity.this, "", "", req));
                            // The confirmation closes as soon as the request is sent, without
                            // waiting for its response.
                            dialog.dismiss();
                        }
                    });
                }
                return false;
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        // When launched with the "new" flag, leaving this screen reopens the main tabs with
        // CLEAR_TOP. Recreation for a configuration change is excluded, so rotating the screen
        // does not trigger this.
        if (getIntent().getBooleanExtra("new",false) && !isChangingConfigurations()){
            startActivity(new Intent(this, MainTabActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        super.onDestroy();
    }
}

/*
 * Shows one user's profile page and lets the owner edit fields of it. The data is a
 * MineReq.UserDetails that arrives in one of two ways: as Gson JSON in the host activity's
 * "UserDetails" intent extra, or through the @Subscribe callback updata after registration. updata
 * keeps only details whose user id and mine-or-other flag match this fragment's "userId" and
 * "isMine" arguments. It then stores them in res, makes every row visible, fills the views, and
 * for another user's profile hides empty rows and the edit icons. Row clicks open edit screens
 * with request codes 221 to 227, and onActivityResult writes each returned "message" extra back
 * into res and the matching view.
 */
package gartanix.club.geton.layout.mine.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.adapter.ViewAdapter;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.mine.subedit.ChangNickNameActivity;
import gartanix.club.geton.layout.mine.subedit.ChangeBirthdayActivity;
import gartanix.club.geton.layout.mine.subedit.ChangeScIdActivity;
import gartanix.club.geton.layout.mine.subedit.ImageDetailActivity;
import gartanix.club.geton.layout.mine.subedit.KnowStarActivity;
import gartanix.club.geton.layout.mine.subedit.SetHobbyActivity;
import gartanix.club.geton.layout.mine.subedit.SetIndustryActivity;
import gartanix.club.geton.layout.mine.subedit.SetSignStatusActivity;
import gartanix.club.geton.layout.mine.subedit.SetZoneActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.Mine;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.utils.Constants;
import gartanix.club.geton.utils.UIL;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.RoundAngleImageView;
import gartanix.club.geton.view.SrcollListView;
import gartanix.club.geton.view.dlg.PopMenu;

public class UserHomeFragment extends Fragment{

    /**
     * Injected account of the signed-in user; the photo and scId click handlers read its
     * photoStatus, photoIdentStatus, isEdited and scId rather than res.
     */
    @Inject Account mAccount;
    @Inject RequestQueue mRequestQueue;
    @Bind(R.id.img_userSingnStatus) ImageView imgUserSingnStatus;
    @Bind(R.id.img_industry) ImageView imgIndustry;
    @Bind(R.id.img_scid) ImageView imgScId;
    @Bind(R.id.img_zone) ImageView imgZone;
    @Bind(R.id.img_hobby) ImageView imgHobby;
    @Bind(R.id.img_logo) ImageView imgLogo;
    @Bind(R.id.mine_logo_simallogo) RoundAngleImageView smallLogo;
    @Bind(R.id.mine_logo_certify) ImageView certify;
    @Bind(R.id.addGroup) SrcollListView addGroup;
    @Bind(R.id.addGroupLinear) LinearLayout addGroupLinear;
    @Bind(R.id.deviceLinear) LinearLayout deviceLinear;

    /**
     * Last accepted details for this fragment, or null until one passes the filter in updata;
     * weiboIdent and userlogo return early while it is null, and the edit handlers read and update
     * it.
     */
    MineReq.UserDetails res;
    /**
     * Static, so it is shared by every instance; it is written on each accepted update and
     * rewritten from res in onResume.
     */
    public static int photoIdentStatus;

    /**
     * Starts with an empty Bundle through super.setArguments so getArguments() is non-null and the
     * overridden setArguments below can merge into it. For example, setArguments with userId "5"
     * and then with isMine true keeps both keys.
     */
    public UserHomeFragment(){
        super.setArguments(new Bundle());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_mine_home,null);
        // Binding has to happen before the intent extra is applied, because updata writes to the
        // bound views right away.
        GuiceHelper.bind(this,view);
        // Subscribes this instance so later UserDetails events reach updata; res is cleared so
        // details from an earlier view are not reused.
        MineReq.UserDetails.register(this);
        res=null;
        String shown = getActivity().getIntent().getStringExtra("UserDetails"); // answered before this tab was made
        // Details from the intent go through the same user and flag filter as bus events.
        if (shown != null) updata(new Gson().fromJson(shown, MineReq.UserDetails.class));
        return view;
    }
    @Override
    public void setArguments(Bundle data) {
        // Merges instead of replacing, so keys such as "userId" and "isMine" set by separate calls
        // all survive.
        getArguments().putAll(data);
    }
    @Override
    public void onResume() {
        // Puts this fragment's value back into the shared static, which another instance may have
        // changed while this one was paused.
        if (res!=null) photoIdentStatus=res.photoIdentStatus;
        super.onResume();
    }

    @Subscribe
    public void updata(MineReq.UserDetails data){
        // Requires a "userId" argument. Example: arguments userId "42" and isMine true with data
        // userId "42" and meOrOther false is ignored, since the flags differ.
        if (!(getArguments().getString("userId").equals(data.userId)&&getArguments().getBoolean("isMine",false)==data.meOrOther)) return;
       // res must be set before setVisble runs, because setVisble reads res.sinaVerified.
       this.res=data;
       this.photoIdentStatus=res.photoIdentStatus;
       // setVisble comes first so rows hidden by an earlier update reappear; setGone then hides
       // again only what this other-user profile lacks.
       setVisble();
       setdata(data);
       if (!data.meOrOther)setGone(data);
    }
    @Bind(R.id.mine_nickname) TextView nickName;
    @Bind(R.id.mine_age) TextView age;
    @Bind(R.id.mine_constelltion) TextView constelltion;
    @Bind(R.id.mine_geton_numb) TextView getonNumb;
    @Bind(R.id.mine_userSignStatus) TextView userSignStatus;
    @Bind(R.id.mine_hobby) TextView hobby;
    @Bind(R.id.mine_industry) TextView industry;
    @Bind(R.id.mine_device) TextView device;
    @Bind(R.id.mine_registeDate) TextView registeDate;
    @Bind(R.id.mine_zone) TextView zone;
    @Bind(R.id.mine_relation) TextView relation;
    @Bind({R.id.mine_star_star}) LinearLayout star;
    void setdata(MineReq.UserDetails data){
        nickName.setText(data.nickName);
        // Age and constellation are both derived from the birthday string by Util.
        age.setText(Util.getAge(data.birthday));
        constelltion.setText(Util.date2Constellation(data.birthday));
        getonNumb.setText(data.scId);
        device.setText(data.device);
        registeDate.setText(data.registeDate);
        userSignStatus.setText(data.userSignStatus);
        hobby.setText(data.hobby);
        industry.setText(data.industry);
        // When provinceName is empty the zone text is left as it was, not cleared.
        if (!TextUtils.isEmpty(data.provinceName))
             zone.setText(data.provinceName + "-" + data.cityName);
        // relation is a 1-based index into Constants.relation, so relation 1 shows element 0 and
        // it must be at least 1.
        relation.setText(Constants.relation[data.relation-1]);//身份
        // Old stars are removed first so repeated updates do not stack them; new ones are added
        // only while the fragment has an activity, which setStar uses as the context.
        star.removeAllViews();
        if (getActivity()!=null)
              setStar(data.starLevel);
        // Status 0 or 2 shows the not-certified icon and an empty image, and 1 shows the certified
        // icon and identPhoto; any other value leaves both views unchanged.
        if (data.photoIdentStatus==0||data.photoIdentStatus==2) {
             certify.setImageResource(R.mipmap.mine_icon_not_certify2x);
            UIL.displayImage("",smallLogo, mRequestQueue);
        }
        if (data.photoIdentStatus==1) {
            certify.setImageResource(R.mipmap.mine_icon_photo_certify);
            UIL.displayImage(data.identPhoto,4,smallLogo, mRequestQueue);
        }
        // The group section is shown only for a non-empty list; for null or empty lists its
        // visibility is not touched.
        if (data.groupList!=null&&data.groupList.size()!=0){
            ViewAdapter<MineReq.GroupList> groupdata=new ViewAdapter<>(getActivity(), R.layout.item_mine_addgroup,GroupListViewHolder.class);
            addGroupLinear.setVisibility(View.VISIBLE);
            groupdata.resetData(data.groupList);
            addGroup.setAdapter(groupdata);
            addGroup.setFocusableInTouchMode(false);
        }
        // The Weibo name is only overwritten when non-empty, so a blank name keeps any earlier
        // text.
        if (data.sinaScreenName!=null&&!TextUtils.isEmpty(data.sinaScreenName))
            wbName.setText(data.sinaScreenName);
    }

    @Bind(R.id.mine_nickname_linear) LinearLayout nicknameLinear;
    @Bind(R.id.mine_age_linear) LinearLayout ageLinear;
    @Bind(R.id.mine_constelltion_linear) LinearLayout constelltionLinear;
    @Bind(R.id.mine_geton_numb_linear) LinearLayout getonLinear;
    @Bind(R.id.mine_userSignStatus_linear) LinearLayout userSignStatusLinear;
    @Bind(R.id.mine_hobby_linear) LinearLayout hobbyLinear;
    @Bind(R.id.mine_industry_linaer) LinearLayout industryLinear;
    @Bind(R.id.mine_zone_linear) LinearLayout zoneLinear;

    /**
     * Resets every row and edit icon to visible and marks weiboIdent selected exactly when
     * sinaVerified is "1".
     */
    public void setVisble() {
        nicknameLinear.setVisibility(View.VISIBLE);
        ageLinear.setVisibility(View.VISIBLE);
        constelltionLinear.setVisibility(View.VISIBLE);
        getonLinear.setVisibility(View.VISIBLE);
        userSignStatusLinear.setVisibility(View.VISIBLE);
        hobbyLinear.setVisibility(View.VISIBLE);
        industryLinear.setVisibility(View.VISIBLE);
        zoneLinear.setVisibility(View.VISIBLE);
        imgHobby.setVisibility(View.VISIBLE);
        imgIndustry.setVisibility(View.VISIBLE);
        imgLogo.setVisibility(View.VISIBLE);
        imgScId.setVisibility(View.VISIBLE);
        imgUserSingnStatus.setVisibility(View.VISIBLE);
        imgZone.setVisibility(View.VISIBLE);

        deviceLinear.setVisibility(View.VISIBLE);
        if (res.sinaVerified!=null)weiboIdent.setSelected(res.sinaVerified.equals("1")?true:false);
        wbIdent.setVisibility(View.VISIBLE);
    }

    /**
     * Used for another user's profile: it hides rows whose field is empty and always hides the
     * edit icons and the nickname and age rows. The Weibo row is shown only when sinaVerified is
     * "1".
     */
    public void setGone(MineReq.UserDetails data){
        if  (TextUtils.isEmpty(data.birthday)) constelltionLinear.setVisibility(View.GONE);
        if  (TextUtils.isEmpty(data.scId))getonLinear.setVisibility(View.GONE);
        if  (TextUtils.isEmpty(data.userSignStatus))userSignStatusLinear.setVisibility(View.GONE);
        if  (TextUtils.isEmpty(data.hobby)) hobbyLinear.setVisibility(View.GONE);
        if  (TextUtils.isEmpty(data.industry)) industryLinear.setVisibility(View.GONE);
        if  (TextUtils.isEmpty(data.provinceName)) zoneLinear.setVisibility(View.GONE);
        if  (TextUtils.isEmpty(data.device))deviceLinear.setVisibility(View.GONE);
        // The relation label is set again from the same 1-based index, with the same rule as in
        // setdata.
        relation.setText(Constants.relation[data.relation-1]);//身份
        imgHobby.setVisibility(View.GONE);
        imgIndustry.setVisibility(View.GONE);
        imgLogo.setVisibility(View.GONE);
        imgScId.setVisibility(View.GONE);
        imgUserSingnStatus.setVisibility(View.GONE);
        imgZone.setVisibility(View.GONE);
        nicknameLinear.setVisibility(View.GONE);
        ageLinear.setVisibility(View.GONE);
        if (res.sinaVerified!=null&&res.sinaVerified.equals("1")) wbIdent.setVisibility(View.VISIBLE);
        else wbIdent.setVisibility(View.GONE);
    }

    /**
     * Adds one 20dp highlighted star per level, so num 3 adds three views and zero or a negative
     * value adds none. The padding is in raw pixels.
     */
    public void setStar(int num){
        for (int i=0;i<num;i++){
            ImageView img=new ImageView(getActivity());
            img.setLayoutParams(new LinearLayout.LayoutParams(Util.dpToPx(getActivity(),20),Util.dpToPx(getActivity(),20)));
            img.setPadding(10,0,0,10);
            img.setImageResource(R.mipmap.star_highlighted);
            star.addView(img);
        }
    }

    @Bind(R.id.weibo_ident) ImageView weiboIdent;
    @Bind(R.id.mine_weibo_ident) View wbIdent;
    @Bind(R.id.weibo_ident_name) TextView wbName;

    @OnClick(R.id.mine_star_star)
    public void userstar(){
        startActivity(new Intent(getActivity(), KnowStarActivity.class));
    }

    @OnClick(R.id.mine_weibo_ident)
    public void weiboIdent() {
        // Nothing happens before details arrive, and nothing happens without the Weibo app; in
        // that case only a toast is shown.
        if (res== null) return;
        if (!Util.checkApkExist(getActivity(),"com.sina.weibo")){
            Util.toastShow(getActivity(),getString(R.string.install_weibo_first));
            return;
        }
        // Another user's verified account opens its details, the owner's verified account gets a
        // menu to change or view it, and any unverified account opens WeiboIdentActivity.
        if (!res.meOrOther && res.sinaVerified!=null &&res.sinaVerified.equals("1"))
               startActivity(new Intent(getActivity(),ImageDetailActivity.class)
                       .putExtra("img",res.sinaAvatarHd)
                       .putExtra("name",res.sinaScreenName)
                       .putExtra("reason",res.sinaVerifiedReason)
                       .putExtra("vertify",res.sinaVerified)
               );
        else if (res.sinaVerified!=null && res.sinaVerified.equals("1")){
            new PopMenu(getActivity(), R.menu.menu_weibo_ident, new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()){
                        case R.id.change:
                            startActivity(new Intent(getActivity(),WeiboIdentActivity.class));
                            break;
                        case R.id.info:
                            startActivity(new Intent(getActivity(),ImageDetailActivity.class)
                                .putExtra("img",res.sinaAvatarHd)
                                .putExtra("name",res.sinaScreenName)
                                .putExtra("reason",res.sinaVerifiedReason)
                                .putExtra("vertify",res.sinaVerified)
                            );
                            break;
                    }
                    // Returning false leaves the menu's click handling to its default.
                    return false;
                }
            }).show();
        }else startActivity(new Intent(getActivity(),WeiboIdentActivity.class));
    }

    /**
     * Returns false for a null or empty name. Otherwise it returns true only when
     * getApplicationInfo finds the package, since a NameNotFoundException means it is absent.
     */
    boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @OnClick(R.id.mine_logo_simallogo)
    public void userlogo(){
        if (res==null) return;
        // Another user's photo opens only when it is certified and Mine.canLookPhoto allows it;
        // otherwise the tap on another profile does nothing.
        if (!getArguments().getBoolean("isMine",false)&&res.photoIdentStatus==1&&Mine.canLookPhoto(getActivity(),res.userId)) // 他人身份已认证
            startActivity(new Intent(getActivity(), ImageDetailActivity.class)
                            .putExtra("img",res.identPhoto)
                            .putExtra("isCertify",false)
                            .putExtra("name",res.sinaScreenName)
                            .putExtra("reason",res.sinaVerifiedReason)
                            .putExtra("vertify",res.sinaVerified)
            );
        else if (getArguments().getBoolean("isMine", false)){ // 自己
            // For the owner, an account with photoStatus 1 but photoIdentStatus not 1 gets a
            // toast. A certified res with a non-empty identPhoto opens it with isCertify true, and
            // every other case opens AuthPhotoActivity.
            if (mAccount.photoStatus==1&&mAccount.photoIdentStatus!=1)  {
                Util.toastShow(getActivity(),getString(R.string.photo_toindentsatus));
            } else if (res.photoIdentStatus==1&&res.identPhoto.length()!=0) // 个人身份已认证
                startActivity(new Intent(getActivity(), ImageDetailActivity.class)
                                .putExtra("img",res.identPhoto)
                                .putExtra("isCertify",true)
                                .putExtra("photoStatus",res.photoStatus)
                );
            else startActivity(new Intent(getActivity(), AuthPhotoActivity.class));// 未认证，查看自己
        }
    }

    @OnClick(R.id.mine_geton_numb_linear)
    public void changescid(){
        // The scId can be edited only on the owner's profile while the account's isEdited is empty
        // or parses to 0; a non-numeric isEdited makes parseInt throw.
        if (getArguments().getBoolean("isMine",false)&&(TextUtils.isEmpty(mAccount.isEdited)||Integer.parseInt(mAccount.isEdited)==0))
        startActivityForResult(new Intent(getActivity(), ChangeScIdActivity.class).putExtra("scId",mAccount.scId),221);
    }
    @OnClick(R.id.mine_nickname_linear)
    public void changenickname(){
        // There is no isMine check here; for other users this row is hidden by setGone, and an
        // empty nickname blocks editing.
        if (!TextUtils.isEmpty(res.nickName))
        startActivityForResult(new Intent(getActivity(), ChangNickNameActivity.class).putExtra("nickName",res.nickName),222);
    }
    /**
     * Editing is likewise skipped when the current birthday is empty; the result comes back under
     * 223.
     */
    @OnClick(R.id.mine_age_linear)
    public void changeage(){ if (!TextUtils.isEmpty(res.birthday))
        startActivityForResult(new Intent(getActivity(),ChangeBirthdayActivity.class).putExtra("birthday",res.birthday),223);
    }
    /**
     * The sign status, industry, hobby and zone editors open only on the owner's profile, each
     * with its own request code.
     */
    @OnClick(R.id.mine_userSignStatus_linear)
    public void setSignStatus(){ if (getArguments().getBoolean("isMine",false))
        startActivityForResult(new Intent(getActivity(),SetSignStatusActivity.class).putExtra("userSignStatus",res.userSignStatus),224);
    }
    @OnClick(R.id.mine_industry_linaer)
    public void industry(){if (getArguments().getBoolean("isMine",false))
        startActivityForResult(new Intent(getActivity(),SetIndustryActivity.class),225);
    }
    @OnClick(R.id.mine_hobby_linear)
    public void hobby(){if (getArguments().getBoolean("isMine",false))
        startActivityForResult(new Intent(getActivity(),SetHobbyActivity.class).putExtra("hobby",res.hobby),227);
    }
    @OnClick(R.id.mine_zone_linear)
    public void zone(){if (getArguments().getBoolean("isMine",false))
        startActivityForResult(new Intent(getActivity(),SetZoneActivity.class),226);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancelled is applied, and each case expects the new value in the
        // "message" extra.
        if (resultCode!=getActivity().RESULT_CANCELED){
            switch (requestCode){
                case 221:
                           res.scId=data.getStringExtra("message");
                           // Marks res as edited once the scId has changed; changescid itself
                           // checks mAccount.isEdited, not res.
                           res.isEdited="1";
                         getonNumb.setText(data.getStringExtra("message")); break;
                case 222:
                         nickName.setText(data.getStringExtra("message"));
                         res.nickName=data.getStringExtra("message");
                         // The nickname case is the only one that calls res.publish() after
                         // updating the field.
                         res.publish();
                         break;
                // The new birthday also recalculates the age and constellation shown, in the same
                // way setdata derives them.
                case 223:res.birthday=data.getStringExtra("message");
                         age.setText(Util.getAge(data.getStringExtra("message")));
                         constelltion.setText(Util.date2Constellation(data.getStringExtra("message")));
                         break;
                case 224:res.userSignStatus=data.getStringExtra("message");
                         userSignStatus.setText(data.getStringExtra("message"));
                         break;
                case 225:res.industry=data.getStringExtra("message");
                         industry.setText(data.getStringExtra("message"));
                         break;
                // Zone results only change the text; res keeps its old provinceName and cityName.
                case 226: zone.setText(data.getStringExtra("message"));
                          break;
                case 227:res.hobby=data.getStringExtra("message");
                         hobby.setText(data.getStringExtra("message"));
                         break;
           }
           // The superclass call sits inside the check, so cancelled results never reach it.
           super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Hosts the nearby screen as two tabs, users and groups, inside a ViewPager, and offers a popup
 * menu whose items depend on the current tab. On the user tab the menu opens the custom filter or
 * friend search, and a result code of 2 coming back refreshes the user tab's list. On the group
 * tab it opens group search, or group creation if the account's level and verification allow it.
 * The search icon opens the car screen.
 */
package gartanix.club.geton.layout.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.inject.Inject;

import expand.guice.GuiceHelper;
import expand.widget.tabhost.FragmentTabPager;

import gartanix.club.geton.R;
import gartanix.club.geton.layout.group.AddGroupActivity;
import gartanix.club.geton.layout.mine.AddFriendsActivity;
import gartanix.club.geton.layout.search.CarActivity;
import gartanix.club.geton.module.Account;
import gartanix.club.geton.module.SearchFilter;
import gartanix.club.geton.utils.Util;
import gartanix.club.geton.view.dlg.PopMenu;

public class NearbyFragment extends Fragment {

    @Bind(R.id.pager)
    FragmentTabPager tabPager;

    @Bind(R.id.real_content)
    ViewPager pager;

    @Bind(R.id.search)
    ImageView search;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nearby, null);
        GuiceHelper.bind(this, root);
        // Runs before addTab and gives the pager the host activity, the child fragment manager and
        // the real_content container that holds its tabs.
        tabPager.setup(getActivity(), getChildFragmentManager(), R.id.real_content);
        // updateUserData later looks this fragment up by its "user" tag.
        tabPager.addTab("user", R.id.user, UserFragment.class, null);
        tabPager.addTab("group", R.id.group, GroupFragment.class, new Bundle());

        return root;
    }

    @Inject
    SearchFilter filterData;

    @Inject
    Account mAccount;

    @OnClick(R.id.operate_container)
    void addOrfilte() {
        // Page 0 is the user tab because it was added first; any other page is treated as the
        // group tab.
        if (pager.getCurrentItem() == 0) {
            showUserPopup();
        } else {
            showGroupPopup();
        }
    }

    void showGroupPopup() {
        PopMenu searchMenu = new PopMenu(getActivity(), R.menu.menu_nearby_search, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.search_group:
                        startActivity(new Intent(getActivity(), GroupSearchActivity.class));
                        break;
                    case R.id.create_group:
                        // Level 3 and above may always create a group. For example, a level 2
                        // account with gender 1 passes only with carIdentStatus 1; otherwise it is
                        // shown the car-verification message.
                        if(mAccount.starLevel<3){
                            // below level 3 only level 2 may create, with a verified photo (women) or a verified car
                            if(mAccount.starLevel==2&&(mAccount.gender == 0&&mAccount.photoIdentStatus == 1||mAccount.carIdentStatus == 1)){
                                startActivity(new Intent(getActivity(), AddGroupActivity.class));
                            }else{
                                if(mAccount.gender == 0){
                                    Util.toastShow(getActivity(),getString(R.string.no_permission_add_group));
                                }else{
                                    Util.toastShow(getActivity(),getString(R.string.no_permission_add_group_car));
                                }

                            }
                        }else{
                            startActivity(new Intent(getActivity(), AddGroupActivity.class));
                        }
                        break;
                }
                // Returning false leaves the event unconsumed; the chosen action has already been
                // started above.
                return false;
            }
        });
        searchMenu.show();
    }


    @OnClick(R.id.search)
    void car(){
        startActivity(new Intent(getActivity(), CarActivity.class));
    }

    void showUserPopup() {
        PopMenu menu = new PopMenu(getActivity(), R.menu.menu_nearby_top_user, getOnMenuItemClickListener(), filterData.getResId());
        menu.show();
    }

    MenuItem.OnMenuItemClickListener getOnMenuItemClickListener() {
        return new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.filter:
                        // onActivityResult checks only the result code, so any screen started for
                        // a result that returns 2 triggers a user refresh.
                        startActivityForResult(new Intent(getActivity(), CustomFilterActivity.class), 1);
                        break;
                    case R.id.search:
                        startActivity(new Intent(getActivity(), AddFriendsActivity.class));
                        break;
                }
                return false;
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2) {
            updateUserData();
        }
    }

    public void updateUserData() {
        // The lookup can return null, for example before the user tab exists; in that case nothing
        // is refreshed.
        UserFragment frag = (UserFragment) tabPager.findFragmentByTag("user");
        if (frag != null) {
            // The header is shown first because refreshData is started by hand here rather than by
            // a pull.
            frag.list.setRefreshing();
            frag.refreshData();
        }
    }
}

/*
 * Drives a tab host whose content is a ViewPager, with one page per tab. Each page is a
 * ContainerFragment kept in mContainerList at its tab's position, and the tab's own fragment lives
 * as a child inside that container. Page swipes select the matching tab, and tab changes move the
 * pager and attach the current container's inner fragment. setup must run before addTab, updateTab
 * or reloadTab, because they use the adapter it creates.
 */
package expand.widget.tabhost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;

import java.util.ArrayList;

public class FragmentTabPager extends FragmentTabHelper {

    TabFragmentPagerAdapter mAdapter;

    /**
     * Index i holds the container for tab i, or null until the adapter first asks for that page.
     * resize keeps the list's size equal to mTabs.
     */
    ArrayList<ContainerFragment> mContainerList = new ArrayList<>();
    ViewPager mPager;

    public FragmentTabPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentTabPager(Context context) {
        super(context);
    }

    @Override
    public void setup(Context context, FragmentManager fm) {
        super.setup(context, fm);
        setTabPage();
    }

    @Override
    public void setup(Context context, FragmentManager fm, int containerId) {
        super.setup(context, fm, containerId);
        setTabPage();
    }

    private void setTabPage() {
        // Both setup variants end here, so a content view that is not a ViewPager fails at setup.
        if (!(mRealTabContent instanceof ViewPager)) {
            throw new IllegalArgumentException("FragmentTabPager need ViewPager as real tab content !");
        }
        mPager = (ViewPager) mRealTabContent;
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
        mAdapter = new TabFragmentPagerAdapter(mFragmentManager);
        mPager.setAdapter(mAdapter);
    }

    /**
     * Does nothing, so in this subclass switching tabs never detaches a tab fragment.
     */
    void detachTabFragment(String tabId, TabInfo tabInfo) {
    }

    public void updateTab() {
        resize(mContainerList, mTabs.size());
        mAdapter.updateData(mTabs);

    }

    @Override
    public void addTab(TabHost.TabSpec tabSpec) {
        super.addTab(tabSpec);
        updateTab();
    }

    @Override
    protected void reloadTab(int tabId) {
        //remove inner Fragment for notify dataSet invacate container
        for (ContainerFragment f : mContainerList) {
            if (f != null) f.removeInnerFragment();
        }
        resize(mContainerList, mTabs.size());
        for (int i = 0; i < mTabs.size(); i++) {
            ContainerFragment f = mContainerList.get(i);
            // Containers stay at their positions but take the tab info now at that index. Null
            // slots are filled later by getItem.
            if (f != null) f.mInfo = mTabs.get(i);
        }
        mAdapter.updateData(mTabs);
        super.reloadTab(tabId);
    }

    /**
     * Trims from the end or pads with nulls until the size is i. A list of 3 with i = 5 gains two
     * nulls; with i = 1 it loses its last two entries.
     */
    private void resize(ArrayList<?> array, int i) {
        while (array.size() > i) {
            array.remove(array.size() - 1);
        }
        while (array.size() < i) {
            array.add(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        mAttached = true;
    }

    @Override
    FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        // Scrolls smoothly only when mOrder is false. The current container, if the adapter has
        // built it, then gets its inner fragment attached.
        mPager.setCurrentItem(getCurrentTab(), !mOrder);
        ContainerFragment cf = mContainerList.get(getCurrentTab());
        if (cf != null) cf.attachInnerFragment();
        return null;
    }

    @SuppressLint("ValidFragment")
    public static class ContainerFragment extends Fragment {
        TabInfo mInfo;
        private FrameLayout mRoot;

        public ContainerFragment setTabInfo(TabInfo info) {
            mInfo = info;
            return this;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The same FrameLayout is returned each time the view is recreated. Id 1000 is the
            // container that attachInnerFragment adds the child into.
            if (mRoot == null) {
                mRoot = new FrameLayout(getActivity());
                mRoot.setId(1000);
            }
            return mRoot;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            attachInnerFragment();
        }

        void attachInnerFragment() {
            if (mInfo != null) {
                String tag = mInfo.getTag();
                // The tab fragment is instantiated lazily from the TabInfo class name and args,
                // then kept in TabInfo so later attaches reuse it.
                if (mInfo.fragment == null) {
                    mInfo.fragment = Fragment.instantiate(getActivity(), mInfo.clss.getName(), mInfo.args);
                }

                FragmentManager fm = getChildFragmentManager();

                // An unadded fragment is added and a detached one is re-attached.
                // executePendingTransactions applies either change at once, and
                // commitAllowingStateLoss lets this run even after state was saved.
                if (!mInfo.fragment.isAdded()) {
                    fm.beginTransaction().add(1000, mInfo.fragment, tag).commitAllowingStateLoss();
                    fm.executePendingTransactions();
                } else if (mInfo.fragment.isDetached()) {
                    fm.beginTransaction().attach(mInfo.fragment).commitAllowingStateLoss();
                    fm.executePendingTransactions();
                }
            }
        }

        private void removeInnerFragment() {
            FragmentManager fm = getChildFragmentManager();
            // The support child manager's list can be null when no fragment was ever added.
            // Iteration also stops at the first null slot.
            if (fm.getFragments() == null) return;
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment ff : fm.getFragments()) {
                if (ff != null) {
                    ft.remove(ff);
                } else {
                    break;
                }
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }


        @Override
        public void onDestroyView() {
            // mRoot is taken out of its parent so that onCreateView can hand the same view to a
            // new parent; a view that still has a parent would be rejected.
            super.onDestroyView();
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<TabInfo> mTabInfos = new ArrayList<>();

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void updateData(ArrayList<TabInfo> mTabs) {
            // Because the list is copied, later changes to mTabs reach the pager only through the
            // next updateData call.
            this.mTabInfos = new ArrayList<>(mTabs);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter asks for an item only when its manager has no fragment for that
            // position. A container is therefore created once per slot and stored, and an existing
            // one just re-attaches its inner fragment.
            ContainerFragment f = mContainerList.get(i);
            if (f == null) {
                f = new ContainerFragment().setTabInfo(mTabInfos.get(i));
                mContainerList.set(i, f);
            } else {
                f.attachInnerFragment();
            }
            return f;
        }

        public int getCount() {
            return mTabInfos.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Searches mContainerList by identity. A container still in the list reports its
            // current index; anything else gets POSITION_NONE and is dropped by the pager after
            // notifyDataSetChanged.
            int i = 0;
            for (Fragment f : mContainerList) {
                if (f == object) {
                    return i;
                }
                i++;
            }
            return POSITION_NONE;
        }

        /**
         * Without a super call the adapter never detaches a page's fragment, so every container
         * built so far stays in the manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }
}

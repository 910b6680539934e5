/*
 * A TabHost that shows one fragment per tab in a container view and swaps them with detach and
 * attach, so each tab's fragment instance is reused after its first creation. setup must come
 * before any addTab, because addTab relies on the stored context and FragmentManager. TabHost
 * reports changes to onTabChanged, which switches fragments through doTabChanged only once the
 * view is attached. mLastTab records the shown tab so that reselecting it does nothing. The
 * outside listener is stored separately and called after the switch.
 */
package expand.widget.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

import gartanix.club.geton.R;

/** A TabHost whose tabs are fragments, as support-v4's FragmentTabHost. */
public class FragmentTabHelper extends TabHost implements TabHost.OnTabChangeListener {
    /**
     * One entry per added tab, in order, pairing its tag with the fragment class, the arguments
     * and, once created, the fragment.
     */
    final ArrayList<TabInfo> mTabs = new ArrayList<>();
    View mRealTabContent;
    Context mContext;
    FragmentManager mFragmentManager;
    int mContainerId;
    OnTabChangeListener mOnTabChangeListener;
    /**
     * Tab whose fragment is currently attached; it is null until the first switch.
     */
    TabInfo mLastTab;
    /**
     * Set in onAttachedToWindow; before that, tab changes only reach the outside listener and
     * leave fragments alone.
     */
    boolean mAttached;
    boolean mOrder; // the change is made by code (reloadTab): the pager jumps without animation

    public static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        /**
         * Null until the tab is first shown or a saved fragment with its tag is found.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }

        public String getTag() {
            return tag;
        }
    }

    public FragmentTabHelper(Context context) {
        super(context, null);
    }

    public FragmentTabHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager fm) {
        init(context, fm, android.R.id.tabcontent);
    }

    public void setup(Context context, FragmentManager fm, int containerId) {
        init(context, fm, containerId);
    }

    /**
     * TabHost.setup runs first so the tab widget and content exist. This class then registers
     * itself as TabHost's listener through super, because the overridden setter only stores the
     * outside listener.
     */
    private void init(Context context, FragmentManager fm, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = fm;
        mContainerId = containerId;
        mRealTabContent = findViewById(containerId);
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    /** Adds a tab with the indicator layout (icon, label, tv_badge) and returns the indicator. */
    public View addTab(String tag, String label, int iconRes, Class<?> clss, Bundle args) {
        // The view is inflated with the tab widget as parent for its layout params but not
        // attached; TabHost attaches it when the spec is added.
        View indicator = LayoutInflater.from(mContext).inflate(R.layout.tab_indicator, getTabWidget(), false);
        TextView text = (TextView) indicator.findViewById(R.id.tab_label);
        text.setText(label);
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        addTab(newTabSpec(tag).setIndicator(indicator), clss, args);
        return indicator;
    }

    /** Adds a tab whose indicator is the view indicatorViewId of this layout. */
    public void addTab(String tag, int indicatorViewId, Class<?> clss, Bundle args) {
        // The view is taken out of its current parent before use, because a view that already has
        // a parent cannot be added as a tab indicator.
        View indicator = findViewById(indicatorViewId);
        ((ViewGroup) indicator.getParent()).removeView(indicator);
        addTab(newTabSpec(tag).setIndicator(indicator), clss, args);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // TabHost needs content for every tab, so it gets an empty placeholder view; the real
        // content is the fragment in the container.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // This runs before the tab is added, so a fragment restored under the same tag is already
        // in info when doTabChanged first sees the tab, and it is attached rather than
        // instantiated a second time.
        detachTabFragment(info.tag, info);
        mTabs.add(info);
        addTab(tabSpec);
    }

    /** A fragment from a saved state is detached until its tab is shown. */
    void detachTabFragment(String tabId, TabInfo info) {
        info.fragment = mFragmentManager.findFragmentByTag(tabId);
        if (info.fragment != null && !info.fragment.isDetached()) {
            mFragmentManager.beginTransaction().detach(info.fragment).commit();
        }
    }

    public Fragment findFragmentByTag(String tag) {
        for (TabInfo info : mTabs) {
            if (info.tag.equals(tag)) return info.fragment;
        }
        return null;
    }

    public Fragment getCurrentTabFragment() {
        return findFragmentByTag(getCurrentTabTag());
    }

    /**
     * setCurrentTab fires onTabChanged, which switches fragments itself when attached; the direct
     * doTabChanged call then finds mLastTab matching and commits nothing. Before attach, or when
     * the tab was already current, the direct call does the switch.
     */
    protected void reloadTab(int tabId) {
        mOrder = true;
        setCurrentTab(tabId);
        commit(doTabChanged(getCurrentTabTag(), null));
        mOrder = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        // This shows the current tab's fragment now that switching is allowed, and runs pending
        // transactions at once instead of waiting for the commit to be processed later.
        commit(doTabChanged(getCurrentTabTag(), null));
        mFragmentManager.executePendingTransactions();
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mAttached) commit(doTabChanged(tabId, null));
        if (mOnTabChangeListener != null) mOnTabChangeListener.onTabChanged(tabId);
    }

    private void commit(FragmentTransaction ft) {
        if (ft != null) ft.commit();
    }

    /**
     * Returns ft unchanged, possibly null, for an unknown tag or the tab already shown. Otherwise
     * it detaches the old fragment and adds or reattaches the new one in ft or in a fresh
     * transaction.
     */
    FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        for (TabInfo info : mTabs) {
            if (info.tag.equals(tabId)) newTab = info;
        }
        if (newTab == null || mLastTab == newTab) return ft;
        if (ft == null) ft = mFragmentManager.beginTransaction();
        // Detach keeps the fragment in the manager with its view destroyed, so returning to this
        // tab reattaches it instead of recreating it.
        if (mLastTab != null && mLastTab.fragment != null) ft.detach(mLastTab.fragment);
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            // The fragment is added under the tab tag so that detachTabFragment can find it by tag
            // after a state restore.
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        mLastTab = newTab;
        return ft;
    }
}

/*
 * An indicator that slides its single child under the tabs of a TabHost. init registers it either
 * as a ViewPager page listener, so it follows swipes smoothly, or as the TabHost's tab-change
 * listener. onLayout splits the width evenly among the tabs and places the child in the current
 * tab's slot. onPageScrolled moves the child by position plus offset so it tracks the drag. The
 * host must be passed to init before the child is shown.
 */
package gartanix.club.geton.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

/**
 * 向TabHost添加一条滚动条。要求主界面液面只有一个TabHost，可能有子ViewPager。内部TabHost有几个界面，就会平均分配到滚动条。
 */
public class TabPageScroll extends FrameLayout implements ViewPager.OnPageChangeListener,TabHost.OnTabChangeListener{
    TabHost mHost;
    public TabPageScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabPageScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(TabHost host){
        init(host,null);
    }

    public void init(TabHost host,ViewPager pager){
        mHost = host;
        if(pager != null)
            pager.addOnPageChangeListener(this);
        else
            host.setOnTabChangedListener(this);
    }

    public void addView(View child, int index, LayoutParams params) {
        // A call through this method throws once a child exists, keeping at most one child for
        // onLayout and onPageScrolled to move.
        if(getChildCount()>=1) throw new IllegalStateException("TabPageScroll only have one subview");
        super.addView(child, index, params);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(getChildCount() == 0)  return;
        View subView = getChildAt(0);
        // Without a host from init, or with zero tabs, the child is made invisible and is not
        // positioned; this also avoids dividing by a tab count of 0.
        if(mHost==null){
            subView.setVisibility(INVISIBLE);
            return;
        }
        int num = mHost.getTabWidget().getTabCount();
        if(num == 0){
            subView.setVisibility(INVISIBLE);
            return;
        }
        int sh = subView.getMeasuredHeight();
        // Example: 1080 px wide with 4 tabs gives 270 px slots, so with tab 2 current the child
        // spans 540..810, starting at the top padding with its own measured height.
        int sw = (r - l) / num;
        int sl = mHost.getCurrentTab();
        subView.layout(sl * sw , getPaddingTop(),sl*sw + sw ,getPaddingTop() + sh);
    }

    int curPosition;
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(getChildCount() == 0)  return;
        View subView = getChildAt(0);
        // Example: position 1, offset 0.5, width 1080 and 4 tabs give (1.5 * 1080) / 4 = 405 as
        // the new left edge; width, top and bottom stay as they were.
        int sl = (int) ((position + positionOffset)* getWidth() / mHost.getTabWidget().getTabCount());
        subView.layout(sl  , subView.getTop(),sl + subView.getWidth() ,subView.getBottom());
    }

    @Override
    public void onPageSelected(int position) {
        curPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabChanged(String tabId) {
        // With no pager, a tab switch jumps straight to the new tab's slot by passing an offset of
        // 0.
        onPageScrolled(mHost.getCurrentTab(),0,0);
    }

}

/*
 * Lets a tab fragment refresh its data when the shared scroll view is pulled down.
 */
package gartanix.club.geton.layout.mine;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * @desc 下拉刷新当前tab页的数据
 */
public interface UserUpdate {
    public void pullDown(PullToRefreshScrollView MScrollview);
}

/*
 * Lets Volley request states drive pull-to-refresh widgets. When the state object is a
 * PullToRefreshBase, the listener does nothing on start. On finish, whether the request succeeded
 * or not, it stops the refresh spinner. Any other object falls back to the parent factory.
 */
package gartanix.club.geton.module.base;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import expand.volley.StateListener;

public class StateWrapperExt extends StateListener.StateWrapper {
    @Override
    public StateListener create(Object _state) {
        StateListener state;

        if (_state instanceof PullToRefreshBase) {
            final PullToRefreshBase plv = (PullToRefreshBase)_state;
            state = new StateListener() {
                public void start() {}
                public void finish(boolean success, Object resp) {
                    // Runs on success and on failure alike, so the spinner always stops.
                    plv.onRefreshComplete();
                }
            };
        } else state = super.create(_state);

        return state;
    }
}

/*
 * Fans a start/finish lifecycle out to a list of StateListeners and tracks whether a run is in
 * progress. start and finish act only on a change of state, so repeated calls are ignored. finish
 * clears the list, so each registration lasts for one run.
 */
package expand.volley;

import expand.guice.GuiceHelper;

import java.util.ArrayList;
import java.util.List;

public class StateDispatch implements StateListener {
    List<StateListener> mStateList;
    boolean state;

    public StateDispatch() {
        mStateList = new ArrayList<>();
        state = false;
    }

    /**
     * A listener added mid-run gets start at once, so its start and finish stay paired.
     */
    public void addStateListener(StateListener... l) {
        for (StateListener s : l) {
            mStateList.add(s);
            if (state) s.start();
        }
    }

    public void addListener(Object... l) {
        for (Object o : l) {
            StateListener s;
            if (o instanceof StateListener)
                s = (StateListener) o;
            else
                s = GuiceHelper.instance(StateListener.StateWrapper.class).create(o);
            if (s != null) {
                mStateList.add(s);
                if (state) s.start();
            }
        }
    }

    @Override
    public void start() {
        if (!state) {
            state = true;
            for (StateListener s : mStateList) {
                if (s != null) {
                    s.start();
                }
            }
        }
    }

    @Override
    public void finish(boolean success, Object response) {
        if (state) {
            state = false;
            for (StateListener s : mStateList) {
                if (s != null) {
                    s.finish(success, response);
                }
            }
            // Listeners must be added again for the next run.
            mStateList.clear();
        }
    }

    boolean isStart() {
        return state;
    }
}

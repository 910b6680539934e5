/*
 * Base for requests that are not Volley requests themselves: run stores the queue and listeners,
 * fires start on the state listeners and calls startReq. The subclass finishes by calling
 * deliverResponse or deliverError, and each of these calls its hook, then the state listeners'
 * finish, then the caller's listener.
 */
package expand.volley;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class StateRequest<T> {
    protected RequestQueue mQueue;
    StateDispatch stateDispatch = new StateDispatch();
    Response.Listener<T> mListener;
    Response.ErrorListener mErrorListener;

    /**
     * A listener that a subclass can attach to an inner request so that an inner failure ends this
     * request too. resp must be a VolleyError or null, and successes are left for the subclass to
     * deliver.
     */
    protected StateListener state = new StateListener() {
        @Override
        public void start() {

        }

        @Override
        public void finish(boolean success, Object resp) {
            if (!success) {
                deliverError((VolleyError) resp);
            }
        }
    };

    public abstract void startReq();

    public StateRequest<T> run(RequestQueue queue, Response.Listener<T> listener) {
        return run(queue, listener, null);
    }

    public StateRequest<T> run(RequestQueue queue, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        mQueue = queue;
        mListener = listener;
        mErrorListener = errorListener;
        // Start fires before startReq, so a request that finishes synchronously still gets start
        // ahead of finish.
        stateDispatch.start();
        startReq();
        return this;
    }

    public void addStateListener(StateListener... l) {
        stateDispatch.addStateListener(l);
    }

    public void addListener(Object... l) {
        stateDispatch.addListener(l);
    }

    protected void deliverResponse(T response) {
        onSuccess(response);
        stateDispatch.finish(true, response);
        if (mListener != null)
            mListener.onResponse(response);
    }

    /**
     * StateDispatch ignores a finish when no run is active, so a second delivery does not finish
     * the state listeners again, though onError and the error listener still run.
     */
    protected void deliverError(VolleyError error) {
        onError(error);
        stateDispatch.finish(false, error);
        if (mErrorListener != null)
            mErrorListener.onErrorResponse(error);
    }

    protected void onSuccess(T response) {

    }

    protected void onError(VolleyError error) {

    }
}

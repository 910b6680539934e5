/*
 * Volley request that sends an optional UTF-8 body and parses the JSON reply with Gson into the
 * type a concrete subclass binds to T. Each run fires start on its StateDispatch. A response or
 * error then fires the onSuccess or onError hook, the state listeners' finish and the caller's
 * listener, in that order. A queue finished listener, added when the queue takes the request,
 * covers requests that end with no delivery, such as cancels, by posting a "Request Canceled"
 * error to the main thread.
 */
package expand.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import expand.gson.GsonConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class ObjectRequest<T> extends JsonRequest<T> {
    /**
     * A single Gson instance is shared by every request.
     */
    protected static Gson gson = GsonConfig.Strick();

    protected Type mTypeOfCls;
    protected String mRequestBody;
    protected Response.Listener<T> mListener;
    protected Response.ErrorListener mErrorListener;
    RequestQueue.RequestFinishedListener<T> mFinishiListener;
    RequestQueue mRunningQueue;
    StateDispatch stateDispatch;

    public Response.Listener<T> getListener() {
        return mListener;
    }

    public void setListener(Response.Listener<T> mDelegate) {
        mListener = mDelegate;
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        return mErrorListener;
    }

    public void setErrorListener(Response.ErrorListener mDelegatErr) {
        mErrorListener = mDelegatErr;
    }

    public ObjectRequest(int method, String url, String requestBody) {
        this(method, url, requestBody, null, null);
    }

    /**
     * The parent gets null listeners because delivery goes through this class's own fields.
     */
    public ObjectRequest(int method, String url, String requestBody
            , Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, null, null);
        // Timeout of 10,000 ms with one retry; a backoff multiplier of 1.0 keeps the retry at 10 s
        // as well.
        setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stateDispatch = new StateDispatch();
        // T is resolved from the runtime class, so it must be fixed by a subclass, as in new
        // ObjectRequest<User>(...){}; a plain instance leaves T unresolved for Gson.
        mTypeOfCls = TypeToken.of(getClass()).resolveType(ObjectRequest.class.getTypeParameters()[0]).getType();
        mRequestBody = requestBody;
        mListener = listener;
        mErrorListener = errorListener;
        // Both deliveries remove this listener before the queue's finish runs, so it fires only
        // for a request that finished without any delivery.
        mFinishiListener = new RequestQueue.RequestFinishedListener<T>() {
            @Override
            public void onRequestFinished(Request<T> request) {
                if (request == ObjectRequest.this) {
                    // the queue may finish a canceled request on its own threads, and is still going through its listeners
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            deliverError(new VolleyError("Request Canceled"));
                            mRunningQueue.removeRequestFinishedListener(mFinishiListener);
                        }
                    });
                }
            }
        };
    }

    /**
     * Start fires before queue.add so state listeners see start ahead of any finish; the listeners
     * given here replace those passed to the constructor.
     */
    public ObjectRequest<T> run(RequestQueue queue, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        stateStart();
        setListener(listener);
        setErrorListener(errorListener);
        queue.add(this);
        return this;
    }

    protected void stateStart() {
        stateDispatch.start();
    }

    protected void stateFinish(boolean success, Object response) {
        stateDispatch.finish(success, response);
    }

    public ObjectRequest<T> run(RequestQueue queue, Response.Listener<T> listener) {
        return run(queue, listener, null);
    }

    /**
     * A no-op error listener swallows failures, while state listeners still receive finish(false,
     * error).
     */
    public ObjectRequest<T> runSilence(RequestQueue queue) {
        return run(queue, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    public ObjectRequest<T> runSilence(RequestQueue queue, Response.Listener<T> listener) {
        return run(queue, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Volley calls this from RequestQueue.add, so the finished listener is registered, and
     * mRunningQueue set, only once the request is queued.
     */
    @Override
    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        super.setRequestQueue(requestQueue);
        mRunningQueue = requestQueue;
        mRunningQueue.addRequestFinishedListener(mFinishiListener);
        return this;
    }

    public void setRequestBody(String mRequestBody) {
        this.mRequestBody = mRequestBody;
    }

    /**
     * With no body, null is returned; otherwise the string is encoded as UTF-8 on each call.
     */
    @Override
    public byte[] getBody() {
        byte[] body = null;
        try {
            if (this.mRequestBody != null)
                body = mRequestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
        }
        return body;
    }

    /**
     * Ends the state run as a failure with a null payload, without calling onError or the error
     * listener.
     */
    public void deliverCancel() {
        stateFinish(false, null);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Removed first so that the queue's later finish does not report a second, cancel error.
        mRunningQueue.removeRequestFinishedListener(mFinishiListener);
        onError(error);
        stateFinish(false, error);
        if (mErrorListener != null)
            mErrorListener.onErrorResponse(error);
    }

    protected void onSuccess(T response) {

    }

    protected void onError(VolleyError error) {

    }

    @Override
    protected void deliverResponse(T response) {
        mRunningQueue.removeRequestFinishedListener(mFinishiListener);
        onSuccess(response);
        stateFinish(true, response);
        if (mListener != null)
            mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to PROTOCOL_CHARSET.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // The cache entry follows the response headers; an unsupported charset or malformed
            // JSON becomes a ParseError.
            return Response.success(gson.fromJson(json, mTypeOfCls), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    public void addStateListener(StateListener... l) {
        stateDispatch.addStateListener(l);
    }

    public void addListener(Object... l) {
        stateDispatch.addListener(l);
    }

    private StateListener makeStateWrapper(Object o) {
        return null;
    }
}

/*
 * A dialog with a message field and two buttons. The send button posts the message for userId
 * through MineReq.sayHi on the request queue from GuiceHelper. It attaches state to the request,
 * and while that request runs further presses do nothing; on success it shows a toast and closes.
 * The off button notifies the registered ClickListenerInterface and closes. The content view is
 * built in onCreate after the title feature is turned off.
 */
package gartanix.club.geton.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import expand.guice.GuiceHelper;
import expand.volley.StateListener;

import gartanix.club.geton.R;
import gartanix.club.geton.module.MineReq;
import gartanix.club.geton.module.base.AppRequest;
import gartanix.club.geton.utils.Util;

public class IMSayHiDialog extends Dialog {

    Context context;
    String userId;
    /**
     * state is added as a listener on each send request, and its isRunning check is what blocks a
     * second send while one is in flight.
     */
    StateListener.ReqState state = GuiceHelper.instance(StateListener.ReqState.class);

    ClickListenerInterface clickListenerInterface;

    public IMSayHiDialog(Context context,String userId) {
        super(context);
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which init calls at its end; the
        // window throws if a feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_im_sayhi, null);
        final Button send = (Button) view.findViewById(R.id.send);
        final Button off = (Button) view.findViewById(R.id.off);
        final EditText edit = (EditText) view.findViewById(R.id.edit);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = edit.getText().toString();
                // Presses during a running request are ignored rather than queued. An empty field
                // is still sent, as "".
                if(!state.isRunning()){
                    if(TextUtils.isEmpty(s)) s = "";
                    MineReq.sayHi(userId,s)
                            .run(GuiceHelper.instance(RequestQueue.class), new Response.Listener<AppRequest.RespResult>() {
                                @Override
                                public void onResponse(AppRequest.RespResult response) {
                                    Util.toastShow(context,context.getString(R.string.send_hi));

                                    finish();
                                }
                            }).addListener(state);
                }
            }
        });
        off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setClicklistener to have been called before this button is pressed; the
                // listener is told before the dialog closes.
                clickListenerInterface.cancel();
                dismiss();
            }
        });
        setContentView(view);
    }


    /**
     * Only dismisses; the send path calls it to close after a successful reply.
     */
    void finish(){
        dismiss();
    }


    public interface ClickListenerInterface {

        public void cancel();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    @Override
    public void dismiss() {
        super.dismiss();

    }
}

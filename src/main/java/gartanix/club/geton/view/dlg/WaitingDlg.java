/*
 * A progress dialog that follows a request's lifecycle: start shows it with the wait layout and an
 * optional message, and finish dismisses it. The constructor decides whether the user can cancel
 * it; the constructor that takes a request makes it cancellable and cancels that request on
 * cancel.
 */
package gartanix.club.geton.view.dlg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Request;

import expand.volley.StateListener;

import gartanix.club.geton.R;

public class WaitingDlg extends ProgressDialog implements StateListener, DialogInterface.OnCancelListener {
	Context mContext;
	String mContent;

	public WaitingDlg(Context context) {
		super(context);
	}

	public WaitingDlg(Context context, int theme) {
		super(context, R.style.dialog);
	}

	public WaitingDlg(Context context, String title, String content) {
		this(context, title, content, false);
	}

	public WaitingDlg(Context context, String title, String content,final Request req) {
		this(context, title, content, true);
		// Replaces the empty listener set by the chained constructor, so cancelling now cancels
		// req.
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				req.cancel();
			}
		});

	}

	public WaitingDlg(Context context, String title, String content,
			boolean isCancel) {
		this(context, 1);
		setProgressStyle(R.style.custom_progress_dlg);
		mContent = content;
		mContext = context;
		setCanceledOnTouchOutside(false);
		setCancelable(isCancel);
		setOnCancelListener(this);

	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	@Override
	public void start() {
		try {
			show();
			// The content is set after show. Any exception in this block is printed rather than
			// thrown.
			setContentView(R.layout.dialog_wait);
			WindowManager.LayoutParams layoutParams=getWindow().getAttributes();
			layoutParams.gravity=Gravity.CENTER;
			TextView message = (TextView) findViewById(R.id.id_tv_loadingmsg);
			// Empty content hides the message view.
			if (mContent.length() > 0) {
				message.setVisibility(View.VISIBLE);
				message.setText(mContent);
			} else
				message.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void finish(boolean success, Object resp) {

		// mContext is set only by the constructors that take a title and content, so dialogs built
		// with the other two are not dismissed here.
		if (mContext != null) {
			dismiss();
		}
	}

}

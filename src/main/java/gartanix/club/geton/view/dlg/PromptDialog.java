/*
 * Builds a prompt dialog from title and message resource ids, with a positive button and an
 * optional negative button, that can't be cancelled. The constructors resolve the strings and keep
 * a Builder. show then has the Builder inflate the prompt layout into a new PromptDialog, wire the
 * buttons to the given listeners and display it; that new dialog is what show returns.
 */
package gartanix.club.geton.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gartanix.club.geton.R;

public class PromptDialog extends Dialog {
	/**
	 * Fallback negative listener for the one-listener show; it only dismisses.
	 */
	static final DialogInterface.OnClickListener defaultListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	String title;
	String message;
	boolean isNegativeEnabled;
	String negativeButtonText;
	Builder builder;
	static final int Normal = R.style.dialog;
	static final int Canelable = 1;

	public PromptDialog(Context context) {
		super(context);
	}

	public PromptDialog(Context context, int theme) {
		super(context, R.style.dialog);
	}

	/**
	 * title and content are string resource ids; the negative button is enabled.
	 */
	public PromptDialog(Context context, int title, int content) {
		this(context, title, content, Normal, true);
	}

	public PromptDialog(Context context, int title, int content,
			boolean isNegativeEnabled) {
		this(context, title, content, Normal, isNegativeEnabled);
	}

	public PromptDialog(Context context, int title, int message, int constant,
			boolean isNegativeEnabled) {
		this(context, constant);
		// Both ids are resolved to text once here, and every later show reuses that text.
		this.title = context.getString(title);
		this.message = context.getString(message);
		builder = new Builder(context);
		this.isNegativeEnabled = isNegativeEnabled;
		negativeButtonText = context.getResources().getString(R.string.sure);
	}

	/**
	 * A positive click does not dismiss by itself, so positiveListener must dismiss the dialog it
	 * receives if the dialog should close.
	 */
	public PromptDialog show(DialogInterface.OnClickListener positiveListener,
			String... btn) {
		return show(defaultListener, positiveListener, btn);
	}

	public PromptDialog show(DialogInterface.OnClickListener negtiveListener,
			DialogInterface.OnClickListener positiveListener, String... btn) {
		PromptDialog dialog = builder.create(negtiveListener, title, message, positiveListener,
				isNegativeEnabled);
		dialog.show();
		return dialog;
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public PromptDialog create(DialogInterface.OnClickListener listener,
				String title, String message,
				DialogInterface.OnClickListener positiveButtonClickListener,
				boolean isNegativeEnabled) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final PromptDialog dialog = new PromptDialog(context, R.style.dialog);
			View layout = inflater.inflate(R.layout.dialog_prompt, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// Only the buttons can close the dialog; back presses and outside touches are ignored.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			// A null positive listener leaves the button with no click handler.
			if (positiveButtonClickListener != null)

				layout.findViewById(R.id.positiveButton).setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						positiveButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_POSITIVE);
					}
				});
			// The negative button is hidden unless there is a listener and it is enabled; the
			// one-listener show always supplies defaultListener.
			if (listener != null && isNegativeEnabled)
				layout.findViewById(R.id.negativeButton)
						.setOnClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								listener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
			else
				layout.findViewById(R.id.negativeButton)
						.setVisibility(View.GONE);
			// A null message leaves the layout's default text.
			if (message != null)
				((TextView) layout.findViewById(R.id.message)).setText(message);
			dialog.setContentView(layout);
			return dialog;

		}
	}
}

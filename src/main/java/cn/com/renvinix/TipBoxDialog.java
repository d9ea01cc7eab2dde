/*
 * Shows a confirmation dialog with a title and message set at construction. Cancel reports false
 * and agree reports true to the listener, then the dialog closes.
 */
package cn.com.renvinix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class TipBoxDialog extends Dialog {
	private String Title, Msg;

	public interface OnCustomDialogListener {
		public void back(Boolean B);
	}

	private OnCustomDialogListener customDialogListener;

	/**
	 * The listener must be non-null, because both buttons call it without a check.
	 */
	public TipBoxDialog(Context context,
			OnCustomDialogListener customDialogListener, int theme,
			String _Title, String _Msg) {
		super(context, theme);
		this.customDialogListener = customDialogListener;
		this.Title = _Title;
		this.Msg = _Msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tipbox);
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(cancelclickListener);
		Button agree = (Button) findViewById(R.id.agree);
		agree.setOnClickListener(agreeclickListener);
		TextView Titles = (TextView) findViewById(R.id.Title);
		Titles.setText(Title);
		TextView Msgs = (TextView) findViewById(R.id.Msg);
		Msgs.setText(Msg);
	}

	private View.OnClickListener cancelclickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The callback runs before dismiss, so the listener acts while the dialog is still
			// showing.
			customDialogListener.back(false);
			dismiss();
		}
	};

	private View.OnClickListener agreeclickListener = new View.OnClickListener() {
		public void onClick(View v) {
			customDialogListener.back(true);
			dismiss();
		}
	};
}

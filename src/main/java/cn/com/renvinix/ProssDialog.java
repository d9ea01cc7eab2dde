/*
 * A Dialog that inflates prossdialog in onCreate and puts the constructor's message into TextMsg;
 * the text is fixed once the dialog is built.
 */
package cn.com.renvinix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class ProssDialog extends Dialog {

	private String Msg;
	
	public ProssDialog(Context context, int theme, String msg) {
		super(context, theme);
		Msg=msg;
	}

	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prossdialog);
		
		TextView TextMsg=(TextView) findViewById(R.id.TextMsg);
		TextMsg.setText(Msg);
	}
}

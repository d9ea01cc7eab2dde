/*
 * Shows the signed-in user's name from the stored UserModel and wires the rows of the account
 * screen. The back strip closes the screen, and the change-password row opens
 * ChangePasswordActivity. Init does the setup once from onCreate, after setContentView, because
 * every findViewById it makes needs that layout.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bean.UserModel;
import app.tool.UserInfo;

public class AccountManagementActivity extends Activity {

	private LinearLayout UserName, ChangePwd;
	private TextView TextUserName;

	private View.OnClickListener CloseThis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener ChangePwdClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AccountManagementActivity.this,ChangePasswordActivity.class);
			startActivity(intent);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountmanagement);
		Init();
	}

	private void Init(){

		// The stored user record is read once here, and only its user name is used, to fill
		// TextUserName.
		UserModel model = UserInfo.Get(AccountManagementActivity.this);
		TextView title = (TextView) findViewById(R.id.Titles);
		title.setText("账户管理");
		LinearLayout ClickThis = (LinearLayout) findViewById(R.id.back);
		ClickThis.setOnClickListener(CloseThis);
		LinearLayout sharp =  (LinearLayout)findViewById(R.id.sharp);
		// INVISIBLE rather than GONE hides the sharp strip of the title bar but keeps its space in
		// the layout.
		sharp.setVisibility(View.INVISIBLE);
		TextUserName = (TextView) findViewById(R.id.TextUserName);
		TextUserName.setText(model.getUserName());
		UserName = (LinearLayout) findViewById(R.id.UserName);
		ChangePwd = (LinearLayout) findViewById(R.id.ChangePwd);
		// The user-name row gets no listener, so tapping it runs no action.
		UserName.setOnClickListener(null);
		ChangePwd.setOnClickListener(ChangePwdClick);
	}

}

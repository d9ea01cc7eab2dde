/*
 * Submits a password change. The old, new and confirm fields, plus the stored token, are posted to
 * HttpUrl.ChangeUserPassWord. A tap shows progress and locks the button, and GetDataTask posts in
 * the background. onPostExecute reads State and Msg from the reply. State 3 shows Msg as a Toast
 * and closes the screen; any other outcome shows Msg as an AppMsg and keeps the form open for
 * another try.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.bean.PostParameter;
import app.bean.UserModel;
import app.tool.HttpUrl;
import app.tool.UserInfo;
import app.tool.getJsonObject2;
import app.view.AppMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChangePasswordActivity extends Activity {

	private Button ChangePasswordButton;
	private TextView OldPassWord, NewPassWord, ConfirmNewPassWord;
	/**
	 * Loaded once in Init; its token goes with every change request.
	 */
	private UserModel model;
	private ProgressBar Progress;

	private View.OnClickListener CloseThis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		Init();
	}

	private void Init() {
		model = UserInfo.Get(ChangePasswordActivity.this);
		Progress = (ProgressBar) findViewById(R.id.head_progressBar);
		TextView title = (TextView) findViewById(R.id.Titles);
		title.setText("修改密码");
		LinearLayout ClickThis = (LinearLayout) findViewById(R.id.back);
		ClickThis.setOnClickListener(CloseThis);
		LinearLayout sharp = (LinearLayout) findViewById(R.id.sharp);
		sharp.setVisibility(View.INVISIBLE);
		OldPassWord = (TextView) findViewById(R.id.OldPassWord);
		NewPassWord = (TextView) findViewById(R.id.NewPassWord);
		ConfirmNewPassWord = (TextView) findViewById(R.id.ConfirmNewPassWord);
		ChangePasswordButton = (Button) findViewById(R.id.ChangePasswordButton);
		ChangePasswordButton.setOnClickListener(ChangePasswordClick);
	}

	private View.OnClickListener ChangePasswordClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Progress.setVisibility(View.VISIBLE);
			ChangePasswordButton.setEnabled(false);
			ChangePasswordButton.setText("提交中⋯⋯");
			new GetDataTask().execute();
		}
	};

	private class GetDataTask extends AsyncTask<Void, Void, Map<String, Object>> {
		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, Object> d = null;
			try {
				List<PostParameter> par = new ArrayList<PostParameter>();
				// All three values are trimmed and sent as typed; this class never compares the
				// new value against the confirm value.
				par.add(new PostParameter("OldPassWord", OldPassWord.getText().toString().trim()));
				par.add(new PostParameter("NewPassWord", NewPassWord.getText().toString().trim()));
				par.add(new PostParameter("ConfirmPassWord", ConfirmNewPassWord.getText().toString().trim()));
				par.add(new PostParameter("Token", model.getToken()));
				// Exceptions are printed and leave d null, which onPostExecute handles with its
				// default text and State.
				d = getJsonObject2.postData(HttpUrl.ChangeUserPassWord, par);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The 300 ms pause runs on both success and failure, so the progress bar shows for
				// at least that long.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return d;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			String Msg = "密码修改失败！";
			// A null reply keeps State at 0, so a failed request always takes the AppMsg branch
			// with the fallback message.
			int State=0;
			if (result != null) {
				// State is parsed from its string form, so both a numeric 3 and the text "3" give
				// 3.
				State = Integer.valueOf(result.get("State").toString());
				Msg = result.get("Msg").toString();
			}
			// The button is restored before the branch, so it is usable again if the screen stays
			// open.
			Progress.setVisibility(View.GONE);
			ChangePasswordButton.setEnabled(true);
			ChangePasswordButton.setText("提  交");
			// Only State 3 closes the screen. For example, a reply with State 3 shows a long Toast
			// and finishes, while State 1 keeps the form and shows Msg inline.
			if(State==3)
			{
				Toast.makeText(ChangePasswordActivity.this,Msg,Toast.LENGTH_LONG).show();
				finish();
			}
			else
			{
				AppMsg appMsg = AppMsg.makeText(ChangePasswordActivity.this,Msg, new AppMsg.Style(3000, R.color.confirm));
				appMsg.show();
			}
			super.onPostExecute(result);
		}
	}

}

/*
 * Pops up a dialog in which a logged-in user types an answer and posts it. The endpoint depends on
 * the content type passed to the constructor. When the server reports success, the dialog passes
 * the trimmed answer back through OnCustomDialogListener.back. The login token is read once, in
 * onCreate, and the submit handler checks it before starting UserAnswerDialog's background task.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.bean.PostParameter;
import app.bean.UserModel;
import app.tool.PDialog;
import app.tool.StreamTool;
import app.tool.UserInfo;
import app.tool.getJsonObject2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserAnswerDialog extends Dialog {

	private OnCustomDialogListener customDialogListener;

	private EditText Answer;
	private Button Submit;

	private String Token;
	/**
	 * Id of the item being answered; it is posted as the Id parameter.
	 */
	private int Id = 0;
	/**
	 * Compared with StreamTool's type constants to choose the endpoint; a value matching none of
	 * them leaves the URL empty.
	 */
	private int Types = 0;
	private Activity activity;

	private ProssDialog ProDialog = null;
	private PDialog dialog = null;

	public UserAnswerDialog(Context context, OnCustomDialogListener customDialogListener, int theme, int _Id, int _Type,
			Activity _activity) {
		super(context, theme);
		this.customDialogListener = customDialogListener;
		Id = _Id;
		Types = _Type;
		activity = _activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useranserdialog);
		// A progress wrapper is built once here and shown while each submission is running.
		dialog = new PDialog(ProDialog);

		Answer = (EditText) findViewById(R.id.Answer);
		Submit = (Button) findViewById(R.id.Submit);
		Submit.setOnClickListener(SubmitClick);

		UserModel model = UserInfo.Get(activity);
		// The token is captured when the dialog is created, so a login that happens while the
		// dialog is open is not seen until it is created again.
		Token = model.getToken();
	}

	/**
	 * 回复提交
	 */
	private View.OnClickListener SubmitClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty token means the user is not logged in, so no request is sent.
			if (Token.equals("")) {
				Toast.makeText(activity, "请先登陆！", Toast.LENGTH_SHORT).show();
			} else {
				dialog.show(activity, "提交中⋯⋯");
				new UserAnswerDataTask().execute();
			}
		}
	};

	/**
	 * Callback through which the owner receives the submitted answer text after a successful post.
	 */
	public interface OnCustomDialogListener {
		public void back(String str);
	}

	// 提交答案
	private class UserAnswerDataTask extends AsyncTask<Void, Void, Map<String, Object>> {
		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, Object> d = null;
			try {
				List<PostParameter> par = new ArrayList<PostParameter>();
				par.add(new PostParameter("Id", String.valueOf(Id)));
				par.add(new PostParameter("Token", Token));
				// The answer is trimmed before it is sent; the same trimmed text is later passed
				// to the listener.
				par.add(new PostParameter("answer", Answer.getText().toString().trim()));
				String Url = "";
				if (Types == StreamTool.Type_Buy) {
					Url = activity.getResources().getString(R.string.PostProblem);
				} else if (Types == StreamTool.Type_House) {
					Url = activity.getResources().getString(R.string.PostHouse);
				} else if (Types == StreamTool.Type_News) {
					Url = activity.getResources().getString(R.string.PostNews);
				}

				d = getJsonObject2.postData(Url, par);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return d;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// The progress dialog is dismissed before any outcome is handled, so it never stays up
			// after a response or failure.
			dialog.dismissDialog();
			String Msg = "异常错误！";
			int State = 0;
			if (result != null) {
				// The server's State and Msg fields are both read when a response exists; with no
				// response the message stays the generic error text and State stays 0.
				State = Integer.valueOf(result.get("State").toString());
				Msg = result.get("Msg").toString();
			}
			Toast.makeText(activity, Msg, Toast.LENGTH_SHORT).show();
			// The dialog closes only when State is 1, after telling the caller the answer. Otherwise it
			// stays open so the answer can be sent again.
			if (State == 1) {
				customDialogListener.back(Answer.getText().toString().trim());
				dismiss();
			}
			super.onPostExecute(result);
		}
	}
}

/*
 * Lets the user post a question. The trimmed text of Problem and Answer goes as Title and Content,
 * with the stored token, to the ask-question endpoint. A tap shows the progress bar and locks the
 * button, and SubmitDataTask posts in the background. onPostExecute then shows the server's Msg,
 * or a fallback text, in an AppMsg and restores the button. The token is read once in Init, so it
 * reflects the user stored when the screen was created.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.bean.PostParameter;
import app.bean.UserModel;
import app.tool.UserInfo;
import app.tool.getJsonObject2;
import app.view.AppMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AskQuestionsActivity extends Activity {

	private EditText Problem, Answer;
	private ProgressBar Progress;
	private Button SubmitQuestion;
	/**
	 * Filled from the stored UserModel in Init and sent with every submission.
	 */
	private String Token = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askquestions);
		Init();
	}

	private void Init() {
		UserModel model = UserInfo.Get(AskQuestionsActivity.this);
		Token= model.getToken();
		LinearLayout Back = (LinearLayout) findViewById(R.id.Back);
		Back.setOnClickListener(BackClick);
		TextView Title = (TextView) findViewById(R.id.Title);
		Title.setText("我要提问");
		Problem = (EditText) findViewById(R.id.Problem);
		Answer = (EditText) findViewById(R.id.Answer);
		Progress = (ProgressBar) findViewById(R.id.head_progressBar);
		SubmitQuestion = (Button) findViewById(R.id.SubmitQuestion);
		SubmitQuestion.setOnClickListener(Submit);
	}

	private View.OnClickListener BackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener Submit = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The button stays disabled until onPostExecute, so a second tap cannot start a
			// parallel post.
			Progress.setVisibility(View.VISIBLE);
			SubmitQuestion.setEnabled(false);
			SubmitQuestion.setText("提交中⋯⋯");
			new SubmitDataTask().execute();
		}
	};

	private class SubmitDataTask extends AsyncTask<Void, Void, Map<String, Object>> {
		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, Object> d = null;
			try {
				List<PostParameter> par = new ArrayList<PostParameter>();
				// Both fields are only trimmed; nothing here checks for empty text, so blank input
				// is posted as it is.
				par.add(new PostParameter("Title", Problem.getText().toString().trim()));
				par.add(new PostParameter("Content",Answer.getText().toString().trim()));
				par.add(new PostParameter("Token", Token));
				// Any exception, including a network failure, is printed and leaves d null, which
				// onPostExecute answers with its fallback text.
				d = getJsonObject2.postData("http://app.estateportal.example/User/AskQuestion", par);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Waits 300 ms after the request whatever its outcome, so the progress bar stays
				// up at least that long.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return d;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			String Msg = "提交异常！";
			if (result != null) {
				// A non-null reply must carry a Msg entry; its text is shown as it is.
				Msg = result.get("Msg").toString();
			}
			AppMsg appMsg = AppMsg.makeText(AskQuestionsActivity.this, Msg, new AppMsg.Style(3000,R.color.confirm));
			appMsg.show();
			Progress.setVisibility(View.GONE);
			SubmitQuestion.setEnabled(true);
			SubmitQuestion.setText("提交问题");
		}
	}
}

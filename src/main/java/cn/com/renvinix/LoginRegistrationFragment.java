/*
 * One fragment class serves both tabs: the "arg" title selects the login or registration layout,
 * and only that half's fields are set. A click shows the progress bar, disables the button and
 * runs an AsyncTask that posts trimmed field values and receives a parsed map. onPostExecute shows
 * the server Msg or a default error text. On State 1 it stores the user and token and closes the
 * host after login, or switches to the login tab after registration. Finally it restores the
 * button.
 */
package cn.com.renvinix;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.bean.PostParameter;
import app.bean.UserModel;
import app.tool.UserInfo;
import app.tool.getJsonObject2;
import app.view.AppMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginRegistrationFragment extends Fragment{
	private View rootView;
	private EditText username;
	private EditText password;
	private ProgressBar Progress;
	private Button login;

	private ProgressBar RegProgress;
	private EditText Regusername;
	private EditText Regpassword;
	private EditText RegConfirmPassword;
	private EditText RegEmail;
	private Button Reglogin;
	/**
	 * Captured in onCreateView and used after a task ends to show messages and store the user.
	 */
	private FragmentActivity activity;
	
	/**
	 * Disabling the button keeps a second request from starting while one is running.
	 */
	View.OnClickListener loginClick = new View.OnClickListener() {
  		public void onClick(View v) {
  			Progress.setVisibility(View.VISIBLE);
  			login.setEnabled(false);
  			login.setText("登陆中⋯⋯");
  			new GetDataTask().execute();
  		}
  	};
  	View.OnClickListener RegClick = new View.OnClickListener() {
  		public void onClick(View v) {
  			RegProgress.setVisibility(View.VISIBLE);
  			Reglogin.setEnabled(false);
  			Reglogin.setText("注册中⋯⋯");
  			new RegDataTask().execute();
  		}
  	};
	
 	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
 		// Compared against the exact tab titles set by the host activity.
 		final String item = getArguments().getString("arg");
 		activity = getActivity();
 		
 		if("会员登陆".equals(item)){
 			rootView = inflater.inflate(R.layout.login, container,false);
 			username=(EditText)rootView.findViewById(R.id.username);
 			// Both layouts use the same ids (username, password, head_progressBar, login), so each
 			// branch reads them into its own set of fields.
 			password=(EditText)rootView.findViewById(R.id.password);
 			Progress=(ProgressBar)rootView.findViewById(R.id.head_progressBar);
 			login=(Button)rootView.findViewById(R.id.login);
 			login.setOnClickListener(loginClick);
 		}else if("会员注册".equals(item)){
 			rootView = inflater.inflate(R.layout.registered, container,false);
 			RegProgress=(ProgressBar)rootView.findViewById(R.id.head_progressBar);
 			
 			Regusername=(EditText)rootView.findViewById(R.id.username);
 			Regpassword=(EditText)rootView.findViewById(R.id.password);
 			RegConfirmPassword=(EditText)rootView.findViewById(R.id.ConfirmPassword);
 			RegEmail=(EditText)rootView.findViewById(R.id.Email);
 			Reglogin=(Button)rootView.findViewById(R.id.login);
 			Reglogin.setOnClickListener(RegClick);
 		}
		return rootView;
 	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	
	private class GetDataTask extends AsyncTask<Integer, Integer, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Integer... params) {
			// Any failure in the request is caught and leaves d null, which onPostExecute reports
			// with its default message.
			Map<String, Object> d=null;
			try {
				List<PostParameter> par = new ArrayList<PostParameter>();
				par.add(new PostParameter("UserName", username.getText().toString().trim()));
				par.add(new PostParameter("PassWord", password.getText().toString().trim()));
				d= getJsonObject2.postData("http://app.homelist.example/user/Login",par);
			}  catch (Exception e1) {
				e1.printStackTrace();
			}
			
			try {
				// Adds a 300 ms pause before the result is delivered; an interruption is ignored.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return d;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			// State starts at 0, so a null result is never treated as success.
			int State=0;
			String Msg="登陆异常！";
			if(result!=null){
				// The response must hold State and Msg; Token is read only when State is 1.
				State=Integer.valueOf(result.get("State").toString());
				Msg=result.get("Msg").toString();
				
				if(State==1){
					// Stores the user with the username field's current text and the returned
					// token.
					UserInfo.Set(LoginRegistrationFragment.this.activity, new UserModel(username.getText().toString().trim(),result.get("Token").toString()));
				}
			}
			AppMsg appMsg=AppMsg.makeText(activity,Msg,new AppMsg.Style(3000, R.color.confirm));
			appMsg.show();
			
			if(State==1){
				// The view's context is cast to the host activity, so this fragment depends on
				// running inside LoginRegistrationActivity.
				LoginRegistrationActivity LoginRegistration = (LoginRegistrationActivity)rootView.getContext();
				LoginRegistration.CloseAndRefresh();
			}
			// Runs whether the login succeeded or failed.
			Progress.setVisibility(View.GONE);
			login.setEnabled(true);
  			login.setText("登陆");
			super.onPostExecute(result);
		}
	}
	private class RegDataTask extends AsyncTask<Void, Void, Map<String, Object>> {

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			Map<String, Object> d=null;
			try {
				List<PostParameter> par = new ArrayList<PostParameter>();
				par.add(new PostParameter("UserName", Regusername.getText().toString().trim()));
				par.add(new PostParameter("PassWord", Regpassword.getText().toString().trim()));
				// The client sends both the password and the confirmation without comparing them.
				par.add(new PostParameter("ConfirmPassWord", RegConfirmPassword.getText().toString().trim()));
				par.add(new PostParameter("Email", RegEmail.getText().toString().trim()));
				d= getJsonObject2.postData("http://app.homelist.example/user/UserRegister",par);
			}  catch (Exception e1) {
				e1.printStackTrace();
			}
			
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return d;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			int State=0;
			String Msg="注册异常！";
			if(result!=null){
				State=Integer.valueOf(result.get("State").toString());
				Msg=result.get("Msg").toString();
			}
			AppMsg appMsg=AppMsg.makeText(activity,Msg,new AppMsg.Style(3000, R.color.confirm));
			appMsg.show();
			// On success it moves to the login tab; the registration fields keep their text.
			if(State==1){
				LoginRegistrationActivity LoginRegistration = (LoginRegistrationActivity)rootView.getContext();
				LoginRegistration.ToLogin();
			}
			RegProgress.setVisibility(View.GONE);
			Reglogin.setEnabled(true);
  			Reglogin.setText("注册");
			super.onPostExecute(result);
		}
	}
}

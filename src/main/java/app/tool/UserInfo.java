/*
 * Saves and loads the user's name and token in the private preferences file UserSetting; Set and
 * Get must use the same file and keys.
 */
package app.tool;

import android.app.Activity;
import android.content.SharedPreferences;

import app.bean.UserModel;

public class UserInfo 
{
	/***
	 * 用户状态保存
	 * @param activity
	 */
	public static void Set(Activity activity,UserModel model)
	{
	    SharedPreferences mySharedPreferences= activity.getSharedPreferences("UserSetting", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("UserName",model.getUserName());
		editor.putString("Token",model.getToken());
		editor.commit();
	}
	
	/***
	 * 获得处存的用户状态
	 * @param activity
	 * @return
	 */
	public static UserModel Get(Activity activity)
	{
		UserModel model=new UserModel();
		SharedPreferences mySharedPreferences= activity.getSharedPreferences("UserSetting", Activity.MODE_PRIVATE);
		// Missing keys read as empty strings, so a user never saved comes back with empty name and
		// token, not null.
		model.setUserName(mySharedPreferences.getString("UserName", ""));
		model.setToken(mySharedPreferences.getString("Token", ""));
		return model;
	}
}

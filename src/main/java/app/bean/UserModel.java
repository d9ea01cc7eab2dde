/*
 * Serializable pair of user name and token that UserInfo saves to and loads from preferences; both
 * start as empty strings, so a fresh instance never returns null.
 */
package app.bean;

import java.io.Serializable;

public class UserModel implements Serializable
{
    private String UserName="";
    private String Token="";
    public UserModel(){}
    public UserModel(String _UserName,String _Token)
    {
    	UserName=_UserName;
    	Token=_Token;
    }
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String _UserName) {
		UserName = _UserName;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String _Token) {
		Token = _Token;
	}
}

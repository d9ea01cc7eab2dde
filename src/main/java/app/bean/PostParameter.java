/*
 * Serializable name/value pair that getJsonObject2 joins into a form-encoded request body,
 * encoding only the value; the no-arg constructor leaves both null.
 */
package app.bean;

import java.io.Serializable;

public class PostParameter implements Serializable
{
	private String Name;
	public PostParameter(){}
	public PostParameter(String _Name,String _Value)
	{
		Name=_Name;
		Value=_Value;
	}
	public String getName() {
		return Name;
	}
	public void setName(String _Name) {
		Name = _Name;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String _Value) {
		Value = _Value;
	}
	private String Value;
}

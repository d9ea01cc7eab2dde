/*
 * Static, so one name, time and answer shared app-wide; serialisation skips them.
 */
package app.bean;

import java.io.Serializable;

public class data implements Serializable {
	//接收Name
	public static String name;
    //接收Time
	public static String time;
	//接收答案
	public static String answer;
}

/*
 * Holds one Q&A record as four public strings, read through getters or directly.
 */
package app.bean;

/**
 * 购房问答
 *
 */
public class Buy {
   public String  Row;
   public String  Id;
   public String  Problem;
   public String  AddTime;
   public String getRow() {
	return Row;
}
public String getId() {
	return Id;
}
public String getProblem() {
	return Problem;
}
public String getAddTime() {
	return AddTime;
}

}

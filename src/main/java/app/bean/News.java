/*
 * Plain holder for one news item's title, info text and URL, with a getter for each.
 */
package app.bean;

/**
 * 新闻
 *
 */
public class News {
   public String  Title;
   public String  Info;
   public String  Url;
   public String getTitle() {
	return Title;
}
public String getInfo() {
	return Info;
}
public String getUrl() {
	return Url;
}

}

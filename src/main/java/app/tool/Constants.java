/*
 * Turns a News list into maps keyed title, time and url, in the same order; the time key carries
 * each item's getInfo() value, and an empty list gives an empty result.
 */
package app.tool;

import app.bean.News;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {

	public static List<Map<String, Object>> getNewsList(
			List<News> news) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < news.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map = new HashMap<String, Object>();
			map.put("title", news.get(i).getTitle());
			map.put("time", news.get(i).getInfo());
			map.put("url", news.get(i).getUrl());
			data.add(map);			
		}
		return data;
	}
}

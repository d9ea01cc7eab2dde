/*
 * Adds live keyword suggestions to a HouseSearchActivity. A text watcher posts each trimmed
 * keyword to a server, and the reply's "Value" list becomes the suggestion adapter's data; the
 * suggestion layout is shown only when that list has entries. A list click writes the chosen row's
 * "Name" into the field and runs the activity's search. Both parts share the activity's searched
 * flag: while it is false, text changes send no request.
 */
package cn.com.renvinix.housesearch;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.renvinix.HouseSearchActivity;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.codehaus.jackson.map.ObjectMapper;

public class keyWord {

	// 注册关键字输入监听
	public void keyWordListener(Context context, final EditText text) {

		// context must be a HouseSearchActivity, or this cast throws.
		final HouseSearchActivity activity = (HouseSearchActivity) context;

		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// When searched is false, edits are ignored, so the item click handler can set the
				// field's text without starting another lookup.
				if (activity.searched) {

					// 加载数据
					LoadData(activity, text.getText().toString().trim());
				}
			}
		});
	}

	// 获取数据
	private void LoadData(final HouseSearchActivity activity, String Name) {

		// Because the caller trims first, an all-whitespace entry also lands here, hiding and
		// clearing the suggestions without any request.
		if (Name.isEmpty()) {

			activity.mkeyWord_Layout.setVisibility(View.GONE);

			// 关键字为空则清空数据
			activity.keyWord_Adapter.mData = null;

			// 通知DataChanged()
			activity.keyWord_Adapter.notifyDataSetChanged();
		} else {

			// 准备请求参数
			AjaxParams params = new AjaxParams();
			params.put("Name", Name);

			FinalHttp http = new FinalHttp();
			// Each edit sends its own POST with a new FinalHttp, so replies can arrive out of
			// order.
			http.post("http://app.listing-service.example/House/SearchHouseKeyWord", params, new AjaxCallBack<String>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);

							// 请求失败则提示
							Toast.makeText(activity, "网络异常，请重试！",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);

							// A reply for a keyword that the field no longer holds is stale and is
							// dropped. Any failure to parse the reply shows a toast and leaves the
							// adapter data as it was.
							if (!Name.equals(activity.KeyWord.getText().toString().trim())) {
								return;
							}
							try {

								ObjectMapper objmapper = new ObjectMapper();
								Map<String, Object> d = objmapper.readValue(t,
										Map.class);
								// A missing "Value" key yields null, which hides the layout and
								// sets the adapter data to null. A reply that isn't a JSON object,
								// or whose "Value" isn't a list, throws and is caught below.
								List<Map<String, Object>> list = (List<Map<String, Object>>) d
										.get("Value");

								if (list == null || list.isEmpty()) {
									activity.mkeyWord_Layout
											.setVisibility(View.GONE);
								} else {
									activity.mkeyWord_Layout
											.setVisibility(View.VISIBLE);
								}

								// 给adapter添加数据
								activity.keyWord_Adapter.mData = list;

								// 通知DataChanged()
								activity.keyWord_Adapter.notifyDataSetChanged();
							} catch (Exception exp) {
								// 返回数据异常则提示
								Toast.makeText(activity, "获取数据异常，请重试！",
										Toast.LENGTH_SHORT).show();
							}

						}
					});
		}
	}

	public void listViewItemClickListener(Context context, ListView listview,
			final EditText KeyWord) {

		final HouseSearchActivity activity = (HouseSearchActivity) context;

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// 选择后直接搜索数据
				List<Map<String, Object>> list = activity.keyWord_Adapter.mData;

				// mData is null after the field was emptied, so a click then does nothing.
				if (list != null) {

					// 设置searched防止触发了afterTextChanged事件
					activity.searched = false;

					// The clicked position indexes mData directly; for example, row 2 uses
					// mData.get(2).get("Name").
					KeyWord.setText(list.get(position).get("Name").toString());

					// The flag is restored before searching, so later typing fetches suggestions
					// again.
					activity.searched = true;

					// 查询数据
					activity.SearchData();
				}
			}
		});
	}
}

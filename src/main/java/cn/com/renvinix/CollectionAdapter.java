/*
 * Backs the collection list. Each row pairs a content view (test01) with a delete-button view
 * (delbutton) inside a SwipeItemLayout. Rows read Id, Type and Title from the maps in mData, which
 * CollectionActivity replaces after each load. A tap on a row's delete button packs the row view,
 * its map, GuanZhuId and Type into one map and runs DeleteDataTask. That task posts the delete
 * with the stored token to an address chosen by Type. On State 1 it closes the menu, removes the
 * map from mData and redraws the list; a Toast shows the server's Msg whenever a reply arrives.
 */
package cn.com.renvinix;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.bean.PostParameter;
import app.bean.UserModel;
import app.tool.HttpUrl;
import app.tool.IcoTextView;
import app.tool.UserInfo;
import app.tool.getJsonObject2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionAdapter extends BaseAdapter {

	/**
	 * Replaced as a whole by CollectionActivity. Each map must hold Id, Type, Title and GuanZhuId,
	 * which getView and the delete click read.
	 */
	public List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * The owning activity; used to read the stored user and to reach its mAdapter after a delete.
	 */
	private CollectionActivity Collection;

	public CollectionAdapter(Context _context, CollectionActivity _Collection) {
		mInflater = LayoutInflater.from(_context);
		context = _context;
		Collection = _Collection;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		if (mData != null && mData.size() != 0) {
			return mData.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// A recycled row reuses the holder kept in its tag; a new row inflates both halves and
		// wraps them.
		View _contentView = contentView;
		ViewHolder holder;
		if (_contentView == null) {
			holder = new ViewHolder();
			View view01 = mInflater.inflate(R.layout.test01, null);
			View view02 = mInflater.inflate(R.layout.delbutton, null);
			holder.Id = (TextView) view01.findViewById(R.id.Id);
			holder.Type = (TextView) view01.findViewById(R.id.Type);
			holder.Title = (TextView) view01.findViewById(R.id.Title);
			holder.btn = (IcoTextView) view02.findViewById(R.id.btn);
			_contentView = new SwipeItemLayout(view01, view02, null, null);
			// The holder is tagged on the wrapper, not on view01, because the wrapper is what
			// comes back as contentView when the row is recycled.
			_contentView.setTag(holder);
		} else {
			holder = (ViewHolder) _contentView.getTag();
		}

		holder.Id.setText(mData.get(position).get("Id").toString());
		holder.Type.setText(mData.get(position).get("Type").toString());
		holder.Title.setText(mData.get(position).get("Title").toString());

		// A final copy lets the click listener hand this row's wrapper to the delete task.
		final View __contentView = _contentView;
		// A new listener is set on every bind, so a recycled row deletes the position it now
		// shows, not the one it first showed.
		holder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("_contentView", __contentView);
				// The map itself is passed, not the index, so the removal in onPostExecute looks
				// up an equal entry rather than a position.
				map.put("_item", mData.get(position));
				map.put("GuanZhuId", mData.get(position).get("GuanZhuId").toString());
				map.put("Type", mData.get(position).get("Type").toString());
				new DeleteDataTask().execute(map);
			}
		});
		return _contentView;
	}

	class ViewHolder {
		public TextView Id;
		public TextView Title;
		public TextView Type;
		public IcoTextView btn = null;
	}


	private class DeleteDataTask extends AsyncTask<Map<String, Object>, Map<String, Object>, Map<String, Object>> {

		View _contentView;
		Map<String, Object> _item;
		String GuanZhuId, Type;

		@Override
		protected Map<String, Object> doInBackground(Map<String, Object>... params) {
			Map<String, Object> map = params[0];
			// The token is read on the background thread at delete time, so it reflects the user
			// stored at that moment.
			UserModel model = UserInfo.Get(Collection);
			String token = model.getToken();
			_contentView = (View) map.get("_contentView");
			_item = (Map<String, Object>) map.get("_item");
			GuanZhuId = (String) map.get("GuanZhuId");
			Type = (String) map.get("Type");
			String Url = "";
			// Type comes from the row's own data; values other than buy, news and house leave the
			// address empty.
			if (Type.equals("buy")) {
				Url = HttpUrl.DelBuyCollection;
			} else if (Type.equals("news")) {
				Url = HttpUrl.DelNewsCollection;
			} else if (Type.equals("house")) {
				Url = HttpUrl.DelHouseCollection;
			}
			Map<String, Object> d = null;
			try {
				List<PostParameter> par = new ArrayList<PostParameter>();
				par.add(new PostParameter("Id", GuanZhuId));
				par.add(new PostParameter("Token", token));
				// Failures are printed and leave d null, which gives the generic failure Toast.
				d = getJsonObject2.postData(Url, par);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return d;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// State is parsed from its string form, as on the change-password screen.
				int State = Integer.valueOf(result.get("State").toString());
				// Only State 1 removes the row; other states still show Msg but leave the list
				// unchanged.
				if (State == 1) {
					((SwipeItemLayout) _contentView).smoothCloseMenu();
					mData.remove(_item);
					// CollectionActivity creates this same adapter and stores it in mAdapter, so
					// this call redraws the list without the removed map.
					Collection.mAdapter.notifyDataSetChanged();
				}
				Toast.makeText(context, result.get("Msg").toString(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}
}

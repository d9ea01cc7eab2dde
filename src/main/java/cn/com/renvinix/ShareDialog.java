/*
 * Shows a share sheet that sends the current page to a WeChat chat, to WeChat Moments or to QQ, or
 * saves it to the user's server-side collection. Every path reads the page from the map passed to
 * the constructor, under the keys "id", "url", "title" and "description". onCreate must run before
 * any click, because it loads the login token and creates the WeChat and QQ API objects the
 * handlers use. Collecting posts the id and token from an AsyncTask, then shows either the
 * server's "Msg" text or a failure toast on the activity.
 */
package cn.com.renvinix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.bean.PostParameter;
import app.bean.UserModel;
import app.tool.HttpUrl;
import app.tool.UserInfo;
import app.tool.getJsonObject2;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wxapi.AppId;

public class ShareDialog extends Dialog {
	private String WX_APP_ID = AppId.appid;
	private IWXAPI wxApi;
	private Map<String, Object> map = null;
	private Activity activity;
	/**
	 * An empty string means no user is logged in; onCreate replaces it with the token of the
	 * stored user model.
	 */
	private String token = "";
	/**
	 * 0 hides the collection row and its divider; any other value leaves them visible.
	 */
	private int ShowCollection = 1;
	private Tencent mTencent;

	public interface OnCustomDialogListener {
		public void back(String name);
	}

	private OnCustomDialogListener customDialogListener;

	public ShareDialog(Context context,
			OnCustomDialogListener customDialogListener, int theme,
			Map<String, Object> _map, Activity _activity, int _ShowCollection) {
		super(context, theme);
		this.customDialogListener = customDialogListener;
		this.map = _map;
		this.activity = _activity;
		this.ShowCollection = _ShowCollection;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharedialog);
		UserModel model = UserInfo.Get(activity);
		token = model.getToken();
		LinearLayout sharpfriend = (LinearLayout) findViewById(R.id.sharpfriend);
		sharpfriend.setOnClickListener(sharpfriendClick);
		LinearLayout friendCircle = (LinearLayout) findViewById(R.id.friendCircle);
		friendCircle.setOnClickListener(friendCircleClick);
		LinearLayout sharpQQ = (LinearLayout) findViewById(R.id.sharpQQ);
		sharpQQ.setOnClickListener(sharpQQClick);
		LinearLayout Collection = (LinearLayout) findViewById(R.id.Collection);
		Collection.setOnClickListener(CollectionClick);
		if (ShowCollection == 0) {
			Collection.setVisibility(View.GONE);
			// With collection hidden, QQ becomes the last row, so it takes the bottom-row
			// background.
			LinearLayout CollectionLine = (LinearLayout) findViewById(R.id.CollectionLine);
			CollectionLine.setVisibility(View.GONE);
			sharpQQ.setBackgroundResource(R.drawable.sharpbuttonbottom);
		}
		LinearLayout Cancel = (LinearLayout) findViewById(R.id.Cancel);
		Cancel.setOnClickListener(CancelClick);
		// The app id is registered with WeChat here, before any sendReq call from wechatShare.
		wxApi = WXAPIFactory.createWXAPI(getContext(), WX_APP_ID);
		wxApi.registerApp(WX_APP_ID);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext()
				.getApplicationContext());
	}

	private View.OnClickListener sharpfriendClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			wechatShare(0);

		}
	};
	private View.OnClickListener friendCircleClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			wechatShare(1);

		}
	};
	private View.OnClickListener sharpQQClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			sharpQQClick();

		}
	};
	private View.OnClickListener CollectionClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			// When not logged in, a toast appears and the dialog stays open; no request is sent.
			if (token.equals("")) {
				Toast.makeText(activity, "请先登陆后收藏！", Toast.LENGTH_LONG)
						.show();

			} else {
				// The cast needs an Integer under "id". TabActivity stores an autoboxed int there.
				int Id = (Integer) map.get("id");
				new ShareDialog.AddDataTask().execute(Id);
				// The dialog closes at once. The task's toasts use the activity, not this dialog,
				// so they still appear after dismissal.
				dismiss();
			}
		}
	};
	private View.OnClickListener CancelClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			dismiss();

		}
	};

	/**
	 * flag 0 sends to a chat session and any other value to the timeline; friendCircleClick passes
	 * 1, so it gets WXSceneTimeline.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = map.get("url").toString();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = map.get("title").toString();
		msg.description = map.get("description").toString();
		Bitmap thumb = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.share);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id, so each send
		// carries its own id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	private void sharpQQClick() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", map.get("title").toString());
		params.putString("summary", map.get("description")
				.toString());
		params.putString("targetUrl", map.get("url")
				.toString());
		String Url = "http://www.share-images.example/ShareImage/share.png";
		params.putString("imageUrl", Url);
		params.putString("appName", "示例网");
		mTencent.shareToQQ(activity, params, new BaseUiListener());

	}

	/**
	 * Passes activity results on to the Tencent instance; it does nothing when mTencent is still
	 * null, before onCreate.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Every callback is empty, so the result of a QQ share is ignored.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			doComplete(response);
		}

		protected void doComplete(Object values) {

		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}

	/**
	 * Takes the news id and returns the parsed reply map, or null when the post throws.
	 */
	private class AddDataTask extends
			AsyncTask<Integer, Integer, Map<String, Object>> {
		@Override
		protected Map<String, Object> doInBackground(Integer... params) {
			// 获取数据
			Map<String, Object> d = null;
			try {
				List<PostParameter> par = new ArrayList<PostParameter>();
				par.add(new PostParameter("Id", String.valueOf(params[0])));
				par.add(new PostParameter("Token", token));
				d = getJsonObject2.postData(HttpUrl.AddNewsCollection, par);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				// The 300 ms pause delays every result, including failures.
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			return d;
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			if (result != null) {
				// A non-null reply must hold a "Msg" entry, because toString is called on it
				// directly.
				Toast.makeText(activity, result.get("Msg").toString(),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, "收藏失败！", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}
}

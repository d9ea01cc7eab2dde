/*
 * Handles push SDK broadcasts by their int "action" extra. Action 10001 carries a pass-through
 * payload: the receiver sends a feedback receipt with the task and message ids, then, when a
 * payload exists, parses it as JSON and starts TabActivity with the item's id, title, url and
 * description. Action 10002 only reads clientid without keeping it, and other actions are ignored.
 */
package cn.com.renvinix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.tool.StreamTool;

import com.igexin.sdk.PushManager;

import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class PushDemoReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			if (payload != null) {
				// Decodes the bytes with the platform default charset before JSON parsing.
				String data = new String(payload);
				OpenNews(context,intent,data);
			}
			break;
		case 10002:
			// 获取ClientID(CID)
			bundle.getString("clientid");
			break;
		default:
			break;
		}
	}
	
	
	private void OpenNews(Context context,Intent intent,String data) {
		try {
			ObjectMapper objmapper = new ObjectMapper();
			@SuppressWarnings({ "rawtypes", "unchecked" })
			Map<String, Object> d = objmapper.readValue(data, Map.class);
			
			// Reuses the received intent, so its original extras travel along with the ones added
			// here.
			intent.setClass(context, TabActivity.class);
			// Id must parse as an int; otherwise the exception is caught and no activity starts.
			intent.putExtra("id",Integer.parseInt(StreamTool.GetStrValue(d.get("Id"))));
			intent.putExtra("title",StreamTool.GetStrValue(d.get("Title")));
			intent.putExtra("url",StreamTool.GetStrValue(d.get("Url")));
			intent.putExtra("remark",StreamTool.GetStrValue(d.get("Description")));
			intent.putExtra("imgurl","");
			intent.putExtra("type",StreamTool.NewsType1);
			
			// Required because the context here is a receiver's, not an Activity, and starting an
			// activity from it needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}

/*
 * Wraps one ProssDialog: show re-shows the stored dialog or, when none exists, ShowDialog builds
 * one that back can cancel but an outside touch cannot. A thread dismisses it after 20 seconds,
 * reading the field only then, so it closes whichever dialog is stored at that moment.
 */
package app.tool;

import android.content.Context;

import cn.com.renvinix.ProssDialog;
import cn.com.renvinix.R;

public class PDialog {

	ProssDialog dialog=null;
	public PDialog(ProssDialog _dialog)
	{
		dialog=_dialog;
	}
	//普通对话框，20秒后自动关闭
	public void ShowDialog(Context context,String Msg)
	{   
	 dialog=new ProssDialog(context, R.style.myDialogTheme,Msg);		
	 dialog.setCancelable(true);
	 dialog.setCanceledOnTouchOutside(false);
	 dialog.show();
	 new Thread(new Runnable() 
	 {
		@Override
		public void run() 
		{
			try 
			{
				Thread.sleep(20000);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
			finally
			{
				dialog.dismiss();
			}
		}
	}).start();
	};
	//显示等待对话框
	public  void show(Context context,String Msg)
	{
		if(dialog==null)
		{
		 ShowDialog(context,Msg);
		}
		else
		{
			dialog.show();
		}
			
			
	}
	//取消等待对话框
	public void dismissDialog()
	{
		if(dialog!=null){dialog.dismiss();}
		
	}
}

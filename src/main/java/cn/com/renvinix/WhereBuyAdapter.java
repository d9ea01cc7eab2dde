/*
 * Backs a list of question-and-answer rows, each a map holding "Id", "Problem", "Answer" and
 * "AddTime" values, and reuses one inflated wherebuyitem view per row through a ViewHolder. The
 * owning fragment fills or extends the public mData list and then calls notifyDataSetChanged, and
 * getView reads straight from that list. Row 0 alone carries the header bar with the ask-question
 * button and, for ClassId 4, a mortgage calculator panel. Both buttons start activities on the
 * FragmentActivity passed in.
 */
package cn.com.renvinix;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tool.ClickTool;
import app.tool.StreamTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WhereBuyAdapter extends BaseAdapter {

	/**
	 * WhereBuyFragment replaces or appends to this list directly, so every change must be followed
	 * by notifyDataSetChanged on the UI thread.
	 */
	public List<Map<String, Object>> mData = new ArrayList<Map<String,Object>>();
	private LayoutInflater mInflater;
	/**
	 * Only the value 4 changes behaviour here, and WhereBuyFragment passes 4 for any tab title
	 * other than its two named ones.
	 */
	private int ClassId=0;
	
	private FragmentActivity activity;
	public  WhereBuyAdapter(Context _context,FragmentActivity _activity,int _ClassId) {
		mInflater = LayoutInflater.from(_context);
		activity=_activity;
		ClassId=_ClassId;
	}
	
	@Override
	public int getCount() {
		return mData==null?0:mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for an empty list, but a position past the end still throws from List.get.
		return mData==null||mData.size()==0?null:mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			// Each view is inflated and tagged with its holder once, so later calls only rebind
			// and findViewById runs only on this first pass.
			convertView = mInflater.inflate(R.layout.wherebuyitem, null);

			holder.Title= (TextView)convertView.findViewById(R.id.Title);
			holder.AddTime= (TextView)convertView.findViewById(R.id.AddTime);
			holder.Answer=(TextView)convertView.findViewById(R.id.Answer);
			holder.Top=(LinearLayout)convertView.findViewById(R.id.Top);
			holder.List=(LinearLayout)convertView.findViewById(R.id.List);
			holder.AskQuestion=(Button)convertView.findViewById(R.id.AskQuestion);
			holder.mortgageCalculatorBar=(LinearLayout)convertView.findViewById(R.id.mortgageCalculatorBar);
			holder.mortgageCalculator=(LinearLayout)convertView.findViewById(R.id.mortgageCalculator);
			holder.mortgageCalculatorButton=(Button)convertView.findViewById(R.id.mortgageCalculatorButton);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// the first row also shows the header bar; the mortgage calculator only for ClassId 4
			if(position==0)
			{
				holder.Top.setVisibility(View.VISIBLE);
				holder.List.setVisibility(View.VISIBLE);
				if(ClassId==4)
				{
					holder.mortgageCalculatorBar.setVisibility(View.VISIBLE);
					holder.mortgageCalculator.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.mortgageCalculatorBar.setVisibility(View.GONE);
					holder.mortgageCalculator.setVisibility(View.GONE);
				}
				holder.AskQuestion.setOnClickListener(AskQuestionClick);

				holder.mortgageCalculatorButton.setOnClickListener(mortgageCalculatorButton_Click);
			}
			else
			{
				// A recycled view may have been row 0, so the header must be hidden again here.
				holder.Top.setVisibility(View.GONE);
				holder.List.setVisibility(View.VISIBLE);
			}
			// The row's Id must be numeric text, because it is parsed to an int before it is
			// handed to ClickTool.Click2 along with the problem, the answer and Type_Buy.
			ClickTool.Click2(holder.List, activity, Integer.valueOf(mData.get(position).get("Id").toString()), StreamTool.GetStrValue(mData.get(position).get("Problem")), StreamTool.GetStrValue(mData.get(position).get("Answer")), StreamTool.Type_Buy);

			holder.Title.setText(StreamTool.GetStrValue(mData.get(position).get("Problem")));
			holder.AddTime.setText(StreamTool.FormatDate(StreamTool.GetStrValue(mData.get(position).get("AddTime"))));
			holder.Answer.setText(StreamTool.GetStrValue(mData.get(position).get("Answer")));
		} catch (Exception e) {
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView Title;
		public TextView AddTime;
		public TextView Answer;
		public LinearLayout Top;
		public LinearLayout List;
		public Button AskQuestion;
		public LinearLayout mortgageCalculatorBar;
		public LinearLayout mortgageCalculator;
		public Button mortgageCalculatorButton;
	}
	
	private View.OnClickListener AskQuestionClick=new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(activity,AskQuestionsActivity.class);
			activity.startActivity(intent);
		}
	};

	private View.OnClickListener mortgageCalculatorButton_Click =new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(activity,TabActivity.class);
			intent.putExtra("id", 0);
			// Opens TabActivity on a fixed page, with id 0, an empty remark and image address, and
			// NewsType0 as its type.
			intent.putExtra("title", "房贷计算器");
			intent.putExtra("url","http://app.mortgage-tools.example/MortgageCalculator/index.html");
			intent.putExtra("remark", "");
			intent.putExtra("imgurl", "");
			intent.putExtra("type", StreamTool.NewsType0);
			activity.startActivity(intent);
		}
	};
}

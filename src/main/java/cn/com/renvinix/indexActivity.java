/*
 * Shows a home-screen news list with pull-to-refresh and load-more, plus a ticker that cycles
 * through recent deal records. An AsyncTask fetches news JSON for one of three load kinds, and its
 * result either replaces, prepends to or appends to the adapter's mData on the main thread. A
 * plain thread fetches the deal list into the volatile JcData, which mRunnable reads every 3000 ms
 * through mHandler to fill HangQingInfo's adapter with a window of up to three rows. The fetch
 * thread is what brings the two parts together, and onDestroy stops the ticker loop.
 */
package cn.com.renvinix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.tool.HttpUrl;
import app.tool.StreamTool;
import app.tool.escapes;
import app.tool.getJsonObject2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class indexActivity extends Fragment{
	private IndexRefreshListView lv;
	private LinearLayout RelativeTip;
    private TextView Tip;
    private ProgressBar progressBar;
	private indexAdapter mAdapter;
	private FragmentActivity activity;
	private View rootView;// 缓存Fragment view
	/**
	 * These codes select the kind of load, are sent as the last URL argument and tell
	 * onPostExecute how to merge the result.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
    private static final int REFRESH_MORE_DATA = 12;
    /**
     * Written by the JCRunnable thread and read by mRunnable on the main thread; volatile makes
     * each whole-list swap visible, and the list itself is never changed afterward.
     */
    private volatile List<Map<String, Object>> JcData = null;
    public ListView HangQingInfo = null;
	public Button MoreInfo = null;
	/**
	 * Start index of the ticker window into JcData, moved forward by mRunnable on each tick.
	 */
	public int i = 0;
    public Handler mHandler = new Handler();
 
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
 		rootView = inflater.inflate(R.layout.index, null);  
        // activity must be set before Init, because the listeners created there capture it.
        activity = this.getActivity();
        this.Init();
        // The adapter receives the fragment as well as the context and activity.
        mAdapter = new indexAdapter(rootView.getContext(), this.getActivity(),this);
        RelativeTip = (LinearLayout) rootView.findViewById(R.id.RelativeTip);
        Tip = (TextView) rootView.findViewById(R.id.Tip);
        progressBar = (ProgressBar) rootView.findViewById(R.id.head_progressBar);
        Tip.setText("加载中");
        Tip.setTextColor(0xff908e8e);
        // Tapping the tip retries both the news load and the deal fetch, because either one may
        // have failed.
        Tip.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				Tip.setText("加载中");
		        Tip.setTextColor(0xff908e8e);
		        progressBar.setVisibility(View.VISIBLE);
		        new IndexGetDataTask().execute(LOAD_DATA_FINISH);
		        new Thread(JCRunnable).start();
			}
		});
        
        lv = (IndexRefreshListView) rootView.findViewById(R.id.listview);
        lv.setCanRefresh(true);
        lv.setCanLoadMore(true);
        lv.setAutoLoadMore(true);
        lv.setMoveToFirstItemAfterRefresh(true);
        lv.setAdapter(mAdapter);
        lv.setTopMenu((LinearLayout) rootView.findViewById(R.id.TopMenu));// 需添加悬浮的控件
        lv.setOnRefreshListener(new IndexRefreshListView.OnRefreshListener() {
 
            @Override
            public void onRefresh() {
            	Log.e("TAG", "onRefresh");
                new IndexGetDataTask().execute(REFRESH_DATA_FINISH);
            }});
        lv.setOnLoadListener(new IndexRefreshListView.OnLoadMoreListener() {
        	
            public void onLoadMore() {
                Log.e("TAG", "onLoad");
                new IndexGetDataTask().execute(REFRESH_MORE_DATA);
            }
        });
        
        
        // Start the first list load, the ticker loop (one loop, also when the view is made again) and
        // the deal fetch. The ticker shows "暂无成交数据" until JcData arrives from the thread.
        new IndexGetDataTask().execute(LOAD_DATA_FINISH);
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
        new Thread(JCRunnable).start();
	    return rootView;
	}
	
	
	/**
	 * Uses rootView, so it must run after the layout is inflated.
	 */
	private void Init(){
        LinearLayout HouseSearch = (LinearLayout) rootView.findViewById(R.id.HouseSearch);
        HouseSearch.setOnClickListener(new Button_Listener(activity));
        Button SearchButton = (Button) rootView.findViewById(R.id.SearchButton);
        SearchButton.setOnClickListener(new Button_Listener(activity));
        
        LinearLayout Opening = (LinearLayout) rootView.findViewById(R.id.Opening);
        LinearLayout HotList = (LinearLayout) rootView.findViewById(R.id.HotList);
        LinearLayout Top10 = (LinearLayout) rootView.findViewById(R.id.Top10);
        
        Opening.setOnClickListener(OpeningClick);
        HotList.setOnClickListener(HotListClick);
        Top10.setOnClickListener(Top10Click);
	}
	
	class Button_Listener implements View.OnClickListener
    {
        private FragmentActivity activity;
        public Button_Listener(FragmentActivity hostActivity) {
            super();
            activity = hostActivity;
        }
        /**
         * Both search views open the same search screen; the intent is built before the switch,
         * and any other id does nothing.
         */
        public void onClick(View v) {
        	Intent intentSearch = new Intent(activity,HouseSearchActivity.class);
        	switch (v.getId())
            {
                case R.id.HouseSearch:
                	activity.startActivity(intentSearch);
                	break;
                case R.id.SearchButton:
                	activity.startActivity(intentSearch);
                	break;
       
                    default:
                break;
            }
 
        }
    }
 
	
	/**
	 * Builds the news URL from the adapter's current items: a first load sends 0, a refresh sends
	 * the NewsInfoId of the first item, and load-more sends that of the last item. For example,
	 * with ids 50 down to 41, a refresh sends 50 and load-more sends 41. When there are no items
	 * yet, or the type is unknown, it returns "".
	 */
	private String GetUrl(int Type){
		int ClassId=HttpUrl.IndexNewsClassId;
        if(Type==LOAD_DATA_FINISH)
        	return String.format(HttpUrl.GetNews, 0, ClassId, Type);
        else if(Type==REFRESH_DATA_FINISH)
        	if(mAdapter==null||mAdapter.mData==null||mAdapter.mData.size()<=0)
        		return "";
        	else
        		return String.format(HttpUrl.GetNews, Integer.parseInt(mAdapter.mData.get(0).get("NewsInfoId").toString()), ClassId, Type);
        else if (Type==REFRESH_MORE_DATA)
        	if(mAdapter==null||mAdapter.mData==null||mAdapter.mData.size()<=0)
        		return "";
        	else
        		return String.format(HttpUrl.GetNews, Integer.parseInt(mAdapter.mData.get(mAdapter.mData.size()-1).get("NewsInfoId").toString()), ClassId, Type);
        else
        	return "";
	}
	 
	private class IndexGetDataTask extends AsyncTask<Integer, Integer, Map<String, Object>> {
	     
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask runs these in order, so
		 * onPostExecute sees the value.
		 */
		private int loadType = 0;
		@Override
	    protected Map<String, Object> doInBackground(Integer... params) {
	         
	        // 在doInBackground 方法中进行异步任务的处理.
			loadType = params[0];
			Map<String, Object> map = null;
			String url = GetUrl(loadType);
			try {
				// Any fetch error is only logged, and map stays null, so onPostExecute takes its
				// empty branch.
				map=getJsonObject2.getJSONData(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
	         
	        try {
	            // Every load lasts at least 300 ms before the list is updated.
	            Thread.sleep(300);
	        } catch (InterruptedException e) {}
	        return map;
	    }
	 
	    @SuppressWarnings("unchecked")
		@Override
	    protected void onPostExecute(Map<String, Object> result) {
        	switch(loadType){
				case LOAD_DATA_FINISH:
					// A first load replaces the whole list and the header data; when the result or
					// its news list is empty, the list is hidden and the tap-to-retry tip is shown
					// instead.
					if(result!=null&&result.size()>0){
						mAdapter.FocusMap=(List<Map<String, Object>>)result.get("focusmap");
						mAdapter.OpeningDynamic=(Map<String, Object>)result.get("OpeningDynamic");
						mAdapter.TopNews=(Map<String, Object>)result.get("TopNews");
						
						List<Map<String, Object>> newslist=(List<Map<String, Object>>)result.get("news");
						if(newslist!=null&&newslist.size()>0){
							mAdapter.mData=newslist;
							lv.setVisibility(View.VISIBLE);
				            RelativeTip.setVisibility(View.GONE);
						}
						else{
				        	 lv.setVisibility(View.GONE);
					         RelativeTip.setVisibility(View.VISIBLE);
					         progressBar.setVisibility(View.GONE);
					         Tip.setText("没有数据,点击重试!");
					         Tip.setTextColor(0xff474747);
			         
						}
					}
					else{
			        	lv.setVisibility(View.GONE);
				        RelativeTip.setVisibility(View.VISIBLE);
				        progressBar.setVisibility(View.GONE);
				        Tip.setText("没有数据,点击重试!");
				        Tip.setTextColor(0xff474747);
		         
					}
					// The refresh header is closed in every case, whether or not data arrived.
					mAdapter.notifyDataSetChanged();
					lv.onRefreshComplete();
					break;
				case REFRESH_DATA_FINISH:
					String msg="";
					if(result!=null&&result.size()>0){
						// A refresh also replaces the header data, but news is put in front of the
						// existing items, since the URL asked for items newer than the first one.
						mAdapter.FocusMap=(List<Map<String, Object>>)result.get("focusmap");
						mAdapter.OpeningDynamic=(Map<String, Object>)result.get("OpeningDynamic");
						mAdapter.TopNews=(Map<String, Object>)result.get("TopNews");
						
						List<Map<String, Object>> newslist=(List<Map<String, Object>>)result.get("news");
						if(newslist!=null&&newslist.size()>0){
							mAdapter.mData.addAll(0, newslist);
							msg="当前更新 " + newslist.size() + " 条数据！";
						}
						else{
							msg="当前没有数据更新！";
						}
					}
					else{
						msg="当前没有数据更新！";
					}
					
					// 顶部显示.
		            Toast toast = Toast.makeText(activity, msg,Toast.LENGTH_LONG);
		            // Placed near the top, 80 pixels down, so the count shows above the list.
		            toast.setGravity(Gravity.TOP, 0, 80);
		            toast.show();
					mAdapter.notifyDataSetChanged();
	                lv.onRefreshComplete();
	                break;
				case REFRESH_MORE_DATA:
					// Load-more only appends news and leaves the header data as it was.
					if(result!=null&&result.size()>0){
						List<Map<String, Object>> newslist=(List<Map<String, Object>>)result.get("news");
						if(newslist!=null&&newslist.size()>0)
							mAdapter.mData.addAll(newslist);
					}
					mAdapter.notifyDataSetChanged();
					lv.onLoadMoreComplete();
					break;
				default:
					break;
        	}
			super.onPostExecute(result);
	    }
	 
	}
	
	Runnable JCRunnable = new Runnable() {
        @SuppressWarnings("unchecked")
        @Override
        public void run() {
        	try{
	        	// Runs off the main thread; when map is null or the call throws, JcData keeps its
	        	// previous value.
	        	Map<String, Object> map=getJsonObject2.getJSONData(HttpUrl.ChengJiao);
				if (map!=null)
					JcData = (List<java.util.Map<String, Object>>) map.get("data");
        	} catch (Exception e) {
        		e.printStackTrace();
			}
        }
    };
	
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
        	try {
            	// The ticker stays idle until HangQingInfo is set, but it keeps rescheduling
            	// itself.
            	if (HangQingInfo != null) {
    				HangQingAdapter adapter = (HangQingAdapter) HangQingInfo.getAdapter();
					if (JcData!=null&&JcData.size()>0) {
						if(MoreInfo!=null)
							MoreInfo.setText("");
						
						List<Map<String, Object>> md = new ArrayList<Map<String, Object>>();
						// The window is three rows, or the whole list when it is shorter than
						// three.
						int Item=3;
						if(JcData.size()<Item)
							Item=JcData.size();
						// a refetched, shorter list starts the window again at its top
						if(i+Item>JcData.size())
							i=0;
						for (int j = 0; j < Item; j++) {
							Map<String, Object> map1 = new HashMap<String, Object>();
							// Only d0 is unescaped, for display as HouseName; d1 to d3 are copied
							// as they are. A null d0 throws, and the catch below keeps the loop
							// alive.
							map1.put("HouseName", escapes.unescape(JcData.get(i+j).get("d0").toString()));
							map1.put("d1",JcData.get(i+j).get("d1"));
							map1.put("d2",JcData.get(i+j).get("d2"));
							map1.put("d3",JcData.get(i+j).get("d3"));
							md.add(map1);
						}
						adapter.mData = md;
						adapter.notifyDataSetChanged();
						// Moves the window one row at a time until it would run past the end. With
						// 5 records: i=0 shows rows 0 to 2 and becomes 1, i=1 shows rows 1 to 3
						// and becomes 2, and i=2 shows rows 2 to 4, where 3 is at least 3, so i
						// goes back to 0. With 2 records, i stays at 0.
						if(i+1>=JcData.size()-2)
							i=0;
						else
							i++;
					} else {
						if(MoreInfo!=null)
							MoreInfo.setText("暂无成交数据");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        	// Outside the try, so the next tick is always scheduled, even after an exception;
        	// onDestroy removes it.
        	mHandler.postDelayed(mRunnable, 3000);
        }
    };

	private View.OnClickListener OpeningClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, OpeningActivity.class);
			intent.putExtra("Title", "开盘预告");
			// The number 120 is appended as text to the base list URL.
			intent.putExtra("RequstUrl", HttpUrl.getNewsList+120);
			intent.putExtra("Type",  HttpUrl.OpeningType0);
			activity.startActivity(intent);
		}
	};
	
	private View.OnClickListener HotListClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, HotListActivity.class);
			activity.startActivity(intent);
		}
	};
	
	private View.OnClickListener Top10Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, TabActivity.class);
			// remark and imgurl are sent as empty strings.
			intent.putExtra("id", 0);
			intent.putExtra("title", "房企Top10");
	    	intent.putExtra("url","http://app.listing-site.example/topten/index");
        	intent.putExtra("remark","");
    	    intent.putExtra("imgurl", "");
    	    intent.putExtra("type",  StreamTool.NewsType0);
			activity.startActivity(intent);		
		}
	};
	
	@Override
    public void onDestroy() {
        // Stops the 3000 ms self-reposting loop so that it no longer touches the views after the
        // fragment is gone.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}

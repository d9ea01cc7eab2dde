/*
 * Backs a house list whose row 0 is a header and whose later rows each show one house from mData,
 * offset by one. The header holds an image gallery built from FocusMap, two search buttons, a
 * price-list button, three filter labels and an opening-news link; each house row shows name, area
 * text, address, a thumbnail and a price line. Tapping a filter label opens MyCustomDialog, whose
 * callback writes the chosen id into the houseActivity's AreaId, TypeId or PriceId, restyles the
 * label and calls LOAD_DATA. The header's label views are kept in fields so that callback can
 * reach them.
 */
package cn.com.renvinix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tool.ClickTool;
import app.tool.HttpUrl;
import app.tool.MyAdGallery;
import app.tool.Options;
import app.tool.StreamTool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseAdapter extends BaseAdapter {

	/**
	 * House rows only; getCount adds one for the header, so 3 houses give 4 list rows.
	 */
	public List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Gallery entries with Image, Name and Href. Image paths are read only when the header view is
	 * first inflated; Name and Href are looked up at click time.
	 */
	public List<Map<String, Object>> FocusMap = new ArrayList<Map<String, Object>>();
	/**
	 * Supplies the Title for the header's opening-news line, read only when the header is first
	 * inflated.
	 */
	public Map<String, Object> OpeningDynamic = new HashMap<String, Object>();
	public ImageLoader imageLoader = ImageLoader.getInstance();

	private FragmentActivity activity;

	private LayoutInflater mInflater;
	DisplayImageOptions options;
	private houseActivity house;
	/**
	 * Point at the filter labels of the most recently bound header; they stay null until the
	 * header has been bound once.
	 */
	private TextView HouseArea;
	private TextView HouseType;
	private TextView HousePrice;

	public HouseAdapter(Context context, FragmentActivity activity, houseActivity house) {
		mInflater = LayoutInflater.from(context);
		this.activity = activity;
		options = Options.getListOptions();

		this.house = house;
	}

	@Override
	public int getCount() {
		return (mData == null) ? 0 : mData.size() + 1;
	}

	@Override
	public Map<String, Object> getItem(int position) {
		// Maps a list position to an mData index by subtracting one, so position 1 returns
		// mData.get(0); only house rows call this, as position 0 is the header.
		return (mData == null || mData.size() == 0) ? null : mData.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is the header at position 0 and type 0 every house row; with two view types,
		// ListView recycles a view only into a row of the same type, so the getTag casts below
		// match.
		return (position > 0) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		if (type == 0) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.houseitem, null);
				holder = new ViewHolder();
				holder.Title = (TextView) convertView.findViewById(R.id.Title);
				holder.Area = (TextView) convertView.findViewById(R.id.Area);
				holder.Address = (TextView) convertView.findViewById(R.id.Address);
				holder.Image = (ImageView) convertView.findViewById(R.id.Image);
				holder.Price = (TextView) convertView.findViewById(R.id.price);
				holder.PriceInfo = (TextView) convertView.findViewById(R.id.PriceInfo);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// Id must be present and numeric, as toString and Integer.valueOf are applied to it
			// directly.
			int HouseId = Integer.valueOf(getItem(position).get("Id").toString());
			String Title = StreamTool.GetStrValue(getItem(position).get("Name"));
			String Area = StreamTool.GetStrValue(getItem(position).get("Title"));
			String Address = StreamTool.GetStrValue(getItem(position).get("FloorAddress"));

			holder.Title.setText(Title);
			holder.Area.setText(Area);
			holder.Address.setText(Address);

			// Given the row view, id and title on every bind, so whatever ClickTool.Click2 sets up
			// follows the house this recycled view now shows.
			ClickTool.Click2(convertView, activity, HouseId, Title, "", StreamTool.Type_House);

			String Image = StreamTool.GetStrValue(getItem(position).get("HouseImg"));

			if (!Image.equals("")) {
				// The stored image path is appended to a resize request asking for width 150; the
				// full URL is also the disc cache key checked next.
				String url = "http://www.realty.example/ZTEST/LoadImages.ashx?w=150&gurl=" + Image;
				// A cached file is decoded on the spot and shown, with defaultbg if decoding
				// fails; uncached images are fetched in the background by displayImage using the
				// list options.
				if (imageLoader.getDiscCache().get(url).exists()) {
					Bitmap Bmp = BitmapFactory.decodeFile(imageLoader.getDiscCache().get(url).getPath());
					if (Bmp == null) {
						holder.Image.setImageResource(R.drawable.defaultbg);
					} else {
						holder.Image.setImageBitmap(Bmp);
					}
				} else {
					imageLoader.displayImage(url, holder.Image, options);
				}
			} else {
				holder.Image.setImageResource(R.drawable.defaultbg);
			}

			String CustomPrice = StreamTool.GetStrValue(getItem(position).get("CustomPrice"));
			int SaleWay = Integer.valueOf(StreamTool.GetStrValue(getItem(position).get("SaleWay")));
			String SalePrice = StreamTool.GetStrValue(getItem(position).get("SalePrice"));
			String BeginSalePrice = StreamTool.GetStrValue(getItem(position).get("BeginSalePrice"));
			String EndSalePrice = StreamTool.GetStrValue(getItem(position).get("EndSalePrice"));
			double SalePrice2 = Double.valueOf(StreamTool.GetStrValue(getItem(position).get("SalePrice2")));

			// CustomPrice "1" shows the listed price: SaleWay 2 per building, 1 per square metre,
			// any other value the Begin-End range, e.g. 8000-9000元/m². Otherwise a positive
			// SalePrice2 is shown with the average note; being a double it prints as 8500.0元/m²
			// for 8500, while zero or less shows 待定.
			if (CustomPrice.equals("1")) {
				// PriceInfo is set in every branch so a recycled row does not keep the previous
				// house's note.
				holder.PriceInfo.setText("");
				switch (SaleWay) {
				case 2:
					holder.Price.setText(SalePrice + "元/栋");
					break;
				case 1:
					holder.Price.setText(SalePrice + "元/m²");
					break;
				default:
					holder.Price.setText(BeginSalePrice + "-" + EndSalePrice + "元/m²");
					break;
				}
			} else {
				if (SalePrice2 > 0) {
					holder.Price.setText(SalePrice2 + "元/m²");
					holder.PriceInfo.setText(" (近20天平均价)");
				} else {
					holder.Price.setText("待定");
					holder.PriceInfo.setText("");
				}
			}

		} else if (type == 1) {
			ViewFocusHolder holder1 = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.houseitemtop, null);
				holder1 = new ViewFocusHolder();
				holder1.BanKuai = (Button) convertView.findViewById(R.id.BanKuai);
				holder1.WuYe = (Button) convertView.findViewById(R.id.WuYe);
				holder1.PriceList = (Button) convertView.findViewById(R.id.PriceList);

				holder1.myAdGallery = (MyAdGallery) convertView.findViewById(R.id.adgallery); // 初始化资源文件

				holder1.ovalLayoutholder = (LinearLayout) convertView.findViewById(R.id.ovalLayout);

				holder1.HouseArea = (TextView) convertView.findViewById(R.id.HouseArea);
				holder1.HouseType = (TextView) convertView.findViewById(R.id.HouseType);
				holder1.HousePrice = (TextView) convertView.findViewById(R.id.HousePrice);

				holder1.OpeningDynamic = (LinearLayout) convertView.findViewById(R.id.OpeningDynamic);
				holder1.OpeningDynamicTitle = (TextView) convertView.findViewById(R.id.OpeningDynamicTitle);

				String[] mris = null;

				// mris stays null when FocusMap is empty or null; otherwise each entry becomes the
				// site host plus its Image path.
				if (FocusMap != null && FocusMap.size() > 0) {
					mris = new String[FocusMap.size()];

					for (int i = 0; i < FocusMap.size(); i++) {
						mris[i] = "http://www.realty.example" + StreamTool.GetStrValue(FocusMap.get(i).get("Image"));
					}
				}

				// Started once per header view, when it is first inflated; a recycled header keeps
				// the gallery it already has.
				holder1.myAdGallery.start(activity, mris, new int[] { R.drawable.noimage }, 5000, holder1.ovalLayoutholder,
						R.drawable.ic_focus, R.drawable.ic_focus_select);

				// 设置图片的点击事件
				holder1.myAdGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {

					@Override
					public void onItemClick(int curIndex) {
						// curIndex indexes FocusMap directly; entries with an empty Href ignore
						// clicks, others open TabActivity with the entry's Name as title and Href
						// as url.
						if (FocusMap != null && FocusMap.size() > 0) {
							if (!StreamTool.GetStrValue(FocusMap.get(curIndex).get("Href")).equals("")) {
								Intent it = new Intent(activity, TabActivity.class);
								it.putExtra("id", 0);
								it.putExtra("title", StreamTool.GetStrValue(FocusMap.get(curIndex).get("Name")));
								it.putExtra("url", StreamTool.GetStrValue(FocusMap.get(curIndex).get("Href")));
								it.putExtra("remark", "");
								it.putExtra("imgurl", "");
								it.putExtra("type", StreamTool.NewsType2);
								activity.startActivity(it);
							}
						}
					}

				});

				if (OpeningDynamic != null) {
					holder1.OpeningDynamicTitle.setText(StreamTool.GetStrValue(OpeningDynamic.get("Title")));
				}

				convertView.setTag(holder1);
			} else
				holder1 = (ViewFocusHolder) convertView.getTag();

			// Listeners and the label fields are reset on every header bind, recycled or not, so
			// ShowDialog acts on the header bound last.
			holder1.BanKuai.setOnClickListener(SearchValClick);
			holder1.WuYe.setOnClickListener(WuYeValClick);
			holder1.PriceList.setOnClickListener(PriceListClick);

			HouseArea = holder1.HouseArea;
			HouseType = holder1.HouseType;
			HousePrice = holder1.HousePrice;

			holder1.HouseArea.setOnClickListener(HouseAreaClick);
			holder1.HouseType.setOnClickListener(HouseTypeClick);
			holder1.HousePrice.setOnClickListener(HousePriceClick);

			holder1.OpeningDynamic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens OpeningActivity with a fixed title, the news list URL with 147
					// appended and HttpUrl.OpeningType0; nothing from OpeningDynamic is passed on.
					Intent it = new Intent(activity, OpeningActivity.class);
					it.putExtra("Title", "开盘动态");
					it.putExtra("RequstUrl", HttpUrl.getNewsList + "147");
					it.putExtra("Type", HttpUrl.OpeningType0);
					activity.startActivity(it);
				}
			});

		}

		return convertView;

	}

	private View.OnClickListener HouseAreaClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			ShowDialog("Area");
		}
	};

	private View.OnClickListener HouseTypeClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			ShowDialog("Type");
		}
	};

	private View.OnClickListener HousePriceClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			ShowDialog("Price");
		}
	};

	/**
	 * data chooses which filter the dialog offers ("Area", "Type" or "Price") and which
	 * houseActivity id the callback writes. An Id of 0 resets the label to its default text in
	 * black; any other Id shows the picked Name in the SelectMenu colour. Every pick, even one for
	 * an unmatched data value, ends with house.LOAD_DATA().
	 */
	private void ShowDialog(final String data) {
		MyCustomDialog dialog = new MyCustomDialog(activity, new MyCustomDialog.OnCustomDialogListener() {

			@Override
			public void back(Map<String, Object> CallBack) {
				switch (data) {
				case "Area":
					house.AreaId = Integer.valueOf(CallBack.get("Id").toString());
					if (HouseArea != null) {
						if (Integer.valueOf(CallBack.get("Id").toString()) == 0) {
							HouseArea.setText("区域筛选");
							HouseArea.setTextColor(activity.getResources().getColor(R.color.black));
						} else {
							HouseArea.setText(CallBack.get("Name").toString());
							HouseArea.setTextColor(activity.getResources().getColor(R.color.SelectMenu));
						}
					}
					break;
				case "Type":
					house.TypeId = Integer.valueOf(CallBack.get("Id").toString());
					HouseType.setText(CallBack.get("Name").toString());
					if (Integer.valueOf(CallBack.get("Id").toString()) == 0) {
						HouseType.setText("类型筛选");
						HouseType.setTextColor(activity.getResources().getColor(R.color.black));
					} else {
						HouseType.setText(CallBack.get("Name").toString());
						HouseType.setTextColor(activity.getResources().getColor(R.color.SelectMenu));
					}
					break;
				case "Price":
					house.PriceId = Integer.valueOf(CallBack.get("Id").toString());
					if (Integer.valueOf(CallBack.get("Id").toString()) == 0) {
						HousePrice.setText("价格筛选");
						HousePrice.setTextColor(activity.getResources().getColor(R.color.black));
					} else {
						HousePrice.setText(CallBack.get("Name").toString());
						HousePrice.setTextColor(activity.getResources().getColor(R.color.SelectMenu));
					}
					break;

				default:
					break;
				}

				house.LOAD_DATA();
			}
		}, R.style.myDialogTheme, data, house);

		dialog.show();
		Window dialogWindow = dialog.getWindow();
		// lp keeps the dialog's other window attributes, so only the width changes when it is
		// handed back.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		lp.width = display.getWidth() - 300; // 对话框的宽度设置为屏幕宽度减300
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Opens SearchValDialog for the map's Type and Title; the callback given here is empty, so
	 * nothing in this adapter reacts to a pick.
	 */
	private void ShowSearchVal(Map<String, Object> map) {
		SearchValDialog dialog = new SearchValDialog(activity, new SearchValDialog.OnCustomDialogListener() {

			@Override
			public void back(String name) {
			}
		}, R.style.myDialogTheme, map, activity);
		View layout = LayoutInflater.from(activity).inflate(R.layout.searchvaldialog, null);
		// The layout is set after construction and the window animation before show(), so the
		// animation applies to the opening.
		dialog.setContentView(layout);

		dialog.getWindow().setWindowAnimations(R.style.dialog_anim);
		dialog.show();

		// 设置窗口的大小
		Window dialogWindow = dialog.getWindow();
		// Pinned to the right edge of the screen.
		dialogWindow.setGravity(Gravity.RIGHT);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		lp.width = display.getWidth() - 120; // 对话框的宽度设置为屏幕宽度减120
		dialog.getWindow().setAttributes(lp);
	}

	View.OnClickListener SearchValClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Type 1 for 板块 here and Type 2 for 物业类型 below select which list SearchValDialog
			// shows.
			map.put("Type", 1);
			map.put("Title", "板块");
			ShowSearchVal(map);
		}
	};

	View.OnClickListener WuYeValClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Type", 2);
			map.put("Title", "物业类型");
			ShowSearchVal(map);
		}
	};

	View.OnClickListener PriceListClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Opens PriceListActivity with a fixed title and Type 2.
			Intent it = new Intent(activity, PriceListActivity.class);
			it.putExtra("Title", "热销楼盘");
			it.putExtra("Type", 2);
			activity.startActivity(it);
		}
	};

	/**
	 * Cached views of one house row, stored as that row view's tag.
	 */
	public final class ViewHolder {
		public TextView Title;
		public TextView Area;
		public TextView Address;
		public ImageView Image;
		public TextView Price;
		public TextView PriceInfo;
	}

	/**
	 * Cached header views, stored as the header's tag; a recycled header keeps the gallery images
	 * and opening title set when it was first inflated.
	 */
	public final class ViewFocusHolder {
		public MyAdGallery myAdGallery;
		public LinearLayout ovalLayoutholder;
		public Button BanKuai;
		public Button WuYe;
		public Button PriceList;
		public TextView HouseArea;
		public TextView HouseType;
		public TextView HousePrice;

		public LinearLayout OpeningDynamic;
		public TextView OpeningDynamicTitle;
	}
}

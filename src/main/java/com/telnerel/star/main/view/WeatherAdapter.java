/*
 * Backs a list view with a list of T_SpecialThemeInfo, answering count, item and id queries from
 * that list, while getView hands back the recycled view it receives and returns null if that step
 * throws. refreshDataToAdapter swaps in a new backing list, rebuilds the five-entry infomationlist
 * fallback and then notifies observers; remove and insert edit the same list in place. Three click
 * listeners keyed by the STAR_* tag values record MobclickAgent events and open URLs through
 * BdHeZuoUtil, with item listeners falling back to infomationlist when a category has no theme
 * list. initStarInformation binds one row's ListView to one of three lazily created
 * T_InformationAppAdapter instances chosen by category type.
 */
package com.telnerel.star.main.view;

import aifan.com.luhan.R;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.adapter.T_InformationAppAdapter;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.beans.T_SpecialThemeInfo;
import com.telnerel.star.util.BdHeZuoUtil;
import com.telnerel.star.util.T_ImageAndTextClass;

import java.util.ArrayList;
import java.util.List;

public class WeatherAdapter extends BaseAdapter {
	/**
	 * Context used for analytics events, string resources and opening URLs from the listeners.
	 */
	private Context weiContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference, so remove and insert change the caller's list too.
	 */
	private List<T_SpecialThemeInfo> mrefreshData;

	private int mHlistview = 0;
	private static final int FORECAST = 0;
	private static final int WEATHER_DETAILS = 1;
	private static final int WIND_PRESSURE = 2;
	private static final int PRECIPITATION = 3;
	private static final int SUN_MOON = 4;
	private T_ImageAndTextClass mviewCache;
	private List<Integer> mTags;

	/**
	 * Category tag values: moreinfo switches on a view's tag, and initStarInformation switches on
	 * its catetype argument and stores the value as the ListView's tag.
	 */
	public static final int STAR_YELE_ITEM = 0x1001;
	public static final int STAR_SHIPIN_ITEM = 0x1002;
	public static final int STAR_YINYUE_ITEM = 0x1003;

	/**
	 * Fallback entries read by the item listeners when a category's theme list is null; initlist
	 * rebuilds it and initStarInformation may replace it with a category's own list.
	 */
	private List<T_InfoMationInfo> infomationlist;
	private TextView daCateTitle;
	private T_SpecialThemeInfo yuleInfo, vidioInfo, yinyeInfo;
	private Boolean isinit = false;
	private T_ImageAndTextClass mviewCacheShiPin = null;
	private T_ImageAndTextClass mviewCacheYinYue = null;

	/**
	 * The constructor does not call initlist, so infomationlist stays null until
	 * refreshDataToAdapter runs.
	 */
	public WeatherAdapter(Context context,
			List<T_SpecialThemeInfo> refreshDatam) {
		weiContext = context;
		mrefreshData = refreshDatam;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 刷新适配器数据
	 * 
	 * @param context
	 *            上下文对象
	 * @param refreshData
	 *            数据对象列表
	 */
	public void refreshDataToAdapter(Context context,
			List<T_SpecialThemeInfo> refreshData) {
		mrefreshData = refreshData;
	
		// The fallback list is rebuilt before notifyDataSetChanged so that it exists before any
		// redraw triggers clicks on the new rows.
		initlist();
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// Reads the backing list directly, so it must be non-null whenever the view asks for the
		// count.
		return mrefreshData.size();
	}

	@Override
	public T_SpecialThemeInfo getItem(int position) {
		return mrefreshData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after insert or remove.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T_SpecialThemeInfo mationInfo = null;
		// A null or short list leaves mationInfo null instead of throwing, for example position 3
		// with a list of size 3.
		if (mrefreshData != null && mrefreshData.size() > 0
				&& position < mrefreshData.size()) {
			mationInfo = mrefreshData.get(position);
		}
		View huiLaiView = null;
		// Any exception from building the row is swallowed and the row comes back as null.
		try {
			huiLaiView = getViewByconvertView(convertView, mationInfo);
		} catch (Exception e) {
		}
		return huiLaiView;
	}

	private View getViewByconvertView(View convertView,
			T_SpecialThemeInfo mationInfo) {
		View mview = convertView;
		
		return mview;
	}

	public void remove(Object item) {
		// The Object parameter selects List.remove(Object), which removes the first equal element,
		// not an index; an empty list is left untouched and no notify is sent.
		if (mrefreshData != null && mrefreshData.size() > 0) {
			mrefreshData.remove(item);
			notifyDataSetChanged();
		}
	}

	public void insert(T_SpecialThemeInfo item, int to) {
		if (mrefreshData != null) {
			// to must lie between 0 and size inclusive, otherwise List.add throws
			// IndexOutOfBoundsException.
			mrefreshData.add(to, item);
			notifyDataSetChanged();
		}
	}

	/**
	 * 3个二级标题的分类的View信息;点击后的出发事件
	 * */
	View.OnClickListener moreinfo = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The view's tag must be a non-null Integer, otherwise the cast or unboxing throws
			// before the switch.
			int tag = (Integer) v.getTag();
			switch (tag) {
			case WeatherAdapter.STAR_YELE_ITEM:

				if (yuleInfo != null) {
					String url = yuleInfo.getSpecailFirstPageUrl();
					// Failures from the analytics call or the URL launch are ignored, so a bad URL
					// just does nothing.
					try {
						MobclickAgent.onEvent(weiContext,
								"staradd_xinwen_more_count_402");
						BdHeZuoUtil.startTheBaiDuLiulanqi(weiContext, url);
					} catch (Exception e) {
						
					}
				}
				break;

			case WeatherAdapter.STAR_SHIPIN_ITEM:
				if (yuleInfo != null) {
					MobclickAgent.onEvent(weiContext,
							"staradd_shipin_more_count_402");
					String url = vidioInfo.getSpecailFirstPageUrl();
					try {
						BdHeZuoUtil.startTheBaiDuLiulanqi(weiContext, url);
					} catch (Exception e) {
					
					}
				}

				break;
			case WeatherAdapter.STAR_YINYUE_ITEM:
				if (yinyeInfo != null) {
					String url = yinyeInfo.getSpecailFirstPageUrl();
					try {
						BdHeZuoUtil.startTheBaiDuLiulanqi(weiContext, url);
					} catch (Exception e) {
					
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 使用自定义的条目去初始化listway
	 */
	private T_InformationAppAdapter mYuLeListAdapter = null;
	private T_InformationAppAdapter mVedioListAdapter = null;
	private T_InformationAppAdapter mMusicListAdapter = null;

	/**
	 * 月乐3个二级分类的信息跳转到百度地址
	 * */
	private final AdapterView.OnItemClickListener onYuLeItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked position indexes the category's theme list, and an out-of-range position
			// is absorbed by the catch.
			try {
				List<T_InfoMationInfo> minfomationlist = yuleInfo
						.getSpecialIdThemeList();
				MobclickAgent.onEvent(weiContext, "staradd_xinwen_item_count_402");
				// A null theme list falls through to infomationlist, so with refreshDataToAdapter
				// already run, position 4 opens the fifth fixed entry.
				if (minfomationlist != null) {
					String myuri = minfomationlist.get(position)
							.getCateDownOrUrl();
					BdHeZuoUtil.startTheBaiDuLiulanqi(weiContext, myuri);
				} else {

					String myuri = infomationlist.get(position)
							.getCateDownOrUrl();
					BdHeZuoUtil.startTheBaiDuLiulanqi(weiContext, myuri);
				}
			} catch (Exception e) {
			}
		}
	};

	private final AdapterView.OnItemClickListener onShipinItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same lookup as the first category, using vidioInfo's theme list and its own event
			// name.
			try {
				List<T_InfoMationInfo> minfomationlist = vidioInfo
						.getSpecialIdThemeList();
				MobclickAgent.onEvent(weiContext, "staradd_shipin_item_count_402");
				if (minfomationlist != null) {
					String myuri = minfomationlist.get(position)
							.getCateDownOrUrl();
					BdHeZuoUtil.startTheBaiDuLiulanqi(weiContext, myuri);
				} else {

					String myuri = infomationlist.get(position)
							.getCateDownOrUrl();
					BdHeZuoUtil.startTheBaiDuLiulanqi(weiContext, myuri);
				}
			} catch (Exception e) {
			
			}
		}
	};
	private final AdapterView.OnItemClickListener onYinYueItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Same lookup again for yinyeInfo; a null yinyeInfo throws here and the catch discards
			// it.
			try {
				List<T_InfoMationInfo> minfomationlist = yinyeInfo
						.getSpecialIdThemeList();
				MobclickAgent.onEvent(weiContext, "staradd_yinyue_item_count_402");
				if (minfomationlist != null) {
					String myuri = minfomationlist.get(position)
							.getCateDownOrUrl();
					BdHeZuoUtil.startTheBaiDuLiulanqi(weiContext, myuri);
				} else {
					String myuri = infomationlist.get(position)
							.getCateDownOrUrl();
					BdHeZuoUtil.startTheBaiDuLiulanqi(weiContext, myuri);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Builds exactly five entries: indexes 0 and 1 get identical values, while 2, 3 and 4 each get
	 * their own category, so getting the first entry twice is expected.
	 */
	private void initlist() {

		infomationlist = new ArrayList<T_InfoMationInfo>();
		for (int i = 0; i < 5; i++) {
			Log.i("daid", "===========ArrayList===========");
			T_InfoMationInfo info = new T_InfoMationInfo();
			if (i == 0 || i == 1) {
				info.setCatename("视频");
				info.setCatedesc("我的青春谁做主啊，做主！");
				info.setCateCreateTime("7-11");
				info.setCateDownOrUrl("http://www.iqiyi.com/w_19rqz3gr2p.html");
			} else if (i == 2) {
				info.setCatename("音乐");
				info.setCatedesc("我的青春谁做主啊，做主！");
				info.setCateCreateTime("7-23");
				info.setCateDownOrUrl("http://www.yue365.com/play/18083/324544.shtml");
			} else if (i == 3) {
				info.setCatename("新闻");
				info.setCatedesc("TFBOYS组合一行三人");
				info.setCateCreateTime("7-23");
				info.setCateDownOrUrl("http://yue.ifeng.com/neidiliuxing/detail_2014_07/25/37515693_0.shtml");
			} else if (i == 4) {
				info.setCatename("八卦");
				info.setCatedesc("TFBoys王俊凯王源同性吻照火爆");
				info.setCateCreateTime("7-23");
				info.setCateDownOrUrl("http://yue.ifeng.com/neidiliuxing/detail_2014_07/25/37515693_0.shtml");

			}

			// Each pass adds one entry, leaving the list at size 5, which the closing log reports.
			infomationlist.add(info);
		}

		Log.i("daid", "==============" + infomationlist.size());

	}

	/**
	 * convertView must contain the list view and the title view looked up here, or findViewById
	 * returns null and the calls that follow throw.
	 */
	private void initStarInformation(final View convertView, final int catetype) {
		ListView mlistview = (ListView) convertView
				.findViewById(R.id.jalmelio_yule_item_listview);
		daCateTitle = (TextView) convertView.findViewById(R.id.cate_title);
		switch (catetype) {
		case STAR_YELE_ITEM:
			// The first category's title is the resource string followed by yuleInfo's title,
			// while the other two use the resource string alone.
			daCateTitle.setText(weiContext.getResources().getString(
					R.string.jalmelio_star_cate_title_yule)
					+ yuleInfo.getSpecialTitle());
			if (yuleInfo != null) {
				Log.i("daid", "STAR_YELE_ITEM==============11");
				infomationlist = yuleInfo.getSpecialIdThemeList();
			} else {
				Log.i("daid", "STAR_YELE_ITEM==============22");
			}
			
			// The adapter is created once and reused, so its constructor only ever sees the first
			// list; later calls pass the current list through addObject.
			if (mYuLeListAdapter == null) {
				mYuLeListAdapter = new T_InformationAppAdapter(weiContext,
						infomationlist, catetype);
			}
			mlistview.setAdapter(mYuLeListAdapter);
			mlistview.setOnItemClickListener(onYuLeItemListener);
			// The tag records which category this ListView currently shows, matching the values
			// moreinfo switches on.
			mlistview.setTag(STAR_YELE_ITEM);

			mYuLeListAdapter.addObject(infomationlist);

			break;

		case STAR_SHIPIN_ITEM:
			daCateTitle.setText(weiContext.getResources().getString(
					R.string.jalmelio_star_cate_title_shipin));
			// When vidioInfo is null, infomationlist keeps whatever list it held before, possibly
			// another category's.
			if (vidioInfo != null) {
				infomationlist = vidioInfo.getSpecialIdThemeList();
			}
		

			if (mVedioListAdapter == null) {
				mVedioListAdapter = new T_InformationAppAdapter(weiContext,
						infomationlist, catetype);
			}
			mlistview.setAdapter(mVedioListAdapter);
			mlistview.setOnItemClickListener(onShipinItemListener);
			mlistview.setTag(STAR_SHIPIN_ITEM);

			mVedioListAdapter.addObject(infomationlist);

			break;
		case STAR_YINYUE_ITEM:
			daCateTitle.setText(weiContext.getResources().getString(
					R.string.jalmelio_star_cate_title_yinyue));
			if (yinyeInfo != null) {
				infomationlist = yinyeInfo.getSpecialIdThemeList();
			}
			

			// The music adapter follows the same create-once pattern, taking yinyeInfo's list or
			// the previous infomationlist.
			if (mMusicListAdapter == null) {
				mMusicListAdapter = new T_InformationAppAdapter(weiContext,
						infomationlist, catetype);
			}
			mlistview.setAdapter(mMusicListAdapter);
			mlistview.setOnItemClickListener(onYinYueItemListener);
			mlistview.setTag(STAR_YINYUE_ITEM);

			mMusicListAdapter.addObject(infomationlist);

			break;
		default:
			break;
		}

	}

}

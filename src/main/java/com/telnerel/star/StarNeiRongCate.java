/*
 * Shows one wallpaper category. The activity takes the category info and id from its launching
 * intent and puts a single ContentItemFragment in a ViewPager under two tab labels. It then
 * fetches pages of a JSON list to fill a grid. Each request goes through GetNetWorkInfo. On
 * success it parses the items on the main thread, appends them to the shared info group, stores
 * paging data in the Wallpaper_DataSet singleton, and either attaches or refreshes the
 * SearchAdapter. The next page is requested when the AutoLoadListener calls back with the URL the
 * previous parse stored in it, and the lifecycle methods pause, resume and close the adapter's
 * image fetcher.
 */
package com.telnerel.star;

import aifan.com.luhan.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.adapter.SearchAdapter;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.beans.WallpaperPageInfoBean;
import com.telnerel.star.config.OperateConfigFun;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.fragment.ContentItemFragment;
import com.telnerel.star.util.AutoLoadCallBack;
import com.telnerel.star.util.AutoLoadListener;
import com.telnerel.star.util.MyGridView;
import com.telnerel.star.util.MyScrollview;
import com.telnerel.star.util.T_ActivityTaskManager;
import com.telnerel.star.util.Wallpaper_DataSet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarNeiRongCate extends FragmentActivity implements
		MyScrollview.OnScrollStateChanged {
	private TextView Divide_Text;
	private TextView my_text;
	private ViewPager myPaper;
	private FinalHttp http;
	private MyGridView divide_grid;
	private RelativeLayout dialogs;
	private RelativeLayout album_layout2;
	private ContentItemFragment hotFragment;
	/**
	 * Created during construction on the main thread, so runnables posted to it, such as the JSON
	 * parse, can touch views.
	 */
	Handler handler = new Handler();// 子线程中更新ui
	private LinearLayout autoLinear;// 加载更多
	HashMap<String, String> catetag = new HashMap<String,String>();
	private ImageView btn_back;
	private RelativeLayout loadfail;
	private TextView titleTv;
	private SearchAdapter adapter;
	private LinearLayout divie_layout;
	private LinearLayout my_layout;
	private Intent intent;
	private String url;
	private  T_InfoMationInfo infoMationInfo;
	private  List<Fragment> list;
	private int fromtag;
	/**
	 * Becomes true after the first successful response. onFailure shows the error panel only while
	 * this is still false, so a failed first load shows the panel and a failed later page only
	 * shows a toast.
	 */
	private boolean isloading;
	public static String cateType;
	private String banner;
	private int cate_id;
	/**
	 * The query fragment from the last response's page.next. An empty string means there are no
	 * more pages.
	 */
	private String nextpage;
	private String from;
	private RelativeLayout bottomLine;
	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup finishes the activity instead of crashing it, for example
		// when the intent carries no extras.
		try{
		setContentView(R.layout.dividedetail);
		// Sets the "cateload" flag the first time this screen opens. Later launches find it true
		// and write nothing.
		Boolean load = OperateConfigFun.readBoolConfig("cateload", this);
		if (!load) {
			OperateConfigFun.writeBoolConfig("cateload", true, this);
		}
	    initView();
		// The adapter wraps the same info group that each parsed page appends to, so one
		// notifyDataSetChanged shows every loaded page.
		adapter = new SearchAdapter(this, info);
		InitEvent();
		T_ActivityTaskManager.getInstance().putActivity("StarNeiRongCate",this);
		}
		catch(Exception e){
			finish();
		}
	}

	DownloadSuccess downloadSuccess;

	@Override
	public void ScrollTop() {
		// 到达顶部状态
	}

	@Override
	public void ScrollBottom() {
		// 到达底部

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	private void InitEvent() {
		// Clicking the first label restores its colours and moves the pager to page 0. The second
		// label asks for page 1 and switches the colours.
		intent = getIntent();
		catetag.put("mx_wallpaperxiangqing", "cate");
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The pager opens on page 0, the hot tab.
		hotpagestyle();
		divie_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hotpagestyle();
				myPaper.setCurrentItem(0);
			}
		});

		my_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myPaper.setCurrentItem(1);
				newestpagestyle();
			}
		});

	}

	/**
	 * Passed to AutoLoadListener. Only the next-page URL is forwarded, and the first url argument
	 * is ignored.
	 */
	public AutoLoadCallBack callBack = new AutoLoadCallBack() {
		@Override
		public void execute(String url, String nextPageUrl,
				LinearLayout autoLinear) {
			undateAdapterDate(nextPageUrl,autoLinear);
		}
	};

	private AutoLoadListener autoLoadListener = null;
	private boolean isload ;
	/**
	 * A null or empty URL means the last page was already parsed, so it shows the end toast and
	 * clears the loading state. Otherwise it shows the loading footer and fetches.
	 */
	private void undateAdapterDate(String url,
			LinearLayout autoLinear) {
		if (null != url && !url.equals("")) {
			// Marks this as a paging request, so a later parse error keeps the grid visible
			// instead of replacing it with the error panel.
			isload = true;
			autoLoadListener.setLoading(true);
			autoLoadListener.loadingViewVisible(true);
			GetNetWorkInfo(http,url);
		} else {
			Toast.makeText(this, "到底啦！更多美图请查看其他分类", Toast.LENGTH_SHORT).show();
			autoLoadListener.setLoading(false);
			autoLoadListener.loadingViewVisible(false);
		}
	}

	/**
	 * Collects the items of every page in order. Nothing in this class clears it, so loading page
	 * 1 with 20 items and page 2 with 20 items leaves 40 entries.
	 */
	T_Group<SearchInfo> info = new T_Group<SearchInfo>();
	private void GetNetWorkInfo(FinalHttp http,String url) {
		http.get(url, new AjaxCallBack<Object>() {
			private String pre;
			private String total;
			private String curpage;
			@Override
			public void onStart() {
				super.onStart();
				// Each new request hides the error panel left by an earlier failure.
				loadfail.setVisibility(View.GONE);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialogs.setVisibility(View.GONE);
				if(!isloading){
					loadfail.setVisibility(View.VISIBLE);
				}
				autoLinear.setVisibility(View.GONE);
				autoLoadListener.setLoading(false);
				Toast.makeText(StarNeiRongCate.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
				autoLoadListener.loadingViewVisible(false);
				autoLoadListener.setLoading(false);
			}
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				System.out.println(count + "");
			}
			@Override
			public void onSuccess(final Object t) {
				super.onSuccess(t);
				dialogs.setVisibility(View.GONE);
				// Set before parsing, so even a response that later fails to parse stops future
				// network failures from showing the error panel.
				isloading = true;
				autoLoadListener.loadingViewVisible(false);
				// The parse and every view update inside it run on the handler's thread, not
				// inside the HTTP callback.
				handler.post(new Runnable() {
					public void run() {
						ParseJSON(t);
					}

					private void ParseJSON(Object t) {
						if (t != null) {
							try {
								// Expected shape: code, plus data holding page {next, pre,
								// curpage, total} and list. Nested values are read with getString
								// and parsed again, which works because getString returns an
								// object's JSON text.
								JSONObject obj = new JSONObject(t.toString());
								if (obj != null) {
									String code = obj.getString("code");
									String data = obj.getString("data");
									JSONObject json = new JSONObject(data);
									String page = json.getString("page");
									JSONObject pg = new JSONObject(page);
									nextpage = pg.getString("next");
									pre = pg.getString("pre");
									curpage = pg.getString("curpage");
									total= pg.getString("total");
									// Builds the next URL as the list URL + "&cid=" + cate_id +
									// "&" + next. For cate_id 12 and next "page=3" this gives
									// …&cid=12&page=3. An empty next stores "", which
									// undateAdapterDate treats as the end.
									if(!nextpage.equals("")){
									autoLoadListener.setNextPageThemeUrl(T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_LIST+"&cid="+cate_id+"&"+nextpage);
									}else{
										autoLoadListener.setNextPageThemeUrl("");
									}
									// Items are read only when code is "200". The next-page URL
									// above is stored before this check.
									if (code != null
											&& code.equals("200")) {
										String list = json
												.getString("list");
										JSONArray listitem = new JSONArray(
												list);
										if (listitem != null
												&& listitem.length() > 0) {
											for (int i = 0; i < listitem
													.length(); i++) {
												// Every field is read with getString, so one missing
												// key throws JSONException and skips the rest of the
												// page. Items added before it stay in info.
												JSONObject object = (JSONObject) listitem
														.get(i);
												SearchInfo si = new SearchInfo();
												si.setCate_id(object
														.getString("cate_id"));
												si.setResid(object
														.getString("resid"));
												si.setTag(object
														.getString("tag"));
												si.setDesc(object
														.getString("desc"));
												si.setUsername(object
														.getString("username"));
												si.setIs_dyn(object
														.getString("is_dyn"));
												si.setDownnum(object
														.getString("downnum"));
												si.setThumb(object
														.getString("thumb"));
												si.setUrl(object.getString("url"));
												si.setStyle_id(object
														.getString("style_id"));
												si.setMood_id(object
														.getString("mood_id"));
												si.setPeriod(object
														.getString("period"));
												si.setWeboid(object
														.getString("weiboid"));
												si.setTitle(object
														.getString("title"));
												si.setCreate_time(object
														.getString("create_time"));
												si.setCollect_num(object
														.getString("collect_num"));
												info.add(si);
											}
											Log.i("pww", "======info======="
													+ info.size());
											autoLoadListener.setLoading(false);
											Wallpaper_DataSet wallpaper_DataSet = Wallpaper_DataSet
													.getInstance();
											// The paging bean is looked up by fromtag, which this
											// class leaves at its default of 0.
											WallpaperPageInfoBean pageInfo = wallpaper_DataSet
													.getWallpaperCollection(fromtag);
											pageInfo.setNextPageUrl(T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_LIST+"&cid="+cate_id+"&"+nextpage);
											pageInfo.setPrePageUrl(T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_LIST+"&cid="+cate_id+"&"+pre);
											pageInfo.setTotal(Integer.valueOf(total));
											pageInfo.setCurr_pageid(Integer.valueOf(curpage));
											pageInfo.setSearchInfos(info);

											// The first page attaches the grid to the adapter,
											// even when it is also the last. Later pages just
											// refresh it, and the last page (empty next) also
											// hides the loading footer.
											if (curpage.equals("1")) {
												divide_grid.setAdapter(adapter);
											} else if (nextpage.equals("")) {

												adapter.setAllGroup(info);
												adapter.notifyDataSetChanged();
												autoLinear.setVisibility(View.GONE);
												autoLoadListener.setNextPageThemeUrl("");
											} else {

												if (adapter != null) {
													autoLinear.setVisibility(View.GONE);
													adapter.setAllGroup(info);
													adapter.notifyDataSetChanged();
												}
											}
										}
									} 
								}
							} catch (JSONException e) {
								// On a parse error the loading footer is hidden. During paging the
								// grid stays and the error panel stays hidden. On the first load
								// the grid is hidden and the error panel shown. isload is then
								// reset for the next request.
								e.printStackTrace();
								autoLinear.setVisibility(View.GONE);
								if(isload){
									loadfail.setVisibility(View.GONE);
									autoLinear.setVisibility(View.GONE);
								}else{
									divide_grid.setVisibility(View.GONE);
									loadfail.setVisibility(View.VISIBLE);
								}
								isload = false;
							}
						}
					}
				});
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adapter != null) {
			// Releases the image fetcher's cache when the screen is destroyed.
			adapter.mImageFetcher.closeCache();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			// Lets image tasks run again after onPause told them to exit early.
			adapter.mImageFetcher.setExitTasksEarly(false);
		}
	}

	public void onPause() {
		super.onPause();
		if (adapter != null) {
			// Unpauses the fetcher and tells its tasks to exit early, so image loading stops while
			// the screen is hidden.
			adapter.mImageFetcher.setPauseWork(false);
			adapter.mImageFetcher.setExitTasksEarly(true);

		}
	}

	/**
	 * First label green, second label in the default navigation colour. newestpagestyle does the
	 * reverse.
	 */
	private void hotpagestyle() {

		Divide_Text.setTextColor(this.getResources().getColor(R.color.wp_tag_green));
		my_text.setTextColor(this.getResources().getColor(R.color.a_appstore_navigation_textc));

	}

	private void newestpagestyle() {
		// Records an analytics event each time the second tab is styled.
		MobclickAgent.onEvent(this, "mx_wallpaper_fenlei_zuixin");
		Divide_Text.setTextColor(this.getResources().getColor(R.color.a_appstore_navigation_textc));
		my_text.setTextColor(this.getResources().getColor(R.color.wp_tag_green));

	}

	/**
	 * Lets onPageSelected set the hot fragment's visible hint only the first time page 0 is
	 * selected.
	 */
	private boolean isFirst = true;

	@SuppressWarnings("deprecation")
	private void initView() {
		titleTv = (TextView) findViewById(R.id.cate_list_title);
		bottomLine = (RelativeLayout) findViewById(R.id.tag_bottom_layout);
		Divide_Text = (TextView) findViewById(R.id.mainpage_divide_text);
		my_text = (TextView) findViewById(R.id.mainpage_my_text);
		divie_layout = (LinearLayout) findViewById(R.id.divie_layout);
		my_layout = (LinearLayout) findViewById(R.id.my_layout);
		myPaper = (ViewPager) findViewById(R.id.viewpaper);
		btn_back = (ImageView) findViewById(R.id.divide_back);
		btn_back.setImageResource(R.drawable.wp_detail_back_btn);
		intent = getIntent();
		// The "content" parcelable is required for the title and the fragment. A missing "cateid"
		// falls back to 0, which then appears in every page URL.
		infoMationInfo = intent.getExtras().getParcelable("content") ;
		cate_id = intent.getIntExtra("cateid", 0);
		http = new FinalHttp();
		// The listener holds the callback and footer and stores the next-page URL between
		// requests.
		autoLoadListener = new AutoLoadListener(callBack, autoLinear);
		titleTv.setText(infoMationInfo.getCatename());
		if(infoMationInfo==null){
			Log.i("pww", "ppppppppppppppppppppp");
		}else{
			 Log.i("pww", "ppppppppppppppppppppp"+infoMationInfo.getCateTypes());
		}
		String cotenttype = infoMationInfo.getCateTypes();
		list = new ArrayList<Fragment>();
		Log.i("pww", "intent=====extra===============" + cotenttype
					+ "=========" + infoMationInfo.getCatename());
		hotFragment = new ContentItemFragment();
		hotFragment.setCurrentinfo(infoMationInfo);
		list.add(hotFragment);
		// Creates the wallpaper directory for this package if it does not exist yet.
		File file = new File(T_StaticConfig.getWallpaperByThemePackageName(this));
		if (null != file && !file.exists()) {
			file.mkdirs();
		}
		FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// The pager reports one page, so getItem is asked only for position 0, the hot
				// fragment.
				return 1;
			}
			@Override
			public Fragment getItem(int position) {
				return list.get(position);
			}
		};
		myPaper.setAdapter(pagerAdapter);
		myPaper.setOffscreenPageLimit(1);
		myPaper.setCurrentItem(0);
		myPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					hotpagestyle();
					if (isFirst) {
						hotFragment.setUserVisibleHint(true);
						isFirst = false;
					}
				} else if (position == 1) {
					newestpagestyle();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Refreshes the grid when a "com.jalmelio.downloadsuccess" broadcast arrives, so item download
	 * state is redrawn.
	 */
	class DownloadSuccess extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent received) {
			// Only the download-success action triggers a redraw. Other actions are ignored.
			String action = received.getAction();
			if (action.equals("com.jalmelio.downloadsuccess")) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				
			}
		}

	}

}

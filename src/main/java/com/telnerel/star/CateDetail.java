/*
 * Activity showing one wallpaper category: a ViewPager holding a CateHotFragment, two tab labels
 * that change colour, and a grid fed by paged JSON requests. The category comes from the intent
 * extras "content" and "cateid". initView must run before the adapter and InitEvent, because both
 * use its views. Paging runs from callBack into undateAdapterDate and then GetNetWorkInfo, whose
 * success callback posts ParseJSON to the handler. ParseJSON appends items to the shared info
 * group, stores page state in Wallpaper_DataSet and refreshes the adapter built on that same
 * group. The isload and isloading flags decide which failure views appear, and lifecycle callbacks
 * pause, resume and close the adapter's image fetcher.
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
import com.telnerel.star.fragment.CateHotFragment;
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

public class CateDetail extends FragmentActivity implements MyScrollview.OnScrollStateChanged{
	/**
	 * Raw "next" token from the last parsed page; an empty string means no further page.
	 */
	private String nextpage;
    private String url;
    /**
     * Category id from the "cateid" extra, 0 when absent; it goes into every next and previous
     * page URL.
     */
    private  int cate_id = 0;
    private List<Fragment> list;
    private Intent intent;
    /**
     * Lets the first selection of page 0 mark the hot fragment visible just once.
     */
    private boolean isFirst = true;
    private T_InfoMationInfo infoMationInfo;
    private CateHotFragment hotFragment;
    private ImageView btn_back;
    private LinearLayout autoLinear;
    private RelativeLayout loadfail;
    private RelativeLayout dialogs;
    private RelativeLayout album_layout2;
    private RelativeLayout  bottomLine;
    private MyGridView divide_grid;

    private String banner;
    private TextView my_text;
    private ViewPager myPaper;
    private LinearLayout divie_layout;
    private LinearLayout my_layout;
    private FinalHttp http;
    private int fromtag;
    private TextView titleTv;
    private SearchAdapter adapter;
    private String from;
    /**
     * True while a next-page request is pending; reset to false after a parse error.
     */
    private boolean isload;
    /**
     * Becomes true on the first successful response and is never reset afterwards.
     */
    private boolean isloading;
    private TextView Divide_Text;
    DownloadSuccess downloadSuccess;
    
    HashMap<String,String> catetag = new HashMap<String,String>();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.dividedetail);
	        // Sets the "cateload" flag to true the first time and leaves it unchanged later.
	        Boolean load = OperateConfigFun.readBoolConfig("cateload", this);
	        if (!load) {
	        	OperateConfigFun.writeBoolConfig("cateload", true, this);
	        }
	        initView();
	        // The adapter is built over the info field, the same group that ParseJSON appends to.
	        adapter = new  SearchAdapter(this,info);
	        InitEvent();
	        T_ActivityTaskManager.getInstance().putActivity("CateDetail", this);
		} catch (Exception e) {
			Log.i("daid","DownloadSuccess================="+e.toString());
	        this.finish();
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	try {
    		// Back clears the fragment reference and finishes, and the event is still passed to
    		// the superclass afterwards.
    		if (keyCode == KeyEvent.KEYCODE_BACK) {
    			hotFragment = null;
   				this.finish();
			}
		} catch (Exception e) {
		}
		return super.onKeyDown(keyCode, event);
	}
    private void InitEvent(){
        Intent intent = getIntent();
    	
		catetag.put("mx_wallpaperxiangqing", "cate");
        btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					finish();
				} catch (Exception e) {
				}
			}
		});
        // The pager opens on page 0, the hot tab.
        hotpagestyle();
       
		divie_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				hotpagestyle();
	            myPaper.setCurrentItem(0);
			}
		});
		// The second tab asks the pager for page 1 and recolours the labels through
		// newestpagestyle, which also logs an analytics event.
		my_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				myPaper.setCurrentItem(1);
				newestpagestyle();
			}
		});
		
    }
    /**
     * Callback handed to AutoLoadListener; it ignores the current url and passes only the
     * next-page URL on.
     */
    public AutoLoadCallBack callBack =new AutoLoadCallBack(){
    	@Override
    	public void execute(final String url, final String nextPageUrl,final LinearLayout auto_linear) {
    		undateAdapterDate(nextPageUrl,auto_linear);
    	}
    };
    /**
     * Created in initView, so callBack and the network callbacks rely on initView having run.
     */
    private AutoLoadListener autoLoadListener = null;
    /**
	 * 更新适配器数据
	 */
	private void undateAdapterDate(String nextPageUrl,LinearLayout auto_linear) {
	    Log.i("pww", "nextPageUrl============="+nextPageUrl);
	    // A null or empty next URL means the last page was reached: show the end toast and stop
	    // the loading indicator instead of sending a request.
	    if(nextPageUrl != null && !nextPageUrl.equals("")){
	    	// Marks a next-page load, so a later parse error hides only the footer and keeps the
	    	// grid.
	    	isload = true;
	        autoLoadListener.setLoading(true);
	        autoLoadListener.loadingViewVisible(true);
	        GetNetWorkInfo(http,nextPageUrl);
	    }else{
	    	Toast.makeText(CateDetail.this, "到底啦！更多美图请查看其他分类", Toast.LENGTH_SHORT).show();
	       autoLoadListener.setLoading(false);
	       autoLoadListener.loadingViewVisible(false);
	    }
	}
	
	/**
	 * Created while the activity is constructed, so posted runnables run on that thread's looper,
	 * the main thread.
	 */
	Handler handler = new Handler();
	/**
	 * Grows with every parsed page and is not cleared in this class, so it holds all items loaded
	 * so far.
	 */
	T_Group<SearchInfo> info = new T_Group<SearchInfo>(); 
	private void GetNetWorkInfo(final FinalHttp http, String url) {
		Log.v("devlog", "url = " + url);
		http.get(url, new AjaxCallBack<Object>() {
			private String curpage;
			private String pre;
			private String total;

			@Override
			public void onStart() {
				super.onStart();
				// Each request start hides the full-screen failure view.
				loadfail.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialogs.setVisibility(View.GONE);
				// Once any page has loaded, isloading stays true, so later failures only toast and
				// hide the footer instead of showing the failure view.
				if (!isloading) {
					loadfail.setVisibility(View.VISIBLE);
				}
				autoLinear.setVisibility(View.GONE);
				autoLoadListener.setLoading(false);
				Toast.makeText(CateDetail.this, "网络连接失败，请重试！", Toast.LENGTH_SHORT)
						.show();
				autoLoadListener.loadingViewVisible(false);
				autoLoadListener.setLoading(false);
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				System.out.println(""+count);
			}

			@Override
			public void onSuccess(final Object t) {
				super.onSuccess(t);
				dialogs.setVisibility(View.GONE);
				// Set before parsing, so even a response that fails to parse counts as loaded for
				// later failure handling.
				isloading = true;
				autoLoadListener.loadingViewVisible(false);
				// Parsing is queued on the handler rather than run inline in the callback.
				handler.post(new Runnable() {

					@Override
					public void run() {
						ParseJSON(t);
					}

					private void ParseJSON(Object t) {
						if (t != null) {
							try {
								JSONObject obj = new org.json.JSONObject(t
										.toString());
								if (obj != null) {
									String code = obj.getString("code");
									String data = obj.getString("data");
									JSONObject json = new JSONObject(data);
									// Expects data.page with next, pre, curpage and total; a
									// missing key throws JSONException and ends in the catch
									// below.
									String page = json.getString("page");
									JSONObject pg = new JSONObject(page);
									nextpage = pg.getString("next");
									pre = pg.getString("pre");
									curpage = pg.getString("curpage");
									total = pg.getString("total");
									// The next URL is the list URL plus the category and the raw
									// token. For cate_id 5 and next "abc", it ends with
									// "&cid=5&abc". An empty token clears the listener's URL,
									// which undateAdapterDate then treats as the end.
									if (!nextpage.equals("")) {
										autoLoadListener
												.setNextPageThemeUrl(T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_LIST
														+ "&cid=" + cate_id + "&"+ nextpage);
									}else{
										autoLoadListener.setNextPageThemeUrl("");
									}
									// Page info is read before the code check, so a non-200
									// response still updates the next URL but adds no items.
									if (code != null && code.equals("200")) {
										String list = json.getString("list");
										JSONArray listitem = new JSONArray(list);
										// An empty list leaves the grid, the page data and the
										// loading flag untouched.
										if (listitem != null
												&& listitem.length() > 0) {
											for (int i = 0; i < listitem
													.length(); i++) {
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
												// Items are appended to the shared info group in
												// response order.
												info.add(si);
											}
											Log.i("pww", "======info======="+info.size());
											autoLoadListener.setLoading(false);
											Wallpaper_DataSet wallpaper_DataSet = Wallpaper_DataSet
													.getInstance();
											WallpaperPageInfoBean pageInfo = wallpaper_DataSet
													.getWallpaperCollection(fromtag);
											pageInfo.setNextPageUrl(T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_LIST
													+ "&cid=" + cate_id + "&"+ nextpage);
											pageInfo.setPrePageUrl(T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_LIST
													+ "&cid=" + cate_id + "&"+ pre);
											// total and curpage go through Integer.valueOf, so a
											// non-numeric value throws NumberFormatException,
											// which the JSONException handler below does not
											// catch.
											pageInfo.setTotal(Integer
													.valueOf(total));
											pageInfo.setCurr_pageid(Integer
													.valueOf(curpage));
											pageInfo.setSearchInfos(info);
											// The first page attaches the adapter to the grid,
											// even when it is also the last; later pages only
											// refresh it.
											if (curpage.equals("1")) {
												divide_grid
														.setAdapter(adapter);
											} else if (nextpage.equals("")) {
												adapter.setAllGroup(info);
												adapter.notifyDataSetChanged();
												autoLinear
														.setVisibility(View.GONE);
												autoLoadListener
														.setNextPageThemeUrl("");
											} else if (adapter != null) {
												autoLinear
														.setVisibility(View.GONE);
												adapter.setAllGroup(info);
												adapter.notifyDataSetChanged();
											}
										}
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
								autoLinear.setVisibility(View.GONE);
								// During a next-page load the grid stays and only the footer and
								// failure view are hidden. On a first load the grid is replaced by
								// the failure view.
								if (isload) {
									loadfail.setVisibility(View.GONE);
									autoLinear.setVisibility(View.GONE);
								} else {
									divide_grid.setVisibility(View.GONE);
									loadfail.setVisibility(View.VISIBLE);
								}
								// Reset so that the next error counts as a first load unless
								// another page request sets it again.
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
		// Releases the image fetcher's cache when the activity is destroyed.
		if (adapter != null) {
			adapter.mImageFetcher.closeCache();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (adapter != null) {
				// Lets image tasks run again after a pause.
				adapter.mImageFetcher.setExitTasksEarly(false);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (adapter != null) {
			// Clears the pause flag so waiting work is not blocked, while exit-early makes running
			// tasks stop soon.
			adapter.mImageFetcher.setPauseWork(false);
			adapter.mImageFetcher.setExitTasksEarly(true);
		}
	}
    class DownloadSuccess extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent receivedIntent) {
			// Only this broadcast action redraws the grid; other actions are ignored.
			if (receivedIntent.getAction().equals("com.jalmelio.downloadsuccess")) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
    	
    }
    private void hotpagestyle(){
    	// Highlights the first tab label in green and resets the second label's colour.
    	Divide_Text.setTextColor(getResources().getColor(R.color.wp_tag_green));
        my_text.setTextColor(getResources().getColor(R.color.a_appstore_navigation_textc));
    }
    private void newestpagestyle(){
    	// Swaps the highlight to the second label and logs an analytics event.
    	MobclickAgent.onEvent(this,"mx_wallpaper_fenlei_zuixin");
        Divide_Text.setTextColor(getResources().getColor(R.color.a_appstore_navigation_textc));
        my_text.setTextColor(getResources().getColor(R.color.wp_tag_green));
    }
    
    private void initView() {
    	
        titleTv = (TextView)findViewById(R.id.cate_list_title);
        bottomLine = (RelativeLayout)findViewById(R.id.tag_bottom_layout);
    	Divide_Text = (TextView)findViewById(R.id.mainpage_divide_text);
    	
    	my_text = (TextView)findViewById(R.id.mainpage_my_text);
    	
    	divie_layout = (LinearLayout)findViewById(R.id.divie_layout);
    	my_layout = (LinearLayout)findViewById(R.id.my_layout);
    	myPaper = (ViewPager)findViewById(R.id.viewpaper);
        btn_back = (ImageView)findViewById(R.id.divide_back);
        btn_back.setImageResource(R.drawable.wp_detail_back_btn);
        intent = getIntent();
        // Throws if the intent has no extras; onCreate catches it and finishes.
        infoMationInfo = intent.getExtras().getParcelable(
        		"content");
        cate_id = intent.getIntExtra("cateid", 0);
        http = new FinalHttp();
        // The listener is created here with callBack, so it exists before any paging request.
        autoLoadListener = new AutoLoadListener(callBack, autoLinear);
        String title = infoMationInfo.getCatename();
        if (title != null) {
			titleTv.setText(title);
		}
        String cateImage = "image";
         if (cateImage != null && cateImage.equals("1")) {
        	cateType = "portrait"; 
		}else if(cateImage != null && cateImage.equals("2")){
			cateType = "";
		}
        list = new ArrayList<Fragment>();
        hotFragment = new CateHotFragment(); 
        hotFragment.setInfoMationInfo(infoMationInfo);
        hotFragment.setMyPaper(myPaper);
         list.add(hotFragment);
        // Ensures the wallpaper directory exists; a failed mkdirs is ignored.
        File file = new File(T_StaticConfig.getWallpaperByThemePackageName(this));
        if (file != null && !file.exists()) {
			file.mkdirs();
		}
        // The pager serves fragments from list by position and reports a count of 1, matching the
        // single hot fragment added above.
        FragmentStatePagerAdapter mainfragmentadapter = new FragmentStatePagerAdapter(
                getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Fragment getItem(int item) {
                return list.get(item);
            }
        };
        myPaper.setAdapter(mainfragmentadapter);
        myPaper.setOffscreenPageLimit(1);
        myPaper.setCurrentItem(0);
        myPaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Selecting page 0 for the first time also sets the hot fragment's visible hint,
				// once only.
				if (position == 0) {
					 hotpagestyle();
					 if (isFirst) {
						hotFragment.setUserVisibleHint(true);
						isFirst = false;
					}
				}else if(position == 1){
					newestpagestyle();
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
    }
    /**
     * Scroll callbacks from MyScrollview take no action here.
     */
    @Override
    public void ScrollTop() {
        
    }
    @Override
    public void ScrollBottom() {
        
    }
    /**
     * Static, so its value is shared across every instance.
     */
    public static String cateType;
}

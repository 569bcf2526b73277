/*
 * Shows one category's wallpapers as a paged list under an ad banner gallery, and lets the user
 * download a wallpaper or open its detail screen. onCreateView resolves the current star name,
 * finds the views and then wires the events. InitEvent serves the first page from the
 * Wallpaper_DataSet entry keyed by fromtag when that entry holds items, and otherwise fetches it
 * with GetNetWorkInfo. Each response is parsed on the handler's thread, appended to the shared
 * info group, written back to that cache entry and used to refill the banner, and scrolling to the
 * list end requests nextPageUrl. Downloads go to a .tmp file that is renamed to .jpg on success,
 * and the isdelete preference tells onResume to refresh the list.
 */
package com.telnerel.star.fragment;

import aifan.com.luhan.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.CateDetail;
import com.telnerel.star.WallPaperDetail;
import com.telnerel.star.adapter.A_BannerImageAdapter;
import com.telnerel.star.adapter.WeekHotAdapter;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.beans.T_InfoMationInfo;
import com.telnerel.star.beans.WallpaperPageInfoBean;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.util.BdHeZuoUtil;
import com.telnerel.star.util.ClickActionCallback;
import com.telnerel.star.util.Wallpaper_DataSet;
import com.telnerel.star.view.A_MyBannerGallery;
import com.telnerel.star.view.RecyclingImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ClickActionCallback so the WeekHotAdapter, which is built with this fragment, can
 * route a download tap to download and an item tap to turnToWallpaperDetail.
 */
public class CateHotFragment extends Fragment implements ClickActionCallback {
	/**
	 * Used as both the bottom and the right margin of every dot row built by
	 * getlinearLayoutForDot.
	 */
	public static final int MARGIN_BOTTOM = 2;
	private LinearLayout desLayout;
	/**
	 * Category id sent in both report URLs and the detail intent, and part of the fromtag cache
	 * key.
	 */
	private int cate_id;
	private LinearLayout autoLinear;
	private WeekHotAdapter adapter;
	/**
	 * Created when the fragment is constructed, so it is bound to the looper of the constructing
	 * thread; ParseJSON is posted here so that the list and banner views are changed on that
	 * thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Handed to the banner gallery in initBanner, so setMyPaper has to be called before
	 * onCreateView for the gallery to receive it.
	 */
	public ViewPager myPaper;

	/**
	 * Makes the end-of-list toast appear once per fragment instance, however often the user
	 * scrolls to the bottom afterwards.
	 */
	private Boolean islastdip=false;
	private ListView hotListview;
	private FinalHttp http;
	private FrameLayout frameLayout;
	private View popapp;
	/**
	 * Every wallpaper loaded so far. Each page is appended to this group, the group is given to
	 * the adapter and stored in the cache entry, and InitEvent replaces it with the cached group
	 * when one exists.
	 */
	private T_Group<SearchInfo> info = new T_Group<SearchInfo>();
	/**
	 * Banner items. initBanner hands this same group to A_BannerImageAdapter, so clearing and
	 * refilling it in ParseJSON changes what the banner shows.
	 */
	T_Group<SearchInfo> weibanners = new T_Group<SearchInfo>();
	
	private LinearLayout dotlinearLayout;
	private A_MyBannerGallery gallery;
	/**
	 * Parameters for the page-count analytics event sent in onDestroy.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Starts at 1 and rises once per next-page request, so two scroll-triggered loads report 3 as
	 * __ct__ in onDestroy.
	 */
	int page=1;
	 HashMap<String, String> catetag=new HashMap<String, String>();
	/**
	 * First-page URL, kept so the load-failure view can request it again.
	 */
	private String url;
	private T_InfoMationInfo infoMationInfo;
	private RelativeLayout loadfail;
	/**
	 * Raw page.next value from the last response; nextPageUrl below is the resolved URL, and an
	 * empty nextPageUrl means there are no more pages.
	 */
	private String nextpage;

	private String nextPageUrl;
	/**
	 * True from the moment a request is started until it fails or returns code 200. The scroll
	 * listener checks it so that only one page request runs at a time.
	 */
	private boolean isload;
	/**
	 * Key of this category's entry in Wallpaper_DataSet. It is also passed to
	 * deleteCateSingerCache in onDestroyView.
	 */
	private String fromtag;
	/**
	 * Becomes true once a page with items has been parsed. After that, a failed response keeps the
	 * list and only toasts, and it no longer shows loadfail.
	 */
	private boolean isloading;
	private RelativeLayout dialogs;
	private Intent intent;
	private View musthave;
	private RecyclingImageView hotHeaderImage;
	private View headerView;
	private RelativeLayout imageLayout;
	private String currentStarName = "";

	/**
	 * Editor for the jalmelio_theme_config preferences that refreshSettings reads. It holds the
	 * isdelete flag, which a finished download sets and onResume reads.
	 */
	private SharedPreferences.Editor settings;
	private SharedPreferences refreshSettings;	private ImageView downloadImg; 
	private  View view;
	private A_BannerImageAdapter bannerImageAdapter;
	
	 /**
	  * Shared instances: each call to refreshGalleryData replaces the listeners on these same two
	  * animations instead of creating new ones.
	  */
	 private AlphaAnimation bannerAdvanceAnimation = new AlphaAnimation(1.0f, 1.0f);
	    private AlphaAnimation bannerRestartAnimation = new AlphaAnimation(1.0f, 1.0f);

	    /**
	     * Cleared on touch-down and checked before each automatic advance, so the banner does not
	     * move while a finger is on it.
	     */
	    private boolean bannerAnimation = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters. ininCurrentStar() fills currentStarName before InitEvent() builds
		// fromtag from it, and initView() finds the views that InitEvent() attaches listeners to.
		// Any exception is swallowed, and the view is still returned.
		try{
            view = inflater.inflate(R.layout.w_wallpaper_cate_list,null);
            ininCurrentStar();
			initView();
			InitEvent();
		}catch (Exception e) {
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * onDestroy and onDestroyView null headerView, so when onCreateView runs again this builds a
	 * new header, finds the new views and builds a new adapter.
	 */
	private void initView() {
		if (headerView == null) {// 添加表头一次
			loadfail = (RelativeLayout) view
					.findViewById(R.id.wallpaperloadingfail);
			autoLinear = (LinearLayout) view.findViewById(R.id.listwait_layout2);
			hotListview = (ListView) view.findViewById(R.id.cate_hot_listview);
			dialogs = (RelativeLayout) view.findViewById(R.id.alldialog);
			headerView = initBanner(weibanners);
			// The header is added before setAdapter, which ListView requires on older platform
			// versions.
			hotListview.addHeaderView(headerView);
			adapter = new WeekHotAdapter(getActivity(), info,CateHotFragment.this);
			hotListview.setAdapter(adapter);
			Log.i("pww", "=====catehotfragment========");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * 更新数据
	 */
	private void undateAdapterDate(String nextPageUrl,final LinearLayout progress) {
		if (nextPageUrl != null&&!nextPageUrl.equals("")) {
			isload = true;
			page++;
			autoLinear.setVisibility(View.VISIBLE);
			GetNetWorkInfo(http, nextPageUrl);
		} else {
			// With islastdip, the toast appears only on the first end-of-list scroll, and later
			// ones only hide the footer.
			if(!islastdip){
				islastdip = true;
				Toast.makeText(getActivity(), "到底啦！", Toast.LENGTH_SHORT).show();
			}
			autoLinear.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Failures are swallowed here, for example when refreshSettings is still null because
		// InitEvent stopped early.
		try {
			if (adapter != null) {
				// Lets the adapter's image fetcher run its loading tasks again after the fragment
				// returns.
				adapter.mImageFetcher.setExitTasksEarly(false);
				// The default of true refreshes the list when the flag has never been written. A
				// download sets it to true so that new local files show up.
				if (refreshSettings.getBoolean("isdelete", true)) {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Reached through clickCallback. The browse report is posted first on every tap, even when
	 * nothing is downloaded. With network on 2G the method does nothing more. Without network it
	 * shows a toast, and only when is2G is false.
	 */
	public void download(final SearchInfo info, final ImageView imageview) {
		downloadtongjibrowser(info);
		if (T_StaticMethod.checkNet(getActivity())) {
			if (!T_StaticMethod.is2G(getActivity())) {
				File folder = new File(
						T_StaticConfig.getWallpaperByThemePackageName(getActivity()));
				if (!folder.exists()) {
					folder.mkdirs();
				}
				File jpgFile = new File(
						T_StaticConfig.getWallpaperByThemePackageName(getActivity())
								+ info.getResid() + ".jpg");
				File tmpFile = new File(
						T_StaticConfig.getWallpaperByThemePackageName(getActivity())
								+ info.getResid() + ".tmp");
				// Both target paths must resolve inside the wallpaper folder. A resid such as ../x
				// resolves elsewhere, and the method then returns without a message.
				if (!isInsideFolder(folder, jpgFile) || !isInsideFolder(folder, tmpFile)) {
					return;
				}
				// An existing .jpg marks a finished earlier download, because only a completed
				// download renames the .tmp file to that name.
				if (jpgFile != null && jpgFile.exists()) {
					Toast.makeText(getActivity(), "您已经下载该壁纸",
							Toast.LENGTH_LONG).show();
				} else {
					// On a new download, these analytics events are sent before the request
					// starts, not after it succeeds.
					MobclickAgent.onEvent(this.getActivity(),
							"mx_launcher_download_wallpaper", "album");
					MobclickAgent.onEvent(this.getActivity(),
							"mx_wallpaper_downloadapply","album");
					MobclickAgent.onEvent(this.getActivity(),
							"theme_downandapply_allcount_347");
					MobclickAgent.onEvent(this.getActivity(),
							"mx_wallpaper_download");
					MobclickAgent.onEvent(this.getActivity(),
							"mx_launcher_download_wallpaper_new427","longclick");
					
					MobclickAgent
					.onEvent(getActivity(), "mx_launcher_download_wallpaper",
							"cate");
					MobclickAgent
					.onEvent(getActivity(), "mx_wallpaper_downloadapply",
							"cate");

					// 下载图片
					http.download(
							T_StaticMethod.getDownUrlForDisplayNew(info
									.getThumb(), getActivity()),
							T_StaticConfig
									.getWallpaperByThemePackageName(getActivity())
									+ info.getResid() + ".tmp", false,
							new AjaxCallBack<File>() {
								// Starts as the .tmp target. onSuccess rebuilds the same path from
								// info, and onFailure deletes that file so no partial download
								// stays behind.
								private File myfile = tmpFile;

								@Override
								public void onStart() {
									try {
										if (T_StaticMethod
												.isWifi(getActivity())) {
											Toast.makeText(getActivity(),
													"图片下载中...",
													Toast.LENGTH_SHORT)
													.show();
										} else {
											Toast.makeText(getActivity(),
													"正在使用流量下载...",
													Toast.LENGTH_SHORT)
													.show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									super.onStart();
								}
								@Override
								public void onLoading(long count, long current) {
									super.onLoading(count, current);
									// Progress goes to the handler as message 0, with the total
									// and current byte counts under count and current in a Bundle.
									Message message = new Message();
									message.what = 0;
									Bundle bundle = new Bundle();
									bundle.putLong("count", count);
									bundle.putLong("current", current);
									message.obj = bundle;
									handler.sendMessage(message);
								}
								@Override
								public AjaxCallBack<File> progress(
										boolean progress, int rate) {
									return super.progress(progress, rate);
								}

								@Override
								public void onSuccess(File t) {
									super.onSuccess(t);
									try {
										if (t.exists()) {
											if (info != null) {
												myfile = new File(
														T_StaticConfig
																.getWallpaperByThemePackageName(getActivity())
																+ info.getResid()
																+ ".tmp");
											}
											if (myfile != null && myfile.exists()) {
												myfile
														.renameTo(new File(
																T_StaticConfig
																		.getWallpaperByThemePackageName(getActivity())
																		+ info.getResid()
																		+ ".jpg"));
											}
											imageview.setVisibility(View.VISIBLE);
											downloadtongji(info);
											MobclickAgent
													.onEvent(
															CateHotFragment.this
																	.getActivity(),
															"mxwallpaper_onlong_down");
											// The adapter is refreshed at once, and setting
											// isdelete also makes onResume refresh other screens
											// that read the same preference.
											adapter.notifyDataSetChanged();
											// 表明SD上的图片有变动，需要刷新
											settings.putBoolean("isdelete",
													true).commit();
											// 下载完成后立即刷新SD卡
											T_StaticMethod.scanPhotos(
													T_StaticConfig
															.getWallpaperByThemePackageName(getActivity())
															+ info.getResid()
															+ ".jpg",
													getActivity());

										}
									} catch (Exception ex) {
										
									} catch (OutOfMemoryError e) {
									}
								}

								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									// Removes the partial .tmp file so that a later tap starts a
									// fresh download.
									if (myfile != null && myfile.exists()) {
										myfile.delete();
									}
								}
							});
				}

			}
		} else {
			// 网络不好
			if (!T_StaticMethod.is2G(getActivity())) {
				Toast.makeText(getActivity(), "当前网络不稳定，请检查网络再试！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * Compares canonical paths, so .. segments and links are resolved first. A separator is added
	 * to the base so that a folder /sdcard/wp does not accept /sdcard/wpx/1.jpg as inside it. An
	 * IOException counts as outside.
	 */
	private boolean isInsideFolder(File folder, File target) {
		try {
			String base = folder.getCanonicalPath();
			String path = target.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base
					: base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		map.put("__ct__", String.valueOf(page));
		MobclickAgent.onEvent(getActivity(),
				"mx_wallpaper_fenlei_liulan_yeshu", map);
		try {
			// 清除缓存数据
			this.deletecache();
			bannerImageAdapter=null;
		    headerView=null;
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Needs initView to have run first, since it uses loadfail, hotListview, dialogs and
	 * headerView, and needs infoMationInfo set, since it builds url from it. Any failure here goes
	 * to the catch in onCreateView.
	 */
	private void InitEvent() {
		try {
			refreshSettings = getActivity().getSharedPreferences(
					"jalmelio_theme_config", Context.MODE_PRIVATE);
			settings = refreshSettings.edit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Retry always requests the first-page URL again and shows the full-screen loading dialog.
		loadfail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重新加载数据
				if (T_StaticMethod.checkNet(getActivity())) {
					isload = true;
					dialogs.setVisibility(View.VISIBLE);
					GetNetWorkInfo(http, url);
				} else {
					Toast.makeText(getActivity(), "网络连接失败，请重试！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// When the list stops or flings with its last row visible and no request is running, the
		// next page is requested.
		hotListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					// getCount includes the header row, so with a header and 20 items the count is
					// 21 and the load starts when position 20 is visible.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (!isload) {
							undateAdapterDate(nextPageUrl,autoLinear);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// 网络加载
		http = new FinalHttp();
		url =T_StaticMethod.getDownloadDataUrl(getActivity(),infoMationInfo.getCateDataUrl());
		fromtag = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_CATE_DETAIL
				+ cate_id + 10000+currentStarName;
		Log.i("pww", "walll====url=============" + url);
		if (T_StaticMethod.checkNet(getActivity())) {
			Wallpaper_DataSet dataset = Wallpaper_DataSet.getInstance();
			WallpaperPageInfoBean dataPage = dataset
					.getWallpaperSearchCollection(fromtag);
			// Cache hit: the cached group becomes info, so later pages are appended to that same
			// group and the cache entry grows with them.
			if (dataPage != null && dataPage.getSearchInfos() != null
					&& dataPage.getSearchInfos().size() > 0) {
				info = dataPage.getSearchInfos();
				if(adapter==null){
					adapter = new WeekHotAdapter(getActivity(), info,CateHotFragment.this);
				}
				T_StaticMethod.getTopImageUrl(getActivity(), info.get(0).getThumb());
				adapter.setAllGroup(info);
				hotListview.setVisibility(View.VISIBLE);
				hotListview.setAdapter(adapter);
				// An empty next URL in the cache is not copied, so nextPageUrl keeps its old value
				// and scrolling shows the end toast.
				if(dataPage.getNextPageUrl()!=null&&!dataPage.getNextPageUrl().equals("")){
					nextPageUrl = dataPage.getNextPageUrl();
				}
				adapter.notifyDataSetChanged();
				Log.i("pww", "daddddddddddddddddddddddd==============");
			} else {// 没有缓存
				Log.i("pww", "mmmmmmmmmmmmmmmmmmmmm==============");
				// Set before the request so that scrolling during the first load cannot start a
				// second one.
				isload = true;
				// 获取网络数据
				GetNetWorkInfo(http, url);
				dialogs.setVisibility(View.VISIBLE);
			}
		} else {
			// 没有网络加载失败
			isload = false;
			headerView.setVisibility(View.GONE);
			loadfail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the static CateDetail.cateType before starting the activity, so the detail screen reads
	 * landscape for this launch.
	 */
	protected void turnToWallpaperDetail(final int position) {
		Log.i("pww", "turnToWallpaperDetail==========");
		MobclickAgent.onEvent(getActivity(),"staradd_tutoxiangqing_403");// 跳转至单个壁纸浏览
		try {
			Intent detailIntent = new Intent(getActivity(),WallPaperDetail.class);
			// The detail screen subtracts one, as for the home grid whose row 0 is the banner.
			detailIntent.putExtra("position", position + 1);
			detailIntent.putExtra("custar", currentStarName);
			detailIntent.putExtra("cateid", cate_id);
			CateDetail.cateType = "landscape";
			getActivity().startActivity(detailIntent);
		} catch (Exception e) {
		}
	}

	/************* 清除缓存数据 ********************/
	private void deletecache() {
		Wallpaper_DataSet single_dataset = Wallpaper_DataSet.getInstance();
		WallpaperPageInfoBean mybean = single_dataset
				.getWallpaperSearchCollection(fromtag);
		T_Group<SearchInfo> infomation = mybean.getSearchInfos();
		if (infomation != null && infomation.size() > 0) {
			infomation.removeAll(mybean.SearchInfos);
		}
		mybean.setSearchInfos(null);
	}

	/**
	 * Used for the first page, retries and next pages. FinalHttp delivers the callbacks, and the
	 * body is parsed later in a Runnable posted to handler.
	 */
	private void GetNetWorkInfo(FinalHttp http, String url) {
		Log.i("ygl", "url=====catehotfragment====aaa====\n" + url);
		http.get(url, new AjaxCallBack<Object>() {
			private String pre;
			private String curpage;
			private String total;
			@Override
			public void onStart() {
				super.onStart();
				// The retry view is hidden as soon as a request starts, including requests started
				// from that view.
				loadfail.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialogs.setVisibility(View.GONE);
				if (!isloading)
					loadfail.setVisibility(View.VISIBLE);
				autoLinear.setVisibility(View.GONE);
				isload = false;
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				System.out.println("" + count);
			}

			@Override
			public void onSuccess(final Object t) {
				super.onSuccess(t);
				// Both loading indicators are hidden before parsing, whatever the response turns
				// out to hold.
				dialogs.setVisibility(View.GONE);
				autoLinear.setVisibility(View.GONE);
				try {
					headerView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						ParseJSON(t);
					}

					private void ParseJSON(Object t) {
						if (t != null) {
							try {
								// data.page with next, pre, curpage and total is read before the
								// code is checked, so a body without these fields fails here and
								// goes to the catch below.
								JSONObject obj = new JSONObject(t.toString());
								if (obj != null) {
									String code = obj.getString("code");
									String data = obj.getString("data");
									JSONObject json = new JSONObject(data);
									String page = json.getString("page");
									JSONObject pg = new JSONObject(page);
									nextpage = pg.getString("next");
									pre= pg.getString("pre");
									curpage=pg.getString("curpage");
									total=pg.getString("total");
									Log.i("daid", "nextpage======="+nextpage);
									// Only the string 200 counts as success. isload is cleared at
									// once, so a later scroll may request the next page even if
									// the items below fail to parse.
									if (code != null && code.equals("200")) {
										String list = json
												.getString("list");
										isload = false;
										JSONArray listitem = new JSONArray(list);
										if (listitem != null
												&& listitem.length() > 0) {
											// Every listed key is required. A missing one throws
											// JSONException at that item, and the items before it
											// stay in info.
											for (int i = 0; i < listitem
													.length(); i++) {
												JSONObject object = (JSONObject) listitem
														.get(i);
												SearchInfo si = new SearchInfo();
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
												si.setMood_id(object.getString("mood_id"));
												si.setPeriod(object.getString("period"));
												si.setWeboid(object.getString("weiboid"));
												si.setTitle(object.getString("title"));
												si.setCreate_time(object.getString("create_time"));
												si.setCollect_num(object.getString("collect_num"));
												info.add(si);
											}
											// Marks that at least one page has loaded. It is set
											// only when the list was non-empty; an empty list
											// leaves the paging state and the adapter untouched.
											isloading = true;
											Wallpaper_DataSet dataset = Wallpaper_DataSet
													.getInstance();
											WallpaperPageInfoBean dataPage = dataset
													.getWallpaperSearchCollection(fromtag);// 存放所有加载后的数据
											// An empty next value turns nextPageUrl into an empty
											// string, which makes undateAdapterDate stop paging.
											if(!nextpage.equals("")){
												nextPageUrl =T_StaticMethod.getDownloadDataUrl(getActivity(), nextpage);
											}else{
												nextPageUrl = "";											
											}
											Log.i("xx", "nextPageUrl============="+nextPageUrl);
											dataPage.setNextPageUrl(nextPageUrl);
											if(!pre.equals("")){
											dataPage.setPrePageUrl(T_StaticMethod.getDownloadDataUrl(getActivity(), pre));
											
										}
											dataPage.setTotal(Integer.valueOf(total));
											dataPage.setCurr_pageid(Integer.valueOf(curpage));
											
											// Stores the whole accumulated group in the cache
											// entry, so a revisit restores every page loaded so
											// far.
											dataPage.setSearchInfos(info);						
											try {
											// The ads are parsed in their own try, so a missing or
											// malformed "ads" field leaves the wallpaper list
											// intact. A page that brings ads replaces those in
											// weibanners.
											String ads = json.getString("ads");
											JSONArray adsitem = new JSONArray(
													ads);
											// weibanners is cleared only when this page brings at
											// least one ad, so a page without ads keeps the
											// banners from earlier pages.
											if (adsitem != null
													&& adsitem.length() > 0) {
												weibanners.clear();
												Log.i("pww", "adsitem================="+adsitem.length());
												for (int i = 0; i < adsitem
														.length(); i++) {
													JSONObject objectad = (JSONObject) adsitem
															.get(i);
													SearchInfo minfo = new SearchInfo();
													minfo.setTag(objectad.getString("type"));
													minfo.setUrl(objectad.getString("dataurl"));						
													minfo.setThumb(objectad
															.getString("preview"));
												
													weibanners.add(minfo);
												}
												
											}
											// With no banner items at all, the banner frame is
											// hidden and the list shows only wallpapers.
											if (weibanners.size() == 0) {
												// 广告位没有数据
												frameLayout
														.setVisibility(View.GONE);
											} else {
												// Rebuilds the dot rows and listeners for the new
												// banner count before the adapter sees the new
												// items.
												refreshGalleryData(weibanners);
												bannerImageAdapter
														.setCateListData(weibanners);
												bannerImageAdapter.notifyDataSetChanged();
											}
											}catch(Exception e){
												
											}
											adapter.setAllGroup(info);
											// All three branches hide the footer and refresh the
											// adapter. The empty-next branch also confirms
											// nextPageUrl as empty.
											if (nextpage.equals("page=2")) {
												autoLinear
														.setVisibility(View.GONE);
												adapter.setAllGroup(info);
												adapter.notifyDataSetChanged();
											} else if(nextpage.equals("")) {// 全部加载完毕
												adapter.notifyDataSetChanged();
												autoLinear
														.setVisibility(View.GONE);
												nextPageUrl="";
											}else {
												if (adapter != null) {
													autoLinear
															.setVisibility(View.GONE);
													adapter.setAllGroup(info);
													adapter.notifyDataSetChanged();
												}
											}

										}

									} else {
										// Any other code goes to the failure handling below.
										throw new JSONException(code);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								autoLinear.setVisibility(View.GONE);
								if (isloading) {
									loadfail.setVisibility(View.GONE);
									autoLinear.setVisibility(View.GONE);
									Toast.makeText(getActivity(),
											"加载数据失败，请稍后重试", Toast.LENGTH_LONG).show();
								} else {
									headerView.setVisibility(View.GONE);
									hotListview.setVisibility(View.GONE);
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

	
	/** 数据统计**/
	private void downloadtongji(SearchInfo info) {
		String dowloadurl = null;
		int type = 2;
		switch (type) {
		case 1:
			dowloadurl = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_DOWNLOAD
			+ "&aid="
					+ cate_id
					+ "&wid="
					+ info.getResid()
					+ "&source=album&imei="
			+ T_StaticMethod.getImeiFromPreOrDiver(getActivity())
			+ "&vcode=" + T_StaticMethod.getVersion(getActivity());
			break;
		case 2:
			dowloadurl = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_DOWNLOAD
			+ "&cid="
					+ cate_id
					+ "&wid="
					+ info.getResid()
					+ "&source=cate&imei="
			+ T_StaticMethod.getImeiFromPreOrDiver(getActivity())
			+ "&vcode=" + T_StaticMethod.getVersion(getActivity());
			break;
		default:
			break;
		}
		try {
			http.post(dowloadurl, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
				}

				@Override
				public void onSuccess(Object t) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/** 浏览统计**/
	private void downloadtongjibrowser(SearchInfo info) {
		String dowloadurl = null;
		int type = 2;
		switch (type) {
		case 1:
			dowloadurl = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_BROWSERE
					+ "&aid=" + cate_id + "&wid=" + info.getResid()
					+ "&source=album&imei="
					+ T_StaticMethod.getImeiFromPreOrDiver(getActivity())
					+ "&vcode=" + T_StaticMethod.getVersion(getActivity());
			break;
		case 2:
			dowloadurl = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_BROWSERE
					+ "&cid=" + cate_id + "&wid=" + info.getResid()
					+ "&source=cate&imei="
					+ T_StaticMethod.getImeiFromPreOrDiver(getActivity())
					+ "&vcode=" + T_StaticMethod.getVersion(getActivity());
			break;
		default:
			break;
		}
		try {
			http.post(dowloadurl, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
				}

				@Override
				public void onSuccess(Object t) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes the list when a broadcast with the action com.jalmelio.downloadsuccess arrives.
	 */
	class DownloadSuccess extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.jalmelio.downloadsuccess")) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void clickCallback(SearchInfo searchInfo, ImageView down) {
		download(searchInfo, down);
	}

	@Override
	public void clickItemCallback(SearchInfo searchInfo, int position) {
		turnToWallpaperDetail(position);
	}

	public T_InfoMationInfo getInfoMationInfo() {
		return infoMationInfo;
	}

	/**
	 * Must be called before onCreateView, since InitEvent builds url from this object's category
	 * data URL.
	 */
	public void setInfoMationInfo(T_InfoMationInfo infoMationInfo) {
		this.infoMationInfo = infoMationInfo;
	}

	/**
	 * 初始化当前明星
	 */
	private void ininCurrentStar() {
		if (currentStarName == null || currentStarName.length() == 0) {
			currentStarName = ThemeConfigHelper
					.getCurrentStarName(getActivity());
			if (currentStarName == null || currentStarName.length() < 2) {
				currentStarName = getActivity().getResources().getString(
						R.string.jalmelio_star_starname);
			}
		}
	}

	@Override
	public void onDestroyView() {
		try {
			//清除缓存数据
			   T_StaticMethod.deleteCateSingerCache(getActivity(),fromtag);
			   bannerImageAdapter=null;
			   headerView=null;
		} catch (Exception e) {
		}
		super.onDestroyView();
	}
	
	/**
	 * Inflates the banner header and binds the gallery to the banners group passed in, which is
	 * weibanners. It also stores frameLayout, gallery and dotlinearLayout for refreshGalleryData
	 * and ParseJSON.
	 */
	private View initBanner(T_Group<SearchInfo> banners) {
		// 将layout转换为view对象
		LinearLayout adLayout = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.a_appstore_specialbanner_header, null);
		frameLayout = (FrameLayout) adLayout.findViewById(R.id.framelayout);
		gallery = (A_MyBannerGallery) adLayout.findViewById(R.id.gallery1);
		dotlinearLayout = (LinearLayout) adLayout
				.findViewById(R.id.linearLayout1);
		Log.i("data", "==666===========onlinelist_banner&&&&&&&&&&&&&&&&====list1==" + banners.size());
		bannerImageAdapter = new A_BannerImageAdapter(getActivity(),
				banners,1);// 头部广告的数据设置
		gallery.setFadingEdgeLength(0);
		gallery.setUnselectedAlpha(1f);
		Display display = T_StaticMethod.getDisplay(getActivity());
		int width = display.getWidth();
		// Banner height follows the screen width: 720 px wide gives (int) 235.0 = 235, and 1080 px
		// gives (int) 352.5 = 352.
		int height = (int) (0.3263889f * width);

		ViewGroup.LayoutParams lp = gallery.getLayoutParams();
		lp.width = width;
		lp.height = height;
		gallery.setLayoutParams(lp);
		if(bannerImageAdapter!=null){
				bannerImageAdapter.notifyDataSetChanged();
		}
		gallery.setAdapter(bannerImageAdapter);
		gallery.setmPager(myPaper);
		return adLayout;
	}
	/**
	 * bannerAdvanceAnimation and bannerRestartAnimation animate alpha from 1 to 1, so nothing
	 * changes on screen; they serve only as timers. bannerAdvanceAnimation waits 1500 + 400 ms and
	 * then advances the banner, and bannerRestartAnimation waits 400 ms and restarts
	 * bannerAdvanceAnimation. That gives one step roughly every 2300 ms.
	 */
	private void refreshGalleryData(final T_Group<SearchInfo> banners) {
        // One dot row per banner, chosen by index when the selection changes.
        final List<View> linearLayoutForDotList = getlinearLayoutForDot(
        		getActivity(), banners.size());
                bannerAdvanceAnimation.setDuration(400);
                bannerAdvanceAnimation.setStartOffset(1500);
                bannerRestartAnimation.setDuration(400);
                bannerRestartAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gallery.startAnimation(bannerAdvanceAnimation);

                    }
                });

                bannerAdvanceAnimation.setAnimationListener(new Animation.AnimationListener() {

                    private int index = 0;

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            if (!bannerAnimation)
                                return;
                            // Moves to the next item and wraps at the end: with 3 banners and item
                            // 2 selected, pos becomes 3, equals the size and resets to 0.
                            int pos = gallery.getSelectedItemPosition();
                            Object selected = gallery.getItemAtPosition(pos);
                            if (++pos == banners.size()) {
                                pos = 0;
                            }
                            gallery.setSelection(pos);

                            index = (++index == banners.size()) ? 0 : index;
                            dotlinearLayout.removeAllViews();
                            dotlinearLayout.addView(linearLayoutForDotList
                            		.get(banners.indexOf(selected)));
                            // Starts the 400 ms restart animation, whose end listener starts the
                            // advance animation again, which keeps the cycle running.
                            gallery.startAnimation(bannerRestartAnimation);
                        } catch (Exception e) {

                        }
                    }
                });
                gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                    {

                        // The row is chosen by the item's index in banners. An item not in the list
                        // gives index -1, and the resulting exception is caught, so the dots are
                        // simply left empty.
                        SearchInfo item = (SearchInfo) parent.getItemAtPosition(position);
                        dotlinearLayout.removeAllViews();
                        try {
                            dotlinearLayout.addView(linearLayoutForDotList
                            		.get(banners.indexOf(item)));
                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // A tap opens the banner's target according to its tag, using the gallery position
                // as the index into weibanners.
                gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SearchInfo item = (SearchInfo) parent
                                .getItemAtPosition(position);
                       
                        if (item != null) {
                            try {
								setJumpActivityByTag(item.getTag(),position);
                            } catch (Exception e) {

                            }
                        }
                    }
                });
                gallery.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // Touch-down stops the cycle. Touch-up or cancel restarts it from a full
                            // bannerAdvanceAnimation delay. Returning false leaves the gallery's own
                            // fling and click handling intact.
                            case MotionEvent.ACTION_DOWN: {
                                bannerAnimation = false;
                                gallery.clearAnimation();
                                break;
                            }
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP: {
                                bannerAnimation = true;
                                gallery.startAnimation(bannerAdvanceAnimation);
                                break;
                            }
                        }
                        return false;
                    }
                });

                // The first start of the advance animation is posted to the main looper, and only
                // when there is at least one banner; with none, the banner never advances on its
                // own.
                new Thread() {
                    @Override
                    public void run() {
                        if (banners.size() > 0) {
                            Handler handler = new Handler(getActivity().getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        gallery.startAnimation(bannerAdvanceAnimation);
                                    }catch (Exception e){

                                    }


                                }
                            });

                        }

                    }

                }.start();

    }
	   // 为每个banner位置生成一组小圆点指示器
    private List<View> getlinearLayoutForDot(Context context, int count) {
        List<View> linearLayoutForDotList = new ArrayList<View>();
        Drawable mPageIndicator = getResources().getDrawable(R.drawable.a_appstore_banner_yes_focus );
        Drawable mPageIndicatorFocused = getResources().getDrawable(R.drawable.a_appstore_banner_no_focus );

        for (int j = 0; j < count; j++) {
            LinearLayout linearLayoutForDot = new LinearLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

            layoutParams.bottomMargin = MARGIN_BOTTOM;
            layoutParams.rightMargin = MARGIN_BOTTOM;

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            linearLayoutForDot.setLayoutParams(layoutParams);
            linearLayoutForDot.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutForDot.setHorizontalGravity(Gravity.CENTER);
            linearLayoutForDot.setVerticalGravity(Gravity.CENTER);

            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(context);
                // Row j gets the drawable held in mPageIndicatorFocused at dot j and the other
                // drawable elsewhere, so with 3 banners row 1 reads other, focused, other.
                if (j == i) {
                    imageView.setImageDrawable(mPageIndicatorFocused);
                } else {
                    imageView.setImageDrawable(mPageIndicator);
                }
                LinearLayout.LayoutParams layoutParamsForDot = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsForDot.rightMargin = 10;
                linearLayoutForDot.addView(imageView, layoutParamsForDot);
            }
            linearLayoutForDotList.add(linearLayoutForDot);
        }

        return linearLayoutForDotList;
    }
    /**
     * The tags url, site and webview all open the URL of weibanners at that position through
     * BdHeZuoUtil.startTheBaiDuLiulanqi. Any other tag does nothing. An index out of range is
     * caught, and a null tag throws to the caller's catch.
     */
    private void setJumpActivityByTag(String type,final int position) {
    	Log.i("erye", "type========="+type);
        if (type.equals("url")||type.equals("site")) {

            try
            {
            	SearchInfo bannerInfo = weibanners.get(position);
            	String url = bannerInfo.getUrl();
        			 BdHeZuoUtil.startTheBaiDuLiulanqi(getActivity(), url);
            }
            catch (Exception e)
            {
            	
            }
       }
       else if(type.equals("url")){
            try
            {
            	 SearchInfo bannerInfo = weibanners.get(position);
            	 String url = bannerInfo.getUrl();
    			 BdHeZuoUtil.startTheBaiDuLiulanqi(getActivity(), url);
            }
            catch (Exception e)
            {
            }
       }else if (type.equals("webview")) {
            try
            {
                 SearchInfo bannerInfo = weibanners.get(position);
                	String url = bannerInfo.getUrl();
                	 BdHeZuoUtil.startTheBaiDuLiulanqi(getActivity(), url);
            }
            catch (Exception e)
            {
            }
       }
    }

	public ViewPager getMyPaper() {
		return myPaper;
	}

	/**
	 * Must be set before onCreateView, because initBanner passes the value it holds at that moment
	 * to the gallery.
	 */
	public void setMyPaper(ViewPager myPaper) {
		this.myPaper = myPaper;
	}
}

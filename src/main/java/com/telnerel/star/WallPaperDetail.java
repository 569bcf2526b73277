/*
 * Shows a swipeable, full-screen pager of wallpapers taken from a shared data set, and lets the
 * user download the one on screen, set it as the wallpaper, or delete its local copy. onCreate
 * first builds the views, image cache and message Handler in intitView, then InitEvent reads the
 * list and start index from the intent and wires the pager and button listeners. A download goes
 * into a .tmp file, reports progress through the Handler and is renamed to .jpg on success. The
 * listeners share the fields info, positon, myfile and isdownload, and the download button's tag,
 * to track which picture is shown and what a click on the button will do.
 */
package com.telnerel.star;

import aifan.com.luhan.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.beans.SearchInfo;
import com.telnerel.star.beans.T_Group;
import com.telnerel.star.beans.WallpaperPageInfoBean;
import com.telnerel.star.config.OperateConfigFun;
import com.telnerel.star.config.T_StaticConfig;
import com.telnerel.star.config.T_StaticMethod;
import com.telnerel.star.config.ThemeConfigHelper;
import com.telnerel.star.fragment.ImageDetailFragment;
import com.telnerel.star.util.ImageCache;
import com.telnerel.star.util.ImageFetcher;
import com.telnerel.star.util.T_ActivityTaskManager;
import com.telnerel.star.util.T_ImageLoader;
import com.telnerel.star.util.Wallpaper_DataSet;
import com.telnerel.star.view.ExtendedViewPager;
import com.telnerel.star.view.RecyclingImageView;
import com.telnerel.star.view.T_CircleProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallPaperDetail extends FragmentActivity {
	private SearchInfo info;
	private TextView title, author_say;
	private int AlbumPosition;
	private String currentStarName = "";
	private Handler handler;
	/**
	 * Read by the progress case of the Handler, which skips progress updates while this is true.
	 */
	private boolean iswallPaperchange;// 切换壁纸时不更新下载进度
	ImageDetailFragment fragment;
	private ArrayList<SearchInfo> searchinfos;
	/**
	 * Set to 2 in InitEvent whenever a list is found; onPageSelected sends the category preview
	 * analytics event only when it equals 2.
	 */
	private int type;// 2代表分类
	private T_ImageLoader imageLoader;
	private TextView dowmnum;// 显示下载的百分比
	// 下载壁纸
	private Button download;
	/**
	 * True from the moment a download starts until onSuccess or onFailure; while it is set, the
	 * touch listener swallows swipes so the page cannot change mid-download.
	 */
	private boolean isdownload;// 判断是否在下载
	private T_CircleProgress downLoadPro;
	private ImageFetcher mImageFetcher;
	private FinalHttp http;
	private ImageView btn_back;
	private ImageView delete;
	private Display display;
	/**
	 * Local .jpg for the current wallpaper, rebuilt on every page change, click and delete; its
	 * existence decides which button face and tag are shown.
	 */
	private File myfile;// 本地用于wallpaper
	/**
	 * Kept so onDestroy can stop and cancel the transfer.
	 */
	private HttpHandler<File> httpHandler;
	private String from;
	private String from1;
	/**
	 * Directory prefix for saved wallpapers; file names are formed as preUrl + resid + ".jpg",
	 * with ".tmp" in place of ".jpg" while downloading.
	 */
	private String preUrl = null;
	private SearchInfo searchInfo;
	/**
	 * Analytics parameters, reused by every event, with "resid" overwritten before each send.
	 */
	HashMap<String, String> map = new HashMap<String, String>();
	private int fromalbum;
	private String album_id;
	protected boolean isLoadingNextPageData;
	private String fromtag;
	private int frombanner;
	private ExtendedViewPager detailpaper;
	/**
	 * Zero-based index of the page on screen, kept in step by onPageSelected and passed to the
	 * delete dialog.
	 */
	private int positon;
	/**
	 * isfirstlast and isfirst let onPageScrolled swallow the first edge overscroll at the last and
	 * first page before it starts showing toasts.
	 */
	private boolean isfirstlast;
	private boolean isfirst;
	private LinearLayout imgbg;
	private RelativeLayout detail_bottom;
	private RelativeLayout titlecontent;
	private RecyclingImageView detail_img;
	private SharedPreferences.Editor settings;
	/**
	 * Chooses where the delete flag is written: through OperateConfigFun when true, otherwise into
	 * the shared preferences editor.
	 */
	private boolean isVertical;// 是否为竖屏 竖屏为清理壁纸缓存做准备
	private ImagePagerAdapter imagePagerAdapter;
	public static boolean isAuto;

	private int mImageThumbSize;

	public int useState;
	public boolean use;
	private int cateid;
	private Intent intent;
	HashMap<String, String> catetag = new HashMap<String, String>();
	private boolean Iscancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// intitView must run before InitEvent, because InitEvent uses the views, the Handler and
		// mImageFetcher it creates. Any exception during setup, such as a missing list, lands in
		// the first catch and closes the screen.
		super.onCreate(savedInstanceState);
		try {
			Log.i("pww", "onCreate===============WallPaperDetail");
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.galleryitems);
			http = new FinalHttp();
			preUrl = T_StaticConfig.getWallpaperByThemePackageName(this);
			isVertical = false;
			ininCurrentStar();
			intitView();
			InitEvent();
			// Registers the activity with the task manager under the key "WallPaperDetail".
			T_ActivityTaskManager.getInstance().putActivity("WallPaperDetail",
					this);
		} catch (Exception e) {
			Log.i("pww", "detail===========" + e.toString());
			finish();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void fileScan(String file) {
		Uri data = Uri.parse("file://" + file);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
	}

	public void folderScan(String path) {
		// Walks the tree depth-first, sending each file whose name contains ".jpg" anywhere to
		// fileScan; "a.jpg.bak" matches as well as "a.jpg".
		File file = new File(path);
		if (file.isDirectory()) {
			File[] array = file.listFiles();
			for (int i = 0; i < array.length; i++) {
				File f = array[i];
				if (f.isFile()) {
					if (f.getName().contains(".jpg")) {
						fileScan(f.getAbsolutePath());
					}
				} else {
					folderScan(f.getAbsolutePath());
				}
			}
		}
	}

	public static void scanPhotos(String filePath, Context context) {
		// Static form of fileScan that takes the Context to broadcast from; onSuccess uses it so a
		// finished download appears in the gallery.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.parse("file://" + filePath);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 如果是2G网络则停止下载
		if (T_StaticMethod.is2G(this))
			if (null != httpHandler) {
				// 先将返回对象停掉
				httpHandler.stop();
				// 请求服务器停止向本地存放数据
				httpHandler.cancel(true);
			}
		// Clears the image fetcher's cache and removes the pager's views on every destroy,
		// whatever the network.
		if (null != mImageFetcher) {
			mImageFetcher.clearCache();
		}
		if (null != detailpaper) {
			try {
				detailpaper.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (null != imagePagerAdapter) {
			imagePagerAdapter = null;
		}
	}

	/**
	 * 点击返回键时清理并关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back by finishing here, yet still returns the superclass result for the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				clearFragmentData();
				finish();
			} catch (Exception e) {
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void clearFragmentData() {
		if (null != imagePagerAdapter) {
			int count = imagePagerAdapter.getCount();
			for (int i = 0; i < count; i++) {
				if (null != imagePagerAdapter) {
					ImageDetailFragment usersItem = (ImageDetailFragment) imagePagerAdapter
							.getItem(i);
				}

			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = false;
		switch (item.getItemId()) {
		// The action bar's home item closes the screen; any other item goes to the superclass.
		case android.R.id.home:
			finish();
			bRet = true;
			break;

		default:
			bRet = super.onOptionsItemSelected(item);
			break;
		}
		return bRet;
	}

	@SuppressLint("NewApi")
	private void InitEvent() {
		// A failure to open the editor is only logged; settings then stays null.
		try {
			settings = getSharedPreferences("jalmelio_theme_config", MODE_PRIVATE)
					.edit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Creates the wallpaper directory if needed, so the .tmp download target has a parent
		// folder to be written into.
		File cacheDir = new File(preUrl);
		if (cacheDir != null) {
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		}
		intent = getIntent();
		positon = intent.getIntExtra("position", 0);
		// The "position" extra is one-based, so 3 from the caller becomes index 2 here.
		positon--;
		cateid = intent.getIntExtra("cateid", 0);
		currentStarName = intent.getStringExtra("custar");
		// The constant is numeric, because frombanner holds the same sum as an int, so the first
		// two additions are arithmetic and the star name is appended as text: for cateid 7 the key
		// is the constant plus 10007, followed by the name.
		fromtag = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_CATE_DETAIL + cateid
				+ 10000 + currentStarName;
		final Wallpaper_DataSet dataSet = Wallpaper_DataSet.getInstance();
		// A category keeps its pages under fromtag, the home list under "from_tag".
		WallpaperPageInfoBean wallpaper_allSearchAlbum = dataSet
				.getWallpaperSearchCollection(dataSet.getWallpaperSearchCollection(fromtag).getSearchInfos() != null ? fromtag : "from_tag");
		if (wallpaper_allSearchAlbum != null
				&& wallpaper_allSearchAlbum.getSearchInfos() != null
				&& wallpaper_allSearchAlbum.getSearchInfos().size() > 0) {
			// Uses the shared list as it is, so positon must be a valid index in it or get throws
			// and onCreate closes the screen.
			searchinfos = wallpaper_allSearchAlbum.getSearchInfos();
			info = searchinfos.get(positon);
			type = 2;
		} else if ("cate".equals(from)) {// 此条件成立如果分类有数据则显示没有点开单个壁纸的更多
			fromtag = "";
			if (null != from1 && from1.equals("cate1")) {
				// For "cate1" the key adds 10000 to the constant plus cateid, for "cate2" it adds
				// 20000; for cateid 7 that is the constant plus 10007 or 20007.
				frombanner = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_CATE_DETAIL
						+ cateid + 10000;
			} else if (null != from1 && from1.equals("cate2")) {
				frombanner = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_CATE_DETAIL
						+ cateid + 20000;
			}
			WallpaperPageInfoBean albumList = dataSet
					.getWallpaperCollection(frombanner);
			if (albumList != null && albumList.getSearchInfos() != null
					&& albumList.getSearchInfos().size() > 0) {
				searchinfos = albumList.getSearchInfos();
				info = searchinfos.get(positon);
			} else {
				// Falls back to the list the caller put into the intent under "info".
				searchinfos = intent.getParcelableArrayListExtra("info");
				if (searchinfos != null && searchinfos.size() > 0) {
					info = searchinfos.get(positon);
				}
			}
			type = 2;
		}
		if (info != null) {
			// replaceAll takes a regular expression, so a title such as "sea.jpg" is shown as "sea
			// ".
			String title1 = info.getTitle().replaceAll(".jpg", " ");
			title.setText(title1);
		} else {
			// A blank SearchInfo keeps later info calls from meeting null when no list yields an
			// entry.
			info = new SearchInfo();
			title.setText("");
		}
		// The adapter's page count is fixed here from the list size at this moment.
		imagePagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
				searchinfos.size());
		detailpaper.setAdapter(imagePagerAdapter);
		detailpaper.setCurrentItem(positon);
		if (null != imagePagerAdapter) {
			fragment = (ImageDetailFragment) imagePagerAdapter
					.getItem(positon);
			fragment.setUserVisibleHint(true);
		}
		// ViewPager raises limits below 1 to 1, so a neighbour on each side is still kept alive.
		detailpaper.setOffscreenPageLimit(0);
		detailpaper.setOnTouchListener(new View.OnTouchListener() {
			private int xSpan;// 记录手指点下时的坐标
			private int ySpan;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Records where the finger went down so ACTION_UP can measure the horizontal drag.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					xSpan = (int) event.getX();
					ySpan = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Consuming the move while downloading stops the pager from paging; otherwise
					// the event is left to the pager.
					if (isdownload) {
						detailpaper.setScanScroll(false);
						detailpaper.requestDisallowInterceptTouchEvent(true);
						return true;
					}else{
						detailpaper.requestDisallowInterceptTouchEvent(false);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (isdownload) {
						detailpaper.setScanScroll(false);
						detailpaper.requestDisallowInterceptTouchEvent(true);
						float moveX = event.getX();
						// Warns only on a real swipe: down at x=100 and up at x=150 is a 50 px
						// drag, over the 40 px threshold, so the toast shows, while a 30 px drag
						// stays silent.
						if (Math.abs(xSpan - moveX) > 40) {
							try {
								Toast.makeText(
										WallPaperDetail.this,
										"正在下载中，请稍候...",
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return true;
					} else {
						// Once no download runs, lifting the finger turns scrolling back on.
						detailpaper.setScanScroll(true);
						detailpaper.requestDisallowInterceptTouchEvent(false);
					}
				default:
					break;
				}
				return false;
			}
		});
		// The tag set below is what the download click handler checks to decide between applying
		// and downloading.
		if (null != info) {
			myfile = new File(preUrl + info.getResid() + ".jpg");
			Log.i("xx", "myfile=======1=======" + myfile.toString());
			if (!myfile.exists()) {
				myfile = new File(T_StaticConfig
						.getWallpaperByThemePackageName(WallPaperDetail.this)
						+ info.getResid() + ".jpg");
				Log.i("xx", "myfile=====2=========" + myfile.toString());
			}
		}
		if (myfile != null && myfile.exists()) {
			try {
				download.setBackgroundResource(R.drawable.wp_downloaded_bg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			download.setTag("设为壁纸");
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.GONE);
			try {
				download.setBackgroundResource(R.drawable.wp_downloading_bg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			download.setTag("下载");
		}
		detailpaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/** 位移像素 */
			private int lastvalue;
			private String url;

			@Override
			public void onPageSelected(int position) {
				try {
					// Every step is inside one try whose catch is empty, so a failure on a page
					// change only leaves the title and button as they were.
					if (type == 2) {
						catetag.put("cateid", String.valueOf(cateid));
						MobclickAgent.onEvent(WallPaperDetail.this,
								"do_wallpaper_preview_100", catetag);
					}
					download.setVisibility(View.VISIBLE);
					RecyclingImageView imageView = null;
					RelativeLayout alldialog = null;
					RelativeLayout loadfail = null;
					if (null != imagePagerAdapter) {
						// instantiateItem hands back the fragment the pager already holds for this
						// position, where getItem would build a new one.
						fragment = (ImageDetailFragment) imagePagerAdapter
								.instantiateItem(detailpaper, position);
						imageView = (RecyclingImageView) fragment.getView()
								.findViewById(R.id.wallpaper_detail_pic);
						alldialog = (RelativeLayout) fragment.getView()
								.findViewById(R.id.alldialog);
						loadfail = (RelativeLayout) fragment.getView()
								.findViewById(R.id.loadfail);
					}
					// Keeping positon and info current is what makes delete and download act on
					// the page now on screen.
					positon = position;
					info = searchinfos.get(position);
					String title1 = info.getTitle().replaceAll(".jpg", " ");
					title.setText(title1);
					myfile = new File(preUrl + info.getResid() + ".jpg");
					if (!myfile.exists()) {
						myfile = new File(T_StaticConfig
								.getWallpaperByThemePackageName(WallPaperDetail.this)
								+ info.getResid() + ".jpg");
					}
					// Same existence test as in setup, rerun per page so the button face and
					// delete icon match that page's file.
					if (myfile.exists()) {
						try {
							download.setBackgroundResource(R.drawable.wp_downloaded_bg);
						} catch (OutOfMemoryError e) {

						}
						download.setTag("设为壁纸");
						delete.setVisibility(View.VISIBLE);
					} else {
						delete.setVisibility(View.GONE);
						try {
							download.setBackgroundResource(R.drawable.wp_downloading_bg);
						} catch (OutOfMemoryError e) {

						}
						download.setTag("下载");
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// lastvalue holds the previous pixel offset. Dragging past an end keeps the offset
				// unchanged, e.g. 0 then 0, which counts as an edge hit; the first hit only sets
				// the flag, later ones show the toast.
				if (position == (searchinfos.size() - 1)) {
					if (lastvalue == positionOffsetPixels) {
						if (!isfirstlast) {
							isfirstlast = true;
							return;
						}
						Toast.makeText(WallPaperDetail.this, "已经是最后一张壁纸",
								Toast.LENGTH_SHORT).show();
					}
				} else if (position == 0) {
					if (lastvalue == positionOffsetPixels) {
						if (!isfirst) {
							isfirst = true;
							return;
						}
						Toast.makeText(WallPaperDetail.this, "已经是最前面的壁纸了",
								Toast.LENGTH_SHORT).show();
					}
				}
				// Saved for the next callback's edge comparison.
				lastvalue = positionOffsetPixels;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 与点击下载按钮不能同时处理，所以设置为非静止
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					download.setClickable(true);
				} else {
					download.setClickable(false);
				}
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Passes the current index, although the dialog works from the shared info
					// field.
					showDialog(WallPaperDetail.this, positon);
				} catch (OutOfMemoryError e) {

				}
			}
		});
		download.setOnClickListener(new View.OnClickListener() {
			/** 本地壁纸路径 */
			private String path;

			@Override
			public void onClick(View v) {
				// Ignores a second click that comes too soon after the first.
				if (T_StaticMethod.isFastDoubleClick()) {
					return;
				}
				if (null != info) {
					path = preUrl + info.getResid() + ".jpg";
					myfile = new File(path);
					if (!myfile.exists()) {
						path = preUrl + info.getResid() + ".jpg";
						myfile = new File(path);
					}
				}
				// The "设为壁纸" tag together with an existing file applies the saved image as the
				// wallpaper; "下载" starts a download; any other tag, such as "123" while a transfer
				// runs, makes the click do nothing.
				if (myfile.exists()
						&& download.getTag().equals("设为壁纸")) {
					map.put("resid", info.getResid());
					MobclickAgent.onEvent(WallPaperDetail.this,
							"do_wallpaper_apply_100", map);
					T_StaticMethod.setMXWallpaper(WallPaperDetail.this, path,
							0);
				} else if (download.getTag().equals("下载")) {
					if (T_StaticMethod.checkNet(WallPaperDetail.this)) {
						map.put("resid", info.getResid());
						MobclickAgent.onEvent(WallPaperDetail.this,
								"do_wallpaper_download_100", map);
						// The UI is switched to progress at 0% and isdownload is set before the
						// request starts, so swipes are already blocked when the first progress
						// arrives.
						detailpaper.setScanScroll(false);
						download.setVisibility(View.GONE);
						downLoadPro.setVisibility(View.VISIBLE);
						dowmnum.setVisibility(View.VISIBLE);
						downLoadPro.setMainProgress(0);
						dowmnum.setText("0%");
						isdownload = true;
						// The path has no extension: ".tmp" is added for the transfer and ".jpg"
						// on rename, so a part-finished file never passes the .jpg existence
						// checks.
						final String downLocalUrl = preUrl
								+ info.getResid();
						String downUrl = T_StaticMethod
								.getDownUrlForDisplayNew(info.getThumb(),
										WallPaperDetail.this);
						httpHandler = http.download(downUrl, downLocalUrl
								+ ".tmp", false, new AjaxCallBack<File>() {
							@Override
							public void onStart() {
								super.onStart();
								// "123" matches neither branch of onClick, so repeat clicks do
								// nothing until success or failure resets the tag.
								download.setTag("123");
								download.setVisibility(View.GONE);
								handler.sendEmptyMessage(3);
								isdownload = true;
							}

							@Override
							public void onLoading(long count, long current) {
								super.onLoading(count, current);
								// Sends count and current in a Bundle to the Handler's progress
								// case, which turns them into a percentage.
								Message message = new Message();
								message.what = 0;
								Bundle bundle = new Bundle();
								bundle.putLong("count", count);
								bundle.putLong("current", current);
								message.obj = bundle;
								handler.sendMessage(message);

								// Once the byte counts meet, the tag flips to "设为壁纸" ahead of
								// onSuccess.
								if (count == current) {
									download.setTag("设为壁纸");
								}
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
										Message meg = new Message();
										// Case 1 of the Handler hides the progress ring and shows
										// the download and delete buttons.
										meg.obj = positon;
										meg.what = 1;
										handler.sendMessage(meg);
										if (info != null) {
											myfile = new File(downLocalUrl + ".tmp");
										}
										if (myfile != null && myfile.exists()) {
											// The rename is what turns the finished .tmp into the
											// .jpg that the existence checks look for.
											myfile.renameTo(new File(downLocalUrl + ".jpg"));
											Log.i("xx", "myfile======111======="+myfile.toString());
											download.setVisibility(View.VISIBLE);
											download.setBackgroundResource(R.drawable.wp_downloaded_bg);
										}
										isdownload = false;
										// Records "isdelete" in the "jalmelio_theme_config"
										// preferences, the same key the delete dialog writes.
										settings.putBoolean("isdelete", true)
												.commit();
										if (isVertical) {
											OperateConfigFun
													.writeBoolDelete(
															true,
															WallPaperDetail.this
																	.getApplicationContext());
										}
										// Broadcasts the "com.jalmelio.downloadsuccess" action,
										// then has the media scanner index the new .jpg.
										Intent it = new Intent();
										it.setAction("com.jalmelio.downloadsuccess");
										sendBroadcast(it);
										Toast.makeText(WallPaperDetail.this, "下载成功",
												Toast.LENGTH_SHORT).show();
										scanPhotos(downLocalUrl + ".jpg", WallPaperDetail.this);
									}
								} catch (Exception e) {
								} catch (OutOfMemoryError e) {
								}
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								// Removes the partial .tmp, so the next attempt starts with no
								// file in place.
								myfile = new File(downLocalUrl + ".tmp");
								if (myfile != null && myfile.exists()) {
									myfile.delete();
								}
								isdownload = false;
								handler.sendEmptyMessage(2);
								super.onFailure(t, errorNo, strMsg);
								Toast.makeText(WallPaperDetail.this, "下载失败",
										Toast.LENGTH_SHORT).show();
								// Puts the button back in download mode so the user can try again.
								download.setTag("下载");
								delete.setVisibility(View.GONE);
								download.setVisibility(View.VISIBLE);
								download.setBackgroundResource(R.drawable.wp_downloading_bg);
							}
						});
					} else {
						Toast.makeText(WallPaperDetail.this, "当前网络不稳定，请检查网络再试！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Same close path as the back key.
					clearFragmentData();
					finish();
				} catch (Exception e) {

				}
			}
		});
	}

	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}

	private void intitView() {
		// Memory cache is capped at 15% of the budget and the disk cache is placed in the theme
		// cache directory.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, T_StaticConfig.getCacheByThemePackageName(this));
		cacheParams.setMemCacheSizePercent(0.15f);// 设置内存缓存的百分比
		// 是否开启缓存
		cacheParams.memoryCacheEnabled = true;
		// 设置壁纸详情缓存的目录
		cacheParams.diskCacheDir = new File(
				T_StaticConfig.getCacheByThemePackageName(this));
		// 是否开启缓存
		cacheParams.diskCacheEnabled = true;
		mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnails_size);

		display = getWindowManager().getDefaultDisplay();
		// Images are fetched at the full display size, since each page shows one picture full
		// screen.
		mImageFetcher = new ImageFetcher(this, display.getWidth(),
				display.getHeight());
		mImageFetcher.addImageCache(this.getSupportFragmentManager(),
				cacheParams);
		download = (Button) findViewById(R.id.download_wallpaper_btn);
		btn_back = (ImageView) findViewById(R.id.detail_back);
		downLoadPro = (T_CircleProgress) findViewById(R.id.download_progress);
		title = (TextView) findViewById(R.id.detail_title);
		titlecontent = (RelativeLayout) findViewById(R.id.title);
		dowmnum = (TextView) findViewById(R.id.introduction_twobuttonprogress_progressnumber);

		downLoadPro.setVisibility(View.GONE);
		dowmnum.setVisibility(View.GONE);
		delete = (ImageView) findViewById(R.id.detail_delelte);
		detailpaper = (ExtendedViewPager) findViewById(R.id.onlinedetailviewpaper);
		detail_bottom = (RelativeLayout) findViewById(R.id.w_wallpaperdetail_bottom);
		// If loading the button drawables runs out of memory, the backgrounds are cleared and
		// setup continues.
		try {
			btn_back.setImageResource(R.drawable.wp_back_btn_normal_detail);
			delete.setBackgroundResource(R.drawable.w_detail_deletebtn);
			download.setBackgroundResource(R.drawable.wp_downloading_bg);
		} catch (OutOfMemoryError e) {
			delete.setBackgroundDrawable(null);
			download.setBackgroundDrawable(null);
			e.printStackTrace();
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Codes: 0 shows download progress, 1 resets the UI after success, 2 hides the
				// progress after failure, 3 shows 0% at download start, and 4 shows msg.obj as the
				// title with ".jpg" replaced.
				switch (msg.what) {
				case 0:// 下载中
					if (!iswallPaperchange) {
						downLoadPro.setVisibility(View.VISIBLE);
						dowmnum.setVisibility(View.VISIBLE);
						Bundle data = (Bundle) msg.obj;
						long count = data.getLong("count");
						long current = data.getLong("current");
						// Percent uses long division: current 512 of count 2048 gives 512*100/2048
						// = 25.
						downLoadPro.setMainProgress((int) (current * 100 / count));
						dowmnum.setText(current * 100 / count + "%");
					}
					break;
				case 1:// 下载完后
					downLoadPro.setVisibility(View.GONE);
					download.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
					downLoadPro.setVisibility(View.GONE);
					dowmnum.setVisibility(View.GONE);
					dowmnum.setText("0%");
					downLoadPro.setMainProgress(0);
					break;
				case 2:
					downLoadPro.setVisibility(View.GONE);
					dowmnum.setVisibility(View.GONE);
					break;
				case 3:
					download.setVisibility(View.GONE);
					downLoadPro.setVisibility(View.VISIBLE);
					dowmnum.setVisibility(View.VISIBLE);
					downLoadPro.setMainProgress(0);
					dowmnum.setText("0%");
					break;
				case 4:
					if (msg != null) {
						if (msg.obj != null) {
							String title1 = msg.obj.toString()
									.replaceAll(".jpg", " ");
							title.setText(title1);
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}


	private void GetNetWorkInfo(FinalHttp http, String url) {
		// A failure sets isLoadingNextPageData to true and a success sets it to false before the
		// body is parsed.
		http.get(url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				isLoadingNextPageData = true;
				Toast.makeText(WallPaperDetail.this, "网络连接失败，请重试！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
				System.out.println(count + "");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				isLoadingNextPageData = false;
				ParseJSON(t);
			}
		});
	}

	private void ParseJSON(Object t) {
		if (t != null) {
			try {
				T_Group<SearchInfo> info = new T_Group<SearchInfo>();
				JSONObject obj = new JSONObject(t.toString());
				if (obj != null) {
					// Reads "code" and "data"; only a code of "200" goes on to read the "list"
					// array.
					String code = obj.getString("code");
					String data = obj.getString("data");
					JSONObject json = new JSONObject(data);
					if (code != null && code.equals("200")) {
						String list = json.getString("list");
						JSONArray listitem = new JSONArray(list);
						if (listitem != null && listitem.length() > 0) {
							for (int i = 0; i < listitem.length(); i++) {
								JSONObject object = (JSONObject) listitem
										.get(i);
								SearchInfo si = new SearchInfo();
								// Every listed field is read with getString, so an item that lacks
								// any of them throws a JSONException, which is only printed.
								si.setCate_id(object.getString("cate_id"));
								si.setResid(object.getString("resid"));
								si.setTag(object.getString("tag"));
								si.setDesc(object.getString("desc"));
								si.setUsername(object.getString("username"));
								si.setIs_dyn(object.getString("is_dyn"));
								si.setDownnum(object.getString("downnum"));
								si.setThumb(object.getString("thumb"));
								si.setUrl(object.getString("url"));
								si.setStyle_id(object.getString("style_id"));
								si.setMood_id(object.getString("mood_id"));
								si.setPeriod(object.getString("period"));
								si.setWeboid(object.getString("weiboid"));
								si.setCreate_time(object
										.getString("create_time"));
								si.setTitle(object.getString("title"));
								si.setCollect_num(object
										.getString("collect_num"));
								info.add(si);
							}
							
							searchinfos = info;
							final Wallpaper_DataSet wallpaper_DataSet = Wallpaper_DataSet.getInstance();
							WallpaperPageInfoBean pageInfo = wallpaper_DataSet
									.getWallpaperCollection(fromalbum);
							
							boolean addAll = searchinfos.addAll(info);
							pageInfo.setSearchInfos(info);
							if (addAll) {
								detailpaper.setCurrentItem(positon + 1);
								Toast.makeText(this, "进入下一个专题",
										Toast.LENGTH_LONG).show();
							}

						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void showDialog(Context context, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("您确认要删除该壁纸？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				map.put("resid", info.getResid());
				MobclickAgent.onEvent(WallPaperDetail.this,
						"do_wallpaper_delete_100", map);
				// Resolves the local .jpg for the current info the same way the page listener
				// does.
				myfile = new File(preUrl + info.getResid() + ".jpg");
				if (null != info) {
					myfile = new File(preUrl + info.getResid() + ".jpg");
					if (!myfile.exists()) {
						myfile = new File(
								T_StaticConfig
										.getWallpaperByThemePackageName(WallPaperDetail.this)
										+ info.getResid() + ".jpg");
					}
				}
				// Deletes only when the file exists; the button then goes back to download mode
				// and the delete icon is hidden.
				if (myfile.exists()) {
					myfile.delete();
					myfile = null;
					download.setTag("下载");
					handler.sendEmptyMessage(6);
					download.setBackgroundResource(R.drawable.wp_downloading_bg);
					delete.setVisibility(View.GONE);
					// Chooses where the "isdelete" flag is stored from isVertical.
					if (isVertical) {
						OperateConfigFun.writeBoolDelete(true,
								getApplicationContext());
					} else {
						settings.putBoolean("isdelete", true).commit();
					}
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel only closes the dialog and leaves the file.
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Creates one ImageDetailFragment per list entry. The page count is fixed when the adapter is
	 * built, so entries added to the list later cannot be paged to.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private final int mSize;

		public ImagePagerAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		/**
		 * Returning null means no fragment state is kept for the pager when the activity saves its
		 * state.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public Fragment getItem(int position) {
			// Each call builds a new fragment and stores it in the activity's shared fragment
			// field as well as returning it.
			fragment = ImageDetailFragment
					.newInstance(searchinfos.get(position));
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				// Drops the shared fragment reference before the superclass removes the page.
				if (null != fragment) {
					fragment = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.destroyItem(container, position, object);
		}
	}

	private void ininCurrentStar() {
		// Fallback chain: an empty name is taken from the theme config, and one shorter than two
		// characters, such as "A", is replaced by the default name in the string resources.
		if (currentStarName == null || currentStarName.length() == 0) {
			currentStarName = ThemeConfigHelper
					.getCurrentStarName(WallPaperDetail.this);
			if (currentStarName == null || currentStarName.length() < 2) {
				currentStarName = getResources().getString(
						R.string.jalmelio_star_starname);
			}
		}
	}
}

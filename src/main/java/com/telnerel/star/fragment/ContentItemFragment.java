/*
 * Shows one category's content list for the current star: it fills a ListView from a paged JSON
 * feed and lets the user download wallpapers. onCreateView resolves the star name, builds the
 * header and list in initView, and then runs InitEvent. InitEvent wires the listeners and either
 * reuses a page cached in Wallpaper_DataSet under the fromtag key or fetches the first page
 * through GetNetWorkInfo. Scrolling to the end of the list calls undateAdapterDate, which fetches
 * the next page URL; ParseJSON then appends the items to the shared info group, updates the cache
 * entry and refreshes the adapter. The flags isload, isloading and islastdip coordinate these
 * requests, and setCurrentinfo must be called before the view is created.
 */
package com.telnerel.star.fragment;

import aifan.com.luhan.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.adapter.ContentItemAdapter;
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
import com.telnerel.star.view.RecyclingImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to ContentItemAdapter as its ClickActionCallback. clickCallback starts a download with
 * the given marker view, and clickItemCallback opens the item's link.
 */
public class ContentItemFragment extends Fragment implements ClickActionCallback {
    private ContentItemAdapter adapter;
    private RelativeLayout imageLayout;
    private LinearLayout desLayout;
    private RelativeLayout loadfail;
    private View view;
    private View headerView;
    private LinearLayout autoLinear;
    private ListView hotListview;
    private RecyclingImageView hotHeaderImage;
    private FinalHttp http;
    private String url;
    /**
     * Created together with the fragment, so it posts to the looper of the thread that built it.
     * ParseJSON runs through it, and download progress is sent to it as messages.
     */
    private Handler handler = new Handler();
    /**
     * True while a page request is in flight. The scroll listener checks it so that reaching the
     * end of the list twice does not start a second request. It is cleared on failure, on a "200"
     * response, or when parsing throws.
     */
    private boolean isload;
    /**
     * Becomes true after the first non-empty page is parsed. From then on, failures keep the list
     * and show a toast instead of the full-screen retry view.
     */
    private boolean isloading;
    private int cate_id;
    private ImageView downloadImg;
    private SharedPreferences refreshSettings;
    private SharedPreferences.Editor settings;
    public T_InfoMationInfo currentinfo;
    /**
     * Shared item list: the adapter, the cache entry under fromtag and ParseJSON all hold this
     * same group, and each page is appended to it. InitEvent may replace it with the cached group.
     */
    T_Group<SearchInfo> info = new T_Group<SearchInfo>();
    Map<String, String> map = new HashMap<String, String>();
    /**
     * Starts at 1 and grows by one for each next-page request. onDestroy reports it, so loading
     * two further pages reports "3".
     */
    int page = 1;
    HashMap<String, String> catetag = new HashMap<String, String>();
    private String nextpage;
    private RelativeLayout dialogs;
    private Intent intent;
    private String nextPageUrl;
    /**
     * Makes sure the end-of-list toast appears only once per fragment instance.
     */
    private Boolean islastdip = false;
    /**
     * Cache key in Wallpaper_DataSet, built in InitEvent from the detail-URL constant, the
     * category type, "10000" and the star name.
     */
    private String fromtag;
    String currentStarName = "";//当前偶像名称

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here. The star name feeds fromtag, and initView must create the header and
        // list before InitEvent attaches listeners and loads data. Any Exception, including one
        // from a null currentinfo, finishes the host activity. An OutOfMemoryError is only
        // printed, and the possibly partial view is still returned.
        try {
            view = inflater.inflate(R.layout.content_catemain_list, null);
            ininCurrentStar();
            initView();
            InitEvent();
        } catch (Exception e) {
            getActivity().finish();
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView() {
        // Views and the adapter are built once per view. onDestroyView clears headerView, so a
        // recreated view gets its own.
        if (headerView == null) {
            loadfail = (RelativeLayout) view.findViewById(R.id.wallpaperloadingfail);
            autoLinear = (LinearLayout) view.findViewById(R.id.listwait_layout2);
            hotListview = (ListView) view.findViewById(R.id.cate_hot_listview);
            dialogs = (RelativeLayout) view.findViewById(R.id.alldialog);
            headerView = LayoutInflater.from(this.getActivity()).inflate(
                    R.layout.w_hot_header, null);
            hotHeaderImage = (RecyclingImageView) headerView.findViewById(R.id.cate_hot_recommend_img);
            hotHeaderImage.requestFocus();
            hotHeaderImage.setFocusableInTouchMode(true);
            imageLayout = (RelativeLayout) headerView.findViewById(R.id.recommend_img_layout);
            desLayout = (LinearLayout) headerView.findViewById(R.id.des_layout);
            desLayout.setVisibility(View.VISIBLE);
            // The header image is sized to the full display width and half the display height; on
            // a 1080x1920 screen that gives 1080x960.
            ViewGroup.LayoutParams layoutParams = hotHeaderImage.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            layoutParams.width = dm.widthPixels;
            layoutParams.height = (dm.heightPixels / 2);
            downloadImg = (ImageView) headerView.findViewById(R.id.isdownloads);
            // The header is added before setAdapter, so getCount in the scroll listener includes
            // the header row as well as the items.
            hotListview.addHeaderView(headerView);
            adapter = new ContentItemAdapter(getActivity(), info, this, currentinfo);
            hotListview.setAdapter(adapter);
            Log.i("pww", "=====catehotfragment========");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void undateAdapterDate(String nextUrl, LinearLayout linearLayout) {
        // A null or empty next URL means the last page has been reached: the footer is hidden and
        // the toast is shown once. Otherwise the method marks a request in flight, counts the page
        // and shows the footer spinner while the next page loads.
        if (nextUrl == null || nextUrl.equals("")) {
            if (!islastdip) {
                islastdip = true;
                Toast.makeText(getActivity(), "到底啦！更多信息看其它的分类哦", Toast.LENGTH_SHORT).show();
            }
            autoLinear.setVisibility(View.GONE);
        } else {
            isload = true;
            page++;
            autoLinear.setVisibility(View.VISIBLE);
            GetNetWorkInfo(http, nextUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Shows the downloaded marker on the header when the first item's wallpaper already
            // exists as the folder path plus resid plus ".jpg", the same name that download
            // writes.
            if (info != null && info.size() > 0) {
                SearchInfo searchInfo = info.get(0);
                File file = new File(T_StaticConfig.getWallpaperByThemePackageName(getActivity()) + searchInfo.getResid() + ".jpg");
                if (file != null && file.exists()) {
                    downloadImg.setVisibility(View.VISIBLE);
                } else {
                    downloadImg.setVisibility(View.GONE);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // refreshSettings comes from InitEvent. Its "isdelete" flag defaults to true and is set to
        // true after each download, and it decides whether the list is redrawn when the user
        // returns.
        if (adapter != null) {
            adapter.mImageFetcher.setExitTasksEarly(false);
            if (refreshSettings.getBoolean("isdelete", true)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void download(final SearchInfo info, final ImageView imageview) {
        // The browse statistic is posted before any network check, so it goes out even when the
        // download itself is skipped.
        downloadtongjibrowser(info);
        // Downloads run only on a connected network that is not 2G. With no connection and no 2G,
        // a toast asks the user to check the network; on 2G nothing further is shown.
        if (T_StaticMethod.checkNet(getActivity()) && !T_StaticMethod.is2G(getActivity())) {
            File folder = new File(T_StaticConfig.getWallpaperByThemePackageName(getActivity()));
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File jpgFile = new File(T_StaticConfig.getWallpaperByThemePackageName(getActivity()) + info.getResid() + ".jpg");
            // An existing .jpg for this resid counts as already downloaded. Otherwise analytics
            // events are sent and the image is fetched into a .tmp file, which onSuccess renames
            // to .jpg, so a half-written file never carries the .jpg name.
            if (jpgFile != null && jpgFile.exists()) {
                Toast.makeText(getActivity(), "您已经下载该壁纸", Toast.LENGTH_LONG).show();
            } else {
                MobclickAgent.onEvent(getActivity(), "mx_launcher_download_wallpaper", "album");
                MobclickAgent.onEvent(getActivity(),"mx_wallpaper_downloadapply","album");
                MobclickAgent.onEvent(getActivity(), "theme_downandapply_allcount_347");
                MobclickAgent.onEvent(getActivity(), "mx_wallpaper_download");
                MobclickAgent.onEvent(getActivity(), "mx_launcher_download_wallpaper_new427", "longclick");
                MobclickAgent.onEvent(getActivity(), "mx_launcher_download_wallpaper", "cate");
                MobclickAgent.onEvent(getActivity(), "mx_wallpaper_downloadapply", "cate");
                http.download(T_StaticMethod.getDownUrlForDisplayNew(info.getThumb(), getActivity()), T_StaticConfig.getWallpaperByThemePackageName(getActivity()) + info.getResid() + ".tmp",
                        false, new AjaxCallBack<File>() {
                            // Path of the temporary file; onFailure deletes it so that a broken
                            // download leaves no .tmp behind.
                            private File myfile = new File(T_StaticConfig.getWallpaperByThemePackageName(getActivity()) + info.getResid() + ".tmp");

                            @Override
                            public void onStart() {
                                try {
                                    if (T_StaticMethod.isWifi(getActivity())) {
                                        Toast.makeText(getActivity(), "图片下载中...", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), "正在使用流量下载...", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                super.onStart();
                            }

                            @Override
                            public void onLoading(long count, long current) {
                                super.onLoading(count, current);
                                // Forwards progress to handler as a what=0 Message whose Bundle
                                // holds count and current.
                                Message message = new Message();
                                message.what = 0;
                                Bundle bundle = new Bundle();
                                bundle.putLong("count", count);
                                bundle.putLong("current", current);
                                message.obj = bundle;
                                handler.sendMessage(message);
                            }

                            @Override
                            public AjaxCallBack<File> progress(boolean progress, int rate) {
                                return super.progress(progress, rate);
                            }

                            @Override
                            public void onSuccess(File t) {
                                super.onSuccess(t);
                                try {
                                    // After the rename, the callback shows the marker view that
                                    // was passed in and posts the download statistic. It then
                                    // redraws the list, sets "isdelete" so onResume also redraws,
                                    // and passes the new .jpg path to T_StaticMethod.scanPhotos.
                                    if (t.exists()) {
                                        if (info != null) {
                                            myfile = new File(T_StaticConfig.getWallpaperByThemePackageName(getActivity()) + info.getResid() + ".tmp");
                                        }
                                        if (myfile != null && myfile.exists()) {
                                            myfile.renameTo(new File(T_StaticConfig.getWallpaperByThemePackageName(getActivity()) + info.getResid() + ".jpg"));
                                        }
                                        imageview.setVisibility(View.VISIBLE);
                                        downloadtongji(info);
                                        MobclickAgent.onEvent(getActivity(), "mxwallpaper_onlong_down");
                                        adapter.notifyDataSetChanged();
                                        settings.putBoolean("isdelete", true).commit();
                                        T_StaticMethod.scanPhotos(T_StaticConfig.getWallpaperByThemePackageName(getActivity()) + info.getResid() + ".jpg", getActivity());
                                    }
                                } catch (Exception | OutOfMemoryError e) {

                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                if (myfile != null && myfile.exists()) {
                                    myfile.delete();
                                }
                            }

                        });
            }
        } else if (!T_StaticMethod.is2G(getActivity())) {
            Toast.makeText(getActivity(), "当前网络不稳定，请检查网络再试！", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onDestroy() {
        // Sends the final page count under the "__ct__" key of the event map.
        map.put("__ct__", String.valueOf(page));
        MobclickAgent.onEvent(getActivity(), "mx_wallpaper_fenlei_liulan_yeshu", map);
        super.onDestroy();

    }


    private void InitEvent() {
        try {
            // refreshSettings and settings are read later in onResume and download, so a failure
            // here leaves them null.
            refreshSettings = getActivity().getSharedPreferences("jalmelio_theme_config", Context.MODE_PRIVATE);
            settings = refreshSettings.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadfail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry needs a connection. It re-requests the first-page URL and shows the
                // loading dialog.
                if (T_StaticMethod.checkNet(getActivity())) {
                    isload = true;
                    dialogs.setVisibility(View.VISIBLE);
                    GetNetWorkInfo(http, url);
                } else {
                    Toast.makeText(getActivity(), "网络连接失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "mx_wallpaper_list_toutu");
            }
        });
        hotListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This check runs only when scrolling stops or flings. If the last visible
                // position is the final row and no request is pending, the next page is loaded.
                // With 20 items and the header, getCount is 21 and the final position is 20.
                if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (!isload) {
                            undateAdapterDate(nextPageUrl, autoLinear);
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        headerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean onLongClick(View v) {
                MobclickAgent.onEvent(getActivity(), "mxwallpaper_onlong_click");
                // Long-pressing the header downloads the first item into the downloadImg marker.
                // On 2G it returns false so the long press is not consumed; otherwise it returns
                // true.
                if (info != null) {
                    SearchInfo searchInfo = info.get(0);
                    File file = new File(T_StaticConfig.getWallpaperByThemePackageName(getActivity()) + searchInfo.getResid() + ".jpg");
                    if (file != null && file.exists()) {
                        Toast.makeText(getActivity(), "您已经下载该壁纸", Toast.LENGTH_LONG).show();
                    } else {
                        if (T_StaticMethod.is2G(getActivity())) {
                            return false;
                        }
                        download(searchInfo, downloadImg);
                    }
                }
                return true;
            }
        });

        hotListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Long presses on rows are only counted and then consumed.
                MobclickAgent.onEvent(getActivity(), "mxwallpaper_onlong_click");
                return true;
            }

        });
        hotListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // http has to exist before any GetNetWorkInfo or statistic call, so it is created ahead of
        // the first load.
        http = new FinalHttp();
        try {
            // url becomes the resolved first-page address of the category. If resolving throws,
            // url stays null.
            url = T_StaticMethod.getDownloadDataUrl(getActivity(), currentinfo.getCateDataUrl());
        } catch (Exception e) {
        }
        Log.i("pww", "dowmloadUrlTest========url=====" + url);
        fromtag = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_CATE_DETAIL + currentinfo.getCateTypes() + "10000" + currentStarName;
        // With a connection, a non-empty cached page under fromtag is shown at once and its next
        // URL is restored; otherwise the first page is fetched with the loading dialog. Without a
        // connection the header is hidden and the retry view is shown.
        if (T_StaticMethod.checkNet(getActivity())) {
            Wallpaper_DataSet set = Wallpaper_DataSet.getInstance();
            WallpaperPageInfoBean wallpaperPage = set.getWallpaperSearchCollection(fromtag);
            if (wallpaperPage != null && wallpaperPage.getSearchInfos() != null && wallpaperPage.getSearchInfos().size() > 0) {
                // info switches to the cached group here, and the adapter receives it through
                // setAllGroup, so later pages append to the cached group.
                info = wallpaperPage.getSearchInfos();
                if (adapter == null) {
                    adapter = new ContentItemAdapter(getActivity(), info, this, currentinfo);
                }
                String urlnew = T_StaticMethod.getTopImageUrl(getActivity(), info.get(0).getThumb());
                adapter.setAllGroup(info);
                hotListview.setVisibility(View.VISIBLE);
                hotListview.setAdapter(adapter);
                adapter.mImageFetcher.loadWpImage(urlnew, hotHeaderImage, -5, null, imageLayout);
                if (wallpaperPage.getNextPageUrl() != null && !wallpaperPage.getNextPageUrl().equals("")) {
                    nextPageUrl = wallpaperPage.getNextPageUrl();
                }
                adapter.notifyDataSetChanged();
            } else {
                isload = true;
                GetNetWorkInfo(http, url);
                dialogs.setVisibility(View.VISIBLE);
            }
        } else {
            // isload is left false so that the retry view's click can start the first request.
            isload = false;
            headerView.setVisibility(View.GONE);
            loadfail.setVisibility(View.VISIBLE);
        }
    }

    protected void turnToWallpaperDetail(final SearchInfo searchInfo,
                                         int position) {
        try {
            // Sends an analytics event chosen by the category type, then a second fixed event. It
            // then opens the item's URL through BdHeZuoUtil.startTheBaiDuLiulanqi; any exception
            // is swallowed.
            if (currentinfo.getCateTypes().equals("news")) {
                MobclickAgent.onEvent(getActivity(), "staradd_xinwen_item_count_402");
            } else if (currentinfo.getCateTypes().equals("vedio")) {
                MobclickAgent.onEvent(getActivity(), "staradd_shipin_item_count_402");
            } else if (currentinfo.getCateTypes().equals("music")) {
                MobclickAgent.onEvent(getActivity(), "staradd_yinyue_item_count_402");
            }
            MobclickAgent.onEvent(getActivity(), "staradd_yinyue_item_count_402");
            if (searchInfo != null) {
                BdHeZuoUtil.startTheBaiDuLiulanqi(getActivity(), searchInfo.getUrl());
            }
        } catch (Exception e) {

        }
    }


    private void deletecache() {
        // Empties the cached group stored under fromtag and then drops the group from that cache
        // entry.
        Wallpaper_DataSet wallpaper_DataSet = Wallpaper_DataSet.getInstance();
        WallpaperPageInfoBean pageInfo = wallpaper_DataSet.getWallpaperSearchCollection(fromtag);
        T_Group<SearchInfo> searchInfos = pageInfo.getSearchInfos();
        if (searchInfos != null && searchInfos.size() > 0) {
            searchInfos.removeAll(pageInfo.SearchInfos);
        }
        pageInfo.setSearchInfos(null);
    }

    private void GetNetWorkInfo(FinalHttp http, String url) {
        // Issues a GET for the given URL. The callbacks toggle the loading views, and the body is
        // parsed through handler.
        http.get(url, new AjaxCallBack<Object>() {

            private String pre;
            private String curpage;
            private String total;

            @Override
            public void onStart() {
                super.onStart();
                loadfail.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialogs.setVisibility(View.GONE);
                // Before any page has loaded, a failure shows the retry view; after that, the list
                // is left as it is. isload is cleared so that scrolling can try again.
                if (!isloading) {
                    loadfail.setVisibility(View.VISIBLE);
                }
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
                dialogs.setVisibility(View.GONE);
                autoLinear.setVisibility(View.GONE);
                headerView.setVisibility(View.VISIBLE);
                // Parsing runs later through handler, after the loading dialog and footer have
                // been hidden and the header shown.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ParseJSON(t);
                    }

                });
            }

            // meta.next, meta.pre and meta.total are read before code is checked. A response
            // without meta, or with a code other than "200", goes to the catch block.
            private void ParseJSON(Object t) {
                if (t != null) {
                    JSONObject obj;
                    try {
                        // data is read as a string and parsed again as an object that holds meta
                        // and list.
                        obj = new JSONObject(t.toString());
                        if (obj != null) {
                            String code = obj.getString("code");
                            String data = obj.getString("data");
                            JSONObject json = new JSONObject(data);
                            JSONObject pg = json.getJSONObject("meta");
                            nextpage = pg.getString("next");
                            pre = pg.getString("pre");
                            total = pg.getString("total");
                            if (code != null && code.equals("200")) {
                                String list = json.getString("list");
                                // isload clears as soon as code is "200", even when list is empty,
                                // so the scroll listener may request again.
                                isload = false;
                                JSONArray listitem = new JSONArray(list);
                                if (listitem != null && listitem.length() > 0) {
                                    for (int i = 0; i < listitem.length(); i++) {
                                        JSONObject object = (JSONObject) listitem.get(i);
                                        SearchInfo si = new SearchInfo();
                                        Log.i("pww", "SearchInfo==============" + currentinfo.getCateTypes());
                                        // Field mapping depends on the category type. news reads
                                        // title, link, image, desc and timestamp; vedio reads
                                        // timespan in place of desc; music skips timestamp. In
                                        // these three a missing key throws and sends the whole
                                        // page to the catch block, keeping the items already
                                        // added. Other types swallow the error and still add the
                                        // partly filled item.
                                        if (currentinfo.getCateTypes().equals("news")) {
                                            si.setTitle(object.getString("title"));
                                            si.setUrl(object.getString("link"));
                                            si.setThumb(object.getString("image"));
                                            si.setDesc(object.getString("desc"));
                                            si.setCreate_time(object.getString("timestamp"));
                                        } else if (currentinfo.getCateTypes().equals("vedio")) {
                                            si.setTitle(object.getString("title"));
                                            si.setUrl(object.getString("link"));
                                            si.setThumb(object.getString("image"));
                                            si.setCreate_time(object.getString("timestamp"));
                                            si.setCateTimeLong(object.getString("timespan"));
                                        } else if (currentinfo.getCateTypes().equals("music")) {
                                            si.setTitle(object.getString("title"));
                                            si.setUrl(object.getString("link"));
                                            si.setThumb(object.getString("image"));
                                            si.setDesc(object.getString("desc"));
                                        } else {
                                            try {
                                                si.setTitle(object.getString("title"));
                                                si.setUrl(object.getString("link"));
                                                si.setThumb(object.getString("image"));
                                                si.setDesc(object.getString("desc"));
                                            } catch (Exception e) {
                                            }
                                        }

                                        info.add(si);
                                    }
                                    Log.i("pww", "info.size()======weiwei=========" + info.size());
                                    // Marks that a page has loaded, which switches later failures
                                    // to the toast path.
                                    isloading = true;
                                    Wallpaper_DataSet wallpaper_DataSet = Wallpaper_DataSet.getInstance();
                                    WallpaperPageInfoBean pageInfo = wallpaper_DataSet
                                            .getWallpaperSearchCollection(fromtag);
                                    // An empty next means the last page. Otherwise the relative
                                    // value is resolved to a full URL with getDownloadDataUrl, and
                                    // the cache entry gets the same next URL so InitEvent can
                                    // reuse it.
                                    if (!nextpage.equals("")) {
                                        nextPageUrl = T_StaticMethod.getDownloadDataUrl(getActivity(), nextpage);
                                        Log.i("xx", "nextPageUrl======weiwei=========" + nextpage);
                                    } else {
                                        nextPageUrl = "";
                                    }
                                    pageInfo.setNextPageUrl(nextPageUrl);
                                    if (!pre.equals("")) {
                                        pageInfo.setPrePageUrl(T_StaticMethod
                                                .getDownloadDataUrl(getActivity(), pre));
                                    }
                                    // total must be numeric text for Integer.valueOf to accept it.
                                    pageInfo.setTotal(Integer.valueOf(total));
                                    // Stores the shared group itself, so the cache entry and the
                                    // adapter see the same items.
                                    pageInfo.setSearchInfos(info);
                                    // The list is non-empty at this point, so item 0 exists. Its
                                    // saved .jpg controls the downloaded marker, and its thumb
                                    // supplies the header image.
                                    if (info != null) {
                                        SearchInfo searchInfo = info.get(0);
                                        File file = new File(T_StaticConfig.getWallpaperByThemePackageName(getActivity()) + searchInfo.getResid() + ".jpg");
                                        if (file != null && file.exists()) {
                                            downloadImg.setVisibility(View.VISIBLE);
                                        } else {
                                            downloadImg.setVisibility(View.GONE);
                                        }
                                    }
                                    String urlnew = T_StaticMethod.getTopImageUrl(getActivity(), info.get(0).getThumb());
                                    adapter.mImageFetcher.loadWpImage(urlnew, hotHeaderImage, -5, null, imageLayout);
                                    Log.i("pww", "==info.size()=====" + info.size());
                                    adapter.setAllGroup(info);
                                    // Each branch hides the footer and redraws the list; "page=2"
                                    // is the next value after the first page. An empty next also
                                    // clears nextPageUrl, so the next scroll to the end reaches
                                    // undateAdapterDate's end-of-list toast.
                                    if (nextpage.equals("page=2")) {
                                        //底下再有数据的情况下，走到这里，就禁用掉listview的底部加载更多的布局
                                        autoLinear.setVisibility(View.GONE);
                                        adapter.setAllGroup(info);
                                        adapter.notifyDataSetChanged();

                                    } else if (nextpage.equals("")) {//当nextpage为空的时候都表明没有数据了
                                        adapter.notifyDataSetChanged();
                                        autoLinear.setVisibility(View.GONE);
                                        nextPageUrl = "";
                                    } else {
                                        if (adapter != null) {
                                            autoLinear.setVisibility(View.GONE);
                                            adapter.setAllGroup(info);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            } else {
                                throw new JSONException(code);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        autoLinear.setVisibility(View.GONE);

                        // After a page has loaded, a bad response keeps the list and shows a
                        // toast. Before that, the header and list are hidden and the retry view is
                        // shown.
                        if (isloading) {
                            loadfail.setVisibility(View.GONE);
                            autoLinear.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "加载数据失败，请稍后重试", Toast.LENGTH_LONG).show();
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


    private void downloadtongji(SearchInfo info) {
        String dowloadurl = null;
        // With type set to 2, the URL built carries cid, wid, source=cate, the IMEI and the
        // version code. The POST response is ignored.
        int type = 2;
        switch (type) {
            case 1:
                dowloadurl = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_DOWNLOAD + "&aid=" + cate_id + "&wid=" + info.getResid() + "&source=album&imei=" + T_StaticMethod.getImeiFromPreOrDiver(getActivity()) + "&vcode=" + T_StaticMethod.getVersion(getActivity());
                break;
            case 2:
                dowloadurl = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_DOWNLOAD + "&cid=" + cate_id + "&wid=" + info.getResid() + "&source=cate&imei=" + T_StaticMethod.getImeiFromPreOrDiver(getActivity()) + "&vcode=" + T_StaticMethod.getVersion(getActivity());
                break;
        }

        try {
            http.post(dowloadurl, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object t) {
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadtongjibrowser(SearchInfo info) {
        String dowloadurl = null;
        // Builds the browse-statistic URL with the same cid, wid, source=cate, IMEI and version
        // code fields. download calls it before checking the network, and the response is ignored.
        int type = 2;
        switch (type) {
            case 1:
                dowloadurl = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_BROWSERE + "&aid=" + cate_id + "&wid=" + info.getResid() + "&source=album&imei=" + T_StaticMethod.getImeiFromPreOrDiver(getActivity()) + "&vcode=" + T_StaticMethod.getVersion(getActivity());
                break;
            case 2:
                dowloadurl = T_StaticConfig.JALMELIO_TYPE_WALLPAPER_URL_BROWSERE + "&cid=" + cate_id + "&wid=" + info.getResid() + "&source=cate&imei=" + T_StaticMethod.getImeiFromPreOrDiver(getActivity()) + "&vcode=" + T_StaticMethod.getVersion(getActivity());
                break;
        }
        try {
            http.post(dowloadurl, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object t) {
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickCallback(SearchInfo searchInfo, ImageView imageView) {
        // A click routed here goes through the same checks as a header long press, including the
        // existing-file and network tests.
        download(searchInfo, imageView);
    }

    @Override
    public void clickItemCallback(SearchInfo searchInfo, int position) {
        // The position is passed along, but only the item's URL decides what is opened.
        turnToWallpaperDetail(searchInfo, position);
    }

    public T_InfoMationInfo getCurrentinfo() {
        return currentinfo;
    }

    public void setCurrentinfo(T_InfoMationInfo currentinfo) {
        this.currentinfo = currentinfo;
    }

    /**
     * Fills the name only when it is empty. It first tries ThemeConfigHelper; if that gives null
     * or fewer than two characters, such as "A", it falls back to the jalmelio_star_starname
     * string resource.
     */
    private void ininCurrentStar() {
        if (currentStarName == null || currentStarName.length() == 0) {
            currentStarName = ThemeConfigHelper.getCurrentStarName(getActivity());
            if (currentStarName == null || currentStarName.length() < 2) {
                currentStarName = getActivity().getResources().getString(R.string.jalmelio_star_starname);
            }
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Uses the same fromtag key that ParseJSON stores pages under. All three steps share
            // one try, so an exception here skips the clearing below.
            T_StaticMethod.deleteCateSingerCache(getActivity(), fromtag);
            // A recreated view loads its pages afresh, into an empty list.
            info.clear();
            headerView = null;
        } catch (Exception e) {
        }
        super.onDestroyView();
    }


    class DownloadSuccess extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Redraws the list for the download-success action; other actions are ignored.
            if (intent.getAction().equals("com.jalmelio.downloadsuccess")) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }
}

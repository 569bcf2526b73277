/*
 * Settings tab with two rows, feedback and share, each firing an analytics event before acting:
 * feedback tries to open a group-join deep link, share hands the app name and a share text to
 * MainTopRightDialog.shareText. onCreate keeps the url argument, sets the analytics page path and
 * keeps the activity as context; onCreateView inflates the layout and initView sets the labels and
 * the shared click listener. lazyLoad does nothing, so the base class's one-time load has no
 * effect here.
 */
package com.telnerel.spot.home.fragments;

import aifan.com.luhan.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.spot.home.fragments.view.NetErrAndLoadView;
import com.telnerel.spot.home.views.StandardMainView;
import com.telnerel.star.MainTopRightDialog;

public class MoreFragment extends NavigationBaseFragment {
    private static final String TAG = MoreFragment.class.getName();
    private PreferenceScreen UpDateTheme;
    private PreferenceScreen feedBackSetting;
    private ImageView iv_back = null;
    public static final String FROM_TAG = "from_tag";
    public static final String PARM_UPDATE_SERVICE_VER = "update_service_ver";
    private String mUrl;
    private View view;
    private View feedback;
    private View sharemain;
    private TextView userfeed;
    private TextView userfeeddes;
    private TextView share;
    private TextView sharedes;
    private Context mcontext;
    private TextView title = null;
    private String closeAddAction = "com.jalmelio.star.close.addscreen";
    private CheckBoxPreference hideStatusbar1;
    private NetErrAndLoadView errorview;
    /**
     * Group key appended to the deep link in joinQQGroup.
     */
    private String key = "YOUR_QQ_GROUP_KEY";
    private StandardMainView mMainView;
    private AlertDialog mAlertDialog;

    public static MoreFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        MoreFragment moreFragment = new MoreFragment();
        moreFragment.setArguments(bundle);
        return moreFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getArguments().getString("url", "");
        setAlcPagePath("do_setting_visible_to_user_100");
        // Context used for the toast and for sharing; it is the hosting activity at onCreate time.
        mcontext = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated directly rather than through getInflateView, so the base class never registers
        // an error view or main view for this fragment and its onEvent switch does nothing here.
        // With a null root, layout params from the container are not applied.
        view = inflater.inflate(R.layout.home_more_fragment_layout, null);
        initView();

        return view;
    }


    private void initView() {
        title = (TextView) view.findViewById(R.id.jalmelio_desktop_settings_title);
        iv_back = (ImageView) view.findViewById(R.id.jalmelio_desktop_settings_back);
        userfeed = (TextView) view.findViewById(R.id.feed);
        userfeeddes = (TextView) view.findViewById(R.id.feeddes);
        share = (TextView) view.findViewById(R.id.share);
        sharedes = (TextView) view.findViewById(R.id.sharedes);
        feedback = view.findViewById(R.id.user_feed);
        sharemain = view.findViewById(R.id.sharemain);
        errorview = (NetErrAndLoadView) view.findViewById(R.id.error_view);
        title.setText("设置");
        userfeed.setText("用户反馈");
        userfeeddes.setText("说出你想要的，一起来交个朋友");
        share.setText("分享");
        sharedes.setText("我个性，我分享");
        feedback.setOnClickListener(allclick);
        sharemain.setOnClickListener(allclick);

        addAppearanceSetting();
    }


    protected void findViewById() {
    }

    public void addAppearanceSetting() {
        title.setText("设置");

    }

    private void initTheme() {
    }


    /**
     * One listener serves both rows, dispatching on the clicked view's id.
     */
    View.OnClickListener allclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_feed:
                    MobclickAgent.onEvent(getContext(), "do_user_feedback_100");
                    // A false result means no app could open the link, and the toast tells the
                    // user so.
                    if (!joinQQGroup(key)) {
                        Toast.makeText(mcontext, "未安装QQ或安装的QQ版本不支持", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.sharemain:
                    MobclickAgent.onEvent(getContext(), "do_user_share_100");
                    String appName = getString(R.string.xuan_ipapp_name);
                    MainTopRightDialog.shareText(mcontext, appName, getString(R.string.jalmelio_addstar_sharedip));
                    break;
            }

        }
    };


    //=======================================判斷QQ=======================================


    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended to the end of the URI's encoded query.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed activity resolves the URI; the catch turns
            // that into false for the caller.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @Override
    protected void lazyLoad() {

    }
}

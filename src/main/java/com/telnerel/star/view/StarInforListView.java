/*
 * Builds a news list at construction time from five hard-coded entries, each holding a category,
 * description, date and link, and binds them through T_InformationAppAdapter. Tapping a row sends
 * that entry's link to whatever app handles ACTION_VIEW. All three constructors call
 * initStarInformation. Only the attribute constructor disables the fading edge and swallows
 * exceptions. Inflation and every draw pass are logged.
 */
package com.telnerel.star.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telnerel.star.adapter.T_InformationAppAdapter;
import com.telnerel.star.beans.T_InfoMationInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class StarInforListView extends ListView{
	private Context wcontext;
	private List<T_InfoMationInfo> infomationlist;
	private T_InformationAppAdapter mgetListAdapter = null;
	public StarInforListView(Context context) {
		super(context);
		wcontext = context;
		initStarInformation();
		Log.i("kk", "StarInforListView=========1======");
	}
	public StarInforListView(Context context, AttributeSet attrs) {
		super(context,attrs);
		Log.i("kk", "StarInforListView=========2======");
		 // Any exception from setup is discarded here, which can leave the list without its
		 // adapter or click listener. The other two constructors let exceptions propagate.
		 try
         {
                 wcontext = context;
                 setFadingEdgeLength(0);

                 initStarInformation();


         }catch(Exception e)
         {

         }
	}
	public StarInforListView(Context context,  AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		Log.i("kk", "StarInforListView=========3======");
		wcontext = context;
		initStarInformation();
	}
	
	private void initStarInformation()
    {
		infomationlist = new ArrayList<T_InfoMationInfo>();     
		// Entries 0 and 1 are identical video items, 2 is audio, and 3 and 4 share the same link
		// under different categories.
		for(int j = 0;j < 5;j++){
			T_InfoMationInfo  mstarinfo = new T_InfoMationInfo();
			if(j==0||j==1){//类型=video
				mstarinfo.setCatename("视频");
				mstarinfo.setCatedesc("我的青春谁做主啊，做主！");
				mstarinfo.setCateCreateTime("7-11");
				mstarinfo.setCateDownOrUrl("http://www.iqiyi.com/w_19rqz3gr2p.html");
			}else if(j==2){//类型=audio
				mstarinfo.setCatename("音乐");
				mstarinfo.setCatedesc("我的青春谁做主啊，做主！");
				mstarinfo.setCateCreateTime("7-23");
				mstarinfo.setCateDownOrUrl("http://www.yue365.com/play/18083/324544.shtml");
	 		}else if(j==3){
	 			mstarinfo.setCatename("新闻");
				mstarinfo.setCatedesc("TFBOYS组合一行三人");
				mstarinfo.setCateCreateTime("7-23");
	 			mstarinfo.setCateDownOrUrl("http://yue.ifeng.com/neidiliuxing/detail_2014_07/25/37515693_0.shtml");
	 		}else if(j==4){
	 			mstarinfo.setCatename("八卦");
				mstarinfo.setCatedesc("TFBoys王俊凯王源同性吻照火爆");
				mstarinfo.setCateCreateTime("7-23");
	 			mstarinfo.setCateDownOrUrl("http://yue.ifeng.com/neidiliuxing/detail_2014_07/25/37515693_0.shtml");

	 		}
			
			infomationlist.add(mstarinfo);
			
		}
		mgetListAdapter = new T_InformationAppAdapter(wcontext, infomationlist, 0);
		this.setAdapter(mgetListAdapter);
		// Rows map one-to-one onto infomationlist, because no header views are added here.
		this.setOnItemClickListener(onSpecialItemListener);
    }
	 private final AdapterView.OnItemClickListener onSpecialItemListener
      = new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	 // Index 0 is the first hard-coded entry.
        	 String myuri = infomationlist.get(position).getCateDownOrUrl();
        	 Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(myuri));
              // This flag is needed because wcontext may not be an Activity. If no app handles the
              // URI, startActivity throws ActivityNotFoundException.
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              wcontext.startActivity(intent);
          }
        };
        
        @Override
        protected void onFinishInflate() {
       	 super.onFinishInflate();    
       	 Log.i("kk", "onFinishInflate===========================");
        }
        @Override
        protected void dispatchDraw(Canvas canvas){
       	 super.dispatchDraw(canvas);
       	 // Runs on every draw pass, so this logs once per frame.
       	 Log.i("kk", "dispatchDraw========jj==============");
        }

	
	
}

/*
 * Course list screen with four tabs: all, pending, finished and overdue. onCreate sets up the
 * toolbar and then queues message 1000 on a WeakHandler, which calls applyStatusBarPadding once
 * onCreate has returned. That method loads the purchased courses from LocalDataStore, builds a
 * StudyPagerAdapter, links the TabLayout, and posts SetPageRunnable to reselect the tab stored in
 * the static currentItem. The handler and the runnable reach the activity only through weak
 * references, and onDestroy drops pending handler messages and releases the list, pager and
 * adapter.
 */
package cn.com.brirerel.mooc.study2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.study.adapter.StudyPagerAdapter;
import cn.com.brirerel.mooc.util.ActivityStack;
import cn.com.brirerel.mooc.util.AppUtils;

import com.squareup.leakcanary.RefWatcher;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 我的学习列表
 */
public class StudyActivity extends BaseActivity  {
	
	Context context;
	/**
	 * Static, so it is shared by every instance and survives while the process lives;
	 * restoreCurrentPage reads it after the adapter is attached.
	 */
	public static int currentItem = 0;

	private ViewPager pager;
	/**
	 * Both hold the activity only weakly, so a queued message or post does nothing once the
	 * activity has been collected.
	 */
	private WeakHandler handler = new WeakHandler(this);
	private SetPageRunnable setPageRunnable = new SetPageRunnable(this);
	private StudyPagerAdapter adapter;
	private List<CourseBean> courseList;

	private static class WeakHandler extends Handler {
		private final WeakReference<StudyActivity> activityRef;

		private WeakHandler(StudyActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			StudyActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				// 1000 is the only code handled, and it is the one sent by scheduleInit.
				case 1000:
					activity.applyStatusBarPadding();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Runs from the handler, after onCreate has returned, and builds the course list, the pager
	 * and its tabs.
	 */
	private void applyStatusBarPadding(){
		// The joined and bought courses kept locally, split by StudyPagerAdapter into the four tabs.
		courseList = LocalDataStore.getPurchasedCourses(context);
		adapter = new StudyPagerAdapter(getSupportFragmentManager(), context, courseList, new String[]{"全部", "待学习", "已完成", "已过期"});
		pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setAdapter(adapter);
		((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
		// Posted instead of called directly, so the page is selected on a later pass of the
		// message queue, after the adapter and tabs are in place.
		pager.post(setPageRunnable);
	}

	public static class SetPageRunnable implements Runnable {

		private WeakReference<StudyActivity> activityRef;

		public SetPageRunnable(StudyActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		public void run() {
			StudyActivity activity = activityRef.get();
			if (null != activity) {
				activity.restoreCurrentPage();
			}
		}
	}

	private void restoreCurrentPage() {
		pager.setCurrentItem(currentItem);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_study);

		ActivityStack.getInstance().addActivity(this);

		BaseActivity.setViewBgColor((RelativeLayout) findViewById(R.id.rl_layout_top_toolbar), colorBlue);

		((TextView) findViewById(R.id.tv_toolbar_title)).setText("课程列表");

		ImageView backIcon = (ImageView) findViewById(R.id.iv_toolbar_back);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backIcon.setImageResource(R.drawable.ic_return);

		AppUtils.getUserToken();

		scheduleInit();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		RefWatcher watcher = HJApplication.getRefWatcher(context);
		if (watcher != null) {
			watcher.watch(this);
		}
		
		// If the queued init message never ran, courseList and pager are still null; the resulting
		// exception is caught and printed, so the rest of the teardown cannot crash onDestroy.
		try {
			// A null token removes every pending callback and message, including an undelivered
			// 1000.
			handler.removeCallbacksAndMessages(null);
			courseList.clear();
			courseList = null;
			pager.removeAllViews();
			pager = null;
			adapter = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void scheduleInit() {
		handler.obtainMessage(1000).sendToTarget();
	}

	/**
	 * Does nothing until applyStatusBarPadding has created the adapter, and after onDestroy has
	 * cleared it.
	 */
	public void updateStudyAdapter() {
		try {
			if (null != adapter){
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Intent newInstance(Context context) {
    	return new Intent(context, StudyActivity.class);
    }
}

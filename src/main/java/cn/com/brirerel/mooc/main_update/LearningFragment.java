/*
 * Hosts three child pages in a ViewPager with a matching three-tab TabLayout, and keeps the tab
 * styling, the pager position and a confirm button in step. Tapping a tab moves the pager through
 * the tab listener, and swiping the pager moves the tabs through TabLayoutOnPageChangeListener;
 * the page listener then restyles every tab and shows the confirm button only on the middle page.
 * The lazy-load and visibility hooks are forwarded to whichever child page is current. A broadcast
 * receiver toggles a flag that stops visibility from being forwarded to the first page. The
 * confirm button opens a selection screen, and its result launches an exam screen with the chosen
 * course and question count.
 */
package cn.com.brirerel.mooc.main_update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.exam.ExamActivity;
import cn.com.brirerel.mooc.exam_update.examine.ExamineAllFragment;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.practice.PracticeSelectActivity;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LearningFragment extends BaseLazyFragment  {
	private static final String logTag = "h";

	private ViewPager viewPager;
	private TabLayout tabLayout;
	private Activity activity;
	private TextView confirmButton;
	private ActionListener listener;

	private RecentStudyFragment learningRecordFragment;
	private PracticeMoreFragment practiceFragment;
    private ExamineAllFragment examFragment;
	// false while a tab switch is in progress; suppresses refreshing the first page
	private boolean switchEnabled = true;

	/**
	 * Indexed by tab position 0 to 2. Both style methods reset the tab text from this array, so
	 * its length must match the three tabs and the three pages.
	 */
	private static String[] tabTitles = new String[] {"学习记录", "我的练习", "我的考试",};

	/**
	 * Receives only the two actions registered in onCreate. switch_start clears switchEnabled and
	 * switch_end sets it again, so the first page gets no visibility forwarding between the two
	 * broadcasts.
	 */
	private BroadcastReceiver switchReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("switch_start")) {
				switchEnabled = false;
			} else if (intent.getAction().equalsIgnoreCase("switch_end")) {
				switchEnabled = true;
			}
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Cached here and cleared in onDetach. The click handler and onActivityResult use it as
		// the Context for intents and strings.
		activity = (Activity) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Removes the entry stored under the support library's fragment-state key before the
			// superclass restores state, so that entry is not part of the restored bundle.
			savedInstanceState.remove("android:support:fragments");
		}
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logError(logTag, "LeaningFragment:: onCreate");

		IntentFilter filter = new IntentFilter();
		filter.addAction("switch_start");
		filter.addAction("switch_end");
		// Registered on the host activity and unregistered in onDestroy, so the receiver stays
		// registered for the whole fragment lifetime, not only while the fragment is visible.
		getActivity().registerReceiver(switchReceiver, filter);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Falls back to getActivity when onAttach has not filled the field.
		if (activity == null)
			activity = getActivity();
	}

	@SuppressLint("ValidFragment")
	public LearningFragment() {
        Logger.logError("样例单位_平板生命周期__", LearningFragment.class.getSimpleName()+"  LeaningFragment call");
	}

	public static LearningFragment newInstance(){
        Logger.logError("FRAGMENT__", "LeaningFragment :: newInstance");
        LearningFragment fragment = new LearningFragment();
        Bundle arg = new Bundle();
        // The arguments bundle is empty, but setting it means getArguments returns non-null.
        fragment.setArguments(arg);
        return fragment;
    }

	public void checkLazyLoad() {

	}

	/**
	 * Returns a tab to the idle look: grey text and a grey, hidden indicator. The position must be
	 * 0 to 2, and the tab's custom view must contain tab_text and tab_icon.
	 */
	private void styleUnselectedTab(int position) {
		TabLayout.Tab tab = tabLayout.getTabAt(position);
		TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
		tv.setTextColor(Color.parseColor("#646464"));
		View icon = tab.getCustomView().findViewById(R.id.tab_icon);
		icon.setBackgroundColor(Color.parseColor("#646464"));
		icon.setVisibility(View.INVISIBLE);
		tv.setText(tabTitles[position]);
	}

	/**
	 * Same steps as styleUnselectedTab but with the highlight colour. The indicator is also left
	 * invisible, so the text colour is the visible difference between the two styles.
	 */
	private void styleSelectedTab(int position) {
		TabLayout.Tab tab = tabLayout.getTabAt(position);
		TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
		tv.setTextColor(Color.parseColor("#4BB9F3"));
		View icon = tab.getCustomView().findViewById(R.id.tab_icon);
		icon.setBackgroundColor(Color.parseColor("#4BB9F3"));
		icon.setVisibility(View.INVISIBLE);
		tv.setText(tabTitles[position]);
	}

	private void selectPage(int position) {
		viewPager.setCurrentItem(position, true);
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.logError(logTag, "LeaningFragment:: onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.logError(logTag, "LeaningFragment:: onStop");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.logError(logTag, "LeaningFragment:: onPause");
	}

	@Override
	public void onDestroy() {
		Logger.logError(logTag, "LeaningFragment:: onDestroy");
		super.onDestroy();
		try {
			// unregisterReceiver throws if the receiver is not registered. Any exception here is
			// only printed, so onDestroy still completes.
			if (switchReceiver != null) {
				getActivity().unregisterReceiver(switchReceiver);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_leaning, container, false);

		// Sets up the shared header: blue background, a fixed title and both toolbar icons hidden.
		BaseActivity.setViewBgColor((RelativeLayout) rootView.findViewById(R.id.rl_category_header),
				BaseActivity.colorBlue);
		((TextView) rootView.findViewById(R.id.tv_toolbar_title)).setText("学练考");
		((ImageView) rootView.findViewById(R.id.iv_toolbar_back)).setVisibility(View.GONE);
		((ImageView) rootView.findViewById(R.id.iv_toolbar_more)).setVisibility(View.GONE);

		confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm);
		// Hidden at first because page 0 is shown first; onPageSelected makes it visible only on
		// page 1.
		confirmButton.setVisibility(View.GONE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Depends on PracticeMoreFragment's shared static randomPracticeList. When that
				// list is empty, only a failure toast is shown and nothing is launched.
				if (PracticeMoreFragment.randomPracticeList.size() <= 0) {
					ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
							getString(R.string.str_boot_random_practice_failed));
				} else {
					Intent intent = PracticeSelectActivity.newInstance(activity);
					intent.putExtra("business_type", "practice_more_fragment");
					if (AppUtils.canStartActivity(activity, intent, false)) {
						// Request code 203 is matched in onActivityResult, which reads the chosen
						// course and question count.
						startActivityForResult(intent, 203);
					} else {
						ToastUtil.getInstance().showToast(HJApplication.getAppContext(),
								activity.getString(R.string.str_cant_start_activity));
					}
				}
			}
		});

		tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setVisibility(View.VISIBLE);
		// Three tabs are inflated from item_tab at explicit positions 0, 1 and 2, matching
		// tabTitles and the three pages added below.
		tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_tab), 0);
		tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_tab), 1);
		tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_tab), 2);
		// Tap path: selecting a tab highlights it and moves the pager, and the previously selected
		// tab is greyed through onTabUnselected. Reselecting a tab does nothing.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				styleSelectedTab(tab.getPosition());
				selectPage(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				styleUnselectedTab(tab.getPosition());
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		viewPager = (ViewPager) rootView.findViewById(R.id.vp_fragment_container);
		List<Fragment> list = new ArrayList<>();
		// The list order fixes the page positions at 0, 1 and 2 for these three fields.
		// onLazyLoad, onVisible and onActivityResult rely on each field matching its position.
		learningRecordFragment = (RecentStudyFragment) RecentStudyFragment.checkLazyLoad();
		practiceFragment = PracticeMoreFragment.newInstance();
		examFragment = ExamineAllFragment.newInstance();
		list.add(learningRecordFragment);
		list.add(practiceFragment);
		list.add(examFragment);
		// Uses the child fragment manager because these pages are nested inside this fragment.
		FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), list);
		viewPager.setAdapter(adapter);
		// The limit of 6 is larger than the three pages, so every page stays created once it has
		// loaded.
		viewPager.setOffscreenPageLimit(6);
		// Swipe path: keeps the TabLayout's selected tab and indicator in step with the pager,
		// which in turn fires onTabSelected.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Each branch greys the other two tabs. For example, position 2 greys tabs 0 and 1
				// and hides the confirm button, and the call after the branches then highlights
				// tab 2.
				if (position == 0) {
					styleUnselectedTab(1);
					styleUnselectedTab(2);
					confirmButton.setVisibility(View.GONE);
				} else if (position == 1) {
					styleUnselectedTab(0);
					styleUnselectedTab(2);
					confirmButton.setVisibility(View.VISIBLE);
				} else if (position == 2) {
					styleUnselectedTab(0);
					styleUnselectedTab(1);
					confirmButton.setVisibility(View.GONE);
				}
				styleSelectedTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Styles the starting state for page 0 directly rather than through the listeners.
		styleSelectedTab(0);
		styleUnselectedTab(1);
		styleUnselectedTab(2);

		setContentView(rootView);
		return rootView;
	}

	@Override
	protected void onLazyLoad() {
		// Forwards the lazy-load hook to the child page that matches the pager's current item.
		// This happens only while this fragment has the user-visible hint; otherwise nothing is
		// forwarded.
		if (getUserVisibleHint() && viewPager.getCurrentItem() == 0) {
			learningRecordFragment.onLazyLoad();
		} else if (getUserVisibleHint() && viewPager.getCurrentItem() == 1) {
		    practiceFragment.onLazyLoad();
		} else if (getUserVisibleHint() && viewPager.getCurrentItem() == 2) {
            examFragment.onLazyLoad();
        }
	}

	@Override
	protected void onVisible() {
	    // Forwards the same way as onLazyLoad, except that page 0 is skipped while switchEnabled
	    // is false.
	    if (getUserVisibleHint() && viewPager.getCurrentItem() == 0) {
			if (switchEnabled)
				learningRecordFragment.onVisible();
		}else if (getUserVisibleHint() && viewPager.getCurrentItem() == 1) {
            practiceFragment.onVisible();
        }else if (getUserVisibleHint() && viewPager.getCurrentItem() == 2) {
            examFragment.onVisible();
        }
		Logger.logError(logTag, "LeaningFragment:: onResume");
	}

	public void setListener(ActionListener listener){
		this.listener = listener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the result of the practice selection screen that was started with request
		// code 203.
		if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
			try {
				String courseName = data.getStringExtra("COURSE_SPINNER");
				// The question count defaults to 20 when the extra is absent.
				int questionCount = data.getIntExtra("NUMBER_SPINNER", 20);
				if (TextUtils.isEmpty(courseName)) {
					ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_boot_random_practice_failed));
					return;
				}

				// Looks up the chosen course by name in the practice page. Any exception from the
				// lookup or the launch is printed by the catch below, and no toast is shown.
				CourseBean course = practiceFragment.findRandomPractice(courseName).mCourseBean;
				if (course != null) {
					Intent intent = ExamActivity.newInstance(activity, 5,
							course, null, null, questionCount);
					if (AppUtils.canStartActivity(activity, intent, false)) {
						AppUtils.startActivity(activity, intent);
					} else {
						ToastUtil.getInstance().showToast(HJApplication.getAppContext(), activity.getString(R.string.str_cant_start_activity));
					}
				} else {
					ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_boot_random_practice_failed));
				}
			} catch (Exception ex) { ex.printStackTrace(); }
		}
	}

}

/*
 * Presents a title-less screen where the user picks a course and a question count, then returns
 * both to the caller as a result. The "business_type" extra decides which static list of
 * RandomPracticeBean entries fills the course spinner. Course titles and IDs are filled side by
 * side, so one spinner index addresses both lists. The spinner listeners keep the selected indexes
 * in coursePosition and numberPosition, and onClick turns those indexes into the result extras.
 */
package cn.com.brirerel.mooc.practice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.main_update.PracticeMoreFragment;

import java.util.ArrayList;
import java.util.List;

public class PracticeSelectActivity extends Activity implements View.OnClickListener{
	/**
	 * Result extra keys: COURSE_SPINNER carries a course ID string and NUMBER_SPINNER an int
	 * count.
	 */
	public static final String COURSE_SPINNER="COURSE_SPINNER";
	public static final String NUMBER_SPINNER="NUMBER_SPINNER";
	private Spinner courseSpinner;
	private Spinner numberSpinner;
	private Button selectButton;
	private Button cancelButton;
	private String businessType;
	/**
	 * courseTitles and courseIds are always appended together, so index i in each refers to the
	 * same bean.
	 */
	private List<String> courseTitles=new ArrayList<>();
	private List<String> courseIds=new ArrayList<>();
	private List<String> numberOptions=new ArrayList<>();
	/**
	 * Both start at 0 and are updated only by the spinner listeners.
	 */
	private int coursePosition=0;
	private int numberPosition=0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_random_select);
		// Must run before initViews, because the choice of source list depends on businessType.
		getIntentData();
		initViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initViews(){
		courseSpinner=findViewById(R.id.spinner_course_select);
		numberSpinner=findViewById(R.id.spinner_number_select);
		selectButton=findViewById(R.id.btn_select);
		cancelButton=findViewById(R.id.btn_cancel);
		selectButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		courseTitles.clear();
		courseIds.clear();
		// The match ignores case, and a null or empty extra falls through to
		// PracticeMoreActivity's list.
		if (!TextUtils.isEmpty(businessType)
				&&businessType.equalsIgnoreCase("practice_more_fragment")){
			for (RandomPracticeBean bean:PracticeMoreFragment.randomPracticeList){
				// Only beans whose mPracticeBean is null are offered as courses.
				if (bean.mPracticeBean==null){
					courseTitles.add(bean.getTitle());
					courseIds.add(bean.mCourseBean.courseID);
				}
			}
		}else{
			for (RandomPracticeBean bean:PracticeMoreActivity.allRandomPracticeBeans){
				if (bean.mPracticeBean==null){
					courseTitles.add(bean.getTitle());
					courseIds.add(bean.mCourseBean.courseID);
				}
			}
		}
		numberOptions.clear();
		// Builds "10" through "50"; index i stands for (i+1)*10, which onClick computes again from
		// numberPosition.
		for (int i=0;i<5;i++){
			numberOptions.add(""+((i+1)*10));
		}

		final ArrayAdapter<String> courseAdapter=new ArrayAdapter<String>(PracticeSelectActivity.this,android.R.layout.simple_spinner_item,courseTitles);
		courseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		courseSpinner.setAdapter(courseAdapter);
		courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					coursePosition=position;
					// Clamps the reported position to the last title index before it is read.
					if (coursePosition>=courseTitles.size()){
						coursePosition=courseTitles.size()-1;
					}
					// Rewrites the collapsed spinner's own text view so the chosen entry shows in
					// black.
					TextView tv = (TextView) parent.findViewById(android.R.id.text1);
					tv.setText(courseTitles.get(coursePosition));  //设置选择后主框的显示文字
					tv.setTextColor(Color.BLACK);   //设置框的字体颜色
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				coursePosition=0;
			}
		});

		ArrayAdapter<String> numberAdapter=new ArrayAdapter<String>(PracticeSelectActivity.this,android.R.layout.simple_spinner_item,numberOptions);
		numberAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		numberSpinner.setAdapter(numberAdapter);
		numberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					numberPosition=position;
					if (numberPosition>=numberOptions.size()){
						numberPosition=numberOptions.size()-1;
					}
					TextView tv = (TextView) parent.findViewById(android.R.id.text1);
					tv.setText(numberOptions.get(numberPosition));  //设置选择后主框的显示文字
					tv.setTextColor(Color.BLACK);   //设置框的字体颜色
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				numberPosition=0;
			}
		});

		// Runs later on the UI thread and applies the stored indexes (0 on first open) to both
		// spinners.
		numberSpinner.post(new Runnable() {
			@Override
			public void run() {
				numberSpinner.setSelection(numberPosition,true);
				courseSpinner.setSelection(coursePosition,true);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_cancel:
				finish();
				break;
			case R.id.btn_select:
				// If no course qualified, courseIds is empty and the activity closes without setting
				// a result.
				if (courseIds.isEmpty()){
					finish();
					break;
				}
				Intent intent=new Intent();
				intent.putExtra(COURSE_SPINNER,courseIds.get(coursePosition));
				// For example, numberPosition 2 gives (2+1)*10 = 30.
				intent.putExtra(NUMBER_SPINNER,(numberPosition+1)*10);
				setResult(RESULT_OK,intent);
				finish();
				break;
		}
	}

	public void getIntentData(){
		Intent intent=getIntent();
		try {
			// On an exception the trace is printed and businessType stays null, which selects the
			// activity list in initViews.
			businessType=intent.getStringExtra("business_type");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The intent carries no extras, so without an added "business_type" the courses come from
	 * PracticeMoreActivity's list.
	 */
	public static Intent newInstance(Context context){
		Intent intent=new Intent(context,PracticeSelectActivity.class);
		return intent;
	}
}

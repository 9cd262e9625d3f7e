/*
 * Builds the scrolling page for one exam question from the shared ExamData state: row 0 is the
 * question stem, the next rows are its options, then an action-button row, and sometimes an
 * analysis row. Which rows exist and how options are coloured depend on the global
 * ExamData.correctCount mode and on whether the user has answered. Modes 1 and 4 always mark the
 * correct answer, modes 0, 5 and 6 mark it only after an answer, and modes 2 and 3 leave options
 * plain. Button clicks are forwarded to an OnActionClickListener. After the question's recorded
 * answer changes, notifyDataSetChanged must be called so the cached copy is refreshed.
 */
package cn.com.brirerel.mooc.exam.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.exam.ExamActivity;
import cn.com.brirerel.mooc.exam.model.ExamData;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;
import cn.com.brirerel.mooc.exam.util.AnswerUtils;
import cn.com.brirerel.mooc.view.HtmlImageGetter;

public class QuestionAdapter extends BaseAdapter implements View.OnClickListener {
	
	private ExamActivity activity;
	private OnActionClickListener listener;
	private QuestionCardBean question;
	/**
	 * Result of AnswerUtils.splitOptions. Entry 0 is the question stem, which the header row
	 * reads, and later entries are option texts indexed by row number.
	 */
	private String[] options;
	private int position;
	/**
	 * One past the row index of the action button: the button sits at optionCount-1 and the
	 * analysis row at optionCount.
	 */
	private int optionCount;
	/**
	 * Cached from the question bean, where 0 means unanswered throughout this class. Only the
	 * constructor and notifyDataSetChanged set it.
	 */
	private int userAnswer;
	/**
	 * Uses the same encoding as userAnswer and is decoded per option by AnswerUtils.toIntBits.
	 */
	private int correctAnswer;
	private int reviewAnswer;
	
	public QuestionAdapter(int position, ExamActivity activity) {
		super();
		this.activity = activity;
		this.options = AnswerUtils.splitOptions(position);
		this.question = ExamData.questionList.get(position);
		this.userAnswer = question.userAnswer;
		question.answer.trim().toCharArray();
		this.correctAnswer = question.answerInt;
		this.position = position;
		
		int source = options.length;
		// Example: a stem plus four options gives options.length 5 and optionCount 6, so rows 1-4
		// are options, row 5 is the button and row 6 is the analysis. A stem-only array, as for
		// true/false, gives 4: rows 1 and 2 are the two fixed choices, row 3 is the button and row
		// 4 is the analysis.
		optionCount = source == 1? 4 : source + 1;
		
		if (ExamData.correctCount == 4 || 
				ExamData.correctCount == 5) {
			reviewAnswer = ExamData.questionList.get(position).userAnswer;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// The bean's answer may have been set elsewhere since construction. Re-reading it here
		// lets the following getCount and getView calls see the answered state.
		userAnswer = question.userAnswer;
		super.notifyDataSetChanged();
	}
	
	public void setListener(OnActionClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnActionClickListener {
		void onActionClick(View v);
	}

	@Override
	public void onClick(View v) {
		// setListener must have been called before either button is clicked, because the click is
		// forwarded with no null check.
		listener.onActionClick(v);
	}
	
	@Override
	public int getCount() {
		String type = question.typeName.trim();
		if (type.startsWith("3")) {
			if (ExamData.correctCount == 0
					|| ExamData.correctCount == 6
					|| ExamData.correctCount == 5) {
				if (userAnswer == 0) {
					return 4;
				} else {
					return 5;
				}
			} else if (ExamData.correctCount == 1
					|| ExamData.correctCount == 4) {
				return 5;
			} else if (ExamData.correctCount == 3
					|| ExamData.correctCount == 2) {
				return 4;
			}
		} else if (type.startsWith("1")) {
			if (ExamData.correctCount == 0
					|| ExamData.correctCount == 6
					|| ExamData.correctCount == 5) {
				if (userAnswer == 0) {
					return options != null? optionCount: 0;
				} else {
					return options != null? optionCount+1: 0;
				}
			} else if (ExamData.correctCount == 1
					|| ExamData.correctCount == 4) {
				return options != null? optionCount+1: 0;
			} else if (ExamData.correctCount == 3
					|| ExamData.correctCount == 2) {
				return options != null? optionCount: 0;
			}
		} else if (type.startsWith("2")) {
			// Multiple choice always counts the analysis row in modes 0, 1, 4, 5 and 6; before an
			// answer exists, getView fills that row with the empty analysis view.
			if (ExamData.correctCount == 0
					|| ExamData.correctCount == 6
					|| ExamData.correctCount == 1
					|| ExamData.correctCount == 4
					|| ExamData.correctCount == 5) {
				return options != null? optionCount+1: 0;
			} else if (ExamData.correctCount == 3
					|| ExamData.correctCount == 2) {
				return options != null? optionCount: 0;
			}
		}
		// Reached for a type prefix other than 1, 2 or 3, or for a mode not listed above: no
		// analysis row is counted.
		return options != null? optionCount: 0;
	}

	@Override
	public Object getItem(int position) {
		if (options == null) {
			return null;
		}
		return options[position+1];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every row is built fresh and convertView is ignored, since the row kinds use different
	 * layouts. The stem, button and analysis rows are picked by index first; any other row is an
	 * option.
	 */
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		if(i==0){//题干
			return createHeaderView();
		}else if(i==optionCount-1){//提交或下一题按钮
			if(ExamData.correctCount == 1 || ExamData.correctCount == 4){
				return createNextView(null);
			}else if(ExamData.correctCount == 0 || ExamData.correctCount == 6 || ExamData.correctCount == 5){
				if (userAnswer == 0 && question.typeName.startsWith("2")) {
					return createSubmitView(null);
				} else if(userAnswer != 0 && question.typeName.startsWith("2")){
					return createNextView(null);
				}else {
					return createNextView(null);
				}
			}else if(ExamData.correctCount == 3 || ExamData.correctCount == 2){
				return createNextView(null);
			}
		}else if (i==optionCount) {//答案分析
			if(ExamData.correctCount == 1 || ExamData.correctCount == 4){
				return createAnalysisView(null);
			}else if(ExamData.correctCount == 0 || ExamData.correctCount == 6 || ExamData.correctCount == 5){
				// An unanswered multiple-choice question gets the blank analysis, so nothing is
				// revealed before submission.
				if (userAnswer == 0 && question.typeName.startsWith("2")) {
					return createEmptyAnalysisView(null);
				}else {
					return createAnalysisView(null);
				}
			}
		}
		View view = null;
		TextView icon, content;
		// Option rows alternate layouts, gray for even rows and white for odd ones. The letter is
		// the character with code i+64, so row 1 shows A and row 2 shows B.
		if (i % 2 == 0) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_option_gray, null);
			icon = (TextView) view.findViewById(R.id.tv_option_icon);
			content = (TextView) view.findViewById(R.id.tv_option_content);
			icon.setText(String.valueOf((char) (i + 64)));
			// True/false rows have no option text; row 2, which is even, is labelled with the
			// error string.
			if (question.typeName.startsWith("3")) {
				content.setText(R.string.str_error);
				applyOptionStyle(icon, content, i);
				return view;
			}
		} else {
			view = LayoutInflater.from(activity).inflate(R.layout.item_option_white, null);
			icon = (TextView) view.findViewById(R.id.tv_option_icon);
			content = (TextView) view.findViewById(R.id.tv_option_content);
			icon.setText(String.valueOf((char) (i + 64)));
			// Row 1 of a true/false question, which is odd, is labelled with the correct string.
			if (question.typeName.startsWith("3")) {
				applyOptionStyle(icon, content, i);
				content.setText(R.string.str_correct);
				return view;
			}
		}
		applyOptionStyle(icon, content, i);
		// options[i] lines up with row i because entry 0 of options is the stem shown in row 0.
		content.setText(options[i]);
		return view;
	}
	
	/**
	 * Inflates the multiple-choice submit button, whose click reaches the listener through this
	 * adapter's onClick. The argument is not used.
	 */
	private View createSubmitView(View convertView) {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_mcq_submit, null);
		Button ok = (Button) view.findViewById(R.id.btn_mcq_submit);
		ok.setOnClickListener(this);
		return view;
	}
	
	/**
	 * Same wiring as the submit view, but with the next-question button layout.
	 */
	private View createNextView(View convertView) {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_mcq_next, null);
		Button ok = (Button) view.findViewById(R.id.btn_mcq_next);
		ok.setOnClickListener(this);
		return view;
	}
	
	/**
	 * Mode 1 marks only the correct options, modes 0, 4, 5 and 6 compare the user's answer with
	 * the correct one, and any other mode leaves options unstyled.
	 */
	private void applyOptionStyle(TextView icon, TextView text, int index) {
		String type = question.typeName.trim();
		if (ExamData.correctCount == 1) {
			applyCorrectStyle(icon, text, index, type);
		} else if(ExamData.correctCount == 0 || ExamData.correctCount == 6 || ExamData.correctCount == 5){
			applyAnswerStyle(icon, text, index, type);
		} else if (ExamData.correctCount == 4) {
			applyAnswerStyle(icon, text, index, type);
		}
	}

	/**
	 * Does nothing until an answer exists. Each answer is expanded by AnswerUtils.toIntBits into
	 * an array where a 1 at entry i marks the option on row i+1. A wrongly chosen option is
	 * painted red first, then every correct option is painted green, so a correct option the user
	 * also picked in a wrong multiple-choice answer ends up green.
	 */
	private void applyAnswerStyle(TextView icon, TextView text, int index,
			String type) {
		if (userAnswer != 0) {// 有作答记录，标出错选和正确答案
			if (type.startsWith("1") || type.startsWith("3")) {
				if (correctAnswer != userAnswer) {
					int[] items = AnswerUtils.toIntBits(userAnswer, optionCount);
					if (items != null) {
						for (int i = 0; i < items.length; i++) {
							if (items[i] == 1 && index == i + 1) {
								icon.setBackgroundResource(R.drawable.answermodel_redwrong);
								icon.setText("");
								text.setTextColor(activity.getResources()
										.getColor(R.color.colorRed));
								break;
							}
						}
					}
				}
				int[] items = AnswerUtils.toIntBits(correctAnswer, optionCount);
				if (items != null) {
					for (int i = 0; i < items.length; i++) {
						if (items[i] == 1 && index == i + 1) {
							// findViewById on a view whose own id matches returns that view
							// itself, so these resolve to the icon and text passed in.
							TextView iv_icon = (TextView) icon
									.findViewById(R.id.tv_option_icon);
							TextView tv_content = (TextView) text
									.findViewById(R.id.tv_option_content);
							iv_icon.setBackgroundResource(R.drawable.answermodel_greenright);
							iv_icon.setText("");
							tv_content.setTextColor(activity.getResources()
									.getColor(R.color.trueAnserText));
							break;
						}
					}
				}
			} else if(type.startsWith("2")){
				if (correctAnswer != userAnswer) {
					int[] items = AnswerUtils.toIntBits(userAnswer, optionCount);
					if (items != null) {
						for (int i = 0; i < items.length; i++) {
							if (items[i] == 1 && index == i + 1) {
								icon.setBackgroundResource(R.drawable.answermodel_redwrong);
								icon.setText("");
								text.setTextColor(activity.getResources()
										.getColor(R.color.colorRed));
								break;
							}
						}
					}
				}
				int[] items = AnswerUtils.toIntBits(correctAnswer, optionCount);
				if (items != null) {
					for (int i = 0; i < items.length; i++) {
						if (items[i] == 1 && index == i + 1) {
							TextView iv_icon = (TextView) icon
									.findViewById(R.id.tv_option_icon);
							TextView tv_content = (TextView) text
									.findViewById(R.id.tv_option_content);
							iv_icon.setBackgroundResource(R.drawable.answermodel_greenright);
							iv_icon.setText("");
							tv_content.setTextColor(activity.getResources()
									.getColor(R.color.trueAnserText));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Paints the correct options green without comparing them to the user's answer. Single choice
	 * and true/false stop at the first match.
	 */
	private void applyCorrectStyle(TextView icon, TextView text, int index,
			String type) {
		if (type.startsWith("1") || type.startsWith("3")) {
			int[] items = AnswerUtils.toIntBits(correctAnswer, optionCount);
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					if (items[i] == 1 && index == i + 1) {
						TextView iv_icon = (TextView) icon
								.findViewById(R.id.tv_option_icon);
						TextView tv_content = (TextView) text
								.findViewById(R.id.tv_option_content);
						iv_icon.setBackgroundResource(R.drawable.answermodel_greenright);
						iv_icon.setText("");
						tv_content.setTextColor(activity.getResources()
								.getColor(R.color.trueAnserText));
						break;
					}
				}
			}
		} else if(type.startsWith("2")){
			int[] items = AnswerUtils.toIntBits(correctAnswer, optionCount);
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					if (items[i] == 1 && index == i + 1) {
						TextView iv_icon = (TextView) icon
								.findViewById(R.id.tv_option_icon);
						TextView tv_content = (TextView) text
								.findViewById(R.id.tv_option_content);
						iv_icon.setBackgroundResource(R.drawable.answermodel_greenright);
						iv_icon.setText("");
						tv_content.setTextColor(activity.getResources()
								.getColor(R.color.trueAnserText));
					}
				}
			}
		}
	}
	
	/**
	 * Splits the options again to get the stem rather than reading the field. The leading spaces
	 * indent the first line, and HtmlImageGetter loads any images in the HTML into the TextView.
	 * The type label is chosen from the first character of typeName.
	 */
	public View createHeaderView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_question_head, null);
		TextView tv_content_item = (TextView) view.findViewById(R.id.tv_question_content);
		String questionTitles = AnswerUtils.splitOptions(position)[0];
		tv_content_item.setText(TextUtils.concat("              ",
				Html.fromHtml(questionTitles, new HtmlImageGetter(tv_content_item, activity), null)));
		TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
		String showTypeText = question.typeName.trim();
		if (showTypeText.startsWith("1")) {
			tv_type.setText(R.string.str_single_choice);
		} else if (showTypeText.startsWith("2")) {
			tv_type.setText(R.string.str_multiple_choice);
		} else if (showTypeText.startsWith("3")) {
			tv_type.setText(R.string.str_true_or_false);
		}
		return view;
	}
	
	// 空的答案分析：只有分析标题，没有实际内容
	public View createEmptyAnalysisView(View convertView) {
		View view = LayoutInflater.from(activity).inflate(R.layout.item_foot_analysis, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_analysis);
		tv.setText("");
		return view;
	}
	
	/**
	 * An empty analysis, or the literal text "null" in any case, leaves the layout's default text
	 * in place.
	 */
	public View createAnalysisView(View convertView) {
		View view = (View) LayoutInflater.from(activity).inflate(R.layout.item_foot_analysis, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_analysis);

		if (TextUtils.isEmpty(question.analysis)) {
			return view;
		} else if ("null".equalsIgnoreCase(question.analysis)) {
			return view;
		} else {
			tv.setText(question.analysis.trim());
		}
		return view;
	}

}

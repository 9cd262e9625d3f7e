/*
 * Shows one exam question as a ListView page in which row 0 is skipped and rows 1..n are the
 * options, and stores the user's choice as a bitmask where option row k sets bit k-1. The
 * constructor, or onCreateView after the platform recreates the fragment, loads the question from
 * ExamData.questionList, parses its correct mask and rebuilds the selection flags from the stored
 * answer. onCreateView then reads the mode number in ExamData.correctCount to pick one button
 * listener and one row-click listener. Scored answers update the activity's right/wrong counters
 * and go to QuestionCardDao, and the next button posts a message to the activity's handler.
 */
package cn.com.brirerel.mooc.exam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.exam.adapter.QuestionAdapter;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.exam.model.ExamData;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;
import cn.com.brirerel.mooc.exam.util.AnswerUtils;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ToastUtil;

/**
 * 考试界面-单道题目的页面
 */
public class QuestionPageFragment extends Fragment {
    /**
     * Reuses the activity's tag, so log lines from this page and from ExamActivity share one tag.
     */
    private static final String logTag = ExamActivity.TAG;
    // 哪道题
    private int position;
    // 此题对象
    private QuestionCardBean question;
    // 正确答案
    private int correctAnswer = 0;
    // 把[选中的答案]转换成[选中的二进制标志位]
    private boolean[] selectedOptions;
    // 存放[选中项]的显示,算术求得
    private int selectedAnswer;
    // ListView,用于寻找child从而修改样式
    private ListView listView;
    /**
     * Used for the handler messages and string lookups in the button listeners, which call it
     * without a null check; only onCreateView guards it.
     */
    private ExamActivity examActivity;

    /**
     * Leaves question null, which onCreateView treats as the sign to rebind from the arguments.
     */
    public QuestionPageFragment() {
    }

    /**
     * A Fragment that the platform recreates goes through the no-arg constructor, so the position
     * is also kept in the arguments, and onCreateView binds the page again from it.
     */
    @SuppressLint("ValidFragment")
    public QuestionPageFragment(int position, ExamActivity eaActivity) {
        this.position = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
        question = ExamData.questionList.get(position);
        correctAnswer = AnswerUtils.parseCorrectAnswer(question);
        // Option rows start at list row 1, so a split of n entries gives n-1 flags; for example, 5
        // entries give flags for rows 1 to 4.
        int totalSize = AnswerUtils.splitOptions(position).length;
        // A split with a single entry is given two flags, which matches the row listeners treating
        // that case as a list of size 3 with option rows 1 and 2.
        if (totalSize == 1) {
            // 为了一致性,程序内部自动完成适配成二进制标志位
            selectedOptions = AnswerUtils.toBooleanBits(question.userAnswer, 2);
        } else {
            selectedOptions = AnswerUtils.toBooleanBits(question.userAnswer, totalSize - 1);
        }
        this.examActivity = eaActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A throwaway instance reruns the constructor's derivation for the saved position, and its
        // fields are copied over; the question is read from the current ExamData.questionList, not
        // from saved state.
        if (question == null && getArguments() != null) {
            // Recreated through the no-arg constructor: bound again from the current question list.
            QuestionPageFragment page = new QuestionPageFragment(getArguments().getInt("position"), (ExamActivity) getActivity());
            position = page.position;
            question = page.question;
            correctAnswer = page.correctAnswer;
            selectedOptions = page.selectedOptions;
            examActivity = page.examActivity;
        }
        if (examActivity != null) {
            examActivity.notifyChangeData();
        }
        // The parsed mask is written onto the shared question object before the adapter for this
        // position is built.
        question.answerInt = correctAnswer;
        View rootView = inflater.inflate(R.layout.fragment_question_slide_page, null);
        listView = (ListView) rootView.findViewById(R.id.lv_options);
        listView.setDividerHeight(0);
        QuestionAdapter adapter = new QuestionAdapter(position, examActivity);
        // ExamData.correctCount acts as a mode number: 0, 1, 4 and 6 get the submit listener with
        // prefill, 5 gets the plain submit listener, and 2 and 3 get the next-only listener; any
        // other value gets no button listener.
        if (ExamData.correctCount == 0 || ExamData.correctCount == 6 ||
                ExamData.correctCount == 1 || ExamData.correctCount == 4) {
            bindSubmitWithPrefill(adapter);
        } else if (ExamData.correctCount == 5) { // 点击提交按钮判分
            bindSubmitButton(adapter);
        } else if (ExamData.correctCount == 3 || ExamData.correctCount == 2) { // 考试点击下一步按钮
            bindNextButton(adapter);
        }
        listView.setAdapter(adapter);
        // A second choice sets row-click behaviour: 0, 5 and 6 score on click, 1 and 4 attach
        // nothing, and 2 and 3 record exam answers on every click.
        if (ExamData.correctCount == 0 || ExamData.correctCount == 6 || ExamData.correctCount == 5) {
            bindSingleChoiceListener(adapter);
        } else if (ExamData.correctCount == 1 || ExamData.correctCount == 4) { // 背题模式,背题模式不需要处理事件.
            Logger.logError(logTag, "背题模式,背题模式不需要处理事件.");
        } else if (ExamData.correctCount == 2 || ExamData.correctCount == 3) { // 模拟考试/正式考试
            Logger.logError(logTag, "模拟考试/正式考试");
            bindMultiChoiceListener(adapter);
        }
        return rootView;
    }

    // 在Fragment关联到Activity时调用
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    // 视图对象实例化完成后回调
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The rows only exist after the ListView has laid out, so the repaint waits 100 ms.
        // Rows that are not on screen are skipped.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the exam modes get this repaint, because their click listener changes icons
                // directly and never calls notifyDataSetChanged.
                if (ExamData.correctCount == 2 || ExamData.correctCount == 3) {
                    // 1,2,3 index=0需要忽略掉
                    for (int i = 1; i <= selectedOptions.length; i++) {
                        // Row i shows option flag i-1, so the loop runs from 1 to the flag count
                        // inclusive.
                        View icon = optionIcon(i);
                        if (icon == null) {
                            continue;
                        }
                        if (selectedOptions[i - 1]) {
                            icon.setBackgroundResource(R.drawable.tv_blue_oval);
                        } else {
                            icon.setBackgroundResource(R.drawable.answermodel_option);
                        }
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindNextButton(final QuestionAdapter adapter) {
        adapter.setListener(new QuestionAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(View view) {
                // In this mode the submit button does nothing and only the next button acts.
                switch (view.getId()) {
                    case R.id.btn_mcq_submit:
                        break;
                    case R.id.btn_mcq_next:
                        // Sends what 1 with the next page index in arg1, for example 4 from page
                        // 3, and delivers it 200 ms later.
                        Message msg = examActivity.handler.obtainMessage(1, position + 1, 0);
                        examActivity.handler.sendMessageAtTime(msg, SystemClock.uptimeMillis() + 200);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void bindSubmitButton(final QuestionAdapter adapter) {
        adapter.setListener(new QuestionAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_mcq_submit:
                        // 多选题需要判断是否选择了两项
                        int mustMoreThanOneSelected = 0;
                        // Builds the mask from the flags and clears each flag as it goes; for
                        // example, flags true,false,true give 1 + 4 = 5 with a count of 2.
                        for (int i = 0; i < selectedOptions.length; i++) {
                            if (selectedOptions[i]) {
                                selectedAnswer += Math.pow(2, i);
                                mustMoreThanOneSelected++;
                                selectedOptions[i] = false;
                            }
                        }
                        // Fewer than two picks is refused; since the flags were already cleared,
                        // the user must pick again, and notifyDataSetChanged redraws the rows.
                        if (mustMoreThanOneSelected < 2) {
                            selectedAnswer = 0;
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), examActivity.getString(R.string.str_select_must_more_than_two));
                            adapter.notifyDataSetChanged();
                        } else {
                            // Stores the mask, bumps the activity's right or wrong counter, saves
                            // "1" or "2", then removes the row listener so the answer can no
                            // longer change by clicking rows.
                            question.userAnswer = selectedAnswer;
                            //更新当前题目的选项和对错
                            if (selectedAnswer == correctAnswer) {
                                ((ExamActivity) getActivity()).setRightAnswerNum();//修改正确的答案数目
                                question.isRight = "1";//1为答对,2为答错
                                saveIsRight(question, "1");//保存正确的状态
                            } else {
                                ((ExamActivity) getActivity()).setWrongAnswerNum();//修改错误的答案数目
                                question.isRight = "2";//1为答对,2为答错
                                saveIsRight(question, "2");//保存错误的状态
                            }
                            adapter.notifyDataSetChanged();
                            listView.setOnItemClickListener(null);
                        }
                        break;
                    case R.id.btn_mcq_next:
                        Message msg = examActivity.handler.obtainMessage(1, position + 1, 0);
                        examActivity.handler.sendMessageAtTime(msg, SystemClock.uptimeMillis() + 200);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void bindSubmitWithPrefill(final QuestionAdapter adapter) {
        // 预填上一次选择的答案
        if (question.userAnswer != 0) {
            Logger.logError(logTag, "question.userAnswer ##########" + question.userAnswer);
            selectedAnswer = question.userAnswer; // 当前选中的标志位,作为新的标志位
            adapter.notifyDataSetChanged();
            listView.setOnItemClickListener(null);
        }
        adapter.setListener(new QuestionAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_mcq_submit:
                        // 多选题需要判断是否选择了两项
                        int mustMoreThanOneSelected = 0;
                        // The mask is cleared before summing, so each submit reflects only the
                        // current flags.
                        selectedAnswer = 0;
                        for (int i = 0; i < selectedOptions.length; i++) {
                            if (selectedOptions[i]) {
                                selectedAnswer += Math.pow(2, i);
                                mustMoreThanOneSelected++;
                                selectedOptions[i] = false;
                            }
                        }
                        if (mustMoreThanOneSelected < 2) {
                            selectedAnswer = 0;
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), examActivity.getString(R.string.str_select_must_more_than_two));
                            adapter.notifyDataSetChanged();
                        } else {
                            question.userAnswer = selectedAnswer;
                            //更新当前题目的选项和对错
                            if (selectedAnswer == correctAnswer) {
                                ((ExamActivity) getActivity()).setRightAnswerNum();//修改正确的答案数目
                                question.isRight = "1";//1为答对,2为答错
                                saveIsRight(question, "1");//保存正确的状态
                            } else {
                                ((ExamActivity) getActivity()).setWrongAnswerNum();//修改错误的答案数目
                                question.isRight = "2";//1为答对,2为答错
                                saveIsRight(question, "2");//保存错误的状态
                            }
                            adapter.notifyDataSetChanged();
                            listView.setOnItemClickListener(null);
                        }
                        break;
                    case R.id.btn_mcq_next:
                        Message msg = examActivity.handler.obtainMessage(1, position + 1, 0);
                        examActivity.handler.sendMessageAtTime(msg, SystemClock.uptimeMillis() + 200);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 考试中选项点击后即时记录答案
    private void bindMultiChoiceListener(final QuestionAdapter adapter) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position_sub, long id) {
                // The valid rows are 1 to totalSize-1; a single-entry split is widened to 3, so
                // rows 1 and 2 count, and clicks on row 0 or beyond the options return early.
                int totalSize = AnswerUtils.splitOptions(position).length;
                if (totalSize == 1) {
                    totalSize = 3;
                }
                if (position_sub <= 0 || position_sub >= totalSize) {
                    return;
                }
                String questionType = question.typeName.trim();
                // A type starting with 1 or 3 is exclusive, a type starting with 2 toggles, and
                // any other type ignores the click.
                if (questionType.startsWith("1") || questionType.startsWith("3")) {
                    // All flags are cleared first so exactly one option stays selected, then every
                    // visible icon is repainted to match.
                    for (int i = 0; i < selectedOptions.length; i++) {
                        selectedOptions[i] = false;
                    }
                    // 1,2,3 index=0需要忽略掉
                    selectedOptions[position_sub - 1] = true;
                    // 1,2,3 index=0需要忽略掉
                    for (int i = 1; i <= selectedOptions.length; i++) {
                        View icon = optionIcon(i);
                        if (icon == null) {
                            continue;
                        }
                        if (selectedOptions[i - 1]) {
                            icon.setBackgroundResource(R.drawable.tv_blue_oval);
                        } else {
                            icon.setBackgroundResource(R.drawable.answermodel_option);
                        }
                    }
                    // 当前选中的标志位,作为新的标志位
                    selectedAnswer = (int) Math.pow(2, position_sub - 1);
                    question.userAnswer = selectedAnswer;
                    uploadUserAnswer(question, selectedAnswer);// 记录用户答案
                    // The listener stays attached, so each click rescores and resends the answer
                    // and the user can change it until leaving the page.
                    if (selectedAnswer == correctAnswer) {
                        question.isRight = "1";// 1为答对,2为答错
                        uploadIsRight(question, "1");// 记录正确的状态
                    } else {
                        question.isRight = "2";// 1为答对,2为答错
                        uploadIsRight(question, "2");// 记录错误的状态
                    }
                } else if (questionType.startsWith("2")) {
                    // 取反操作,做一个标志位
                    // 1,2,3 index=0需要忽略掉
                    if (selectedOptions[position_sub - 1] = !selectedOptions[position_sub - 1]) {
                        optionIcon(position_sub).setBackgroundResource(R.drawable.tv_blue_oval);
                    } else {
                        optionIcon(position_sub).setBackgroundResource(R.drawable.answermodel_option);
                    }
                    // 总数
                    selectedAnswer = 0;
                    for (int j = 0; j < selectedOptions.length; j++) {
                        if (selectedOptions[j]) {
                            selectedAnswer += Math.pow(2, j);
                        }
                    }
                    question.userAnswer = selectedAnswer;
                    uploadUserAnswer(question, selectedAnswer);//记录用户答案
                    if (selectedAnswer == correctAnswer) {
                        question.isRight = "1";//1为答对,2为答错
                        uploadIsRight(question, "1");//记录正确的状态
                    } else {
                        question.isRight = "2";//1为答对,2为答错
                        uploadIsRight(question, "2");//记录错误的状态
                    }
                }
            }
        });
    }

    // 未作答时绑定选项点击事件,单选点击即判分
    private void bindSingleChoiceListener(final QuestionAdapter adapter) {
        // 预填上一次选择的答案
        if (question.userAnswer != 0) {
            Logger.logError(logTag, "question.userAnswer ##########" + question.userAnswer);
            selectedAnswer = question.userAnswer; // 当前选中的标志位,作为新的标志位
            adapter.notifyDataSetChanged();
            listView.setOnItemClickListener(null);
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position_sub, long id) {
                    int totalSize = AnswerUtils.splitOptions(position).length;
                    if (totalSize == 1) {
                        totalSize = 3;
                    }
                    if (position_sub <= 0 || position_sub >= totalSize) {
                        return;
                    }
                    String questionType = question.typeName.trim();

                    //单选
                    if (questionType.startsWith("1") || questionType.startsWith("3")) {
                        // 当前选中的标志位,作为新的标志位
                        selectedAnswer = (int) Math.pow(2, position_sub - 1);
                        question.userAnswer = selectedAnswer;
                        // The counters move once per question, because the listener is removed
                        // after the first scored click; only the wrong branch also saves the
                        // chosen answer through saveUserAnswer.
                        if (selectedAnswer == correctAnswer) {
                            ((ExamActivity) getActivity()).setRightAnswerNum();//修改正确的答案数目
                            question.isRight = "1";//1为答对,2为答错
                            saveIsRight(question, "1");//保存正确的状态
                        } else {
                            ((ExamActivity) getActivity()).setWrongAnswerNum();//修改错误的答案数目
                            question.isRight = "2";//1为答对,2为答错
                            saveIsRight(question, "2");//保存错误的状态
                            saveUserAnswer(question, selectedAnswer);
                        }
                        adapter.notifyDataSetChanged();
                        listView.setOnItemClickListener(null);
                    } else if (questionType.startsWith("2")) {
                        // 多选
                        // 取反操作,做一个标志位
                        // 1,2,3 index=0需要忽略掉
                        if (selectedOptions[position_sub - 1] = !selectedOptions[position_sub - 1]) {
                            optionIcon(position_sub).setBackgroundResource(R.drawable.tv_blue_oval);
                        } else {
                            optionIcon(position_sub).setBackgroundResource(R.drawable.answermodel_option);
                        }
                    }
                }
            });
        }
    }

    // 按列表位置取当前可见行的选项图标,行不在屏幕上时返回null
    private View optionIcon(int row) {
        // ListView keeps children only for visible rows, so the list row is shifted by the first
        // visible position; for example, row 3 with row 1 first visible is child 2, and an
        // off-screen row returns null.
        View child = listView.getChildAt(row - listView.getFirstVisiblePosition());
        return child == null ? null : child.findViewById(R.id.tv_option_icon);
    }

    //保存对错状态
    public void saveIsRight(QuestionCardBean questionBean, String isRight) {
        // Records the practice-side result for the question, "1" for right and "2" for wrong, as
        // used by the click-scored and submit modes.
        QuestionCardDao.getInstance("").updatePracticeError(questionBean, isRight);
    }

    //保存用户的答案
    public void saveUserAnswer(QuestionCardBean questionBean, int userAnswer) {
        // Records the practice-side answer mask; in the shown code it is called only after a wrong
        // single-choice click.
        QuestionCardDao.getInstance("").updatePracticeAnswer(questionBean, userAnswer);
    }

    //记录考试中的对错状态
    public void uploadIsRight(QuestionCardBean questionBean, String isRight) {
        // Records the exam-side result, called on every click in modes 2 and 3.
        QuestionCardDao.getInstance("").updateExamineError(questionBean, isRight);
    }

    //记录考试中用户的答案
    public void uploadUserAnswer(QuestionCardBean questionBean, int userAnswer) {
        // Records the exam-side answer mask, sent before the result on each exam click.
        QuestionCardDao.getInstance("").updateExamineAnswer(questionBean, userAnswer);
    }
}

/*
 * Lists stored question cards and restarts practice on them. Each onResume calls refresh, which
 * reloads cards through the loadCards hook and rebuilds the adapter items from them. A tap on a
 * row or on the practise-again button resets copies of the listed cards to unanswered and opens
 * ExamActivity in mode 6. titleRes, loadCards and clearCards are the hooks a subclass overrides to
 * show another set of cards.
 */
package cn.com.brirerel.mooc.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.exam.model.ChoiceQuestion;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的错题: the practice questions last answered wrong (questioncard.db), to practise again from
 * the first or a chosen one; "clear" resets them.
 */
public class MyErrorActivity extends BaseActivity implements View.OnClickListener {

    private CourseListAdapter adapter;
    private TextView countText;
    /**
     * Replaced as a whole by each refresh; the click handlers read whatever list the last refresh
     * loaded.
     */
    protected List<QuestionCardBean> cards = new ArrayList<>();

    public static Intent newInstance(Context context) {
        return new Intent(context, MyErrorActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_error);
        BaseActivity.setViewBgColor((RelativeLayout) findViewById(R.id.rl_layout_top_toolbar), BaseActivity.colorBlue);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(titleRes());
        findViewById(R.id.iv_toolbar_back).setOnClickListener(this);
        findViewById(R.id.tv_toolbar_clear).setOnClickListener(this);
        findViewById(R.id.btn_practice_again).setOnClickListener(this);
        countText = (TextView) findViewById(R.id.tv_question_count);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_question_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CourseListAdapter(this);
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows and cards share positions. When there are no cards only the placeholder row
                // exists, and tapping it does nothing. Tapping row 2 of 5 practises cards 2 to 4.
                if (position < cards.size()) {
                    practise(cards.subList(position, cards.size()));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        cards = loadCards();
        countText.setText(getString(R.string.str_question_count, cards.size()));
        List<DataModel> items = new ArrayList<>();
        for (QuestionCardBean card : cards) {
            ChoiceQuestion question = new ChoiceQuestion();
            // A null type or question text is shown as empty rather than passed on to the adapter.
            question.setType(card.typeName == null ? "" : card.typeName);
            question.setQuestion(card.question == null ? "" : card.question);
            DataModel model = new DataModel();
            model.type = 180;
            model.object = question;
            items.add(model);
        }
        // With no cards, a single placeholder item carrying the no-data text is shown instead of
        // an empty list.
        if (items.isEmpty()) {
            DataModel model = new DataModel();
            model.type = 1120;
            model.object = getString(R.string.str_no_datum);
            items.add(model);
        }
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    protected int titleRes() {
        return R.string.str_my_error;
    }

    /**
     * Called on every resume; a subclass returns another set of cards here.
     */
    protected List<QuestionCardBean> loadCards() {
        return QuestionCardDao.getInstance("").getWrongCards();
    }

    protected void clearCards() {
        QuestionCardDao.getInstance("").clearWrongFlags();
    }

    /** The questions come back unanswered, so they are answered and checked again. */
    private void practise(List<QuestionCardBean> list) {
        if (list.isEmpty()) {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_no_question));
            return;
        }
        List<QuestionCardBean> again = new ArrayList<>(list);
        for (QuestionCardBean card : again) {
            // Resets each card to no answer (0) and not right, so ExamActivity grades them afresh.
            // The copied list still holds the same card objects as cards.
            card.userAnswer = 0;
            card.isRight = "0";
        }
        // Mode 6 is one of the values the ExamData comment lists as practice.
        AppUtils.startActivity(this, ExamActivity.newInstance(this, 6, again));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.tv_toolbar_clear:
                // refresh runs straight after the clear so the list and count reflect storage
                // without waiting for the next resume.
                clearCards();
                refresh();
                break;
            case R.id.btn_practice_again:
                practise(cards);
                break;
            default:
                break;
        }
    }
}

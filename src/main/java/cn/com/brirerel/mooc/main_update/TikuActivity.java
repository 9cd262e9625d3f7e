package cn.com.brirerel.mooc.main_update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.exam.MyErrorActivity;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;

/**
 * 题库 (the me tab's practice grid): every practice question kept in questioncard.db, listed and
 * practised again like the wrong and saved ones. There is nothing to clear in it.
 */
public class TikuActivity extends MyErrorActivity {

    public static Intent newInstance(Context context) {
        return new Intent(context, TikuActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_toolbar_clear).setVisibility(View.GONE);
    }

    @Override
    protected int titleRes() {
        return R.string.str_me_tiku;
    }

    @Override
    protected List<QuestionCardBean> loadCards() {
        return QuestionCardDao.getInstance("").getAllCards();
    }
}

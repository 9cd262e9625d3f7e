/*
 * Reuses the wrong-question screen, with its list, practice and clear flow, for saved questions;
 * only the title, the card source and the clear action differ.
 */
package cn.com.brirerel.mooc.exam;

import android.content.Context;
import android.content.Intent;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.exam.cards.QuestionCardDao;
import cn.com.brirerel.mooc.exam.model.QuestionCardBean;

import java.util.List;

/**
 * 我的收藏: the saved practice questions (questioncard.db), practised again like the wrong ones;
 * "clear" unsaves them.
 */
public class MyCollectionActivity extends MyErrorActivity {

    public static Intent newInstance(Context context) {
        return new Intent(context, MyCollectionActivity.class);
    }

    @Override
    protected int titleRes() {
        return R.string.str_my_collection;
    }

    @Override
    protected List<QuestionCardBean> loadCards() {
        // Called by the base class's refresh on every resume, so newly saved questions appear on
        // return.
        return QuestionCardDao.getInstance("").getCollectedCards();
    }

    @Override
    protected void clearCards() {
        QuestionCardDao.getInstance("").clearCollects();
    }
}

/*
 * Lists the user's own shares or questions, chosen by the "questions" extra, in pages of ten.
 * onResume restarts from the first page each time, load picks the matching request and appends its
 * page to posts, and show rebuilds all rows from posts with a type that open then uses to route a
 * tap.
 */
package cn.com.brirerel.mooc.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.TextCallback;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerBean;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerPage;
import cn.com.brirerel.mooc.bbs.bean.BbsShareBean;
import cn.com.brirerel.mooc.bbs.bean.BbsSharePage;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own shares (rows 308) or own questions (rows 309), ten a page; a row opens its
 * detail.
 */
public class MyBbsActivity extends BaseActivity {

    /**
     * Fixed at creation; selects both the request in load and the row type in show.
     */
    private boolean questions;
    /**
     * Holds shares or questions as plain objects, since both kinds come through the same callback.
     */
    private final List<Object> posts = new ArrayList<>();
    private MixedItemAdapter adapter;
    private PagingScrollListener pager;

    public static Intent newInstance(Context context, boolean questions) {
        Intent intent = new Intent(context, MyBbsActivity.class);
        intent.putExtra("questions", questions);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bbs);
        questions = getIntent().getBooleanExtra("questions", false);
        SocialScreens.initToolbar(this, R.id.layout_my_bbs_toolbar, questions ? "我的提问" : "我的分享");

        adapter = new MixedItemAdapter(this);
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped row's model is passed whole so open can switch on its type.
                open(adapter.getItems().get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        pager = SocialScreens.pagedList(this, (RecyclerView) findViewById(R.id.rv_my_bbs), adapter,
                new SocialScreens.PageLoader() {
                    @Override
                    public void onLoadMore(int pageIndex, int pageSize) {
                        // Offset from the page number: pageIndex 1 with pageSize 10 starts at 10.
                        load(pageIndex * pageSize, pageSize);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made in a detail screen, and clearing first
        // keeps the first page from being appended twice.
        pager.resetPageIndex();
        posts.clear();
        load(0, 10);
    }

    private void open(DataModel model) {
        if (model.type == 308) {
            // Shares open through the ARouter route and questions through an explicit intent; both
            // pass the bean under the key the detail screen reads.
            ARouter.getInstance().build("/ui/bbs_share_detail").withSerializable("share_detail_info", (BbsShareBean) model.object).navigation();
        } else if (model.type == 309) {
            Intent intent = new Intent(this, AskerDetailActivity.class);
            intent.putExtra("asker_detail_info", (BbsAskerBean) model.object);
            startActivity(intent);
        }
    }

    private void load(int start, int count) {
        TextCallback callback = new SocialScreens.ToastCallback() {
            @Override
            public void onSuccess(Object value) {
                // The page type, not the questions flag, decides how the result is read, so one
                // callback serves both requests.
                if (value instanceof BbsSharePage) {
                    pager.setTotalCount(((BbsSharePage) value).total);
                    posts.addAll(((BbsSharePage) value).shares);
                } else if (value instanceof BbsAskerPage) {
                    pager.setTotalCount(((BbsAskerPage) value).total);
                    posts.addAll(((BbsAskerPage) value).askers);
                }
                show();
            }
        };
        if (questions) {
            MoocApi.getQuestionByCreateId(this, start, count, AppUtils.getToken(), callback);
        } else {
            MoocApi.getShareByCreateId(this, start, count, AppUtils.getToken(), callback);
        }
    }

    private void show() {
        // Every row gets the same type, 309 for questions and 308 for shares, matching the cases
        // in open.
        adapter.setItems(SocialScreens.rowsOrEmpty(posts, questions ? 309 : 308));
        adapter.notifyDataSetChanged();
    }
}

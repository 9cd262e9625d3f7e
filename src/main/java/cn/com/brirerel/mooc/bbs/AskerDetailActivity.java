/*
 * Shows one question with its pictures and a paged list of answers, and lets the user answer or
 * accept an answer. onCreate builds both lists before checking the question, then loadDetail fills
 * the header and pictures while reloadAnswers fetches the first page; later pages come through the
 * pager and are appended to answers. refreshAnswers rebuilds every answer row from that list each
 * time, all sharing one flag object that says whether the question is the user's and whether an
 * answer is accepted. Sending or accepting calls changed and reloads the answers from the first
 * page.
 */
package cn.com.brirerel.mooc.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerBean;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerCommentPark;
import cn.com.brirerel.mooc.bbs.bean.BbsAskerDetailBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.PlatformApi;
import cn.com.brirerel.mooc.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * A question ("asker_detail_info") with its pictures and answers. Anyone may answer; the asker may
 * accept one answer while none is accepted. After a change the list gets RESULT_OK with the row's
 * "asker_detail_position" back.
 */
public class AskerDetailActivity extends BaseActivity {

    private BbsAskerBean askerBean;
    private int position;
    /**
     * Only goes from false to true: it is ORed with the bean, the detail and every loaded answer.
     */
    private boolean accepted;
    /**
     * Taken from the latest answer page; tells the rows whether the user asked this question.
     */
    private boolean currentUser;
    private TextView contentView, nameTimeView, stateView, answerHeader;
    private EditText answerEdit;
    private MixedItemAdapter picAdapter, answerAdapter;
    private PagingScrollListener answerPager;
    /**
     * All answers loaded so far, in row order, so a row position indexes straight into it.
     */
    private final List<BbsAskerCommentPark.Discuss> answers = new ArrayList<>();
    /**
     * Server total, shown in the header and passed to the pager with each page.
     */
    private int totalAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asker_detail);
        askerBean = (BbsAskerBean) getIntent().getSerializableExtra("asker_detail_info");
        position = getIntent().getIntExtra("asker_detail_position", 0);

        SocialScreens.initToolbar(this, R.id.layout_asker_toolbar, "问答详情");
        contentView = (TextView) findViewById(R.id.tv_asker_content);
        nameTimeView = (TextView) findViewById(R.id.tv_asker_name_time);
        stateView = (TextView) findViewById(R.id.tv_asker_state);
        answerHeader = (TextView) findViewById(R.id.tv_answer_header);
        answerEdit = (EditText) findViewById(R.id.et_answer_content);
        findViewById(R.id.tv_answer_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAnswer();
            }
        });
        initPicList();
        initAnswerList();
        // The screen and both lists are set up before this check, so a missing question leaves an
        // empty screen.
        if (askerBean == null) {
            return;
        }
        accepted = askerBean.isAccept();
        loadDetail();
        reloadAnswers();
    }

    private void initPicList() {
        RecyclerView picList = (RecyclerView) findViewById(R.id.rv_pic);
        picList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        picAdapter = new MixedItemAdapter(this);
        picAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The preview gets every picture URL in row order and opens at the tapped one.
                ArrayList<String> urls = new ArrayList<>();
                for (DataModel model : picAdapter.getItems()) {
                    urls.add(((BbsAskerDetailBean.PicList) model.object).getPic());
                }
                PhotoPreview.builder().setPhotos(urls).setCurrentItem(position).setShowDeleteButton(false)
                        .start(AskerDetailActivity.this);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        picList.setAdapter(picAdapter);
    }

    private void initAnswerList() {
        answerAdapter = new MixedItemAdapter(this);
        // Set before the rows are created: the answer holders take it when they are built.
        answerAdapter.setItemListener(new PositionClickListener() {
            @Override
            public void onClick(int id, int position) {
                if (id == R.id.rtv_accept) {
                    // refreshAnswers builds the rows in the same order as answers, so the row
                    // position picks the tapped answer.
                    accept(answers.get(position));
                }
            }
        });
        answerPager = SocialScreens.pagedList(this, (RecyclerView) findViewById(R.id.rv_answer), answerAdapter,
                new SocialScreens.PageLoader() {
                    @Override
                    public void onLoadMore(int page, int size) {
                        // Turns a page number into an offset: page 2 with size 10 asks for answers
                        // starting at 20.
                        loadAnswers(page * size, size);
                    }
                });
    }

    private void loadDetail() {
        PlatformApi.getQuestionDetail(HJApplication.getAppContext(), AppUtils.getBusinessId(this),
                askerBean.getQuestionId(), new SocialScreens.ToastCallback() {
                    @Override
                    public void onSuccess(Object value) {
                        if (value instanceof BbsAskerDetailBean) {
                            bindDetail((BbsAskerDetailBean) value);
                        }
                    }
                });
    }

    private void bindDetail(BbsAskerDetailBean detail) {
        if (!TextUtils.isEmpty(detail.getContent())) {
            contentView.setText(detail.getContent());
        }
        if (!TextUtils.isEmpty(detail.getUserName()) && !TextUtils.isEmpty(detail.getCreateTime())) {
            try {
                // createTime is parsed as a number of milliseconds; a non-numeric value drops the
                // time and shows the name alone.
                nameTimeView.setText(detail.getUserName() + "/" + TimeUtils.formatChatTime(Long.parseLong(detail.getCreateTime())));
            } catch (NumberFormatException e) {
                nameTimeView.setText(detail.getUserName());
            }
        }
        accepted = accepted || detail.isAccept();
        // Once accepted the state reads accepted; otherwise it shows the reward, e.g. "20积分".
        stateView.setText(accepted ? "已采纳" : detail.getScore() + "积分");
        // Pictures become rows of type 305; a missing list clears them.
        picAdapter.setItems(detail.getPicList() == null ? new ArrayList<DataModel>() : SocialScreens.rows(detail.getPicList(), 305));
        picAdapter.notifyDataSetChanged();
    }

    private void reloadAnswers() {
        // Resetting the pager and dropping loaded answers keeps the first page from being appended
        // a second time after a change.
        answerPager.resetPageIndex();
        answers.clear();
        loadAnswers(0, 10);
    }

    private void loadAnswers(int start, int count) {
        MoocApi.getAnswerList(this, askerBean.getQuestionId(), start, count, AppUtils.getToken(), new SocialScreens.ToastCallback() {
            @Override
            public void onSuccess(Object value) {
                if (value instanceof BbsAskerCommentPark) {
                    BbsAskerCommentPark park = (BbsAskerCommentPark) value;
                    currentUser = park.isCurrentUser();
                    totalAnswers = park.getTotalDiscuss();
                    // Each page refreshes the total and the owner flag, and its answers are
                    // appended after those already held.
                    answerPager.setTotalCount(totalAnswers);
                    if (park.getDiscussList() != null) {
                        answers.addAll(park.getDiscussList());
                    }
                    refreshAnswers();
                }
            }
        });
    }

    /** Every answer row carries the same flag: the user's own question, and whether one is accepted. */
    private void refreshAnswers() {
        // Any accepted answer in the list marks the question accepted, even when the detail did
        // not.
        for (BbsAskerCommentPark.Discuss answer : answers) {
            accepted = accepted || answer.isAccept();
        }
        BbsAskerCommentPark.Flag flag = new BbsAskerCommentPark.Flag();
        flag.isCurrentUser = currentUser;
        flag.isAccept_bap = accepted;
        List<DataModel> rows = new ArrayList<>();
        for (BbsAskerCommentPark.Discuss answer : answers) {
            DataModel model = new DataModel();
            // Rows of type 307 carry the answer as object and the shared flag as extra.
            model.type = 307;
            model.object = answer;
            model.extra = flag;
            rows.add(model);
        }
        answerAdapter.setItems(rows);
        answerAdapter.notifyDataSetChanged();
        answerHeader.setText("全部回答（" + totalAnswers + "）");
    }

    private void sendAnswer() {
        String content = answerEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            SocialScreens.toast("请输入回答内容");
            return;
        }
        MoocApi.submitAnswer(this, askerBean.getQuestionId(), content, AppUtils.getToken(), AppUtils.getBusinessId(this),
                new SocialScreens.ToastCallback(true) {
                    @Override
                    public void onSuccess(Object value) {
                        // The input is cleared only on success, so a failed send keeps the text.
                        answerEdit.setText("");
                        SocialScreens.toast("回答成功");
                        changed();
                        reloadAnswers();
                    }
                });
    }

    private void accept(BbsAskerCommentPark.Discuss answer) {
        MoocApi.acceptAnswer(this, askerBean.getQuestionId(), answer.getAnswerId(), AppUtils.getBusinessId(this),
                new SocialScreens.ToastCallback(true) {
                    @Override
                    public void onSuccess(Object value) {
                        SocialScreens.toast("已采纳");
                        accepted = true;
                        // Set at once because loadDetail is not called again after accepting.
                        stateView.setText("已采纳");
                        changed();
                        reloadAnswers();
                    }
                });
    }

    private void changed() {
        Intent data = new Intent();
        data.putExtra("asker_detail_position", position);
        // The position tells the question list which row changed; later changes set the same
        // result again.
        setResult(RESULT_OK, data);
    }
}

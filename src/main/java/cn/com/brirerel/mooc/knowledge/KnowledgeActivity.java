/*
 * Shows a list of knowledge entries fetched through MoocApi and a web page loaded into a WebView,
 * and a toolbar icon switches between the two. onCreate reads the business id and token, builds
 * the views, then calls loadKnowledgeData. The API callback fills knowledgeList and posts message
 * 100 to KnowledgeHandler. The handler runs updateAdapter on the main thread, which wraps each
 * bean in a DataModel for MixedItemAdapter. Tapping a list row opens the recommend-course route
 * through ARouter, passing that entry's exam id.
 */
package cn.com.brirerel.mooc.knowledge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.DataCallback;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.openlibrary.picker.lib.decoration.DividerItemDecoration;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeActivity extends Activity implements View.OnClickListener{
    private String token;
    private WebView webView;
    private String businessId;
    private KnowledgeHandler handler;
    /**
     * Starts true, so the first tap on the icon hides the list and shows the web view.
     */
    private boolean listVisible = true;
    private ImageView showTypeView;
    private RecyclerView recyclerView;
    MixedItemAdapter adapter;
    /**
     * Cleared at the start of each load and filled only by the API success callback; updateAdapter
     * reads it on the main thread.
     */
    List<KnowledgeBean> knowledgeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        // Created before loadKnowledgeData because the API callbacks post to it.
        handler = new KnowledgeHandler(this);


        // Both values must be set before loadKnowledgeData, since the API request and the web URL
        // use them.
        businessId = AppUtils.getBusinessId(HJApplication.getAppContext());
        token = AppUtils.getCurrentToken();

        initViews();
        loadKnowledgeData();
    }

    /**
     * Rebuilds the adapter's item list from scratch. For example, three beans give three rows of
     * type 311, while an empty list gives one row of type 1120 carrying the placeholder text, so
     * the list is never left with zero items.
     */
    private void updateAdapter(){
        List<DataModel> adapterItems = new ArrayList<>();
        if (knowledgeList != null && knowledgeList.size() > 0) {
            for (KnowledgeBean knowledgeBean : knowledgeList) {
                DataModel itemModel = new DataModel();
                itemModel.type = 311;
                itemModel.object = knowledgeBean;

                adapterItems.add(itemModel);
            }
        }else {
            DataModel model = new DataModel();
            model.type = 1120;
            model.object="暂无数据";
            adapterItems.add(model);
        }

        // Replaces the whole item list, so notifyDataSetChanged must follow for the RecyclerView
        // to redraw.
        adapter.setItems(adapterItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void loadKnowledgeData() {
        knowledgeList.clear();
        MoocApi.getModuleExamList(this, token, businessId, new DataCallback() {
            @Override
            public void onSuccess(Object object) {
                // A non-List result adds nothing, yet message 100 is still sent, so the
                // placeholder row appears.
                if (object instanceof List) {
                    List<KnowledgeBean> logList = (List<KnowledgeBean>) object;
                    knowledgeList.addAll(logList);
                }

                // The handler was built with no looper argument in onCreate, so it is bound to the
                // main thread and updateAdapter runs there.
                handler.obtainMessage(100).sendToTarget();

            }

            @Override
            public void onMessage(String message) {
                // onMessage never sends message 100, so the list is not refreshed on this path.
                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), message);
            }

            @Override
            public void onError(Exception e) {
                // Errors also trigger a refresh, which shows the placeholder row when nothing was
                // loaded.
                handler.obtainMessage(100).sendToTarget();
            }
        });

        String serverAddr = AppUtils.getServerAddress(this);
        // The address is joined with no separator, so it must end with "/". For example, server S,
        // business B and token T give S + "webapp/mind.html?businessId=B&token=T".
        String url = serverAddr + "webapp/mind.html";
        url += "?businessId=" + businessId;
        url += "&token=" + token;
        // The page starts loading right away, even while the WebView may still be hidden behind
        // the list.
        webView.loadUrl(url);

    }

    private void initViews() {

        RelativeLayout topView = (RelativeLayout) findViewById(R.id.layout_bbs_top_view);
        BaseActivity.setViewBgColor(topView, BaseActivity.colorBlue);

        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("知识图谱");

        showTypeView = (ImageView) findViewById(R.id.iv_show_type);
        showTypeView.setVisibility(View.VISIBLE);
        showTypeView.setOnClickListener(this);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        // The toolbar layout may lack a back button, so it is configured only when found.
        if (ivBack != null) {
            ivBack.setImageResource(R.drawable.icon_return_selector);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        // Together with overview mode, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen.
        s.setUseWideViewPort(true);

        s.setLoadWithOverviewMode(true);

        s.setSupportZoom(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);

        recyclerView = (RecyclerView) findViewById(R.id.rv_message);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MixedItemAdapter(this);
        recyclerView.setAdapter(adapter);
        // The 0.5dp divider is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, ClickGuard.dpToPx(this, 0.5f), Color.parseColor("#DBDBDB")));

        adapter.setListener(itemClickListener);

    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // position indexes the adapter's current items, and only rows of type 311 navigate;
            // the placeholder row does nothing.
            DataModel messageItem = adapter.getItems().get(position);
            if (messageItem.type == 311) {
                KnowledgeBean knowledgeBean = (KnowledgeBean) messageItem.object;
                String examId = knowledgeBean.getExamId();
                ARouter.getInstance().build("/ui/recommend_course").
                        withString("exam_id", examId).navigation();
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    @Override
    public void onClick(View view) {
        // INVISIBLE keeps both views in the layout, so switching does not re-measure them.
        if (view.getId() == R.id.iv_show_type) {
            if (listVisible) {
                showTypeView.setImageResource(R.drawable.ic_knowledge_list);
                recyclerView.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
                listVisible = false;
            } else {
                showTypeView.setImageResource(R.drawable.answermodel_menu);
                recyclerView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                listVisible = true;
            }
        }
    }

    /**
     * Builds an explicit intent with no extras, because the activity takes its business id and
     * token from AppUtils.
     */
    public static Intent newInstance(Context context) {
        Intent paramIntent = new Intent(context, KnowledgeActivity.class);
        return paramIntent;
    }


    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep a
     * finished activity alive. Messages that arrive after it is collected are dropped.
     */
    private static class KnowledgeHandler extends Handler {
        private final java.lang.ref.WeakReference<KnowledgeActivity> activityRef;

        private KnowledgeHandler(KnowledgeActivity activityRef) {
            super();
            this.activityRef = new java.lang.ref.WeakReference<KnowledgeActivity>(activityRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            KnowledgeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (msg.what == 100) {
                activity.updateAdapter();
            }
        }
    }


}

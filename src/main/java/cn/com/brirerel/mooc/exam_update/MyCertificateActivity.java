/*
 * Lists the user's certificates in a RecyclerView. onCreate lays out the toolbar and the list.
 * Each onResume clears certificates and requests a page, and every callback posts message 100 to
 * CertificateHandler, which calls reload and then bindAdapter to replace the adapter's items.
 * Certificates become DataModel items of type 317, or a single type 1120 placeholder when there
 * are none. Message 203, posted after each bind, is handled as a no-op.
 */
package cn.com.brirerel.mooc.exam_update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.CourseListAdapter;
import cn.com.brirerel.mooc.bean.CertificateBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.Logger;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人证书列表
 */
public class MyCertificateActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private Context context;
    private CourseListAdapter adapter;
    /**
     * Filled only by onUpdate and emptied on each onResume, so each visit starts from freshly
     * fetched results.
     */
    private List<CertificateBean> certificates = new ArrayList<>();
    /**
     * Both click handlers are empty, so tapping or long-pressing an entry does nothing.
     */
    private ItemClickListener itemListener = new ItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };
    /**
     * Initialised with the field so it exists before onResume starts a request whose callbacks
     * post to it.
     */
    private CertificateHandler handler = new CertificateHandler(this);

    /**
     * Static with a weak reference so pending messages do not keep the activity alive; messages
     * for a collected activity are ignored.
     */
    private static class CertificateHandler extends Handler {
        private final WeakReference<MyCertificateActivity> activityRef;

        private CertificateHandler(MyCertificateActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyCertificateActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 100:
                        activity.reload();
                        break;
                    case 200:

                        break;
                    case 203:
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_certificate);
        context = this;
        // Sets up the toolbar and builds the list with its adapter; this must run before
        // bindAdapter, which uses adapter.
        applyStatusBarPadding();
    }

    private void applyStatusBarPadding() {
        RelativeLayout rlTopToolbar = (RelativeLayout) findViewById(R.id.rl_course_collection_header);
        BaseActivity.setViewBgColor(rlTopToolbar, BaseActivity.colorBlue);
        TextView textView = (TextView) findViewById(R.id.tv_toolbar_title);
        textView.setText(R.string.str_my_certificate);
        ImageView imageView = (ImageView) findViewById(R.id.iv_toolbar_back);
        imageView.setImageResource(R.drawable.icon_return_selector);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCertificateActivity.this.finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_certificate);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CourseListAdapter(context);
        adapter.setEditable(true);
        adapter.setItemListener(itemListener);
        recyclerView.setAdapter(adapter);

    }

    private void reload() {
        bindAdapter();
    }

    private void bindAdapter() {
        // The footer is removed before the items are replaced, so a bind never leaves one behind.
        adapter.removeFooter();
        // With no certificates, the list shows one placeholder row carrying the "暂无数据" text
        // instead of being blank.
        if (certificates != null && certificates.size() > 0) {
            List<DataModel> dataModels = buildDataModels();
            adapter.replaceItems(dataModels);
        } else {
            List<DataModel> dataModels = new ArrayList<>();
            DataModel dataModel = new DataModel();
            dataModel.type = 1120;
            dataModel.object = "暂无数据";
            dataModels.add(dataModel);
            adapter.replaceItems(dataModels);
        }
        adapter.notifyDataSetChanged();
        // Message 203 falls into a no-op case in the handler.
        handler.obtainMessage(203).sendToTarget();
    }

    private List<DataModel> buildDataModels() {
        List<DataModel> dataModels = new ArrayList<>();

        DataModel dataModel;
        for (CertificateBean certificateBean : certificates) {
            dataModel = new DataModel();
            dataModel.type = 317;
            dataModel.object = certificateBean;
            dataModels.add(dataModel);
        }
        return dataModels;
    }

    /**
     * Posts 100 on start, update and error, so the list is rebound in each case; onSuccess and
     * onProgress do nothing.
     */
    private void loadCertificates(int pageIndex, int pageSize) {
        LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onStart() {
                ToastUtil toastUtil =  ToastUtil.getInstance();
                // Binding happens here before any data arrives, so while certificates is empty the
                // placeholder row is shown.
                toastUtil.showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));

                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onUpdate(Object object) {
                if (object != null) {
                    // A non-empty result is appended; null or empty leaves certificates as it is,
                    // yet the rebind below still runs.
                    List<CertificateBean> certificateBeans = (List<CertificateBean>) object;
                    Logger.logDebug("dev01", "getData: certificateBeans = " + certificateBeans);
                    if (certificateBeans != null && certificateBeans.size() > 0) {
                        certificates.addAll(certificateBeans);
                    }
                }
                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(Exception exception) {
                handler.obtainMessage(100).sendToTarget();
            }

            @Override
            public void onProgress(int progress) {

            }
        };
        // The request starts at 0 and asks for pageSize entries; onResume asks for 20.
        HttpUtil.getCertList(context, 0, pageSize, loadCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared before reloading because onUpdate appends; without this, returning to the screen
        // would duplicate entries.
        certificates.clear();
        loadCertificates(0, 20);
    }

    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, MyCertificateActivity.class);
        return intent;
    }

}

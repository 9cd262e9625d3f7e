package cn.com.brirerel.mooc.reader_deserted;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.reader_deserted.util.ContainerHolder;
import cn.com.brirerel.mooc.synchronize.SynchronizeTools;

import org.readium.sdk.android.Container;

/**
 * Reader of a downloaded book (EPUB) opened from the study records. The Container opened by the
 * caller stays registered in ContainerHolder while the reader runs. The EPUB engine's page layout
 * is not rebuilt, so the page shows the material from its URL; study time is counted while the
 * reader is in front.
 */
public class WebViewActivity extends BaseActivity {
    private long containerPtr;
    private MaterialBean material;

    public static Intent newInstance(Activity activity, String title, Container container, MaterialBean material) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("book_title", title);
        intent.putExtra("container_ptr", container.getNativePtr());
        intent.putExtra("material_bean", material);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_web);
        containerPtr = getIntent().getLongExtra("container_ptr", 0);
        material = (MaterialBean) getIntent().getSerializableExtra("material_bean");

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getIntent().getStringExtra("book_title"));
        ImageView back = (ImageView) findViewById(R.id.iv_toolbar_back);
        back.setImageResource(R.drawable.ic_return);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.wv_reader);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A reader started for a book that is no longer open has nothing to show.
        if (ContainerHolder.getInstance().get(containerPtr) == null || material == null) {
            finish();
            return;
        }
        webView.loadUrl(material.materialUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (material != null) {
            SynchronizeTools.getInstanceWithMaterial(material);
            SynchronizeTools.startStudy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SynchronizeTools.pauseStudy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ContainerHolder.getInstance().remove(containerPtr);
    }
}

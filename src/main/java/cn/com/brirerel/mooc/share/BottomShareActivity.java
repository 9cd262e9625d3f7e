/*
 * onCreate fills the targets list once, after checking which messaging app packages are installed.
 * The grid adapter and the click listener both index into that same list, so a grid position is a
 * list position. A tap passes the target's tv_share key and the share bean to
 * ShareUtils.startShare. The panel closes on cancel, on back or on a successful result, and close
 * pairs finish with a slide-out animation so every exit looks the same.
 */
package cn.com.brirerel.mooc.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.ShareBean;
import cn.com.brirerel.mooc.bean.TargetBean;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom panel that offers the share targets installed on the device (WeChat, Moments, QQ, QQ
 * Zone) and a text message; the chosen one is shared through ShareUtils.startShare.
 */
public class BottomShareActivity extends Activity {

    /**
     * Null when the intent lacks SHARE_BEAN; grid taps are then ignored.
     */
    private ShareBean shareBean;
    /**
     * The list order is the grid order: the two targets of each installed app, then message.
     * Message is added unconditionally, so the list is never empty.
     */
    private final List<TargetBean> targets = new ArrayList<>();

    public static Intent newInstance(Context context, ShareBean shareBean) {
        Intent intent = new Intent(context, BottomShareActivity.class);
        intent.putExtra("SHARE_BEAN", shareBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_share);
        shareBean = (ShareBean) getIntent().getSerializableExtra("SHARE_BEAN");

        // Each installed app adds two targets. With neither app installed, only the message target
        // remains.
        if (AppUtils.isAppInstalled(this, "com.tencent.mm")) {
            targets.add(new TargetBean("weixin", R.drawable.icon_wechat_selector));
            targets.add(new TargetBean("circle", R.drawable.icon_circlefriends_selector));
        }
        if (AppUtils.isAppInstalled(this, "com.tencent.mobileqq")) {
            targets.add(new TargetBean("qq", R.drawable.icon_qq_selector));
            targets.add(new TargetBean("zone", R.drawable.icon_qqspace_selector));
        }
        targets.add(new TargetBean("message", R.drawable.icon_share_app));

        GridView grid = (GridView) findViewById(R.id.gv_share);
        grid.setAdapter(new TargetAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // targets.get(position) is in range because the adapter's count is targets.size().
                if (shareBean != null) {
                    ShareUtils.startShare(BottomShareActivity.this, targets.get(position).tv_share, shareBean);
                }
            }
        });
        findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one ShareUtils.startShare uses; the panel closes once shared.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            close();
        }
    }

    /**
     * Back goes through close, so it gets the same exit animation as cancel.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * overridePendingTransition must follow finish to replace the default exit animation. The
     * enter animation 0 means none.
     */
    private void close() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_top);
    }

    private class TargetAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return targets.size();
        }

        @Override
        public Object getItem(int position) {
            return targets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are inflated only when the grid offers no recycled one. Label and icon are set
            // on every call, because a recycled view still shows another target's data.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_share, parent, false);
            }
            TargetBean target = targets.get(position);
            TextView label = (TextView) convertView.findViewById(R.id.tv_item_share);
            // The label is chosen by the tv_share key. Any key not matched here, which in this
            // list is only "message", gets the share-message text.
            if (target.tv_share.equals("weixin")) {
                label.setText(R.string.str_weixin_friends);
            } else if (target.tv_share.equals("circle")) {
                label.setText(R.string.str_friends);
            } else if (target.tv_share.equals("qq")) {
                label.setText(R.string.str_qq);
            } else if (target.tv_share.equals("zone")) {
                label.setText(R.string.str_qq_space);
            } else {
                label.setText(R.string.str_share_message);
            }
            ((ImageView) convertView.findViewById(R.id.iv_item_share)).setImageResource(target.resID);
            return convertView;
        }
    }
}

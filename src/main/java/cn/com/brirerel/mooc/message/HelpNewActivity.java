/*
 * Builds the help centre screen from a bundled string array. onCreate wires the toolbar back
 * button to finish(), turns each entry into RecyclerView rows with buildItems and hands them to a
 * MixedItemAdapter. Grouping happens only in buildItems, with no network or stored state.
 */
package cn.com.brirerel.mooc.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.HelpDetailBean;
import cn.com.brirerel.mooc.bean.HelpTypeBean;
import cn.com.brirerel.mooc.main.BaseActivity;

/**
 * Help centre: the bundled questions (R.array.me_help_items, "type|question|answer" with an HTML
 * answer), grouped under a title row (240) per type, one question row (241) each.
 */
public class HelpNewActivity extends BaseActivity {

    public static Intent newInstance(Context context) {
        return new Intent(context, HelpNewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_new);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.str_me_help_center);
        findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_help);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MixedItemAdapter adapter = new MixedItemAdapter(this);
        // The rows are built once, here, from resources. Nothing refreshes them later.
        adapter.setItems(buildItems(getResources().getStringArray(R.array.me_help_items)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Turns "type|question|answer" entries into rows. A 240 row is added each time the type
     * differs from the previous kept entry, and every kept entry adds a 241 row. Grouping
     * therefore follows array order, not type: "A|q1|a1", "A|q2|a2", "B|q3|a3", "A|q4|a4" gives
     * title A, q1, q2, title B, q3, title A, q4. An empty array gives an empty list.
     */
    static List<DataModel> buildItems(String[] entries) {
        List<DataModel> items = new ArrayList<>();
        String type = null;
        for (String entry : entries) {
            // The limit of 3 keeps any further '|' inside the answer, so "A|q|x|y" has the answer
            // "x|y".
            String[] parts = entry.split("\\|", 3);
            // Entries with fewer than two separators are dropped without a row.
            if (parts.length < 3) {
                continue;
            }
            // type starts as null, so the first kept entry always gets a title row.
            if (!parts[0].equals(type)) {
                type = parts[0];
                DataModel title = new DataModel();
                title.type = 240;
                title.object = new HelpTypeBean(type);
                items.add(title);
            }
            DataModel detail = new DataModel();
            detail.type = 241;
            detail.object = new HelpDetailBean(parts[1], parts[2]);
            items.add(detail);
        }
        return items;
    }
}

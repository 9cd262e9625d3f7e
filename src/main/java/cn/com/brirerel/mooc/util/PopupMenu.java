/*
 * Builds an overlay menu from a string array inside a given RelativeLayout and shows or hides it
 * by visibility. The constructor inflates item_popup_menu, adds one text row per item with a
 * divider under each, attaches the overlay to the parent and hides it, so afterwards the caller
 * only needs show(). Tapping the overlay background or the cancel view hides it. Item taps go to
 * the caller's listener, and the menu does not hide itself for them.
 */
package cn.com.brirerel.mooc.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;

@SuppressLint({"ResourceAsColor", "InflateParams"})
public class PopupMenu {
    private RelativeLayout parentLayout;
    private RelativeLayout menuView;
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout menuContainer;
    String[] items;
    // One listener is shared by every row, so it has to tell rows apart from the clicked View, for
    // example by its text.
    private OnClickListener itemListener;
    private TextView cancelView;

    public PopupMenu(Activity activity, RelativeLayout parentLayout, String[] items, OnClickListener itemListener) {
        this.parentLayout = parentLayout;
        this.items = items;
        this.itemListener = itemListener;
        this.context = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = (RelativeLayout) inflater.inflate(R.layout.item_popup_menu, null);
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        menuContainer = (LinearLayout) menuView.findViewById(R.id.ll_menu);
        cancelView = (TextView) menuView.findViewById(R.id.tv_cancer);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        addItems();
        // Starts hidden so the overlay is attached without appearing.
        hide();
    }

    private void addItems() {

        for (String name : items) {

            TextView tempView = new TextView(context);
            // A height of 0 with weight 1 gives every row an equal share of the container's
            // height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            tempView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tempView.setTextColor(Color.BLACK);
            tempView.setText(name);
            final int p = DensityUtil.dpToPx(context, 10);
            tempView.setPadding(p, p, p, p);
            tempView.setBackgroundResource(R.drawable.menu_popup_state);
            tempView.setLayoutParams(params);
            tempView.setGravity(Gravity.CENTER_HORIZONTAL);
            tempView.setOnClickListener(itemListener);
            menuContainer.addView(tempView);

            TextView line = new TextView(context);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // A one-pixel-high gray row follows each item, including the last.
            lineParams.height = 1;
            line.setBackgroundColor(context.getResources().getColor(R.color.gray));
            line.setLayoutParams(lineParams);
            menuContainer.addView(line);

        }
        // Attaching menuView happens here, so addItems must run only once: a second call would
        // throw, because the view already has a parent.
        parentLayout.addView(menuView);
    }

    public void show() {
        menuView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the overlay's layout space, but the view no longer draws or receives
        // touches.
        menuView.setVisibility(View.INVISIBLE);
    }

    public boolean isShowing() {
        return menuView.getVisibility() == View.VISIBLE;
    }

}

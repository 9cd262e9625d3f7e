/*
 * Shows four ranking pages in a ViewPager fed by a RankPagerAdapter, with TabLayout tabs built
 * from custom views. initViews fills the entity list, hands it to the adapter and then builds one
 * tab per entry, styling each through getTabHolder. The selected tab gets bold text and a visible
 * indicator while the others stay plain, and a tab listener keeps that styling in step as the user
 * switches pages.
 */
package cn.com.brirerel.mooc.main_update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.RankPagerAdapter;
import cn.com.brirerel.mooc.bean.InfoEntity;
import cn.com.brirerel.mooc.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LeaningRankingActivity extends AppCompatActivity {
    private Activity activity;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RankPagerAdapter pagerAdapter;
    /**
     * Page titles in tab order; getTabHolder reads this list by tab index, so it must hold an
     * entry for every tab.
     */
    private List<InfoEntity> entities = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaning_ranking);
        activity = this;

        initViews();
    }

    private void initViews() {
        BaseActivity.setViewBgColor((RelativeLayout) findViewById(R.id.rl_top_toolbar), BaseActivity.colorBlue);

        TextView titleText = (TextView)findViewById(R.id.tv_toolbar_title);
        titleText.setText("安全教育统计");

        ImageView backImage = (ImageView) findViewById(R.id.iv_toolbar_back);
        backImage.setImageResource(R.drawable.icon_return_selector);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.container);
        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 6 is above the four pages added below, so every page stays alive once created
        // instead of being rebuilt on swipes.
        viewPager.setOffscreenPageLimit(6);
        tabLayout.setupWithViewPager(viewPager);

        entities.clear();

        // Each entry pairs a resource title shown on the tab with a key string passed to the
        // adapter.
        entities.add(new InfoEntity(getResources().getString(R.string.company_year_rank), "model_company_year_rank"));
        entities.add(new InfoEntity(getResources().getString(R.string.company_month_rank), "model_company_month_rank"));
        entities.add(new InfoEntity(getResources().getString(R.string.department_year_rank), "model_department_year_rank"));
        entities.add(new InfoEntity(getResources().getString(R.string.department_month_rank), "model_department_month_rank"));

        pagerAdapter.setInfos(entities);

        // Drops any tabs already present so the loop adds exactly one custom-view tab per entry,
        // at the same index as its page.
        tabLayout.removeAllTabs();
        for (int i = 0; i < entities.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.item_sub_tab), i);
            setTabUnselected(i);
        }
        // The first tab is styled by hand because the selection listener is attached only
        // afterwards; this needs at least one entry, or getTabHolder fails on a null tab.
        setTabSelected(0);

        // With the four entries here the tabs are fixed-width; a fifth entry would switch them to
        // scrolling.
        if(entities.size() > 4){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else{
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabUnselected(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    @NonNull
    private TabHolder getTabHolder(int i) {
        TabHolder holder = new TabHolder();
        TabLayout.Tab tab = tabLayout.getTabAt(i);

        // Both lookups go through requireNonNull, so a missing tab or a tab without the
        // item_sub_tab custom view throws a NullPointerException here.
        holder.title = (TextView) Objects.requireNonNull(Objects.requireNonNull(tab).getCustomView()).findViewById(R.id.tv_tab_label);
        holder.indicator = Objects.requireNonNull(Objects.requireNonNull(tab).getCustomView()).findViewById(R.id.view_tab_indicator);
        // The title is reapplied on every call, so restyling a tab also refreshes its label from
        // entities.
        holder.title.setText(entities.get(i).getTitle());
        return holder;
    }

    private void setTabUnselected(int i) {
        TabHolder holder = getTabHolder(i);
        holder.title.setTextColor(Color.parseColor("#333333"));
        holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        holder.indicator.setVisibility(View.GONE);
    }

    private void setTabSelected(int i) {
        TabHolder holder = getTabHolder(i);
        holder.title.setTextColor(Color.parseColor("#2ea6f2"));
        holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        holder.indicator.setVisibility(View.VISIBLE);
    }
    public class  TabHolder {
        TextView title;
        View indicator;
    }


    /**
     * Builds an explicit intent for this screen; the caller starts it.
     */
    public static Intent newInstance(Context context) {
        Intent intent = new Intent(context, LeaningRankingActivity.class);
        return intent;
    }
}

/*
 * Fills a carousel row's UltraViewPager from the carousel list in the local store and routes a
 * tapped page to its target. Each bind reads the stored list, gives it to a new BannerPagerAdapter
 * through loadCarousels, and then installs a pager click listener. That listener indexes the same
 * list by the pager's current item. It opens a course detail screen for a "tid" query, found
 * locally or else fetched over the network. It opens a tag's course list for a "lid" query, and
 * otherwise opens the URL in the web screen. The constructor does not register the holder as the
 * row's click listener, so taps are handled only by the pager listener.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.pager.BannerPagerAdapter;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.LoopPagerBean;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.main_update.CourseMoreActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.main_update.WebMoocActivity;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;
import cn.com.brirerel.mooc.tag.TagDao;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.openlibrary.ultraviewpager.UltraViewPager;

import java.util.List;

public class CarouselHolder extends ClickableViewHolder {
    private static final String TAG = "bq";
    public UltraViewPager viewPager;
    /**
     * Replaced on every bind by loadCarousels, so it always belongs to the most recent list.
     */
    PagerAdapter adapter;
    public Context context;
    public CarouselHolder(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        viewPager = (UltraViewPager) itemView.findViewById(R.id.ultra_viewpager);
        this.context = context;
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // Read from local storage on each bind. It is final so the click listener can capture it,
        // so taps index the list as it was at bind time, which is the same list handed to the
        // adapter.
        final List<LoopPagerBean.CarouselListBean> carousels = LocalDataStore.getCarousels(HJApplication.getAppContext());
        loadCarousels(carousels);

        viewPager.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pager's current item is used as the tap position, because the click listener
                // receives only the view and not an index.
                int i = viewPager.getCurrentItem();
                if (carousels == null) return;
                // A position at or past the list size returns early. For example, item 2 in a
                // two-entry list is ignored.
                if (i >= carousels.size()) return;
                LoopPagerBean.CarouselListBean carouselBean = carousels.get(i);
                //判断为null跳转失败
                if (TextUtils.isEmpty(carouselBean.getCarousel_page_url())) return;
                Uri uri = Uri.parse(carouselBean.getCarousel_page_url());
                // "tid" wins over "lid". A query holding both opens the course.
                String courseId = uri.getQueryParameter("tid");
                String tagId = uri.getQueryParameter("lid");
                if (!TextUtils.isEmpty(courseId)) {
                    // Exceptions from lookup or launch are printed and swallowed, so a malformed
                    // entry cannot crash the tap.
                    try {
                        // The local store is checked first, so a course that is already cached
                        // opens without a network call.
                        CourseBean courseBean = LocalDataStore.getCourse(context, courseId);
                        if (courseBean != null) {
                            Intent intent = CourseParticularsActivity.newInstance(context, courseBean, null, 99);
                            // Starts the activity only if the intent can be resolved. Otherwise it
                            // shows str_cant_start_activity.
                            if (AppUtils.isIntentAvailable(context, intent, false)) {
                                AppUtils.startActivity(context, intent);
                            } else {
                                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getString(R.string.str_cant_start_activity));
                            }
                        } else {
                            // onStart (offline or an empty answer) shows the str_net_exception
                            // toast, onError shows str_net_error, and a null result opens nothing.
                            HttpUtil.getCourseById(courseId, new LoadCallback() {
                                @Override
                                public void onStart() {
                                    try {
                                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_exception));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void onUpdate(Object object) {
                                    // The delivered object is used as the fetched course and
                                    // opened the same way as a cached one.
                                    CourseBean courseBean1 = (CourseBean) object;
                                    if (courseBean1 != null) {
                                        Intent intent = CourseParticularsActivity.newInstance(context, courseBean1, null, 99);
                                        if (AppUtils.isIntentAvailable(context, intent, false)) {
                                            AppUtils.startActivity(context, intent);
                                        } else {
                                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getString(R.string.str_cant_start_activity));
                                        }

                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    try {
                                        ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getResources().getString(R.string.str_net_error));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }

                                @Override
                                public void onSuccess(Object object) {

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(tagId)) {
                    try {
                        // The "lid" value selects the tag. The tag and the carousel's instruction
                        // text are passed to the course list in tag mode with the default sort.
                        TagBean tagBean = TagDao.loadTag(HJApplication.getAppContext(), tagId);
                        Intent intent = CourseMoreActivity.newInstance(context, "CATAGORY_TAGID", "SORT_DEFAULT", tagBean, carouselBean.getCarousel_instruction());
                        if (AppUtils.isIntentAvailable(context, intent, false)) {
                            AppUtils.startActivity(context, intent);
                        } else {
                            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getString(R.string.str_cant_start_activity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Neither parameter is present, so the raw page URL goes to the web screen.
                    Intent intent = WebMoocActivity.newInstance(context, carouselBean.getCarousel_page_url());
                    AppUtils.startActivity(context, intent);
                }
            }
        });
    }

    /**
     * Builds a fresh adapter on each call and attaches the list before setAdapter, so the pager
     * sees its pages as soon as the adapter is set.
     */
    private void loadCarousels(List<LoopPagerBean.CarouselListBean> carousels) {
        adapter = new BannerPagerAdapter(false);
        ((BannerPagerAdapter) adapter).banners = carousels;
        viewPager.setAdapter(adapter);
        UltraViewPager.Orientation orientation = UltraViewPager.Orientation.HORIZONTAL;
        // The indicator is created only when the pager has none. A rebind keeps the existing
        // indicator and just reapplies the settings below.
        if (viewPager.getIndicator() == null) {
            viewPager.initIndicator();
            viewPager.initIndicator().build();
        }
        viewPager.getIndicator().setOrientation(orientation);
        viewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The current page's dot is white and the other dots are opaque grey.
        viewPager.getIndicator().setFocusColor(Color.WHITE).setNormalColor(0xff888888);
        viewPager.getIndicator().setRadius(10);
        // set viewpager mode
        viewPager.setInfiniteLoop(true);
        viewPager.setAutoScroll(3000);
        viewPager.setRatio(2.0f);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
    }
}

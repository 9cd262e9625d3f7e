/*
 * Shows the home banner row and sends a tapped slide to the screen its page URL points to. bind
 * asks the banner view to load its carousel entries, turns on autoplay and the indicator, sets a
 * click handler and then starts playback. The click handler reads the tapped entry from the list
 * the banner view holds, then picks a target from the URL's query. A "tid" value opens that
 * course's detail screen, from the local store or else fetched over the network. A "lid" value
 * opens the course list for that tag. Any other URL opens in the web screen.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.LoadCallback;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.LoopPagerBean;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.main_update.CourseMoreActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.main_update.WebMoocActivity;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;
import cn.com.brirerel.mooc.tag.TagDao;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.HttpUtil;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.openlibrary.banner.BannerView;
import cn.com.brirerel.openlibrary.banner.ExampleBannerView;

import java.util.List;

public class BannerHolder extends ClickableViewHolder {
    private static final String TAG = "br";
    /**
     * The banner view also holds the carousel list that the click handler reads by position. So
     * clicks always match what the banner itself loaded.
     */
    public ExampleBannerView bannerView;
    /**
     * Kept so the click handler and the network callback can build intents and read string
     * resources after bind has returned.
     */
    public Context context;

    /**
     * Registers the holder itself as the row's click listener, so a tap on the row outside the
     * banner reaches the holder and not the slide handler.
     */
    public BannerHolder(Context context, View itemView, ItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        itemView.setOnClickListener(this);
        bannerView = (ExampleBannerView) itemView.findViewById(R.id.id_banner);
        this.context = context;
    }

    @Override
    public void bind(DataModel dataModel, int position) {
        // Loading comes first, because the page count passed to startPlay at the end of bind is
        // read from the list this call fills.
        bannerView.loadCarousels();
        bannerView.setAutoPlaySupport(true);
        bannerView.setupIndicator();
        bannerView.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // The list is read again on each tap, not captured at bind, so a tap uses whatever
                // the banner view holds at that moment.
                List<LoopPagerBean.CarouselListBean> mCarouseLists = bannerView.getmCarouseLists();
                if (mCarouseLists == null) return;
                // A position at or past the list size is ignored. For example, position 3 with
                // only 3 entries (indexes 0 to 2) returns without doing anything.
                if (mCarouseLists.size() <= position) return;
                LoopPagerBean.CarouselListBean carouselBean = bannerView.getmCarouseLists().get(position);
                // An entry with no page URL has nowhere to go, so the tap is dropped.
                if (TextUtils.isEmpty(carouselBean.getCarousel_page_url())) return;
                Uri uri = Uri.parse(carouselBean.getCarousel_page_url());
                // "tid" is tested before "lid". A query of tid=42&lid=7 therefore opens course 42
                // and ignores the tag.
                String courseId = uri.getQueryParameter("tid");
                String tagId = uri.getQueryParameter("lid");
                if (!TextUtils.isEmpty(courseId)) {
                    // Any exception from the lookup or from the launch is printed and swallowed,
                    // so one bad entry cannot crash the tap handler.
                    try {
                        // The local course is tried first, and the network is queried only when it
                        // is missing. onStart (offline or an empty answer) toasts str_net_exception,
                        // onError toasts str_net_error. A null result does nothing.
                        CourseBean courseBean = LocalDataStore.getCourse(context, courseId);
                        if (courseBean != null) {
                            Intent intent = CourseParticularsActivity.newInstance(context, courseBean, null, 99);
                            // Launches only when some activity can handle the intent. Otherwise it
                            // toasts str_cant_start_activity instead of failing.
                            if (AppUtils.isIntentAvailable(context, intent, false)) {
                                AppUtils.startActivity(context, intent);
                            } else {
                                ToastUtil.getInstance().showToast(HJApplication.getAppContext(), context.getString(R.string.str_cant_start_activity));
                            }
                        } else {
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
                                    // The object delivered here is taken as the fetched course.
                                    // From then on it follows the same launch-or-toast path as a
                                    // course found in the local store.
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
                        // The tag is looked up by the "lid" value. The tag and the entry's
                        // instruction text are handed to the course-list screen in tag mode with
                        // the default sort.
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
                    // A URL with neither "tid" nor "lid" is opened whole in the web screen.
                    Intent intent = WebMoocActivity.newInstance(context, carouselBean.getCarousel_page_url());
                    AppUtils.startActivity(context, intent);
                }
            }
        });

        // A null list gives a count of 1. An empty but non-null list gives 0.
        int count = bannerView.getmCarouseLists() != null ? bannerView.getmCarouseLists().size() : 1 ;
        bannerView.startPlay(count);
    }
}

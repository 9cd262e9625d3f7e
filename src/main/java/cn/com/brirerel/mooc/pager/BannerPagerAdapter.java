/*
 * Supplies banner pages to a ViewPager: each page is an inflated layout whose image view shows the
 * carousel URL of the banner at that position. The page object is the inflated view itself, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package cn.com.brirerel.mooc.pager;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.LoopPagerBean;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    public List<LoopPagerBean.CarouselListBean> banners = new ArrayList<>();
    private boolean loop;

    public BannerPagerAdapter(boolean loop) {
        this.loop = loop;
    }

    /**
     * Stores the given list itself, not a copy, then notifies the pager so it rebuilds its pages.
     */
    public void setBanners(List<LoopPagerBean.CarouselListBean> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the root's layout parameters from XML are not applied;
        // the view is then added to the container by hand.
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_child, null);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_banner_image);
        //设置ID
        inflate.setId(R.id.item_id);
        // Every page gets the same id, and the image is loaded from the URL of the banner at this
        // position.
        ImageLoaderProvider.getLoader().displayUrl(imageView, banners.get(position).getCarousel_url());
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


}

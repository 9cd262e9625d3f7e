// Stand-in for the maker's openlibrary ExampleBannerView (not served): a BannerView whose pages are the
// carousels stored by the app (LocalDataStore), shown through the app's BannerPagerAdapter.
package cn.com.brirerel.openlibrary.banner;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import cn.com.brirerel.mooc.bean.LoopPagerBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.pager.BannerPagerAdapter;

public class ExampleBannerView extends BannerView {

    private List<LoopPagerBean.CarouselListBean> mCarouseLists;

    public ExampleBannerView(Context context) {
        super(context);
    }

    public ExampleBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the stored carousels and shows one page each. */
    public void loadCarousels() {
        mCarouseLists = LocalDataStore.getCarousels(getContext());
        BannerPagerAdapter adapter = new BannerPagerAdapter(true);
        adapter.setBanners(mCarouseLists);
        setAdapter(adapter);
    }

    public List<LoopPagerBean.CarouselListBean> getmCarouseLists() {
        return mCarouseLists;
    }
}

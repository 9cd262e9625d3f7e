/*
 * Supplies share content: a ShareBean per channel cached through CacheManager, beans built from
 * given fields with fallbacks, a fixed app-promotion bean, and a launcher that starts the share
 * screen for a result.
 */
package cn.com.brirerel.mooc.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.brirerel.mooc.bean.ShareBean;
import cn.com.brirerel.mooc.main_update.WebMoocActivity;
import cn.com.brirerel.mooc.share.OtherShareActivity;
import cn.com.brirerel.openlibrary.prefs.CacheManager;

/**
 * Description: 分享工具类
 */

public class ShareUtils {
    //获得ShareInfoBean
    public static ShareBean getShareBean(Context context, String type) {
        // The type is matched ignoring case, and a null type throws. For each known channel the
        // bean is read from the cache under "ShareBean_" plus the channel name. A missing entry is
        // replaced by a default, which is stored so later calls get that same instance.
        if (type.equalsIgnoreCase("weixin")) {//微信好友
            Object o = CacheManager.getInstance(context).get("ShareBean_weixin");
            // The cached value must be a ShareBean, or the cast throws ClassCastException.
            ShareBean shareBean = (ShareBean) o;
            if (shareBean == null) {
                shareBean = createDefaultShareBean();

                CacheManager.getInstance(context).put("ShareBean_weixin", shareBean);
            }
            return shareBean;
        } else if (type.equalsIgnoreCase("circle")) {//朋友圈
            Object o = CacheManager.getInstance(context).get("ShareBean_circle");
            ShareBean shareBean = (ShareBean) o;
            if (shareBean == null) {
                shareBean = createDefaultShareBean();

                CacheManager.getInstance(context).put("ShareBean_circle", shareBean);

            }
            return shareBean;
        } else if (type.equalsIgnoreCase("qq")) {//QQ
            Object o = CacheManager.getInstance(context).get("ShareBean_qq");
            ShareBean shareBean = (ShareBean) o;
            if (shareBean == null) {
                shareBean = createDefaultShareBean();

                CacheManager.getInstance(context).put("ShareBean_qq", shareBean);
            }
            return shareBean;
        } else if (type.equalsIgnoreCase("zone")) {//QQ空间
            Object o = CacheManager.getInstance(context).get("ShareBean_zone");
            ShareBean shareBean = (ShareBean) o;
            if (shareBean == null) {
                shareBean = createDefaultShareBean();

                CacheManager.getInstance(context).put("ShareBean_zone", shareBean);
            }
            return shareBean;
        } else if (type.equalsIgnoreCase("message")) {//短信
            Object o = CacheManager.getInstance(context).get("ShareBean_message");
            ShareBean shareBean = (ShareBean) o;
            if (shareBean == null) {
                shareBean = createDefaultShareBean();

                CacheManager.getInstance(context).put("ShareBean_message", shareBean);
            }
            return shareBean;
        }

        // Any other type gets a fresh default that is not cached.
        return createDefaultShareBean();
    }

    //创建ShareBean
    public static ShareBean createShareBean(Context context, String modeTitle, String modeDesc, String modeUrl, String modePic) {
        ShareBean shareBean = new ShareBean();

        // Each blank field falls back to its default. The description also falls back when it
        // contains "null" anywhere, as in "desc: null".
        shareBean.setModeTitle(TextUtils.isEmpty(modeTitle) ? "欢迎使用星河课堂!" : modeTitle);
        shareBean.setModeDesc(TextUtils.isEmpty(modeDesc) || modeDesc.contains("null") ? "星河课堂" : modeDesc);
        shareBean.setModeUrl(TextUtils.isEmpty(modeUrl) ? "http://www.vendor.example" : modeUrl);
        shareBean.setModePic(TextUtils.isEmpty(modePic) ? "http://www.vendor.example/images/logo.png" : modePic);
        return shareBean;
    }

    /**
     * Returns a new instance on each call, holding the same values that createShareBean uses as
     * fallbacks.
     */
    @NonNull
    private static ShareBean createDefaultShareBean() {
        ShareBean shareBean = new ShareBean();

        shareBean.setModeTitle("欢迎使用星河课堂!");
        shareBean.setModeDesc("星河课堂");
        shareBean.setModeUrl("http://www.vendor.example");

        shareBean.setModePic("http://www.vendor.example/images/logo.png");
        return shareBean;
    }

    public static void startShare(Activity activity, String shareType, ShareBean shareBean) {
        // Request code 1 identifies this share result when it returns to the calling activity's
        // onActivityResult.
        activity.startActivityForResult(OtherShareActivity.newInstance(activity, shareBean, shareType), 1);
    }

    /**
     * Builds fixed content for sharing the app itself; none of the values depend on page state.
     */
    public static ShareBean createAppShareBean(WebMoocActivity mActivity) {
        ShareBean shareBean = new ShareBean();

        shareBean.setModeTitle("应用分享");
        shareBean.setModeDesc("      “星河课堂”是为用户推出的 “互联网+”教育整体解决方案，方案以移动互联网、云计算、大数据等技术为基础，提供云教育平台，实现多媒体教学、培训考试、移动学习以及资源共建共享等功能。");
        shareBean.setModeUrl("https://app.partner.example/edu/index.jsp");
        shareBean.setModePic("http://static.exam.example/resources/mobileConfig/educloud/resource/share/edu_qr_code.png");

        return shareBean;
    }
}

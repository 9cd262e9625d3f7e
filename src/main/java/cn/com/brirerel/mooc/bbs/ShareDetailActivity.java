/*
 * Shows one shared post: its title, author and date, its HTML content, and either a single video
 * cover or a grid of images, followed by a paged comment list and a button that opens the comment
 * screen. onCreate reads the BbsShareBean from the intent and builds the views, then starts two
 * separate requests. PlatformApi.getShareDetail fills the post through bindDetail, while
 * MoocApi.getDiscussList appends comments to discussList and signals DetailHandler, which rebuilds
 * the comment adapter and the header count. When a comment is posted successfully,
 * onActivityResult reloads the comments from the first page.
 */
package cn.com.brirerel.mooc.bbs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.DataCallback;
import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.MixedItemAdapter;
import cn.com.brirerel.mooc.adapter.PagingScrollListener;
import cn.com.brirerel.mooc.api.MoocApi;
import cn.com.brirerel.mooc.bbs.bean.BbsShareBean;
import cn.com.brirerel.mooc.bbs.bean.BbsShareCommentPark;
import cn.com.brirerel.mooc.bbs.bean.BbsShareDetailBean;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader.ImageLoadTask;
import cn.com.brirerel.mooc.main.BaseActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.FileUtils2;
import cn.com.brirerel.mooc.util.PlatformApi;
import cn.com.brirerel.mooc.util.ServerUrls;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.ToastUtil;
import cn.com.brirerel.mooc.util.VideoFrameUtil;
import cn.com.brirerel.mooc.view.HtmlImageGetter;
import cn.com.brirerel.openlibrary.picker.lib.model.PickerConfig;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

//分享详情界面
@Route(path = "/ui/bbs_share_detail")
public class ShareDetailActivity extends Activity{
    private RecyclerView picRecyclerView;//图片
    private RelativeLayout videoLayout;//视频布局，包含预览图和播放按钮
    private TextView titleView;//标题
    private TextView nameDateView;//分享人姓名，日期
    private TextView contentView;
    private ImageView videoCover;
    private ImageView videoPreviewButton;
    private String videoUrl;//视频的网络地址
    private String userId, deviceId;
    /**
     * Read once from the intent; when it is null, neither the detail nor the comments are
     * requested.
     */
    private BbsShareBean shareBean;
    private TextView commentHeader;
    private RecyclerView commentRecyclerView;
    /**
     * Collects every comment page loaded since the last reloadComments; only reloadComments
     * empties it.
     */
    private List<BbsShareCommentPark.Discuss> discussList=new ArrayList<>();
    /**
     * The server's comment total, shown in the header by refreshCommentView.
     */
    private int totalComments;
    private PagingScrollListener commentPager;
    /**
     * adapter backs the image grid and commentAdapter backs the comment list.
     */
    private MixedItemAdapter adapter, commentAdapter;
    private Handler handler;
    private LinearLayout publishLayout;
    /**
     * Built in onCreate with no looper given, so it runs on that thread's looper, the main one.
     * The weak reference means pending messages do not keep a finished activity alive.
     */
    private static class DetailHandler extends Handler {

        private final WeakReference<ShareDetailActivity> activityRef;

        private DetailHandler(ShareDetailActivity activity) {
            activityRef = new WeakReference<ShareDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ShareDetailActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    //加载更多评论后
                    case 303:
                        activity.refreshCommentView();
                        break;
                }
            }
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_detail);
        // Order matters: shareBean must be read before either request, and initViews must create
        // commentPager and commentAdapter before reloadComments uses them.
        readShareFromIntent();
        userId = ServerUrls.getUserId(HJApplication.getAppContext());
        deviceId = ServerUrls.getDeviceId();
        handler=new DetailHandler(this);
        initViews();
        loadShareDetail();
        reloadComments();
    }

    @Override
    protected void onResume() {
        // Orientation is set to follow the user's setting each time the screen comes back to the
        // foreground, before super.onResume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        super.onResume();
    }

    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.iv_toolbar_back:
                    finish();
                    break;
                case R.id.btn_video_preview:
                    playVideo();
                    break;
                case R.id.ll_share_publish:
                    openComment();
                    break;
            }
        }
    };

    /**
     * 播放视频
     */
    private void playVideo(){
        // Rapid repeat taps are ignored so the player is not opened twice.
        if (ClickGuard.isFastClick()) return;
        // The player gets the video cache's proxy URL instead of the raw address, so playback goes
        // through that cache.
        String str = HJApplication.getVideoCache(this).getProxyUrl(videoUrl);
        PickerConfig.getInstance().playVideo(this, str);
    }

    /**
     * 读取分享详情
     */
    private void loadShareDetail(){
        // With no share in the intent this does nothing and the post stays blank.
        if(shareBean!=null){
            PlatformApi.getShareDetail(HJApplication.getAppContext(), shareBean.getShareId(), userId, deviceId, new DataCallback() {
                @Override
                public void onSuccess(Object obj) {
                    if(obj instanceof BbsShareDetailBean){
                        BbsShareDetailBean detail=(BbsShareDetailBean)obj;
                        bindDetail(detail);
                    }
                }

                @Override
                public void onMessage(String message) {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),message);
                }

                @Override
                public void onError(Exception e) {
                    SocialScreens.toastNetError();
                }
            });
        }
    }

    /**
     * 初始化界面
     */
    private void initViews(){
        RelativeLayout topBar=(RelativeLayout)findViewById(R.id.layout_bbs_top_view);
        BaseActivity.setViewBgColor(topBar, BaseActivity.colorBlue);
        final TextView title=(TextView)findViewById(R.id.tv_toolbar_title);
        title.setText("分享详情");
        TextView histroy=(TextView)findViewById(R.id.tv_toolbar_clear);//头部导航栏“历史记录”
        if(histroy!=null){
            histroy.setText("历史记录");
            histroy.setVisibility(View.GONE);
        }
        ImageView back = (ImageView) findViewById(R.id.iv_toolbar_back);
        if(back!=null){
            back.setImageResource(R.drawable.icon_return_selector);
            back.setOnClickListener(clickListener);
        }
        titleView=(TextView)findViewById(R.id.tv_share_title);
        nameDateView=(TextView)findViewById(R.id.tv_share_name_date);
        contentView=(TextView)findViewById(R.id.tv_share_content);
        initPicList();
        videoLayout=(RelativeLayout)findViewById(R.id.rl_video);
        videoCover=(ImageView)findViewById(R.id.iv_viedo_pic);
        videoPreviewButton=(ImageView)findViewById(R.id.btn_video_preview);
        videoPreviewButton.setOnClickListener(clickListener);
        commentHeader=(TextView)findViewById(R.id.tv_comment_header);
        initCommentList();
        publishLayout=(LinearLayout)findViewById(R.id.ll_share_publish);
        publishLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 重新加载评论
     */
    private void reloadComments(){
        // Resets paging and empties the list first, so the first page replaces the old comments
        // instead of adding to them.
        commentPager.resetPageIndex();
        discussList.clear();
        loadComments(commentPager.pageIndex, 10);
    }

    /**
     * 加载评论
     * @param start
     * @param count
     */
    private void loadComments(int start, int count){
        if(shareBean!=null){
            MoocApi.getDiscussList(this, shareBean.getShareId(), start, count, new DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    if(o instanceof BbsShareCommentPark){
                        BbsShareCommentPark p=(BbsShareCommentPark)o;
                        List<BbsShareCommentPark.Discuss> list=p.getDiscussList();
                        // The total is saved for the header and also passed to the pager for its
                        // paging.
                        totalComments=p.getTotalDiscuss();
                        commentPager.setTotalCount(totalComments);
                        for(BbsShareCommentPark.Discuss d:list){
                            discussList.add(d);
                        }
                        // Message 303 makes DetailHandler rebuild the comment list and header on
                        // the main looper.
                        handler.obtainMessage(303).sendToTarget();
                    }
                }

                @Override
                public void onMessage(String s) {
                    ToastUtil.getInstance().showToast(HJApplication.getAppContext(),s);
                }

                @Override
                public void onError(Exception e) {
                    // The footer is removed through a post to the view, so the adapter change runs
                    // on the UI thread.
                    commentRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            commentAdapter.removeFooter();
                        }
                    });
                    SocialScreens.toastNetError();
                }
            });
        }
    }

    /**
     * 创建评论列表
     */
    private void initCommentList(){
        commentRecyclerView=(RecyclerView)findViewById(R.id.rv_comment);
        // This layout manager never scrolls vertically, so the comment list does not scroll by
        // itself.
        LinearLayoutManager ma=new LinearLayoutManager(HJApplication.getAppContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        ma.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(ma);
        commentAdapter=new MixedItemAdapter(this);
        commentRecyclerView.setAdapter(commentAdapter);
        commentPager=new PagingScrollListener(ma, this, commentRecyclerView) {
            @Override
            public void onLoadMore(final int page, final int total) {
                // Both this post and the one in onReachEnd defer the footer change out of the
                // scroll callback; unlike the question list, reaching the end only removes the
                // footer and adds no finished marker.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        commentAdapter.addLoadMore();
                    }
                });
                loadComments(page*total, total);
            }

            @Override
            public void onReachEnd(final boolean over) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        commentAdapter.removeFooter();
                    }
                });
            }
        };
        commentRecyclerView.addOnScrollListener(commentPager);
    }

    /**
     * 创建图片列表
     */
    private void initPicList(){
        picRecyclerView=(RecyclerView)findViewById(R.id.rv_pic);
        // Three columns, and the grid never scrolls by itself.
        picRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter=new MixedItemAdapter(this);
        picRecyclerView.setAdapter(adapter);
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showPicPreview(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 图片预览
     */
    private void showPicPreview(int currentItem){
        List<DataModel> list=adapter.getItems();
        ArrayList<String> urls = new ArrayList<>();
        DataModel model=list.get(currentItem);
        // Preview URLs are collected only when the tapped row is an image (type 305), and every
        // row is then read as an image. Because the URLs follow adapter order, currentItem points
        // at the tapped image; for any other row type the preview opens with an empty list.
        if(model.type==305){
            for(int i=0;i<list.size();i++){
                model = list.get(i);
                BbsShareDetailBean.PicList pic = (BbsShareDetailBean.PicList) model.object;
                urls.add(pic.getPic());
            }
        }
        PhotoPreview.builder().setPhotos(urls)
                .setCurrentItem(currentItem)
                .setShowDeleteButton(false)
                .start(this);
    }

    /**
     * 绑定详情数据到界面
     * @param detail
     */
    private void bindDetail(BbsShareDetailBean detail){
        // Each field below is set only when its data is non-empty, so a missing value keeps what
        // the layout shows.
        if(detail ==null){
            return;
        }
        if(!TextUtils.isEmpty(detail.getContent())){
            // The content is HTML; HtmlImageGetter loads inline images for contentView.
            CharSequence sp = Html.fromHtml(detail.getContent(),new HtmlImageGetter(contentView, HJApplication.appContext),null);
            contentView.setText(sp);
        }
        if(!TextUtils.isEmpty(detail.getTitle())){
            titleView.setText(detail.getTitle());
        }
        if(!TextUtils.isEmpty(detail.getUserName())&&!TextUtils.isEmpty(detail.getDate())){
            // The date is a number in string form, parsed to long and formatted by
            // TimeUtils.formatDay, and it is shown only when both the name and the date are
            // present.
            nameDateView.setText(detail.getUserName()+"/"+TimeUtils.formatDay(Long.parseLong(detail.getDate())));
        }
        bindPics(detail);
    }

    /**
     * 显示图片
     * @param detail
     */
    private void bindPics(BbsShareDetailBean detail){
        List<BbsShareDetailBean.PicList> pics = detail.getPicList();
        if (pics == null || pics.size() <= 0) {
            return ;
        }
        String pic = pics.get(0).getPic();
        String ext = FileUtils2.getFileExtension(pic);//图片扩展名
        // The video view is chosen only for exactly one item whose extension is mp4, ignoring
        // case. For example, [clip.mp4] shows the video, while [clip.mp4, a.jpg] or a single a.jpg
        // shows the grid.
        if (pics.size() == 1 && ext.equalsIgnoreCase("mp4")) {//视频不显示九宫格图片
            picRecyclerView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            loadVideo(detail);
        } else {//显示九宫格图片
            picRecyclerView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            showPicGrid(detail);//展示图片
        }
    }

    /**
     * 加载视频预览图
     * @param detail
     */
    private void loadVideo(BbsShareDetailBean detail){
        // The single item's address is used both as the playback URL and as the source of the
        // cover frame.
        videoUrl = detail.getPicList().get(0).getPic();
        new ImageLoadTask(videoCover, HJApplication.getAppContext(), new ImageLoadTask.BitmapFetcher() {
            @Override
            public Bitmap fetchBitmap(String url) {
                // The cover is a frame taken from the video itself through VideoFrameUtil.
                return VideoFrameUtil.getVideoFrame(url);
            }
        }).execute(videoUrl);
    }

    /**
     * 展示图片列表
     * @param detail
     */
    private void showPicGrid(BbsShareDetailBean detail) {
        List<BbsShareDetailBean.PicList> pics = detail.getPicList();
        // Sorts the detail's own list in place, ascending by ord: ords 3, 1, 2 become 1, 2, 3.
        // Equal ords return 0, and because Collections.sort is stable those images keep their
        // server order.
        Collections.sort(pics, new Comparator() {//根据ord排序
            @Override
            public int compare(Object o1, Object o2) {
                BbsShareDetailBean.PicList l1=(BbsShareDetailBean.PicList)o1;
                BbsShareDetailBean.PicList l2=(BbsShareDetailBean.PicList)o2;
                return compareByOrd(l1,l2);
            }

            public int compareByOrd(BbsShareDetailBean.PicList l1, BbsShareDetailBean.PicList l2) {
                if(l1.getOrd()>l2.getOrd()){
                    return 1;
                }else if(l1.getOrd()<l2.getOrd()){
                    return -1;
                }else{
                    return 0;
                }
            }
        });
        List<DataModel> list = new ArrayList<>();
        if (pics != null && pics.size() > 0) {
            for (BbsShareDetailBean.PicList pic : pics) {
                DataModel model = new DataModel();
                // Type 305 is the code showPicPreview checks before it collects preview URLs.
                model.type = 305;
                model.object = pic;
                list.add(model);
            }
        }
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新评论视图
     */
    private void refreshCommentView(){
        // Rebuilds the whole comment list from discussList on every call; the header shows the
        // server total, not the number of comments loaded.
        List<DataModel> list = new ArrayList<>();
        if (discussList != null && discussList.size() > 0) {
            for (BbsShareCommentPark.Discuss discuss : discussList) {
                DataModel model = new DataModel();
                model.type = 306;
                model.object = discuss;
                list.add(model);
            }
        }
        commentAdapter.setItems(list);
        commentAdapter.notifyDataSetChanged();
        commentHeader.setText("全部评论（"+totalComments+"）");
    }

    private void openComment(){
        if (ClickGuard.isFastClick()) return;
        // Opens the comment screen only when the intent can be resolved, and shows a toast
        // otherwise.
        Intent intent = BbsCommentActivity.newInstance(this ,shareBean);
        if (ServerUrls.isIntentAvailable(this, intent, false))
        {
            // Request code 300 is matched in onActivityResult to reload the comments.
            this.startActivityForResult(intent, 300);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        }
        else
        {
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(), getString(R.string.str_cant_start_activity));
        }
    }

    private void readShareFromIntent(){
        Intent intent = getIntent();
        // Expects the share under the "share_detail_info" extra; when it is absent shareBean stays
        // null.
        shareBean = (BbsShareBean) intent.getSerializableExtra("share_detail_info");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful comment (code 300 with RESULT_OK) shows the toast and reloads the
        // comments from the first page.
        if (requestCode == 300 && resultCode == RESULT_OK) {//评论
            ToastUtil.getInstance().showToast(HJApplication.getAppContext(),"评论成功");
            reloadComments();
        }
    }

}

/*
 * Binds a tag group row for type-140 models: the parent TagBean's name and picture, plus a grid of
 * its child tags loaded from TagDao. Tapping the header, a grid cell or a flow-layout tag opens
 * CourseMoreActivity for that tag with the default sort. Each tap is filtered by ClickGuard
 * against rapid repeats and skipped when the tag_id is empty. A new TagAdapter2 is built on each
 * bind, and both item listeners look up their tag by position in it.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.adapter.TagAdapter2;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.CourseMoreActivity;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;
import cn.com.brirerel.mooc.tag.TagDao;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.view.FlowTagLayout;
import cn.com.brirerel.mooc.view.GridViewAtMost;
import cn.com.brirerel.mooc.view.OnTagClickListener;
import cn.com.brirerel.openlibrary.picker.ucrop.util.ClickGuard;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TagGroupViewHolder extends ClickableViewHolder {

    private CircleImageView headerImage;
    private TextView tagNameText;
    private Context context;
    private FlowTagLayout flowTagLayout;
    private GridViewAtMost tagGridView;
    RelativeLayout tagLayout;

    public TagGroupViewHolder(Context context, View view, ItemClickListener itemListener) {
        super(view, itemListener);
        this.context = context;

        view.setOnClickListener(this);
        tagNameText = (TextView) view.findViewById(R.id.tv_tag_name);
        headerImage = (CircleImageView) view.findViewById(R.id.iv_tag_header);
        tagLayout = (RelativeLayout) view.findViewById(R.id.rl_tag);

        flowTagLayout = (FlowTagLayout) view.findViewById(R.id.tag_flow_layout);

        tagGridView = (GridViewAtMost) view.findViewById(R.id.tag_gridview);
    }

    @Override
    public void bind(DataModel model, int position) {
        if (model.type != 140) {
            return;
        }
        TagBean bean = (TagBean) model.object;

        TagBean parent = bean;
        // The listener is replaced on each bind, so it opens the tag currently bound. The activity
        // starts only if AppUtils.canStartActivity allows it.
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (parent != null && !TextUtils.isEmpty(parent.tag_id)) {
                    Intent intent = CourseMoreActivity.newInstance(context,
                            "CATAGORY_TAGID", "SORT_DEFAULT",
                            parent, parent.tag_name);
                    if (AppUtils.canStartActivity(context, intent, false)) {
                        AppUtils.startActivity(context, intent);
                    }
                }
            }
        });

        // An empty name or picture leaves the previous row's values in place.
        if (!TextUtils.isEmpty(bean.tag_name)) {
            tagNameText.setText(bean.tag_name);
        }

        if (!TextUtils.isEmpty(bean.picture)) {
            ImageLoaderProvider.getLoader().display(HJApplication.getAppContext(), headerImage, bean.picture);
        }

        // A fresh adapter on each bind. The field is read at click time, so the listeners see the
        // items from the latest bind.
        tagAdapter = new TagAdapter2(context);
        flowTagLayout.setTagCheckedMode(0);
        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The position indexes into the grid adapter's items, which is the same padded
                // list the grid shows.
                TagBean t = (TagBean) tagAdapter.getItems().get(position);
                // 跳转二级标签页面
                if (!TextUtils.isEmpty(t.tag_id)) {
                    Intent intent = CourseMoreActivity.newInstance(context,
                            "CATAGORY_TAGID", "SORT_DEFAULT",
                            t, t.tag_name);
                    if (AppUtils.canStartActivity(context, intent, false)) {
                        AppUtils.startActivity(context, intent);
                    }
                }
            }
        });
        // The returned list is appended to when its size is odd, so it must be mutable.
        List<TagBean> list = TagDao.loadChildTags(HJApplication.getAppContext(), bean.tag_id);
        // An odd count gets one blank TagBean to make it even; for example, 5 children become 6
        // cells. Taps on any cell whose tag_id is empty are ignored.
        if (list.size() % 2 != 0) {
            list.add(new TagBean());
        }
        tagAdapter.replaceItems(list);
        tagGridView.setAdapter(tagAdapter);
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                TagBean t = (TagBean) tagAdapter.getItems().get(position);

                // 跳转二级标签页面
                if (!TextUtils.isEmpty(t.tag_id)) {
                    Intent intent = CourseMoreActivity.newInstance(context,
                            "CATAGORY_TAGID", "SORT_DEFAULT",
                            t, t.tag_name);
                    if (AppUtils.canStartActivity(context, intent, false)) {
                        AppUtils.startActivity(context, intent);
                    }
                }
            }
        });
    }

    /**
     * Assigned only in bind, so it is null until the first bind.
     */
    TagAdapter2 tagAdapter;
}

/*
 * Renders a mixed list of DataModel rows in a RecyclerView, where each row's type field picks both
 * the layout and the view holder class. getItemViewType reads that type, onCreateViewHolder maps
 * it to a holder, and onBindViewHolder hands the row and its position to the holder's bind. The
 * list doubles as the lock for setItems and the RecyclerView callbacks, while addLoadMore,
 * addLoadFinished and removeFooter keep at most one trailing footer row, tracked by footerShown.
 * Listeners reach holders only through their constructors, so holders built before a setter call
 * keep the value the field had when they were created.
 */
package cn.com.brirerel.mooc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.viewholder.BlankHolderB;
import cn.com.brirerel.mooc.viewholder.BlankHolderA;
import cn.com.brirerel.mooc.viewholder.ClickableViewHolder;
import cn.com.brirerel.mooc.viewholder.CommentViewHolder;
import cn.com.brirerel.mooc.viewholder.CommentViewHolder2;
import cn.com.brirerel.mooc.viewholder.CommentViewHolder3;
import cn.com.brirerel.mooc.viewholder.AskerViewHolder;
import cn.com.brirerel.mooc.viewholder.BbsAskerHolder;
import cn.com.brirerel.mooc.viewholder.CourseHolder2;
import cn.com.brirerel.mooc.viewholder.EmptyHolder;
import cn.com.brirerel.mooc.viewholder.EmptyHolder3;
import cn.com.brirerel.mooc.viewholder.ExamHolder;
import cn.com.brirerel.mooc.viewholder.ExamRecordHolder;
import cn.com.brirerel.mooc.viewholder.HeaderViewHolder;
import cn.com.brirerel.mooc.viewholder.HelpCategoryViewHolder;
import cn.com.brirerel.mooc.viewholder.HelpDetailViewHolder;
import cn.com.brirerel.mooc.viewholder.HelpQuestionViewHolder;
import cn.com.brirerel.mooc.viewholder.HelpTypeViewHolder;
import cn.com.brirerel.mooc.viewholder.ImageGridViewHolder;
import cn.com.brirerel.mooc.viewholder.KnowledgeHolder;
import cn.com.brirerel.mooc.viewholder.MessageViewHolder;
import cn.com.brirerel.mooc.viewholder.RankHolder;
import cn.com.brirerel.mooc.viewholder.ShareDeleteViewHolder;
import cn.com.brirerel.mooc.viewholder.ShareViewHolder;
import cn.com.brirerel.mooc.viewholder.SpaceHolder;

import java.util.ArrayList;
import java.util.List;

public class MixedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and final so outside code can read it, and so the object locked by setItems and the
     * RecyclerView callbacks never changes. Edits made straight through it skip the lock, send no
     * notification and leave footerShown as it was; clearing it directly while a footer is shown
     * makes the next addLoadMore do nothing.
     */
    public final List<DataModel> items = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener listener;
    private PositionClickListener itemListener;
    private Context context;
    /**
     * Holds the view inflated for the most recent holder of types 300, 301, 305 to 309 and 311 to
     * 313; every other case inflates inline and leaves this field as it was.
     */
    private View itemView;
    /**
     * 是否已经显示底部加载，用于判断是否需要移除
     */
    private boolean footerShown = false;

    /**
     * The inflater is built once from this context and reused for every row, and the same context
     * is passed to every holder.
     */
    public MixedItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Returns the live list, not a copy, so changes made through it are not locked and the
     * RecyclerView gets no notification.
     */
    public List<DataModel> getItems() {
        return items;
    }

    /**
     * Replaces the contents under the lock but does not notify the RecyclerView, so the caller has
     * to send the change notification. A null list throws from addAll after the old rows are
     * already cleared. footerShown is reset here, since the old footer row is dropped with the
     * other rows.
     */
    public void setItems(List<DataModel> list) {
        synchronized (items) {
            items.clear();
            footerShown = false;
            items.addAll(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A model whose type is 300, for example, gets item_bbs_share inflated into a
        // ShareViewHolder. Any type not listed falls to default and shows the unknown-row layout
        // in an EmptyHolder3; the default label sitting mid-switch does not change matching, since
        // Java selects it only when no case label matches. Only the holders for 307, 221, 309 and
        // 308 also receive itemListener.
        switch (viewType) {
            // Types 1120 and 1121 both build an EmptyHolder and differ only in the layout
            // inflated.
            case 1120:
                return new EmptyHolder(context, inflater.inflate(R.layout.recycleview_item_empty, parent, false), listener);
            case 1121:
                return new EmptyHolder(context, inflater.inflate(R.layout.recycleview_item_top_empty, parent, false), listener);
            //---BBS
            case 301:
                itemView = inflater.inflate(R.layout.item_bbs_asker,
                        parent, false);
                return new BbsAskerHolder(context,
                        itemView, listener);
            case 300:
                itemView = inflater.inflate(R.layout.item_bbs_share, parent, false);
                return new ShareViewHolder(context, itemView, listener);
            case 306:
                itemView = inflater.inflate(R.layout.rv_item_comment_share, parent, false);
                return new CommentViewHolder2(context, itemView, listener);
            case 307:
                itemView = inflater.inflate(R.layout.rv_item_comment_asker, parent, false);
                return new CommentViewHolder(context, itemView, listener, itemListener);
            default:
                return new EmptyHolder3(context, inflater.inflate(R.layout.recycleview_item_unknown, parent, false), listener);
            case 221:
                return new CommentViewHolder3(context, inflater.inflate(R.layout.recycleview_item_comment_browse, parent, false), listener, itemListener);

            case 222:
                return new HeaderViewHolder(context, inflater.inflate(R.layout.recycleview_item_comment_header, parent, false), listener);

            case 1000:
                return new SpaceHolder(context, inflater.inflate(R.layout.recycleview_item_splitter, parent, false), 20, listener);
            case 242:
                return new HelpCategoryViewHolder(context, inflater.inflate(R.layout.recycleview_item_help_title, parent, false), listener);
            case 243:
                return new HelpQuestionViewHolder(context, inflater.inflate(R.layout.recycleview_item_help_item, parent, false), listener);
            case 240:
                return new HelpTypeViewHolder(context, inflater.inflate(R.layout.recycleview_item_new_help_title, parent, false), listener);
            case 241:
                return new HelpDetailViewHolder(context, inflater.inflate(R.layout.recycleview_item_new_help_item, parent, false), listener);
            case 130:
                // 130 and 131 are the footer types that addLoadMore and addLoadFinished append,
                // and the only rows removeFooter will take out.
                return new BlankHolderA(context, inflater.inflate(R.layout.recycleview_item_load_more, parent, false), listener);
            case 131:
                return new BlankHolderB(context, inflater.inflate(R.layout.recycleview_item_load_finished, parent, false), listener);
            case 251: {
                return new ExamRecordHolder(context, inflater.inflate(R.layout.recycleview_item_record, parent, false), listener);
            }
            case 250: {
                return new RankHolder(context, inflater.inflate(R.layout.recycleview_item_rank, parent, false), listener);
            }

            case 230: {
                return new MessageViewHolder(context, inflater.inflate(R.layout.recycleview_item_message, parent, false), listener);
            }

            case 309: {
                itemView = inflater.inflate(R.layout.item_bbs_asker_swipeitem,
                        parent, false);
                return new AskerViewHolder(context,
                        itemView, listener, itemListener);
            }
            case 308: {
                itemView = inflater.inflate(R.layout.item_bbs_share_swipeitem, parent, false);
                return new ShareDeleteViewHolder(context, itemView, listener, itemListener);
            }
            case 311: {
                itemView = inflater.inflate(R.layout.rv_item_konwledge, parent, false);
                return new KnowledgeHolder(context, itemView, listener);
            }
            case 312: {
                itemView = inflater.inflate(R.layout.rv_item_re_course, parent, false);
                return new CourseHolder2(context, itemView, listener);
            }
            case 313: {
                itemView = inflater.inflate(R.layout.rv_item_re_exam, parent, false);
                return new ExamHolder(context, itemView, listener);
            }
            case 305: {
                itemView = inflater.inflate(R.layout.send_grid_item, parent, false);
                return new ImageGridViewHolder(context, itemView, listener);
            }
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItemListener(PositionClickListener itemListener) {
        this.itemListener = itemListener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        synchronized (items) {
            // The cast assumes every holder built in onCreateViewHolder extends
            // ClickableViewHolder; one that does not would throw ClassCastException here.
            ClickableViewHolder viewHolder = (ClickableViewHolder) holder;
            viewHolder.bind(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        synchronized (items) {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        synchronized (items) {
            // A position outside the list throws IndexOutOfBoundsException, which happens if rows
            // are removed without telling the RecyclerView.
            return items.get(position).type;
        }
    }

    /**
     * 添加底部加载更多
     */
    public void addLoadMore() {
        // Adds at most one footer. While footerShown is set, this method and addLoadFinished do
        // nothing until removeFooter runs. Type 130 is the load-more row (BlankHolderA). With 10 rows, the
        // footer goes in at index 10 and that index is notified.
        try {
            if (!footerShown) {
                footerShown = true;
                DataModel model = new DataModel();
                model.type = 130;
                items.add(model);
                this.notifyItemInserted(items.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加底部已加载完毕
     */
    public void addLoadFinished() {
        // Same rule as addLoadMore, with type 131, the load-finished row (BlankHolderB). To switch from
        // load-more to finished, removeFooter has to run first.
        try {
            if (!footerShown) {
                footerShown = true;
                DataModel model = new DataModel();
                model.type = 131;
                items.add(model);
                this.notifyItemInserted(items.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除底部
     */
    public void removeFooter() {
        try {
            if (footerShown) {
                // The flag is cleared before any check, so even when nothing is removed the next
                // addLoadMore or addLoadFinished can append a footer again.
                footerShown = false;
                // Only the last row is examined: with 11 rows and the footer at index 10, index 10
                // is removed and notified. If rows were appended after the footer, the last row is
                // not type 130 or 131 and nothing is removed.
                int pos = items.size() - 1;
                DataModel model = items.get(pos);
                if (model != null && (model.type == 131 || model.type == 130)) {
                    items.remove(pos);
                    this.notifyItemRemoved(pos);
                }
            }
        } catch (Exception e) {
            // An empty list makes items.get(-1) throw; the exception is printed here and
            // footerShown stays false.
            e.printStackTrace();
        }
    }

}

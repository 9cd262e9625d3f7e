/*
 * Keeps one ordered list of DataModel items for a RecyclerView, where each item's type picks the
 * layout and holder built in onCreateViewHolder, and its position picks the data passed to bind.
 * Callers fill the list in bulk with the replace-style methods. They then splice child rows in
 * after a header row through the insertAfterNNN methods, which find the first item whose type is
 * NNN, drop earlier children marked with subtype NNN, and insert the new ones right after the
 * header. A boolean flag tracks whether a load-more or load-finished footer row has been appended
 * at the end. Most list access locks on the items list, and only the footer methods call the
 * notify methods; every other change needs a separate notify call before the view shows it.
 */
package cn.com.brirerel.mooc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.IndexedCallback;
import cn.com.brirerel.mooc.PositionClickListener;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.missionutils.MemberModel;
import cn.com.brirerel.mooc.viewholder.BlankBoundViewHolder;
import cn.com.brirerel.mooc.viewholder.BlankViewHolder;
import cn.com.brirerel.mooc.viewholder.BannerHolder;
import cn.com.brirerel.mooc.viewholder.BannerViewHolder;
import cn.com.brirerel.mooc.viewholder.CarouselHolder;
import cn.com.brirerel.mooc.viewholder.CategoryHolder;
import cn.com.brirerel.mooc.viewholder.CertificateViewHolder2;
import cn.com.brirerel.mooc.viewholder.ClassifyViewHolder;
import cn.com.brirerel.mooc.viewholder.ClickableViewHolder;
import cn.com.brirerel.mooc.viewholder.ColorBarViewHolder;
import cn.com.brirerel.mooc.viewholder.CourseExtraHolder;
import cn.com.brirerel.mooc.viewholder.CourseHolder3;
import cn.com.brirerel.mooc.viewholder.CourseItemHolder;
import cn.com.brirerel.mooc.viewholder.CourseSelectViewHolder;
import cn.com.brirerel.mooc.viewholder.CourseSimpleHolder;
import cn.com.brirerel.mooc.viewholder.CourseViewHolder;
import cn.com.brirerel.mooc.viewholder.CourseViewHolder2;
import cn.com.brirerel.mooc.viewholder.DepartmentViewHolder;
import cn.com.brirerel.mooc.viewholder.DividerHolder;
import cn.com.brirerel.mooc.viewholder.DividerViewHolder;
import cn.com.brirerel.mooc.viewholder.EmptyHolder;
import cn.com.brirerel.mooc.viewholder.EmptyHolder3;
import cn.com.brirerel.mooc.viewholder.EmptyStateViewHolder;
import cn.com.brirerel.mooc.viewholder.ErrorCollectHolder;
import cn.com.brirerel.mooc.viewholder.FooterViewHolder;
import cn.com.brirerel.mooc.viewholder.GapViewHolder;
import cn.com.brirerel.mooc.viewholder.HotCourseViewHolder;
import cn.com.brirerel.mooc.viewholder.InteractionViewHolder;
import cn.com.brirerel.mooc.viewholder.LikeMoreHolder;
import cn.com.brirerel.mooc.viewholder.BlankHolderB;
import cn.com.brirerel.mooc.viewholder.BlankHolderA;
import cn.com.brirerel.mooc.viewholder.LoadingViewHolder;
import cn.com.brirerel.mooc.viewholder.MemberSelectHolder;
import cn.com.brirerel.mooc.viewholder.MissionCourseAddViewHolder;
import cn.com.brirerel.mooc.viewholder.MissionCourseViewHolder;
import cn.com.brirerel.mooc.viewholder.MissionEditHolder;
import cn.com.brirerel.mooc.viewholder.StudyPlanViewHolder;
import cn.com.brirerel.mooc.viewholder.MissionForMineViewHolder;
import cn.com.brirerel.mooc.viewholder.MissionMemberAddHolder;
import cn.com.brirerel.mooc.viewholder.MissionMemberHolder;
import cn.com.brirerel.mooc.viewholder.MissionProgressViewHolder;
import cn.com.brirerel.mooc.viewholder.MoreViewHolder;
import cn.com.brirerel.mooc.viewholder.MyCourseHolder;
import cn.com.brirerel.mooc.viewholder.NewCourseMoreHolder;
import cn.com.brirerel.mooc.viewholder.NoCourseFindHolder;
import cn.com.brirerel.mooc.viewholder.NoCourseHolder;
import cn.com.brirerel.mooc.viewholder.OrderHolder;
import cn.com.brirerel.mooc.viewholder.PaddingViewHolder;
import cn.com.brirerel.mooc.viewholder.QuestionBankHolder;
import cn.com.brirerel.mooc.viewholder.QuickEnterExtraHolder;
import cn.com.brirerel.mooc.viewholder.QuickEnterHolder;
import cn.com.brirerel.mooc.viewholder.RankHolder2;
import cn.com.brirerel.mooc.viewholder.SearchBarHolder;
import cn.com.brirerel.mooc.viewholder.SectionViewHolder;
import cn.com.brirerel.mooc.viewholder.ShadowViewHolder;
import cn.com.brirerel.mooc.viewholder.SpaceHolder;
import cn.com.brirerel.mooc.viewholder.SpaceViewHolder;
import cn.com.brirerel.mooc.viewholder.StudyCourseViewHolder;
import cn.com.brirerel.mooc.viewholder.StudyLogHolder;
import cn.com.brirerel.mooc.viewholder.StudyPlanHolder;
import cn.com.brirerel.mooc.viewholder.StudyPlanMoreHolder;
import cn.com.brirerel.mooc.viewholder.StudyPlanViewHolder2;
import cn.com.brirerel.mooc.viewholder.StudyingViewHolder;
import cn.com.brirerel.mooc.viewholder.TagGroupViewHolder;
import cn.com.brirerel.mooc.viewholder.TagViewHolder;
import cn.com.brirerel.mooc.viewholder.TaskRedpointViewHolder;
import cn.com.brirerel.mooc.viewholder.TaskRedPointViewHolder;
import cn.com.brirerel.mooc.viewholder.TitleHolder;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener itemListener;
    private ItemClickListener extraListener;
    private ItemClickListener headerListener;
    private ItemClickListener footerListener;
    private IndexedCallback actionCallback;
    private PositionClickListener selectionCallback;
    private LayoutInflater inflater;
    /**
     * Holds only the view from the latest onCreateViewHolder call; each case overwrites it just
     * before handing it to the new holder, so it is not a per-holder reference.
     */
    private View inflatedView;
    private Context context;
    /**
     * Public and live: callers and getItems share this exact instance, so outside edits show up in
     * the adapter at once. On each item, type selects the view holder and subtype marks a row as a
     * child of the section whose header has that type number.
     */
    public List<DataModel> items = new ArrayList<>();
    /**
     * Read only when a holder is created, so a change through setEditable reaches only holders
     * built afterwards, not recycled ones already in use.
     */
    private boolean editable = false;
    /**
     * True from the moment a type 130 or 131 footer is appended until removeFooter runs; both
     * footer kinds share this single flag.
     */
    private boolean loadingMore = false;

    /**
     * Builds the inflater once from the given context; the same context is also handed to every
     * holder created later.
     */
    public CourseListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setActionCallback(IndexedCallback save) {
        this.actionCallback = save;
    }

    public void setSelectionCallback(PositionClickListener save) {
        this.selectionCallback = save;
    }

    /**
     * Holders copy this value when constructed, so call it before the list is first shown or force
     * new holders to be created for the change to take effect.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it skip the lock and the
     * notify calls.
     */
    public List<DataModel> getItems() {
        return items;
    }

    /**
     * Clears the list and then copies data in, under the items lock, without notifying. A null
     * argument throws from addAll after the list has already been cleared. Passing the adapter's
     * own list leaves it empty, because it is cleared before being copied into itself.
     */
    public void replaceItems(List<DataModel> data) {
        synchronized (items) {
            this.items.clear();
            this.items.addAll(data);
        }
    }

    /**
     * Does exactly what replaceItems does: clear, then copy, under the items lock and without
     * notifying.
     */
    public void updateItems(List<DataModel> data) {
        synchronized (items) {
            this.items.clear();
            this.items.addAll(data);
        }
    }

    /**
     * Same clear-and-copy as replaceItems; the parameter shadows the field, so this.items is the
     * adapter's list and items is the input.
     */
    public void resetItems(List<DataModel> items) {
        synchronized (this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    /**
     * Same clear-and-copy as replaceItems, but it also holds the adapter's own monitor for the
     * whole call, so it cannot run at the same moment as the other synchronized insertAfter
     * methods.
     */
    public synchronized void swapItems(List<DataModel> items) {
        synchronized (this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    /**
     * Replaces the children of the first type-213 header with subItems. Example: list [X, H(type
     * 213), C(subtype 213), Y] and two new rows N1, N2. H.object becomes 2 and position stops at
     * 1. C is removed, giving [X, H, Y], and N1, N2 go in at index 2: [X, H, N1, N2, Y]. The
     * header itself must not have subtype 213, and old children must come after it, or the removal
     * would shift the stored position.
     */
    public void insertAfter213(List<DataModel> subItems) {
        synchronized (items) {
            // A null or empty input removes every old child row; the header stays and its object
            // keeps its previous value.
            if (subItems == null || subItems.size() <= 0) {
                removeSection213();
                return;
            } else {
                int position = 0;
                // Linear scan that leaves position on the first header match, or at items.size()
                // when none matches.
                for (; position < items.size(); position++) {
                    DataModel main = items.get(position);
                    if (main.type == 213) {
                        // Stores the child count in the header's object field, so the header
                        // holder can read how many rows follow it.
                        main.object = subItems.size();
                        break;
                    }
                }

                // When no header was found, nothing is removed or inserted, so the old children
                // stay in place.
                if (position < items.size()) {
                    // Old children are removed before the insert; the new rows are removed on the
                    // next call only if they carry subtype 213 themselves.
                    removeSection213();
                    // Pre-increment puts the new rows right after the header rather than in front
                    // of it.
                    items.addAll(++position, subItems);
                }
            }
        }
    }

    /**
     * Same steps as insertAfter213 for header type 208 and child subtype 208, including writing
     * the child count into the header's object.
     */
    public void insertAfter208(List<DataModel> subItems) {
        synchronized (items) {
            if (subItems == null || subItems.size() <= 0) {
                removeSection208();
                return;
            } else {
                int position = 0;
                for (; position < items.size(); position++) {
                    DataModel main = items.get(position);
                    if (main.type == 208) {
                        main.object = subItems.size();
                        break;
                    }
                }

                if (position < items.size()) {
                    removeSection208();
                    items.addAll(++position, subItems);
                }
            }
        }
    }

    /**
     * Same steps as insertAfter213 for header type 122 and child subtype 122; the header's object
     * receives the count of new rows.
     */
    public void insertAfter122(List<DataModel> subItems) {
        synchronized (items) {
            if (subItems == null || subItems.size() <= 0) {
                removeSection122();
                return;
            } else {
                int position = 0;
                for (; position < items.size(); position++) {
                    DataModel main = items.get(position);
                    if (main.type == 122) {
                        main.object = subItems.size();
                        break;
                    }
                }

                if (position < items.size()) {
                    removeSection122();
                    items.addAll(++position, subItems);
                }
            }
        }
    }

    /**
     * Same steps as insertAfter213 for header type 121 and child subtype 121, with the count
     * written into the header's object.
     */
    public void insertAfter121(List<DataModel> subItems) {
        synchronized (items) {
            if (subItems == null || subItems.size() <= 0) {
                removeSection121();
                return;
            } else {
                int position = 0;
                for (; position < items.size(); position++) {
                    DataModel main = items.get(position);
                    if (main.type == 121) {
                        main.object = subItems.size();
                        break;
                    }
                }

                if (position < items.size()) {
                    removeSection121();
                    items.addAll(++position, subItems);
                }
            }
        }
    }

    /**
     * Like insertAfter213 for type and subtype 209, but the header's object is left untouched, and
     * this method also holds the adapter's monitor. Null or empty input removes the old children.
     */
    public synchronized void insertAfter209(List<DataModel> subItems) {
        synchronized (items) {
            if (subItems == null || subItems.size() <= 0) {
                removeSection209();
                return;
            } else {
                int position = 0;
                for (; position < items.size(); position++) {
                    DataModel main = items.get(position);
                    if (main.type == 209) {
                        break;
                    }
                }

                // Empty input has already returned above, so only a missing header can make this
                // test fail.
                if (subItems != null && subItems.size() > 0 && position < items.size()) {
                    removeSection209();
                    items.addAll(++position, subItems);
                }
            }
        }
    }

    /**
     * Unlike insertAfter209, a null or empty input changes nothing, so the old 209 children stay
     * visible; rows are replaced only when there are new ones and a type-209 header exists.
     */
    public synchronized void insertAfter209Sync(List<DataModel> subItems) {
        synchronized (items) {
            int position = 0;
            for (; position < items.size(); position++) {
                DataModel main = items.get(position);
                if (main.type == 209) {
                    break;
                }
            }

            if (subItems != null && subItems.size() > 0 && position < items.size()) {
                removeSection209();
                items.addAll(++position, subItems);
            }
        }
    }

    /**
     * Replaces the children of the first type-210 header. A null or empty input, or no header,
     * leaves the list as it was, because there is no removal branch for empty input.
     */
    public synchronized void insertAfter210(List<DataModel> subItems) {
        synchronized (items) {
            int position = 0;
            for (; position < items.size(); position++) {
                DataModel main = items.get(position);
                if (main.type == 210) {
                    break;
                }
            }

            if (subItems != null && subItems.size() > 0 && position < items.size()) {
                removeSection210();
                items.addAll(++position, subItems);
            }
        }
    }

    /**
     * The header is the first item of type 205 or of type 215, whichever comes first. Children of
     * both subtypes are removed before the insert, so a single call clears both sections' old rows
     * and puts the new ones only under that first header.
     */
    public synchronized void insertAfter205Or215(List<DataModel> subItems) {
        synchronized (items) {
            int position = 0;
            for (; position < items.size(); position++) {
                DataModel main = items.get(position);
                if (main.type == 205 || main.type == 215) {
                    break;
                }
            }

            if (subItems != null && subItems.size() > 0 && position < items.size()) {
                removeSection205Or215();
                items.addAll(++position, subItems);
            }
        }
    }

    /**
     * Replaces the children of the first type-206 header; null or empty input, or a missing
     * header, changes nothing.
     */
    public synchronized void insertAfter206(List<DataModel> subItems) {
        synchronized (items) {
            int position = 0;
            for (; position < items.size(); position++) {
                DataModel main = items.get(position);
                if (main.type == 206) {
                    break;
                }
            }

            if (subItems != null && subItems.size() > 0 && position < items.size()) {
                removeSection206();
                items.addAll(++position, subItems);
            }
        }
    }

    /**
     * Public, unlike most of the other removeSection methods, so callers can drop the 213 children
     * directly. Matches on subtype, not type, so the header row itself stays unless it also has
     * subtype 213.
     */
    public void removeSection213() {
        synchronized (items) {
            // Matches are gathered first and removed afterwards, because removing inside the
            // for-each loop would make the list iterator throw.
            List<DataModel> deletes = new ArrayList<>();
            for (DataModel item : items) {
                if (item.subtype == 213) {
                    deletes.add(item);
                }
            }

            // removeAll removes every element that equals an entry in deletes, so any other item
            // equal to a matched child by DataModel's equals is removed as well.
            items.removeAll(deletes);
        }
    }

    private void removeSection208() {
        synchronized (items) {
            List<DataModel> deletes = new ArrayList<>();
            for (DataModel item : items) {
                if (item.subtype == 208) {
                    deletes.add(item);
                }
            }

            items.removeAll(deletes);
        }
    }

    /**
     * Public counterpart for subtype 122, so it can be called without going through
     * insertAfter122.
     */
    public void removeSection122() {
        synchronized (items) {
            List<DataModel> deletes = new ArrayList<>();
            for (DataModel item : items) {
                if (item.subtype == 122) {
                    deletes.add(item);
                }
            }

            items.removeAll(deletes);
        }
    }

    private void removeSection121() {
        synchronized (items) {
            List<DataModel> deletes = new ArrayList<>();
            for (DataModel item : items) {
                if (item.subtype == 121) {
                    deletes.add(item);
                }
            }

            items.removeAll(deletes);
        }
    }

    private void removeSection210() {
        synchronized (items) {
            List<DataModel> deletes = new ArrayList<>();
            for (DataModel item : items) {
                if (item.subtype == 210) {
                    deletes.add(item);
                }
            }

            items.removeAll(deletes);
        }
    }

    private void removeSection209() {
        synchronized (items) {
            List<DataModel> deletes = new ArrayList<>();
            for (DataModel item : items) {
                if (item.subtype == 209) {
                    deletes.add(item);
                }
            }

            items.removeAll(deletes);
        }
    }

    /**
     * Removes rows of either subtype in one pass, matching how insertAfter205Or215 treats the two
     * numbers as one section.
     */
    private void removeSection205Or215() {
        synchronized (items) {
            List<DataModel> deletes = new ArrayList<>();
            for (DataModel item : items) {
                if (item.subtype == 205 || item.subtype == 215) {
                    deletes.add(item);
                }
            }

            items.removeAll(deletes);
        }
    }

    private void removeSection206() {
        synchronized (items) {
            List<DataModel> deletes = new ArrayList<>();
            for (DataModel item : items) {
                if (item.subtype == 206) {
                    deletes.add(item);
                }
            }

            items.removeAll(deletes);
        }
    }

    /**
     * The null test runs before taking the lock; removeSection207 locks on its own. Only null
     * clears the section: an empty list fails the size test below and leaves the old 207 children
     * in place.
     */
    public void insertAfter207(List<DataModel> subItems) {
        if (subItems == null) {
            removeSection207();
            return;
        }

        synchronized (items) {
            int position = 0;
            for (; position < items.size(); position++) {
                DataModel main = items.get(position);
                if (main.type == 207) {
                    break;
                }
            }

            // The null check is repeated only for the shared form of this test; at this point
            // subItems is known to be non-null.
            if (subItems != null && subItems.size() > 0 && position < items.size()) {
                removeSection207();
                items.addAll(++position, subItems);
            }
        }
    }

    private void removeSection207() {
        synchronized (items) {
            List<DataModel> deletes = new ArrayList<>();
            for (DataModel item : items) {
                if (item.subtype == 207) {
                    deletes.add(item);
                }
            }

            items.removeAll(deletes);
        }
    }

    /**
     * Same rules as insertAfter207 for type and subtype 204: null clears the children, while an
     * empty list or a missing header changes nothing.
     */
    public void insertAfter204(List<DataModel> subItems) {
        if (subItems == null) {
            removeSection204();
            return;
        }

        synchronized (items) {
            int position = 0;
            for (; position < items.size(); position++) {
                DataModel main = items.get(position);
                if (main.type == 204) {
                    break;
                }
            }

            if (subItems != null && subItems.size() > 0 && position < items.size()) {
                removeSection204();
                items.addAll(++position, subItems);
            }
        }
    }

    private void removeSection204() {
        synchronized (items) {
            List<DataModel> deletes = new ArrayList<>();
            for (DataModel item : items) {
                if (item.subtype == 204) {
                    deletes.add(item);
                }
            }

            items.removeAll(deletes);
        }
    }

    /**
     * Turns the type value returned by getItemViewType into a new holder: each case inflates one
     * layout into parent without attaching it, and wraps it in a holder class. Listeners, the
     * callbacks and the editable flag are handed over at this moment, so they must be set before
     * the list creates its holders. Several type values share one holder or one layout, and any
     * value without a case falls back to the unknown-item layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 6:
                // Holders that receive this adapter can reach the shared items list and the
                // adapter's other methods from inside their own code.
                inflatedView = inflater.inflate(R.layout.recycleview_item_course, parent, false);
                return new StudyCourseViewHolder(context, this, inflatedView, itemListener, editable);
            case 3:
                inflatedView = inflater.inflate(R.layout.recycleview_item_my_error_collect, parent, false);
                return new ErrorCollectHolder(context, inflatedView, itemListener);
            case 4:
                inflatedView = inflater.inflate(R.layout.recycleview_item_hotcourseheader, parent, false);
                return new HotCourseViewHolder(context, inflatedView, itemListener);
            case 5:
                inflatedView = inflater.inflate(R.layout.recycleview_item_nothotcourseheader, parent, false);
                return new NoCourseFindHolder(context, inflatedView, itemListener);
            case 27:
                inflatedView = inflater.inflate(R.layout.recycleview_item_activieheader, parent, false);
                return new StudyingViewHolder(context, inflatedView, itemListener);
            case 120:
                inflatedView = inflater.inflate(R.layout.recycleview_item_mission_header, parent, false);
                return new MissionEditHolder(context, inflatedView, itemListener, actionCallback);
            case 15:
                inflatedView = inflater.inflate(R.layout.recycleview_item_newcourseheader, parent, false);
                return new NewCourseMoreHolder(context, inflatedView, itemListener);
            // Types 19, 23 and 26 build the same layout and holder, so they look the same and
            // differ only in the type number.
            case 19:
                inflatedView = inflater.inflate(R.layout.recycleview_item_category_course, parent, false);
                return new CourseSimpleHolder(context, this, inflatedView, itemListener, editable);
            case 23:
                inflatedView = inflater.inflate(R.layout.recycleview_item_category_course, parent, false);
                return new CourseSimpleHolder(context, this, inflatedView, itemListener, editable);
            case 26:
                inflatedView = inflater.inflate(R.layout.recycleview_item_category_course, parent, false);
                return new CourseSimpleHolder(context, this, inflatedView, itemListener, editable);
            // Types 12, 16 and 25 likewise share one layout and the CourseViewHolder class.
            case 12:
                inflatedView = inflater.inflate(R.layout.recycleview_item_course_update, parent, false);
                return new CourseViewHolder(context, this, inflatedView, itemListener, editable);
            case 16:
                inflatedView = inflater.inflate(R.layout.recycleview_item_course_update, parent, false);
                return new CourseViewHolder(context, this, inflatedView, itemListener, editable);
            case 25:
                inflatedView = inflater.inflate(R.layout.recycleview_item_course_update, parent, false);
                return new CourseViewHolder(context, this, inflatedView, itemListener, editable);
            case 22:
                inflatedView = inflater.inflate(R.layout.recycleview_item_categoryheader, parent, false);
                return new CategoryHolder(context, inflatedView, itemListener);
            case 18:
                inflatedView = inflater.inflate(R.layout.recycleview_item_likeheader, parent, false);
                return new LikeMoreHolder(context, inflatedView, itemListener);
            case 21:
                inflatedView = inflater.inflate(R.layout.recycleview_item_main_title, parent, false);
                return new TitleHolder(context, inflatedView, itemListener);
            case 28:
                inflatedView = inflater.inflate(R.layout.recycleview_item_interaction, parent, false);
                // Holders that receive selectionCallback report through it as well as through
                // itemListener; it is null if setSelectionCallback was never called.
                return new InteractionViewHolder(context, inflatedView, itemListener, selectionCallback);
            case 29:
                inflatedView = inflater.inflate(R.layout.recycleview_item_task_redpoint, parent, false);
                return new TaskRedpointViewHolder(context, inflatedView, itemListener, selectionCallback);
            case 11:
                inflatedView = inflater.inflate(R.layout.recycleview_item_quick_enter, parent, false);
                return new QuickEnterHolder(context, inflatedView, itemListener);
            case 24:
                inflatedView = inflater.inflate(R.layout.recycleview_item_quick_enter_extra, parent, false);
                return new QuickEnterExtraHolder(context, inflatedView, itemListener);
            case 10:
                inflatedView = inflater.inflate(R.layout.recycleview_item_main_search, parent, false);
                return new SearchBarHolder(context, inflatedView, itemListener);
            case 2:
                inflatedView = inflater.inflate(R.layout.recycleview_item_loop_banner, parent, false);
                return new CarouselHolder(context, inflatedView, itemListener);
            case 1:
                inflatedView = inflater.inflate(R.layout.recycleview_item_loopviewpager, parent, false);
                return new BannerHolder(context, inflatedView, itemListener);
            case 9:
                inflatedView = inflater.inflate(R.layout.recycleview_item_morecourse, parent, false);
                return new NoCourseHolder(context, inflatedView, itemListener);
            case 20:
                inflatedView = inflater.inflate(R.layout.recycleview_item_course_canedit, parent, false);
                return new CourseHolder3(context, this, inflatedView, itemListener, editable);
            case 17:
                // Only type 17 receives extraListener; all the other cases in this switch use
                // itemListener.
                inflatedView = inflater.inflate(R.layout.recycleview_item_course_extra, parent, false);
                return new CourseExtraHolder(context, inflatedView, extraListener);
            case 126:
                inflatedView = inflater.inflate(R.layout.recycleview_item_course_select, parent, false);
                return new CourseSelectViewHolder(context, this, inflatedView, itemListener, editable, selectionCallback);
            case 123:
                inflatedView = inflater.inflate(R.layout.recycleview_item_mission_member_candelete, parent, false);
                return new MissionMemberHolder(context, inflatedView, itemListener, selectionCallback);
            case 125:
                inflatedView = inflater.inflate(R.layout.recycleview_item_mission_member_canselect, parent, false);
                return new MemberSelectHolder(context, inflatedView, this, itemListener, selectionCallback);
            case 124:
                inflatedView = inflater.inflate(R.layout.recycleview_item_mission_course, parent, false);
                return new MissionCourseViewHolder(context, inflatedView, itemListener, selectionCallback);
            case 127:
                inflatedView = inflater.inflate(R.layout.recycleview_item_mission_department, parent, false);
                return new DepartmentViewHolder(context, inflatedView, this, itemListener, selectionCallback);
            case 122:
                inflatedView = inflater.inflate(R.layout.recycleview_item_mission_member_add, parent, false);
                return new MissionMemberAddHolder(context, inflatedView, itemListener, selectionCallback);
            case 121:
                inflatedView = inflater.inflate(R.layout.recycleview_item_mission_course_add, parent, false);
                return new MissionCourseAddViewHolder(context, inflatedView, itemListener, selectionCallback);
            case 253:
                inflatedView = inflater.inflate(R.layout.recycleview_item_mission_me, parent, false);
                return new StudyPlanViewHolder(context, this, inflatedView, itemListener, editable);
            case 254:
                inflatedView = inflater.inflate(R.layout.recycleview_item_mission_mine, parent, false);
                return new MissionForMineViewHolder(context, this, inflatedView, itemListener, editable);
            case 255:
                inflatedView = inflater.inflate(R.layout.recycleview_item_mission_mine_progress, parent, false);
                return new MissionProgressViewHolder(context, this, inflatedView, itemListener, editable);
            case 252:
                inflatedView = inflater.inflate(R.layout.recycleview_item_course_201804, parent, false);
                return new CourseViewHolder2(context, this, inflatedView, itemListener, editable);
            // Types 302 and 304 use the same holder class with two different layouts.
            case 302:
                inflatedView = inflater.inflate(R.layout.rv_item_my_recording_course, parent, false);
                return new MyCourseHolder(context, inflatedView, itemListener, selectionCallback);
            case 303:
                inflatedView = inflater.inflate(R.layout.item_curriculum_category, parent, false);
                return new TagViewHolder(context, inflatedView, itemListener);
            case 304:
                inflatedView = inflater.inflate(R.layout.rv_item_my_recording_course_approved, parent, false);
                return new MyCourseHolder(context, inflatedView, itemListener, selectionCallback);

            case 310:
                inflatedView = inflater.inflate(R.layout.rv_item_rank, parent, false);
                return new RankHolder2(context, inflatedView, itemListener);

            case 316:
                inflatedView = inflater.inflate(R.layout.recycleview_item_order_update, parent, false);
                return new OrderHolder(context, this, inflatedView, itemListener, editable);
            case 317:
                inflatedView = inflater.inflate(R.layout.recycleview_item_certificate_list_update, parent, false);
                return new CertificateViewHolder2(context, this, inflatedView, itemListener, editable);

            // Type 42 inflates the same layout as type 29 but wraps it in a different holder
            // class, whose name differs from type 29's only in letter case.
            case 42:
                inflatedView = inflater.inflate(R.layout.recycleview_item_task_redpoint, parent, false);
                return new TaskRedPointViewHolder(context, inflatedView, itemListener, selectionCallback);
            case 320:
                inflatedView = inflater.inflate(R.layout.recycleview_item_course_update_sub_head, parent, false);
                return new ClassifyViewHolder(context, inflatedView, itemListener);

            case 13:
                inflatedView = inflater.inflate(R.layout.recycleview_item_studyplanheader, parent, false);
                return new StudyPlanMoreHolder(context, inflatedView, itemListener);
            //学习计划
            case 14:
                inflatedView = inflater.inflate(R.layout.recycleview_item_study_plan_simple, parent, false);
                return new StudyPlanHolder(context, this, inflatedView, itemListener, editable);

            case 130:
                inflatedView = inflater.inflate(R.layout.recycleview_item_load_more, parent, false);
                return new BlankHolderA(context, inflatedView, itemListener);
            case 131:
                inflatedView = inflater.inflate(R.layout.recycleview_item_load_finished, parent, false);
                return new BlankHolderB(context, inflatedView, itemListener);

            case 110:
                inflatedView = inflater.inflate(R.layout.recycleview_item_study_plan, parent, false);
                return new StudyPlanViewHolder2(context, this, inflatedView, itemListener, editable);

            case 169:
                inflatedView = inflater.inflate(R.layout.recycleview_item_teacher_splitter, parent, false);
                return new DividerHolder(context, inflatedView, itemListener);

            case 140:
                inflatedView = inflater.inflate(R.layout.recycleview_item_category, parent, false);
                return new TagGroupViewHolder(context, inflatedView, itemListener);

            case 180:
                inflatedView = inflater.inflate(R.layout.recycleview_item_tiku, parent, false);
                return new QuestionBankHolder(context, inflatedView, itemListener);
            case 319:
                inflatedView = inflater.inflate(R.layout.recycleview_item_my_upload_course, parent, false);
                return new CourseItemHolder(context, this, inflatedView, itemListener,editable);
            case 318:
                inflatedView = inflater.inflate(R.layout.recycleview_item_upload_course_detail, parent, false);
                return new StudyLogHolder(context, this, inflatedView, itemListener,editable);

            // Types 200 to 216 all inflate the same flag layout and differ only in the holder
            // class that wraps it.
            case 200:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new ColorBarViewHolder(context, inflatedView, itemListener);
            case 201:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new ShadowViewHolder(context, inflatedView, itemListener);
            case 202:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new LoadingViewHolder(context, inflatedView, itemListener);
            case 203:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new GapViewHolder(context, inflatedView, itemListener);
            case 204:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new SectionViewHolder(context, inflatedView, itemListener);
            case 205:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new FooterViewHolder(context, inflatedView, itemListener);
            case 206:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new DividerViewHolder(context, inflatedView, itemListener);
            case 207:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new SpaceViewHolder(context, inflatedView, itemListener);

            case 208:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new MoreViewHolder(context, inflatedView, itemListener);
            case 209:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new EmptyStateViewHolder(context, inflatedView, itemListener);
            case 210:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new BlankViewHolder(context, inflatedView, itemListener);
            case 211:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new PaddingViewHolder(context, inflatedView, itemListener);
            // Type 215 builds the same holder as type 205, in line with the combined handling in
            // insertAfter205Or215.
            case 215:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new FooterViewHolder(context, inflatedView, itemListener);
            case 216:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new BlankBoundViewHolder(context, inflatedView, itemListener);
            case 213:
                inflatedView = inflater.inflate(R.layout.recycleview_item_flag, parent, false);
                return new BannerViewHolder(context, inflatedView, itemListener);

            case 1000:
                inflatedView = inflater.inflate(R.layout.recycleview_item_splitter, parent, false);
                return new SpaceHolder(context, inflatedView, 20, itemListener);
            case 1120:
                inflatedView = inflater.inflate(R.layout.recycleview_item_empty, parent, false);
                return new EmptyHolder(context, inflatedView, itemListener);
            // Type 0, and any type with no case of its own, gets the unknown-item layout instead
            // of throwing.
            case 0:
            default:
                inflatedView = inflater.inflate(R.layout.recycleview_item_unknown, parent, false);
                return new EmptyHolder3(context, inflatedView, itemListener);
        }
    }

    /**
     * Holders capture the listener when they are created, so a listener set later does not reach
     * holders that already exist.
     */
    public void setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * Used only by type 17 holders.
     */
    public void setExtraListener(ItemClickListener extraListener) {
        this.extraListener = extraListener;
    }

    public void setHeaderListener(ItemClickListener listener) {
        this.headerListener = listener;
    }

    public void setFooterListener(ItemClickListener listener) {
        this.footerListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        synchronized (items) {
            ClickableViewHolder clickableViewHolder = (ClickableViewHolder) holder;
            // The adapter position is passed along with the item so the holder can report it back
            // through its listeners.
            clickableViewHolder.bind(items.get(position), position);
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
            return items.get(position).type;
        }
    }

    /**
     * Appends a type-130 load-more row at the end and notifies the single insert. The flag stops a
     * second footer of either kind from being added until removeFooter runs. This method does not
     * take the items lock, and any exception is printed and swallowed.
     */
    public void addLoadMoreFooter() {
        try {

            if (!loadingMore) {
                loadingMore = true;
                DataModel item = new DataModel();
                item.type = 130;
                items.add(item);
                // After the add, the new row is at index size minus one; for example, 10 items
                // become 11 and position 10 is reported.
                notifyItemInserted(items.size() - 1);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Same as addLoadMoreFooter but appends a type-131 load-finished row. If a load-more footer is
     * already present, the shared flag blocks this call, so call removeFooter first to swap the
     * footer kind.
     */
    public void addLoadFinishedFooter() {
        try {
            if (!loadingMore) {
                loadingMore = true;
                DataModel item = new DataModel();
                item.type = 131;
                items.add(item);
                notifyItemInserted(items.size() - 1);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Clears the flag first, then removes the last row only if it is a type 130 or 131 footer. If
     * the list was replaced after the footer was added, the last row is not a footer and stays in
     * place, but the flag is still cleared.
     */
    public void removeFooter() {
        try {

            if (loadingMore) {
                loadingMore = false;
                // On an empty list this index is -1; the get call then throws, the catch prints
                // the exception, and the flag has already been set back to false.
                int position = items.size() - 1;
                DataModel item = items.get(position);
                if (item != null && (item.type == 130 || item.type == 131)) {
                    items.remove(position);
                    notifyItemRemoved(position);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Expects the item's object to be a MemberModel, or the cast throws. Returns the first
     * character of its letters as an int code, so a value starting with 'B' gives 66. A null
     * object gives -1. The character is not upper-cased here, unlike the comparison in
     * getPositionForLetter.
     */
    public int getSectionLetter(int position) {
        MemberModel user = (MemberModel) items.get(position).object;

        if (user != null) return user.getLetters().charAt(0);

        return -1;
    }


    /**
     * Returns the first index whose member letters start with the given character code after
     * upper-casing, so section 65 matches letters beginning with 'a' or 'A'; -1 when none match.
     * Every item scanned before a match must hold a non-null MemberModel with non-empty letters,
     * or the cast, the call or charAt throws.
     */
    public int getPositionForLetter(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            MemberModel user = (MemberModel) items.get(i).object;

            // Upper-casing here lets a lower-case letters value match an upper-case section code.
            char firstChar = user.getLetters().toUpperCase().charAt(0);

            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Finds the first row of type 28 (built as InteractionViewHolder) or returns -1.
     * getItemViewType takes the items lock again inside this lock, which works because Java
     * monitors are reentrant.
     */
    public int findHeaderPosition() {
        synchronized (items) {

            for (int i = 0; i < items.size(); i++) {
                int type = this.getItemViewType(i);
                if (type == 28) {
                    return i;
                }
            }

        }

        return -1;
    }

    /**
     * Same steps as insertAfter213 for header type 216 and child subtype 216: empty or null input
     * removes the old children, and the header's object is set to the number of new rows.
     */
    public void insertAfter216(List<DataModel> subItems) {
        synchronized (items) {
            if (subItems == null || subItems.size() <= 0) {
                removeSection216();
                return;
            } else {
                int position = 0;
                for (; position < items.size(); position++) {
                    DataModel main = items.get(position);
                    if (main.type == 216) {
                        main.object = subItems.size();
                        break;
                    }
                }

                if (position < items.size()) {
                    removeSection216();
                    items.addAll(++position, subItems);
                }
            }
        }
    }

    /**
     * Gathers rows with subtype 216 and removes them afterwards, like the other section removals,
     * so the list is not changed while it is being iterated.
     */
    private void removeSection216() {
        synchronized (items) {
            List<DataModel> deletes = new ArrayList<>();
            for (DataModel item : items) {
                if (item.subtype == 216) {
                    deletes.add(item);
                }
            }

            items.removeAll(deletes);
        }
    }
}

/*
 * Drives a RecyclerView that mixes many kinds of rows. Each DataModel carries an integer type,
 * which getItemViewType returns and onCreateViewHolder maps to a holder class and row layout, with
 * an unknown-item holder for any other value. Binding is handed to the holder itself, cast to
 * ClickableViewHolder, which receives the DataModel and its position. The adapter owns its item
 * list: each setter clears it and copies the given entries into it, and none of them notifies the
 * RecyclerView. The context, listener and download manager are shared by every holder created.
 */
package cn.com.brirerel.mooc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.CourseDownPackage;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.viewholder.AnnexesHolder;
import cn.com.brirerel.mooc.viewholder.BlankHolder;
import cn.com.brirerel.mooc.viewholder.CachedCourseViewHolder;
import cn.com.brirerel.mooc.viewholder.CachedDetailViewHolder;
import cn.com.brirerel.mooc.viewholder.CachingCourseViewHolder;
import cn.com.brirerel.mooc.viewholder.CachingDetailViewHolder;
import cn.com.brirerel.mooc.viewholder.CatalogChapterViewHolder;
import cn.com.brirerel.mooc.viewholder.CatalogKnotViewHolder;
import cn.com.brirerel.mooc.viewholder.ClickableViewHolder;
import cn.com.brirerel.mooc.viewholder.CourseAssessHolder;
import cn.com.brirerel.mooc.viewholder.CourseDetailHolder;
import cn.com.brirerel.mooc.viewholder.CourseHolder;
import cn.com.brirerel.mooc.viewholder.CurriculumViewHolder;
import cn.com.brirerel.mooc.viewholder.DownloadChapterHolder;
import cn.com.brirerel.mooc.viewholder.EmptyHolder;
import cn.com.brirerel.mooc.viewholder.EmptyHolder2;
import cn.com.brirerel.mooc.viewholder.ExamineHolder;
import cn.com.brirerel.mooc.viewholder.EmptyHolder3;
import cn.com.brirerel.mooc.viewholder.GlobalPracticeViewHolder;
import cn.com.brirerel.mooc.viewholder.BlankHolderB;
import cn.com.brirerel.mooc.viewholder.BlankHolderA;
import cn.com.brirerel.mooc.viewholder.MaterialDownloadHolder;
import cn.com.brirerel.mooc.viewholder.PracticeChapterHolder;
import cn.com.brirerel.mooc.viewholder.PracticeHeaderHolder;
import cn.com.brirerel.mooc.viewholder.PracticeHolder;
import cn.com.brirerel.mooc.viewholder.PracticeKnotViewHolder;
import cn.com.brirerel.mooc.viewholder.SpaceHolder;
import cn.com.brirerel.mooc.viewholder.TagGroupViewHolder;
import cn.com.brirerel.mooc.viewholder.TeacherHolder;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * This list is never reassigned, only cleared and refilled, so a reference returned by
	 * getItems keeps seeing later changes.
	 */
	private List<DataModel> items = new ArrayList<DataModel>();
	private LayoutInflater inflater;
	private Context context;

	/**
	 * The listener is not a constructor argument. Call setListener before holders are created,
	 * because onCreateViewHolder passes the listener held at that moment into each new holder.
	 */
	public DataAdapter(Context context, DownloadManager downloader) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.downloader = downloader;
    }
	
	public List<DataModel> getItems() {
		return items;
	}
	

	/**
	 * Copies the entries, so later changes to the caller's list do not reach the adapter. A null
	 * argument makes addAll throw after the list has already been cleared.
	 */
	public synchronized void setItems(List<DataModel> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	/**
	 * Same clear-and-copy as setItems, under the same lock.
	 */
	public synchronized void replaceItems(List<DataModel> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	/**
	 * Same clear-and-copy as setItems, under the same lock.
	 */
	public synchronized void resetItems(List<DataModel> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	/**
	 * Same clear-and-copy as setItems, under the same lock.
	 */
	public synchronized void swapItems(List<DataModel> items) {
		this.items.clear();
		this.items.addAll(items);
	}
	
	/**
	 * Same clear-and-copy, but without synchronized, so it does not take the lock used by
	 * onBindViewHolder, getItemCount and getItemViewType.
	 */
	public void updateItems(List<DataModel> items) {
		this.items.clear();
		this.items.addAll(items);
	}
	
	private boolean enabled = false;
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// viewType is the DataModel.type value returned by getItemViewType, and each code picks
		// one holder class and one layout. For example, codes 1110 and 1111 inflate the same
		// layout but use different holders.
		switch (viewType) {
		case 1110: {
			return new CourseHolder(context,
					inflater.inflate(R.layout.recycleview_item_curriculum, viewGroup, false), listener);
		}
		case 1111: {
			return new CurriculumViewHolder(context,
					inflater.inflate(R.layout.recycleview_item_curriculum, viewGroup, false), listener);
		}
		case 60: {
			return new CourseDetailHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_detail_header, viewGroup, false), listener);
		}
		case 61: {
			return new TeacherHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_detail_teacher, viewGroup, false), listener);
		}
		case 70: {
			return new CatalogChapterViewHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_catalog_chapter, viewGroup, false), listener);
		}
		case 71: {
			// Among the holders created here, only this one also receives the download manager.
			return new CatalogKnotViewHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_catalog_knot, viewGroup, false),
					listener, downloader);
		}
		case 80: {
			return new EmptyHolder2(context, 	
					inflater.inflate(R.layout.recycleview_item_practice_examine_header, viewGroup, false), listener);
		}
		case 81: {
			return new ExamineHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_practice_examine_knot, viewGroup, false), listener);
		}
		case 82: {
			return new PracticeHeaderHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_practice_practice_header, viewGroup, false), listener);
		}
		case 83: {
			return new PracticeChapterHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_practice_practice_chapter, viewGroup, false), listener);
		}
		case 84: {
			return new PracticeHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_practice_practice_knot, viewGroup, false), listener);
		}
		case 100: {
			return new GlobalPracticeViewHolder(context,
					inflater.inflate(R.layout.recycleview_item_practice_header, viewGroup, false), listener);
		}
		case 101: {
			return new PracticeKnotViewHolder(context,
					inflater.inflate(R.layout.recycleview_item_practice_knot, viewGroup, false), listener);
		}
		case 90: {
			return new CachedCourseViewHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_cached, viewGroup, false), listener);
		}
		case 91: {
			return new CachingCourseViewHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_caching, viewGroup, false), listener);
		}
		case 92: {
			return new CachedDetailViewHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_cached_detail, viewGroup, false), listener);
		}
		case 93: {
			return new CachingDetailViewHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_caching_detail, viewGroup, false), listener);
		}
		case 50: {
			return new DownloadChapterHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_download_chapter, viewGroup, false), listener);
		}
		case 51: {
			return new MaterialDownloadHolder(context,
					inflater.inflate(R.layout.recycleview_item_download_knot, viewGroup, false), listener);
		}
		case 120: {
			return new CourseAssessHolder(context,
					inflater.inflate(R.layout.recycleview_item_curriculum_assess_history, viewGroup, false), listener);
		}
		case 314: {
			return new BlankHolder(context,
					inflater.inflate(R.layout.recycleview_item_course_annexes_header, viewGroup, false), listener);
		}
		case 315: {
			return new AnnexesHolder(context,
					inflater.inflate(R.layout.recycleview_item_course_annexes_knot, viewGroup, false), listener);
		}
		case 140: {
			return new TagGroupViewHolder(context, 	
					inflater.inflate(R.layout.recycleview_item_category, viewGroup, false), listener);
		}
		// The extra value 20 is passed to SpaceHolder as given.
		case 1000: {
			return new SpaceHolder(context, 
					inflater.inflate(R.layout.recycleview_item_splitter, viewGroup, false), 20, listener);
		}
		case 130: {
			return new BlankHolderA(context,
					inflater.inflate(R.layout.recycleview_item_load_more, viewGroup, false), listener);
		}
		case 131: {
			return new BlankHolderB(context,
					inflater.inflate(R.layout.recycleview_item_load_finished, viewGroup, false), listener);
		}
		case 1120: {
			return new EmptyHolder(context,
					inflater.inflate(R.layout.recycleview_item_empty, viewGroup, false), listener);
		}
		// Any type not listed above gets the unknown-item layout rather than an exception.
		default:
			return new EmptyHolder3(context,
					inflater.inflate(R.layout.recycleview_item_unknown, viewGroup, false), listener);
		}

	}

	/**
	 * Null until setListener is called. Holders created before then keep the null they were given.
	 */
	private ItemClickListener listener;
	public void setListener(ItemClickListener listener){
		this.listener = listener;
	}
	
	private DownloadManager downloader;
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Locks on the adapter, the same monitor as the synchronized setters, so those setters
		// cannot clear the list during the read. Every holder from onCreateViewHolder must extend
		// ClickableViewHolder, or this cast throws ClassCastException.
		synchronized (this) {
			((ClickableViewHolder) holder).bind(items.get(position), position);			
		}
	}

	@Override
	public int getItemCount() {
		synchronized (this) {
			return items.size();		
		}
	}

	/**
	 * Returns the model's own type code, which RecyclerView then passes to onCreateViewHolder as
	 * viewType.
	 */
	public int getItemViewType(int position) {
		synchronized (this) {
			return items.get(position).type;
		}
	}
	
	/**
	 * Returns the object of the first item whose type is 91, which onCreateViewHolder maps to
	 * CachingCourseViewHolder, cast to CourseDownPackage. Returns null when no such item exists.
	 */
	public CourseDownPackage getDownloadPackage(){
		for(DataModel item : items){
			if(item.type == 91){
				return (CourseDownPackage)(item.object);
			}
		}
		return null;
	}

}

/*
 * RecyclerView adapter for the study history, built from StudyRecordBean rows that mix date
 * headers (type "type_title") with record rows whose type string picks a timeline style. Header
 * rows show the day or a "today" label; record rows show course and teacher, material name,
 * completion percentage and, for media and audio, the last playback position. Tapping a record
 * reloads its course from LocalDataStore and opens the material by type, removing the row when
 * data is missing. For EPUB files on API 23 and above, the write-settings permission is checked
 * first and a dialog leads to the system settings screen when it is not granted.
 */
package cn.com.brirerel.mooc.study.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.bean.StudyRecordBean;
import cn.com.brirerel.mooc.bean.VideoBean;
import cn.com.brirerel.mooc.course.CourseParticularsActivity;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.study.StudyUtils;
import cn.com.brirerel.mooc.reader_deserted.WebViewActivity;
import cn.com.brirerel.mooc.reader_deserted.util.ContainerHolder;
import cn.com.brirerel.mooc.util.AppUtils;
import cn.com.brirerel.mooc.util.DensityUtil2;
import cn.com.brirerel.mooc.util.DialogUtils;
import cn.com.brirerel.mooc.util.TimeUtils;
import cn.com.brirerel.mooc.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.readium.sdk.android.Container;
import org.readium.sdk.android.EPub3;

/**
 * 学习记录列表的适配器
 */
public class StudyRecordAdapter extends RecyclerView.Adapter {

	private List<StudyRecordBean> records;
	private Activity activity;
	/**
	 * recordHolder and timeHolder are overwritten by every create and bind, so they only ever
	 * point at the most recently handled holder.
	 */
	private RecordViewHolder recordHolder;
	private TimeViewHolder timeHolder;
	/**
	 * Starts true so that below API 23, where the check is skipped, EPUB files open without any
	 * permission step.
	 */
	private boolean canWriteSettings = true;
	/**
	 * Kept as a field so the dialog's own button listeners can dismiss it.
	 */
	private Dialog permissionDialog;

	public StudyRecordAdapter(Activity activity, List<StudyRecordBean> list) {
		this.records = list;
		this.activity = activity;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Only "type_title" gives the header type 10010; every other string, including the four
		// timeline styles, gives the record type 10086. A null type would make the string switch
		// throw.
		String type = records.get(position).getType();
		switch (type) {
		case "type_title":
			return 10010;
		default:
			return 10086;
		}
	}

	/**
	 * Reduces a millisecond time to a yyyy-MM-dd string in the default time zone, which is what
	 * lets header rows be compared by calendar day.
	 */
	private String formatDate(long time) {
		Date date = new Date(time);
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
		return formater.format(date);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
		case 10010:
			// Inflated without a parent, so the root's XML layout parameters are not applied.
			View headerView = View.inflate(activity, R.layout.item_study_record_time_title, null);
			timeHolder = new TimeViewHolder(headerView);
			return timeHolder;
		case 10086:
			View detailView = View.inflate(activity, R.layout.item_study_record, null);
			// Because inflation without a parent drops the root's layout parameters, the row is
			// given explicit full-width, 120dp-high parameters here.
			int height = DensityUtil2.dp2px(activity, 120);
			detailView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			recordHolder = new RecordViewHolder(detailView);
			return recordHolder;
		default:
			return null;
		}
	}
	
	private CourseBean getCourseAt(int position) {
		return records.get(position).getCourseBean();
	}
	
	private MaterialBean getMaterialAt(int position) {
		return records.get(position).getMaterialBean();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (getItemViewType(position) == 10086) {
			recordHolder = (RecordViewHolder) holder;

			CourseBean mCourse = getCourseAt(position);
			String courseName = mCourse.courseName;
			String infoText = courseName;
			// Course name and teacher are joined with " | ", e.g. "Algebra" and "T" give "Algebra
			// | T"; with no teacher only the course name is shown.
			if (!TextUtils.isEmpty(mCourse.course_teacher)) {
				infoText = infoText + " " + "|" + " " + mCourse.course_teacher;
			}
			recordHolder.infoText.setText(infoText);
			recordHolder.titleText.setText(getMaterialAt(position).materialName);

			// The saved position is clamped to the duration before display, e.g. position 95000 ms
			// with duration 90000 ms shows 90000 / 1000 = 90 seconds.
			if (records.get(position).getMaterialBean().materialType == BaseBean.MaterialType.MEDIA || records.get(position).getMaterialBean().materialType == BaseBean.MaterialType.AUDIO) {
				long progress = records.get(position).getPosition();
				if (progress > records.get(position).getDuration()) {
					progress = records.get(position).getDuration();
				}
				recordHolder.progressText.setVisibility(View.VISIBLE);
				recordHolder.progressText.setText("上一次播放进度：" + TimeUtils.formatDurationChinese(progress / 1000));

				// The ratio is scaled and truncated, not rounded: 0.456 becomes 45.6 and then
				// shows as 45%.
				String percent = "已完成：" + (int)(StudyUtils.getMaterialStudyRatio(activity, records.get(position).getMaterialBean()) * 100) + "%";
				recordHolder.percentText.setText(percent);
			} else {
				recordHolder.progressText.setVisibility(View.INVISIBLE);
				String percent = "已完成：" + (int)(StudyUtils.getMaterialStudyRatio(activity, records.get(position).getMaterialBean()) * 100) + "%";
				recordHolder.percentText.setText(percent);
			}

			String time = TimeUtils.formatDateTime(records.get(position).getTime());
			recordHolder.timeText.setText(time);
			// The time string is formatted and set, but the view is then hidden.
			recordHolder.timeText.setVisibility(View.GONE);

			String lineStyle = records.get(position).getType();
			// The end rows of a timeline run get 10dp padding on their open side: "type_top" at
			// the top, "type_bottom" at the bottom, "type_top_and_bottom" on both.
			switch (lineStyle) {
			case "type_center":
				recordHolder.timeLine.setPadding(0, 0, 0, 0);
				recordHolder.bottomDivider.setVisibility(View.GONE);
				recordHolder.topDivider.setVisibility(View.GONE);
				recordHolder.centerDivider.setVisibility(View.VISIBLE);
				break;
			case "type_top":
				recordHolder.timeLine.setPadding(0, DensityUtil2.dp2px(activity, 10), 0, 0);
				recordHolder.topDivider.setVisibility(View.VISIBLE);
				recordHolder.centerDivider.setVisibility(View.VISIBLE);
				recordHolder.bottomDivider.setVisibility(View.GONE);
				break;
			case "type_bottom":
				recordHolder.timeLine.setPadding(0, 0, 0, DensityUtil2.dp2px(activity, 10));
				recordHolder.bottomDivider.setVisibility(View.VISIBLE);
				recordHolder.topDivider.setVisibility(View.GONE);
				recordHolder.centerDivider.setVisibility(View.GONE);
				break;
			case "type_top_and_bottom":
				recordHolder.timeLine.setPadding(0, DensityUtil2.dp2px(activity, 10), 0, DensityUtil2.dp2px(activity, 10));
				recordHolder.bottomDivider.setVisibility(View.VISIBLE);
				recordHolder.topDivider.setVisibility(View.VISIBLE);
				recordHolder.centerDivider.setVisibility(View.GONE);
				break;
			// Any other style leaves the padding and divider visibility from the holder's previous
			// binding.
			default:
				break;
			}
			
		    //点击开始学习, 点击学习跳转,设置点击事件
			recordHolder.itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The material is read from the row at click time, and the course is fetched
					// afresh from LocalDataStore by the material's courseID.
					MaterialBean material = records.get(position).getMaterialBean();
					CourseBean course = LocalDataStore.getCourse(HJApplication.getAppContext(), material.courseID);
					
					// When either the material or the course cannot be found, the row is dropped
					// from records and the whole list is refreshed.
					if (null == material || null == course) {
						Toast.makeText(activity, R.string.str_resource_error, Toast.LENGTH_SHORT).show();
						records.remove(position);
						StudyRecordAdapter.this.notifyDataSetChanged();
						return;
					}
					// Only the default branch uses this path.
					String path = DownloadManager.buildMaterialPath(course.courseID, material.materialID);
					switch (material.materialType) {
					case PDF:
						try
						{
							// PDF, media and audio all open the course details screen with the
							// same code 105; a failed start shows a toast and exceptions are only
							// printed.
							Intent intent = CourseParticularsActivity.newInstance(activity, course, material, 105);
					    	if (AppUtils.canStartActivity(activity, intent, false)) {
					    		AppUtils.startActivity(activity, intent);
							} else {
								String error = activity.getString(R.string.str_cant_start_activity);
								ToastUtil.getInstance().showToast(activity, error);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						break;
					case EPUB:
						{
							String url = course.courseUrl;
							String dUrl = material.materialDownloadUrl;
							// The local EPUB path is built from the course URL, the download URL
							// and the ".epub" extension.
							String epubPath = DownloadManager.buildEpubFilePath(url, dUrl, ".epub");
							// On API 23 and above the flag is refreshed on every tap, so granting
							// the permission in settings takes effect on the next click.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								checkWritePermission();
							}

							if (canWriteSettings) {
								try
								{
									File file = new File(epubPath);
									String materialTitle = material.materialName;
									// The book opens only when the file exists as a regular file;
									// otherwise the tap does nothing. The opened container is
									// stored in ContainerHolder under its native pointer before
									// being passed to the reader.
									if (file.exists() && file.isFile()) {
										Container container = EPub3.openBook(file.getAbsolutePath());
										ContainerHolder.getInstance().put(container.getNativePtr(), container);
										Intent intent = WebViewActivity.newInstance(activity, materialTitle, container, material);
										AppUtils.startActivity(activity, intent);
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
									Toast.makeText(activity, R.string.str_resource_error, Toast.LENGTH_SHORT).show();
								}
							} else {
								requestWritePermission();
							}
						}
						break;
					case MEDIA:
						try
						{
							// Builds a VideoBean for each media material of the course with a
							// non-empty URL, filling in the saved progress position, and keeps
							// those that pass AppUtils.isMaterialAllowed with 199.
							List<MaterialBean> materialBeans = LocalDataStore.getMaterialsOfCourse(HJApplication.getAppContext(), course.courseID);
							//视频物料
			    			ArrayList<VideoBean> list = new ArrayList<VideoBean>();
			    			for (MaterialBean item : materialBeans) {
								if (item.materialType == BaseBean.MaterialType.MEDIA && !TextUtils.isEmpty(item.materialUrl)) {
									String url = item.materialUrl;
									String path2 = item.materialDownloadUrl;
									String courseTitle = course.courseName;
									String materialTitle = item.materialName;
									String medietId = course.courseUrl;
									VideoBean object = new VideoBean(url, path2, courseTitle, materialTitle, medietId);
									object.setCourseId(course.courseID);
									object.setMaterialId(item.materialID);
									object.material_size = item.material_size;
									object.duration = item.material_totalTime;
									object.position = LocalDataStore.getProgressPosition(HJApplication.getAppContext(), null, item.materialID);
									object.screenshot = item.screenshot;
									
									if (AppUtils.isMaterialAllowed(course, item, 199)) {
										list.add(object);
									}
								}
							}
			    			
			    			Intent intent = CourseParticularsActivity.newInstance(activity, course, material, 105);
					    	if (AppUtils.canStartActivity(activity, intent, false)) {
								AppUtils.startActivity(activity, intent);
							} else {
								String error = activity.getString(R.string.str_cant_start_activity);
								ToastUtil.getInstance().showToast(activity, error);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						break;
					case AUDIO:
						try
						{
							Intent intent = CourseParticularsActivity.newInstance(activity, course, material, 105);
					    	if (AppUtils.canStartActivity(activity, intent, false)) {
								AppUtils.startActivity(activity, intent);
							} else {
								String error = activity.getString(R.string.str_cant_start_activity);
								ToastUtil.getInstance().showToast(activity, error);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						break;
					default:
						// Any other material type is handed to AppUtils.openFile with the path
						// built from the course and material IDs.
						AppUtils.openFile(activity, path);
						break;
					}
				}
			});
		} else if (getItemViewType(position) == 10010) {
			// A header whose time falls on the current calendar day shows the "today" string;
			// otherwise it shows the date itself.
			if (holder instanceof TimeViewHolder) {
				timeHolder = (TimeViewHolder) holder;

				if (formatDate(records.get(position).getTime())
						.equalsIgnoreCase(formatDate(System.currentTimeMillis()))) {
					timeHolder.timeText.setText(R.string.str_today);
				} else {
					timeHolder.timeText.setText(formatDate(records.get(position).getTime()));
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return records == null ? 0 : records.size();
	}
	
	@TargetApi(23)
	private void checkWritePermission() {
		// Settings.System.canWrite is an API 23 call, which is why callers guard this method with
		// an SDK check.
		canWriteSettings = Settings.System.canWrite(activity);
	}

	@TargetApi(23)
	private void requestWritePermission() {
		// Confirm dismisses the dialog and opens the system write-settings screen for this
		// package; cancel only dismisses it, and canWriteSettings stays false until the next
		// check.
		permissionDialog = DialogUtils.showAlertDialog(activity, null, R.drawable.popup_icon_hint, activity.getString(R.string.str_permission_error_info), activity.getString(R.string.str_confirm), activity.getString(R.string.str_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				permissionDialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
				activity.startActivity(intent);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				permissionDialog.dismiss();
			}
		}, true);
	}

	/**
	 * Looks up the child views of item_study_record once, so binding only sets their text and
	 * visibility.
	 */
	static class RecordViewHolder extends RecyclerView.ViewHolder {
		TextView titleText;
		TextView infoText;
		TextView progressText;
		TextView timeText;
		TextView percentText;
		RelativeLayout timeLine;
		View topDivider, bottomDivider, centerDivider;
		View topLine, bottomLine;

		public RecordViewHolder(View itemView) {
			super(itemView);

			topDivider = itemView.findViewById(R.id.view_top_divider);
			centerDivider = itemView.findViewById(R.id.view_center_divider);
			bottomDivider = itemView.findViewById(R.id.view_bottom_divider);
			topLine = itemView.findViewById(R.id.view_study_line_top);
			bottomLine = itemView.findViewById(R.id.view_study_line_bottom);
			titleText = (TextView) itemView.findViewById(R.id.tv_material_title);
			infoText = (TextView) itemView.findViewById(R.id.tv_course_info);
			progressText = (TextView) itemView.findViewById(R.id.tv_study_record_progress);
			timeText = (TextView) itemView.findViewById(R.id.tv_study_record_time);
			timeLine = (RelativeLayout) itemView.findViewById(R.id.rl_time_line);
			percentText = (TextView) itemView.findViewById(R.id.tv_study_record_percent);
		}
	}

	/**
	 * Holds the single date label of a header row.
	 */
	static class TimeViewHolder extends RecyclerView.ViewHolder {
		TextView timeText;
		public TimeViewHolder(View itemView) {
			super(itemView);
			timeText = (TextView) itemView.findViewById(R.id.tv_time);
		}
	}
}

/*
 * Shows the download manager's task records in a ListView, one row per task. Each row has a name,
 * a progress bar, a percentage and a checkbox that starts or stops the task. The constructor takes
 * the records from DownloadManager and registers TaskListener. TaskListener's callbacks find the
 * matching record by comparing its name with the DownloadInfo task ID, update or remove that
 * record, and refresh the list. getView, the checkbox listeners and TaskListener all share the
 * tasks list, and each later change to it is followed by notifyDataSetChanged.
 */
package cn.com.brirerel.mooc.deprected_package.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.download.library.DownloadManager;
import cn.com.brirerel.mooc.download.library.DownloadManagerListener;
import cn.com.brirerel.mooc.download.library.DownloadTaskInfo;
import cn.com.brirerel.mooc.download.library.info.DownloadInfo;

import java.util.ArrayList;

@Deprecated
public class DownloadListAdapter extends BaseAdapter {
    private Context context;
    private DownloadManager downloadManager;
    /**
     * The constructor replaces this with the list the manager returns, so later additions and
     * removals act on that list object.
     */
    private ArrayList<DownloadTaskInfo> tasks = new ArrayList<>();

    public DownloadListAdapter(Context context, DownloadManager downloadManager) {
        this.context = context;
        this.downloadManager = downloadManager;
        tasks = downloadManager.getDownloadRecords();
        // Registering the listener here ties these rows to the manager's progress, success and
        // error callbacks.
        downloadManager.setListener(new TaskListener());
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell tasks apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View convertViews = convertView;
        // A new row is inflated once and its child views are cached in a ViewHolder on the row's
        // tag. Recycled rows reuse that holder.
        if (convertViews == null) {
            viewHolder = new ViewHolder();
            convertViews = LayoutInflater.from(context).inflate(R.layout.list_item_layout, null);
            viewHolder.nameView = (TextView) convertViews.findViewById(R.id.file_name);
            viewHolder.sizeView = (TextView) convertViews.findViewById(R.id.file_size);
            viewHolder.progressBar = (ProgressBar) convertViews.findViewById(R.id.progressbar);
            viewHolder.checkBox = (CheckBox) convertViews.findViewById(R.id.checkbox);
            convertViews.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertViews.getTag();
        }
        viewHolder.nameView.setText(tasks.get(position).getUrl());
        // Progress is shown twice: a value of 42 sets the bar to 42 and prints "42%".
        viewHolder.progressBar.setProgress(tasks.get(position).getProgress());
        viewHolder.sizeView.setText(tasks.get(position).getProgress() + "%");
        // The listener is detached during setChecked and attached afterwards, so binding a
        // recycled checkbox does not start or stop that row's task.
        viewHolder.checkBox.setOnCheckedChangeListener(null);

        // The checkbox mirrors the task's running flag, so a row is checked exactly while its task
        // is marked running.
        if (tasks.get(position).isRunning()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // Each bind creates a new listener that captures the row's current position, so a recycled
        // view acts on the task it now shows.
        viewHolder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(position));


        return convertViews;
    }

    public void addTask(DownloadTaskInfo task) {
        tasks.add(task);
        // The list is refreshed after adding a task.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView nameView = null;
        TextView sizeView = null;
        ProgressBar progressBar = null;
        CheckBox checkBox = null;
    }

    /**
     * Toggles the task at the captured position. The running flag is set first, so the refresh
     * that follows redraws the checkbox in the same state. Then the manager is asked to start or
     * stop the task by name.
     */
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        int position = 0;

        public CheckedChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                tasks.get(position).setRunning(true);
                downloadManager.startTask(context, tasks.get(position).getName());
            } else {
                tasks.get(position).setRunning(false);
                downloadManager.stopTask(tasks.get(position).getName());
            }
            notifyDataSetChanged();
        }
    }

    private class TaskListener implements DownloadManagerListener {

        @Override
        public void onProgress(DownloadInfo downloadInfo, boolean isComplete) {
            for (DownloadTaskInfo task : tasks) {
                if (task.getName().equals(downloadInfo.getTaskID())) {
                    task.setDownloadedSize(downloadInfo.getDownloadSize());
                    task.setTotalSize(downloadInfo.getFileSize());
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        /**
         * The start, stop, pause, delete and stop-all callbacks leave the rows unchanged.
         */
        @Override
        public void onStart2(DownloadInfo downloadInfo) {

        }

        @Override
        public void onStop(DownloadInfo downloadInfo, boolean b) {

        }

        @Override
        public void onPause(DownloadInfo downloadInfo) {

        }

        @Override
        public void onSuccess(DownloadInfo downloadInfo) {
            for (DownloadTaskInfo task : tasks) {
                if (task.getName().equals(downloadInfo.getTaskID())) {
                    // The break right after the removal keeps the for-each iterator from advancing
                    // over the changed list. A finished task then disappears from the rows.
                    tasks.remove(task);
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onError(DownloadInfo downloadInfo) {
            for (DownloadTaskInfo task : tasks) {
                if (task.getName().equals(downloadInfo.getTaskID())) {
                    // Clearing the running flag makes the next refresh uncheck the row's checkbox,
                    // so the task can be started again from it.
                    task.setRunning(false);
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onDelete(DownloadInfo downloadInfo) {

        }

        @Override
        public void onStopAll(DownloadInfo downloadInfo, boolean b) {

        }
    }
}

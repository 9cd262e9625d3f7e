/*
 * Registers the periodic JobScheduler job that runs AliveJobService and cancels the app's jobs,
 * through a lazily created singleton. The first Context passed to getInstance is kept for building
 * the job's ComponentName, and the system JobScheduler is looked up once in the constructor.
 * scheduleAliveJob and cancelAliveJob both do nothing below Lollipop.
 */
package cn.com.brirerel.mooc.jobScheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class AliveJobScheduler {
    /**
     * Created on the first getInstance call. Later calls return this object and ignore their
     * context argument.
     */
    private static AliveJobScheduler instance;
    /**
     * Static, and set only by the constructor, so it keeps the first context that was handed in.
     */
    private static Context appContext;
    private JobScheduler jobScheduler;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private AliveJobScheduler(Context context){
        appContext = context;
        jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static AliveJobScheduler getInstance(Context context){
        if (instance == null){
            instance = new AliveJobScheduler(context);
        }
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void scheduleAliveJob(){
        // Skipped while a started AliveJobService instance is alive, so a running service does not
        // get its job re-registered. The job id is fixed at 1, so scheduling again replaces the
        // earlier job with that id.
        if (AliveJobService.isRunning() || isUnsupportedVersion()){
            return;
        }
        //实例化JobInfo.Builder
        JobInfo.Builder builder = new JobInfo.Builder(1,new ComponentName(appContext,AliveJobService.class));
        //设置job运行执行所需的网络类型
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        //设置设备是否正在充电
        builder.setRequiresCharging(false);
        //设置设备是否处于空闲状态，
        builder.setRequiresDeviceIdle(false);
        // 12 * 60 * 60000 ms = 43,200,000 ms, which is a 12-hour period.
        builder.setPeriodic(12 * 60 * 60000);
        //创建JobInfo
        JobInfo jobInfo = builder.build();
        //开启jobInfo
        jobScheduler.schedule(jobInfo);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void cancelAliveJob(){
        if (isUnsupportedVersion()){
            return;
        }
        // cancelAll removes every job this app has scheduled, not just the one with id 1.
        jobScheduler.cancelAll();
    }

    private boolean isUnsupportedVersion(){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}

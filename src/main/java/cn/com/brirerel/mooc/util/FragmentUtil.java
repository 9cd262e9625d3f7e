/*
 * Adds a fragment into the container view with the given id through one FragmentTransaction that
 * is committed straight away.
 */
package cn.com.brirerel.mooc.util;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {

    /**
     * 添加fragment 到Activity 中
     * @param fragmentManager
     * @param fragment
     * @param frameId
     */
    public static void addFragment(@NonNull FragmentManager fragmentManager,
                                   @NonNull Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit() schedules the transaction rather than running it at once, and throws
        // IllegalStateException if the activity's state has already been saved.
        transaction.commit();
    }
}

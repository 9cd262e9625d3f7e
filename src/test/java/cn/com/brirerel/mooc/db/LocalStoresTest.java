/*
 * Writes rows through the app's tag store, its greenDAO course session and LocalDataStore under
 * Robolectric, then reads them back to check how each store keeps them. Tags form a parent–child
 * tree. Courses are keyed by course id. Study time is summed per material until it is marked
 * submitted.
 */
package cn.com.brirerel.mooc.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.com.brirerel.mooc.HJApplication;
import cn.com.brirerel.mooc.bean.MyCourseBean;
import cn.com.brirerel.mooc.greendao.MyCourseBeanDao;
import cn.com.brirerel.mooc.sqlite.beans.TagBean;
import cn.com.brirerel.mooc.synchronize.SynchronizeBean;
import cn.com.brirerel.mooc.tag.TagDao;

/** Rows written and read back through the app's local stores. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    /**
     * Builds a tag whose parent is father. Here "0" is used for the top level, so t1 and t2 are
     * roots and t11 and t12 hang under t1.
     */
    private static TagBean tag(String id, String father) {
        TagBean tag = new TagBean();
        tag.tag_id = id;
        tag.tag_name = "tag " + id;
        tag.father_id = father;
        return tag;
    }

    @Test
    public void tagsAreStoredAsATree() {
        TagDao.saveTags(Arrays.asList(tag("t1", "0"), tag("t11", "t1"), tag("t12", "t1"), tag("t2", "0")));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("tag t11", TagDao.loadTag(context, "t11").tag_name);
        // Only direct children of t1 are counted. t11 and t12 give 2, and t2, whose parent is "0",
        // is left out.
        assertEquals(2, TagDao.loadChildTags(context, "t1").size());
        // deleteUserTags must clear every tag saved above, since loadAllTags is then expected to
        // be empty.
        TagDao.deleteUserTags(context);
        assertTrue(TagDao.loadAllTags().isEmpty());
    }

    @Test
    public void courseDatabaseKeepsMyCoursesByKey() {
        MyCourseBeanDao dao = HJApplication.getCourseSession().getMyCourseBeanDao();
        // Both inserts use course id c1, so the second insertOrReplace overwrites the first. The
        // query must find one row, carrying the later update time.
        dao.insertOrReplace(new MyCourseBean("c1", "2024-01-01 00:00:00"));
        dao.insertOrReplace(new MyCourseBean("c1", "2024-02-01 00:00:00"));
        List<MyCourseBean> rows = dao.queryBuilder().where(MyCourseBeanDao.Properties.courseId.eq("c1")).list();
        assertEquals(1, rows.size());
        assertEquals("2024-02-01 00:00:00", rows.get(0).getUpdate_time());
    }

    @Test
    public void studyTimeAddsUpUntilSubmitted() {
        Context context = RuntimeEnvironment.getApplication();
        // Two saves for the same material and second argument add up: 30 + 15 gives one pending
        // record of 45.
        LocalDataStore.saveRecordTime(context, "m1", "1", 30);
        LocalDataStore.saveRecordTime(context, "m1", "1", 15);
        List<SynchronizeBean> pending = LocalDataStore.getUnsubmittedSyncBeans();
        assertEquals(1, pending.size());
        assertEquals(45, pending.get(0).recordTime);
        // After markAllSubmitted the record no longer counts as pending. A new save of 10 then
        // starts a fresh total of 10 rather than 55.
        LocalDataStore.markAllSubmitted(pending);
        assertTrue(LocalDataStore.getUnsubmittedSyncBeans().isEmpty());
        LocalDataStore.saveRecordTime(context, "m1", "1", 10);
        assertEquals(10, LocalDataStore.getUnsubmittedSyncBeans().get(0).recordTime);
    }
}

/*
 * Checks the course filters of StudyUtils directly, always passing null as the first argument. A
 * course sorts as completed, active and incomplete, or expired and incomplete by its hours done
 * against its total and by its end time. The second test adds the hours of materials kept in
 * LocalDataStore.
 */
package cn.com.brirerel.mooc.study;

import static org.junit.Assert.assertEquals;

import cn.com.brirerel.mooc.bean.CourseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.db.LocalDataStore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status rules behind the tabs of my courses: all, pending, finished, overdue. */
@RunWith(RobolectricTestRunner.class)
public class StudyUtilsTest {

    @Test
    public void coursesSplitByHoursDoneAndEndTime() {
        // a has 2 of 2 hours and ended in 2000, so it is completed even though it is past its end.
        // b has 1 of 2 and has ended, so it is expired. c has 1 of 2 and is open until 2099, so it
        // is active. d has no hours and an empty total, and is still active.
        CourseBean done = course("a", "2", "2", "2000-01-01 00:00:00");
        CourseBean late = course("b", "1", "2", "2000-01-01 00:00:00");
        CourseBean open = course("c", "1", "2", "2099-12-31 23:59:59");
        CourseBean noHours = course("d", "0", "", "2099-12-31 23:59:59");
        List<CourseBean> all = Arrays.asList(done, late, open, noHours);

        // Results keep the input order, so c comes before d.
        assertEquals(Arrays.asList(open, noHours), StudyUtils.filterActiveIncomplete(null, all));
        assertEquals(Collections.singletonList(done), StudyUtils.filterCompletedCourses(null, all));
        assertEquals(Collections.singletonList(late), StudyUtils.filterExpiredUncompleted(null, all));
    }

    /** With no hours from the server, the class hours of locally finished materials count. */
    @Test
    public void locallyFinishedMaterialsCompleteACourse() {
        // The server gives 0 of 1 hours. e1 adds its 1 class hour only once its status is set to
        // "1", so 0 + 1 = 1 of 1 then completes the course.
        CourseBean course = course("e", "0", "1", "2099-12-31 23:59:59");
        MaterialBean lesson = new MaterialBean();
        lesson.courseID = "e";
        lesson.materialID = "e1";
        lesson.material_classNum = "1";
        LocalDataStore.saveMaterials(RuntimeEnvironment.getApplication(), Collections.singletonList(lesson));
        assertEquals(Collections.singletonList(course), StudyUtils.filterActiveIncomplete(null, Collections.singletonList(course)));

        LocalDataStore.updateMaterialStatus("e1", "1");
        assertEquals(Collections.singletonList(course), StudyUtils.filterCompletedCourses(null, Collections.singletonList(course)));
    }

    private static CourseBean course(String id, String passed, String total, String end) {
        CourseBean course = new CourseBean();
        course.courseID = id;
        course.course_passClassNum = passed;
        course.course_totalClassNum = total;
        course.courseEndTime = end;
        return course;
    }
}

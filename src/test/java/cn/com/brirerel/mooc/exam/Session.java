package cn.com.brirerel.mooc.exam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.exam.adapter.QuestionPagerAdapter;

import java.time.Duration;

/** Test support for the exam tests: answering on a question page. */
final class Session {

    private Session() {
    }

    /** The option list of question page position. */
    static ListView page(Activity exam, int position) {
        ViewPager pager = exam.findViewById(R.id.vp_exam_questions);
        pager.setCurrentItem(position, false);
        idle(300);
        QuestionPagerAdapter adapter = (QuestionPagerAdapter) pager.getAdapter();
        return ((android.support.v4.app.Fragment) adapter.instantiateItem(pager, position)).getView().findViewById(R.id.lv_options);
    }

    /** Taps row rows[i] of the list (row 1 is option A), then button (if not 0) on row buttonRow. */
    static void answer(ListView list, int buttonRow, int button, int... rows) {
        for (int row : rows) {
            list.performItemClick(list.getChildAt(row), row, row);
        }
        if (button != 0) {
            list.getChildAt(buttonRow).findViewById(button).performClick();
        }
        idle(300);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}

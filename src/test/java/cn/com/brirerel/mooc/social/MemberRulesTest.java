/*
 * Checks two rules of member handling. The first is how MemberLettersComparator orders members by
 * their index letters. The second is how MemberSelectActivity treats members passed in through the
 * "DATA" extra. In the picker test, a draft member with only a name and a phone is passed in, and
 * two department levels are opened. The check icons are then compared by their drawable resource
 * ids. The result intent after confirming shows which members stayed chosen.
 */
package cn.com.brirerel.mooc.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.mission.MemberSelectActivity;
import cn.com.brirerel.mooc.missionutils.MemberLettersComparator;
import cn.com.brirerel.mooc.missionutils.MemberModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** How members are ordered in the picker and how the picker keeps the members already chosen. */
@RunWith(RobolectricTestRunner.class)
public class MemberRulesTest {

    @After
    public void tearDown() {
        // Runs after each test, even a failed one.
        StandIn.stop();
    }

    private static MemberModel member(String name, String fullSpell, String phone) {
        // Builds a member with only name, full spelling and phone set; the other fields are left
        // as the builder leaves them.
        return new MemberModel.Builder().setName(name).setFullSpell(fullSpell).setTelephone(phone).build();
    }

    /** Index letters come from the full spelling, else the name's pinyin; anything else is "#", listed last. */
    @Test
    public void membersSortByIndexLetterWithOthersLast() {
        // The four members cover each letter source: a full spelling, a null spelling with a
        // Chinese name, an empty spelling with a Latin name, and a name starting with a digit.
        List<MemberModel> members = new ArrayList<>(Arrays.asList(member("赵同学", "zhaotongxue", "1"),
                member("9号", "", "2"), member("李学员", null, "3"), member("Amy", "", "4")));
        Collections.sort(members, new MemberLettersComparator());
        List<String> letters = new ArrayList<>();
        for (MemberModel m : members) {
            letters.add(m.name + ":" + m.getLetters());
        }
        // Worked through: "Amy" gives A from the name itself, "李学员" with a null spelling gives L
        // from pinyin, "zhaotongxue" gives Z, and "9号" gives "#" and sorts after every letter.
        assertEquals(Arrays.asList("Amy:A", "李学员:L", "赵同学:Z", "9号:#"), letters);
    }

    /** A draft's members carry only name and phone: the picker shows them chosen by phone, and a tap toggles. */
    @Test
    public void draftMembersStayChosenByPhone() {
        Social.signIn("13800000001");
        // The draft member has no full spelling, and its phone matches a member in the department
        // opened below, so any match can only come from the phone.
        ArrayList<MemberModel> draft = new ArrayList<>(Collections.singletonList(member("李学员", null, "13800000002")));
        Intent intent = new Intent(Journey.app(), MemberSelectActivity.class).putExtra("DATA", (Serializable) draft);
        MemberSelectActivity picker = Robolectric.buildActivity(MemberSelectActivity.class, intent).setup().get();
        RecyclerView departments = picker.findViewById(R.id.rv_department);
        Social.waitRows(departments, 127, 1);
        // Opens the first department and then its sub-department at row 1, whose member list holds
        // the draft's member.
        Journey.row(departments, 0).findViewById(R.id.tv_department_next_level).performClick();
        Journey.row(departments, 1).findViewById(R.id.tv_department_next_level).performClick();
        RecyclerView members = picker.findViewById(R.id.rv_member);
        // Member 0 shows the chosen icon because its phone matches the draft; member 1 is
        // unchosen.
        assertEquals(R.drawable.icon_member_chouce, checkIcon(members, 0));
        assertEquals(R.drawable.icon_member_unchouce, checkIcon(members, 1));

        // Clicking the check icon of member 0 unchooses it, and tapping row 1 chooses the other
        // member, so one chosen member remains.
        Journey.row(members, 0).findViewById(R.id.iv_member_check).performClick();
        Journey.tap(members, 1);
        assertEquals(R.drawable.icon_member_unchouce, checkIcon(members, 0));
        picker.findViewById(R.id.tv_confirm).performClick();
        // The result carries the chosen list under the same "DATA" key the picker was started
        // with; the unchecked cast assumes a List of MemberModel.
        List<MemberModel> chosen = (List<MemberModel>) shadowOf(picker).getResultIntent().getSerializableExtra("DATA");
        assertEquals(1, chosen.size());
        assertEquals("13800000003", chosen.get(0).telephone);
        assertTrue(picker.isFinishing());
        // After the toggle, the draft's own member object is no longer reported as selected.
        assertFalse(picker.ifSelected(draft.get(0)));
    }

    private static int checkIcon(RecyclerView list, int position) {
        // Compares icons by the resource id the drawable was created from, a value the Robolectric
        // shadow records.
        ImageView check = Journey.row(list, position).findViewById(R.id.iv_member_check);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }
}

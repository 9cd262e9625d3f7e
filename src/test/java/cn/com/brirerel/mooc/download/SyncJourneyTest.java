/*
 * Runs background sync of study records through SynchronizeTools and checks the results in
 * LocalDataStore and on the server. Each test first signs in a user and opens course c1, which
 * waits until the course's materials are stored. The private static Runnables of SynchronizeTools
 * are read by reflection and run at once instead of on their schedule. serverRecord asks the
 * syncDown endpoint, with the user's token, what actually reached the server.
 */
package cn.com.brirerel.mooc.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.synchronize.SynchronizeBean;
import cn.com.brirerel.mooc.synchronize.SynchronizeTools;
import cn.com.brirerel.mooc.util.AppUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Background sync: the server's study records come into LocalDataStore, and time studied here reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class SyncJourneyTest {

    /**
     * Both tests rely on this user being signed in and on c1's catalogue being stored before any
     * sync step runs.
     */
    @Before
    public void setUp() {
        Journey.login("13800000003");
        Session.openCourse("c1");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void studyRecordsTravelBothWays() throws Exception {
        // the hourly pull that HjMainActivity schedules: m11 was finished on another device
        Field pull = SynchronizeTools.class.getDeclaredField("pullSyncTask");
        // setAccessible lets the test read the field even when it is not public.
        pull.setAccessible(true);
        ((Runnable) pull.get(null)).run();
        // The null check comes first because the bean only exists once the pull has stored it;
        // only then is its state read.
        StandIn.waitUntil(() -> LocalDataStore.getSynchronizeBean(Session.context(), "m11") != null
                && "1".equals(LocalDataStore.getSynchronizeBean(Session.context(), "m11").studyTimeState));
        // The 300 is the server's own record for m11, copied in by the pull.
        assertEquals(300, LocalDataStore.getSynchronizeBean(Session.context(), "m11").studiedHours);

        // studying m12 here, as the player does; pausing submits at once
        SynchronizeTools.getInstanceForMaterialId("m12");
        SynchronizeTools.startStudy();
        // Study time is counted on real time here, so the check below asks for at least 2 rather
        // than an exact figure.
        Thread.sleep(3500);
        SynchronizeTools.pauseStudy();
        // Pausing submits, and submit reads "true" only after that submission has gone through.
        StandIn.waitUntil(() -> "true".equals(LocalDataStore.getSynchronizeBean(Session.context(), "m12").submit));
        SynchronizeBean local = LocalDataStore.getSynchronizeBean(Session.context(), "m12");
        assertTrue(local.studiedHours >= 2);

        JSONObject server = serverRecord("m12");
        // The server sends totalTime as a decimal string, so it is parsed as a double and cut to a
        // long before comparing, for example "3.0" gives 3.
        assertEquals(local.studiedHours, (long) Double.parseDouble(server.getString("totalTime")));
    }

    @Test
    public void timeStudiedWhileSubmittingStaysUnsubmitted() throws Exception {
        LocalDataStore.saveRecordTime(Session.context(), "m12", "1", 30);
        Field submit = SynchronizeTools.class.getDeclaredField("submitTask");
        submit.setAccessible(true);
        ((Runnable) submit.get(null)).run();
        // a tick after the snapshot, before the main looper delivers the server's answer
        LocalDataStore.saveRecordTime(Session.context(), "m12", "1", 15);
        // saveRecordTime adds to the stored time, so after both saves it reads 45. The wait ends
        // once the answer to the 30 snapshot changes it, and the asserts require that only the 15
        // saved later is left, still unsubmitted.
        StandIn.waitUntil(() -> LocalDataStore.getSynchronizeBean(Session.context(), "m12").recordTime != 45);
        SynchronizeBean local = LocalDataStore.getSynchronizeBean(Session.context(), "m12");
        assertEquals("false", local.submit);
        assertEquals(15, local.recordTime);
    }

    /** The server's record of a material for this user, as another device would fetch it. */
    private static JSONObject serverRecord(String materialId) throws Exception {
        String body = new JSONObject().put("token", AppUtils.getToken()).toString();
        Request request = new Request.Builder().url(AppUtils.getBaseUrl() + "servlet/app/syncDown")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        // The call runs on the test thread and blocks until the server answers.
        JSONArray records = new JSONObject(new OkHttpClient().newCall(request).execute().body().string())
                .getJSONArray("material_List");
        // Only the first record with this material_id is returned.
        for (int i = 0; i < records.length(); i++) {
            if (materialId.equals(records.getJSONObject(i).getString("material_id"))) {
                return records.getJSONObject(i);
            }
        }
        throw new AssertionError("the server has no record of " + materialId);
    }
}

package cn.com.brirerel.mooc.study;

import java.util.Collections;

import cn.com.brirerel.mooc.Journey;
import cn.com.brirerel.mooc.StandIn;
import cn.com.brirerel.mooc.bean.BaseBean;
import cn.com.brirerel.mooc.bean.MaterialBean;
import cn.com.brirerel.mooc.db.LocalDataStore;
import cn.com.brirerel.mooc.main_update.HjMainActivity;

/** The learner 13800000003 (courses c1, c2; plan p1) and what the tests do as that user. */
final class Learner {

    /** On a fresh stand-in server, from the start screen through the login screen to the main screen. */
    static HjMainActivity signIn() {
        Journey.start();
        return Journey.main("13800000003");
    }

    /**
     * The learner has listened to the audio lesson m13 of course c1 up to 12 s (the player's record),
     * once the home page has kept the learner's courses.
     */
    static void listenedToLesson() {
        StandIn.waitUntil(() -> LocalDataStore.getCourse(Journey.app(), "c1") != null);
        MaterialBean audio = new MaterialBean();
        audio.courseID = "c1";
        audio.materialID = "m13";
        audio.materialName = "课程讲解（音频）";
        audio.materialType = BaseBean.MaterialType.AUDIO;
        LocalDataStore.saveMaterials(Journey.app(), Collections.singletonList(audio));
        LocalDataStore.saveVideoProgress(Journey.app(), "5", "m13", 12000, "");
    }
}

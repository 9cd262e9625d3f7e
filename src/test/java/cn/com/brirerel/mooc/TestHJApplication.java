package cn.com.brirerel.mooc;

/**
 * Robolectric uses this in place of HJApplication (its "Test" + name rule): each test gets a new
 * Application but keeps the process's static fields, so they are first cleared as a new process has them.
 */
public class TestHJApplication extends HJApplication {

    @Override
    public void onCreate() {
        StandIn.freshProcess();
        super.onCreate();
    }
}

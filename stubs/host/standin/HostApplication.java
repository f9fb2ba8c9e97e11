package standin;

import com.ixraro.mgp.sdk.mbi.game.platform.base.PlatformApplication;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * The app's Application as the tests and the start run it, not part of the app
 * (src/test/resources/robolectric.properties names it): it points the crash reporter (Bugly) at the
 * stand-in server on this machine, then runs PlatformApplication's onCreate, which starts it. So no
 * run or test sends anything off this machine.
 */
public class HostApplication extends PlatformApplication {

    @Override
    public void onCreate() {
        crashReportsHere();
        super.onCreate();
    }

    /** Before the crash reporter starts: its server is the stand-in server's /bugly. */
    public static void crashReportsHere() {
        CrashReport.setServerUrl(StandInServer.url("/bugly"));
    }
}

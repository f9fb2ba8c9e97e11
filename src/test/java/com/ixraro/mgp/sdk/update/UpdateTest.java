/*
 * Runs the update dialogs under Robolectric, from the first notice to the download or the
 * network-error dialog. start builds an UpdateInfo with a level, URL and size and hands it to
 * Update with a new Activity. It then drains the main looper so that the first dialog is showing.
 * network sets the active connection, shown asserts which dialog is latest and visible, and click
 * presses a button and drains the looper again. In these tests level 2 opens the forced notice and
 * level 1 the optional one.
 */
package com.ixraro.mgp.sdk.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.ixraro.mgp.sdk.downloader.CYMGDownloader;
import com.ixraro.mgp.sdk.update.info.UpdateInfo;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateDownloadDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNetErrorDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateNoForceNoticeDialog;
import com.ixraro.mgp.sdk.update.ui.CYMGUpdateWifiNoticeDialog;
import com.ixraro.mgp.sdk.update.utils.UpdateSpUtil;
import com.zenlanor.mrd.cq.ly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Replaced on every call to start, so network reads the connectivity service of the newest
     * Activity.
     */
    private Activity activity;

    private void start(int level, String url) {
        // Mounts external storage and registers stats for its directory, so storage queries during
        // the update have an answer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 1024, 1024);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh start of the app: the downloader keeps the Activity of its first call.
        ReflectionHelpers.setStaticField(CYMGDownloader.class, "sInstance", null);
        UpdateInfo info = new UpdateInfo();
        info.setDownload_url(url);
        info.setUpdate_level(level);
        // The version string carries the level, so level 2 gives "2.0.2".
        info.setApp_new_version("2.0." + level);
        info.setUpdate_title("v2");
        info.setUpdate_description("new maps");
        // 2048 appears in the notice as "2.00MB", which is 2048 / 1024 with two decimals.
        info.setPackage_size(2048);
        Update.getInstance().start(activity, info);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** type: a ConnectivityManager TYPE_*, or -1 for no network. */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // -1 leaves no active network; any other value sets a connected network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message names the actual latest dialog when it is of the wrong type or is not
        // showing.
        assertTrue(String.valueOf(dialog), type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    private static void click(Dialog dialog, int id) {
        // performClick returns true only if a click listener ran, so a button without one fails
        // here.
        assertTrue(dialog.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forcedUpdateNowDownloadsAndInstallsOnWifiAndShowsNetErrorWithoutNetwork() throws Exception {
        StandInServer.start();
        // StandInServer serves this file, and its bytes are compared further down with what
        // reaches the installer.
        start(2, StandInServer.url("/files/update-4097.apk?run=update"));
        CYMGUpdateForceNoticeDialog notice = shown(CYMGUpdateForceNoticeDialog.class);
        // The description is followed by the package size in megabytes in parentheses.
        assertEquals("new maps(2.00MB)",
                ((TextView) notice.findViewById(R.id.update_update_force_desc_txt_tv)).getText().toString());

        network(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi the download starts straight away, without the mobile-data notice.
        click(notice, R.id.update_update_force_immediately_btn_ll);
        assertFalse(notice.isShowing());
        CYMGUpdateDownloadDialog download = shown(CYMGUpdateDownloadDialog.class);
        TextView percent = (TextView) download.findViewById(R.id.update_update_download_percent_txt_tv);
        // Waits on UpdateSpUtil's completion flag, since the download runs off the main thread.
        waitUntil("download completed", () -> UpdateSpUtil.isDownloadCompleted(activity));
        assertEquals("100%", percent.getText().toString());
        // The installer is handed a content Uri that the app's provider answers for, naming the package.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The app's provider answers the installer's Uri with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", activity.getContentResolver().getType(install.getData()));
        // The Uri's path, read as a file path, holds the same bytes as the served file.
        assertArrayEquals(Files.readAllBytes(StandInServer.file("update-4097.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // Another download URL: with the same one, the completed download would open the download dialog.
        start(2, StandInServer.url("/files/none.apk"));
        notice = shown(CYMGUpdateForceNoticeDialog.class);
        // With no active network the forced notice closes and the network-error dialog opens in
        // place of the download.
        network(-1);
        click(notice, R.id.update_update_force_immediately_btn_ll);
        assertFalse(notice.isShowing());
        shown(CYMGUpdateNetErrorDialog.class);
    }

    @Test
    public void nextTimeClosesTheNoticeAndTheGameGoesOn() {
        start(1, StandInServer.url("/files/none.apk"));
        CYMGUpdateNoForceNoticeDialog notice = shown(CYMGUpdateNoForceNoticeDialog.class);

        // "Next time" on the optional notice simply closes it.
        click(notice, R.id.update_update_no_force_nexttime_btn_ll);

        assertFalse(notice.isShowing());
        // No other dialog has appeared since, and the Activity keeps running.
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancellingTheMobileDataNoticeOfAForcedUpdateLeavesOnlyTheForceNotice() {
        start(2, StandInServer.url("/files/none.apk"));
        // A mobile connection makes the forced notice open the Wi-Fi notice before any download.
        network(ConnectivityManager.TYPE_MOBILE);
        click(shown(CYMGUpdateForceNoticeDialog.class), R.id.update_update_force_immediately_btn_ll);
        CYMGUpdateWifiNoticeDialog wifiNotice = shown(CYMGUpdateWifiNoticeDialog.class);

        // Cancel on the Wi-Fi notice closes it.
        click(wifiNotice, R.id.update_update_download_cancel_btn_ll);

        assertFalse(wifiNotice.isShowing());
        // The forced notice is the latest dialog again and is showing.
        shown(CYMGUpdateForceNoticeDialog.class);
    }
}

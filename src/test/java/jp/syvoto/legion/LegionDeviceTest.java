/*
 * Checks legion's device-side jobs, called through LbBridge and util helpers as the native game
 * would call them. They cover file and keychain storage, sensor values passed to a WebView, voice
 * clip playback and release, user ids, screen broadcasts, the back-key close dialog and the app's
 * content provider. activity and legion are fields inherited from LegionTestBase.
 */
package jp.syvoto.legion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooper.waitUntil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import jp.syvoto.legion.util.Misc;
import jp.syvoto.legion.util.VoiceUtils;

/** legion's jobs on the device as the native game calls them through LbBridge. */
public class LegionDeviceTest extends LegionTestBase {

    @Test
    public void filesAndTheKeychainGiveBackWhatWasSavedOrTheDefault() {
        // What saveFile stores under a name, loadFile returns unchanged.
        LbBridge.saveFile("save.dat", "chapter 1");
        assertEquals("chapter 1", LbBridge.loadFile("save.dat"));

        // A random key means that no value from an earlier test or run can already be stored under
        // it.
        String key = "key-" + UUID.randomUUID();
        // A key with no value returns the given default.
        assertEquals("def", LbBridge.getStringFromKeyChain(key, "def"));
        LbBridge.setStringToKeyChain(key, "v1");
        assertEquals("v1", LbBridge.getStringFromKeyChain(key, "def"));
    }

    @Test
    public void motionUpdatesPassTheirNumbersWithDotsWhereTheLocaleUsesCommas() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. The numbers must still use dots, because
        // commas separate the arguments of the call.
        Locale.setDefault(Locale.GERMANY);
        try {
            WebView webView = new WebView(activity);
            for (int type : new int[] {Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GRAVITY, Sensor.TYPE_ROTATION_VECTOR}) {
                // The three sensor types are sent in turn, each with values 0.5, 1 and 9.5 and
                // timestamp 7.
                Misc.sendMotionUpdate(webView, SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type))
                        .setValues(new float[] {0.5f, 1, 9.5f}).setTimestamp(7).build());
            }
            String call = shadowOf(webView).getLastLoadedUrl();
            // Numbers are printed with six decimals after the timestamp.
            assertTrue(call, call.contains("mediaDeviceCallBack(7,0.500000,1.000000,9.500000,0.500000,"));
            // A comma inside any number would raise the count of comma-separated fields above 13.
            assertEquals(call, 13, call.split(",").length);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void disposingTheVoiceReleasesItsPlayingClip() throws Exception {
        // Every media source reports a 1000 ms duration and no preparation delay, so playback can
        // start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Collects each MediaPlayer as it is created, so the test can reach the player that
        // VoiceUtils uses.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The clip sits under files/voice/abc/ and is named after the id passed to start.
        File clip = new File(activity.getFilesDir(), "voice/abc/vo_abc_01.mp3");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[] {1});
        VoiceUtils voice = new VoiceUtils(activity);
        voice.initialize();
        voice.start("vo_abc_01");
        // The first player created is the one playing the clip.
        assertTrue(players.get(0).isPlaying());

        voice.dispose();

        // END is the state a player enters once it is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void aCreatedUserIdIsKept() {
        // Two calls give different ids.
        String id = LbBridge.createUserId();
        assertNotEquals(id, LbBridge.createUserId());

        // Sets the created id as the current user id.
        LbBridge.setUserIdTemp(id);

        assertEquals(id, LbBridge.getUserId());
    }

    @Test
    public void screenOffAndOnReachLegion() {
        // The broadcast is delivered only once the main looper is drained.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(legion.isScreenOn);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(legion.isScreenOn);
    }

    @Test
    public void backKeyAsksAndClosesTheGameOnYes() throws Exception {
        // The back key does not close the game; it opens a confirmation dialog.
        activity.onBackPressed();
        // Polls because the dialog may be shown from posted work.
        waitUntil("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The message and button texts are the string keys as they stand.
        assertEquals("LS_CLOSE_APP", shadowOf(ask).getMessage().toString());
        assertEquals("LS_NO", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "No" closes the dialog and leaves the game running.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Waits for a new dialog, distinct from the one already answered.
        waitUntil("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("LS_YES", again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "Yes" finishes the Activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void providerOpensFilesUnderTheFilesDirectoryOnly() throws Exception {
        // The file is written directly in the files directory.
        Files.write(new File(activity.getFilesDir(), "files.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));

        // Read through the descriptor; closing a ParcelFileDescriptor fails under Robolectric on Java 17.
        ParcelFileDescriptor fd = activity.getContentResolver().openFileDescriptor(
                Uri.parse("content://com.zenlanor.mrd.cq.ly/files/files.json"), "r");
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            byte[] read = new byte[16];
            // Reads up to 16 bytes; the two bytes "{}" come back as written.
            assertEquals("{}", new String(read, 0, in.read(read), StandardCharsets.UTF_8));
        }
        try {
            // A path that climbs out of files/ with ".." must be refused with
            // FileNotFoundException.
            activity.getContentResolver().openFileDescriptor(
                    Uri.parse("content://com.zenlanor.mrd.cq.ly/files/../shared_prefs/angean.xml"), "r");
            fail("opened a file outside files/");
        } catch (FileNotFoundException expected) {
        }
    }
}

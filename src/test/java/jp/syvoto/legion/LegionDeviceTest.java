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
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/** legion's jobs on the device as the native game calls them through LbBridge. */
public class LegionDeviceTest extends LegionTestBase {

    @Test
    public void filesAndTheKeychainGiveBackWhatWasSavedOrTheDefault() {
        LbBridge.saveFile("save.dat", "chapter 1");
        assertEquals("chapter 1", LbBridge.loadFile("save.dat"));

        String key = "key-" + UUID.randomUUID();
        assertEquals("def", LbBridge.getStringFromKeyChain(key, "def"));
        LbBridge.setStringToKeyChain(key, "v1");
        assertEquals("v1", LbBridge.getStringFromKeyChain(key, "def"));
    }

    @Test
    public void aCreatedUserIdIsKept() {
        String id = LbBridge.createUserId();
        assertNotEquals(id, LbBridge.createUserId());

        LbBridge.setUserIdTemp(id);

        assertEquals(id, LbBridge.getUserId());
    }

    @Test
    public void screenOffAndOnReachLegion() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(legion.isScreenOn);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(legion.isScreenOn);
    }

    @Test
    public void backKeyAsksAndClosesTheGameOnYes() throws Exception {
        activity.onBackPressed();
        waitUntil("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("LS_CLOSE_APP", shadowOf(ask).getMessage().toString());
        assertEquals("LS_NO", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        waitUntil("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("LS_YES", again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void providerOpensFilesUnderTheFilesDirectoryOnly() throws Exception {
        Files.write(new File(activity.getFilesDir(), "files.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));

        // Read through the descriptor; closing a ParcelFileDescriptor fails under Robolectric on Java 17.
        ParcelFileDescriptor fd = activity.getContentResolver().openFileDescriptor(
                Uri.parse("content://com.zenlanor.mrd.cq.ly/files/files.json"), "r");
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            byte[] read = new byte[16];
            assertEquals("{}", new String(read, 0, in.read(read), StandardCharsets.UTF_8));
        }
        try {
            activity.getContentResolver().openFileDescriptor(
                    Uri.parse("content://com.zenlanor.mrd.cq.ly/files/../shared_prefs/angean.xml"), "r");
            fail("opened a file outside files/");
        } catch (FileNotFoundException expected) {
        }
    }
}

/*
 * Drives MainActivity under Robolectric through its widgets: a radio button picks text or file
 * mode, fields are filled, the hash button is clicked, and the result view, toasts, clipboard and
 * started intents are read back. A text hash is done by the time the click returns. A file hash
 * shows a dialog and finishes off the main thread, so file tests call awaitResult before checking
 * the result. Each test gets a new activity from start and new files from the TemporaryFolder
 * rule.
 */
package com.brirador.md5test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This is the uppercase MD5 of "abc". The text tests and the file tests share it because
     * abcFile writes those same three bytes.
     */
    private static final String ABC_MD5 = "900150983CD24FB0D6963F7D28E17F72";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, so its views exist and take
        // clicks.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * This sets the text directly, as typing would end up doing, without sending key events.
     */
    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /**
     * Each call makes a new file holding the UTF-8 bytes of "abc", so its digest is ABC_MD5.
     */
    private File abcFile() throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Waits for Md5Thread's message and lets the handler take it on the main looper. */
    private void awaitResult() throws InterruptedException {
        // The click should have shown a dialog, and checking that it is showing proves the hash
        // did not finish inside the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // This polls at most 500 times, 10 ms apart, about 5 seconds in all. Each idle() runs the
        // messages queued on the main looper, which is where the dialog is dismissed, so without
        // it the loop would always time out.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A dialog still showing here means the result never arrived in time.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hashesTypedText() {
        view(R.id.textRadio).performClick();
        type(R.id.myText, "abc");
        view(R.id.md5Coding).performClick();
        assertEquals(ABC_MD5, text(R.id.md5Result));

        // Empty input only shows a toast, and the result view, which held ABC_MD5 just before, is
        // expected to end up empty.
        type(R.id.myText, "");
        view(R.id.md5Coding).performClick();
        assertEquals("请输入需要加密的内容哦！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.md5Result));
    }

    @Test
    public void hashesFileByTypedPath() throws Exception {
        // No radio button is clicked first, so this relies on the activity starting in a mode that
        // hashes the typed path.
        type(R.id.fileAddress, abcFile().getPath());
        view(R.id.md5Coding).performClick();
        awaitResult();
        assertEquals(ABC_MD5, text(R.id.md5Result));

        // The missing-file message from MD5Util reaches the result view unchanged.
        type(R.id.fileAddress, new File(folder.getRoot(), "missing").getPath());
        view(R.id.md5Coding).performClick();
        awaitResult();
        assertEquals("文件路径错误,请尝试换RE或者其他文件管理器选择文件", text(R.id.md5Result));
    }

    @Test
    public void hashesChosenFile() throws Exception {
        view(R.id.selectFile).performClick();
        // Choosing a file must start an activity for a result with ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        File file = abcFile();
        // This hands back a file Uri as a picker would. The activity should then copy its path
        // into fileAddress and start hashing with no further click.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(file.getPath(), text(R.id.fileAddress));
        awaitResult();
        assertEquals(ABC_MD5, text(R.id.md5Result));

        // With checkActivities(true), Robolectric makes startActivity throw when no activity
        // resolves the intent, so this second click takes the no-file-manager path and shows its
        // hint.
        shadowOf(activity.getApplication()).checkActivities(true);
        view(R.id.selectFile).performClick();
        assertEquals("请使用re等文件管理器", text(R.id.md5Result));
    }

    @Test
    public void switchingModeEnablesOnlyItsOwnInput() {
        view(R.id.textRadio).performClick();
        // Each mode must enable its own input and button and disable the other mode's pair.
        assertTrue(view(R.id.myText).isEnabled() && view(R.id.textClear).isEnabled());
        assertFalse(view(R.id.fileAddress).isEnabled() || view(R.id.selectFile).isEnabled());

        view(R.id.fileRadio).performClick();
        assertTrue(view(R.id.fileAddress).isEnabled() && view(R.id.selectFile).isEnabled());
        assertFalse(view(R.id.myText).isEnabled() || view(R.id.textClear).isEnabled());
    }

    @Test
    public void clearEmptiesText() {
        view(R.id.textRadio).performClick();
        type(R.id.myText, "abc");
        view(R.id.textClear).performClick();
        assertEquals("", text(R.id.myText));
    }

    @Test
    public void longPressCopiesResult() {
        view(R.id.textRadio).performClick();
        type(R.id.myText, "abc");
        view(R.id.md5Coding).performClick();
        // A long press on the result should copy its text and confirm with a toast.
        view(R.id.md5Result).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ABC_MD5, clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}

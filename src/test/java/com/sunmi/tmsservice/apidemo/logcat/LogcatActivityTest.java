/*
 * Exercises LogcatActivity's file dump, start and stop buttons under Robolectric, reading the
 * log_view text after running the main looper. Results arrive asynchronously in real time, so the
 * helpers poll with real sleeps: awaitResult for about five seconds, and streamed for a given time
 * while writing fresh log lines.
 */
package com.sunmi.tmsservice.apidemo.logcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.sunmi.tmsservice.apidemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** LogcatActivity's buttons against the stand-in's logcat service and its stream on port 8188. */
@RunWith(RobolectricTestRunner.class)
public class LogcatActivityTest {
    /**
     * The activity is expected to echo this command before its result line. file names
     * log_test.txt in external storage, which the success test expects to be non-empty afterwards.
     */
    private static final String COMMAND = "logcat -f /sdcard/log_test.txt -d";
    private final File file = new File(Environment.getExternalStorageDirectory(), "log_test.txt");
    private Activity a;

    private void open() {
        a = Robolectric.buildActivity(LogcatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The log view's text once posted work has run. */
    private String text() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) a.findViewById(R.id.log_view)).getText().toString();
    }

    private String click(int id) {
        a.findViewById(id).performClick();
        return text();
    }

    /** Logs the line again and again for up to ms milliseconds; whether the log view came to show it. */
    private boolean streamed(String line, long ms) throws InterruptedException {
        // Writes a new copy of the line on every pass, so a stream that starts at any moment still
        // has something fresh to carry. Returns true as soon as the view shows the line, and false
        // once ms has passed without it.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            Log.i("LogcatActivityTest", line);
            Thread.sleep(100);
            if (text().contains(line)) return true;
        }
        return false;
    }

    private String awaitResult() throws InterruptedException {
        String text = click(R.id.logcat_file);
        // At most 50 polls of 100 ms, about five seconds, until "result:" appears. The text is
        // returned either way, so a failing equality check shows what was actually displayed.
        for (int i = 0; i < 50 && !text.contains("result:"); i++) {
            Thread.sleep(100);
            text = text();
        }
        return text;
    }

    @Test
    public void logcatFileDumpsTheLog() throws Exception {
        open();
        assertEquals(COMMAND + "\nresult: success", awaitResult());
        assertTrue(file.length() > 0);
    }

    @Test
    public void logcatFileThatCannotBeWrittenFails() throws Exception {
        // A directory at the target path stops the dump from writing the file, so the result must
        // be fail. mkdirs returns true only if nothing was there before.
        assertTrue(file.mkdirs());
        open();
        assertEquals(COMMAND + "\nresult: fail", awaitResult());
    }

    @Test
    public void startStreamsTheLogUntilStopped() throws Exception {
        open();
        click(R.id.start_logcat);
        assertTrue(streamed("line one", 5000));
        click(R.id.stop_logcat);
        // After stop, a line logged for a whole second must never reach the view.
        assertFalse(streamed("line two", 1000));
    }

    @Test
    public void startWithoutServiceAsksToCheckTheVersion() {
        // Marking the logcat service action as unbindable makes the start button show its
        // version-check message instead of streaming.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.sunmi.tms_service.logcat_service");
        open();
        assertEquals("Please check if SunmiOpenService version supports", click(R.id.start_logcat));
    }
}

/*
 * STAND-IN, not the real thing: the logcat service of the device's management service; "the log"
 * is this process's Android log as Robolectric records it. For the tests and the start only, never in the app.
 */
package com.sunmi.tmservice.stub;

import android.app.ActivityManager;
import android.os.Process;
import android.util.Log;

import com.sunmi.tmsmaster.aidl.logcat.ILogcatService;

import org.robolectric.shadows.ShadowLog;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

class LogcatServiceStub extends ILogcatService.Stub {
    static final int OK = 0, FAILED = 1, DENIED = 1000;
    /** The stream: 127.0.0.1:8188, one client, awaited 60 s and served at most 10 min. */
    static final int PORT = 8188, ACCEPT_MS = 60_000, POLL_MS = 200, LIFETIME_MS = 600_000;
    private static ServerSocket server;
    private final TmsServiceStandIn s;
    private volatile String lastFile;

    LogcatServiceStub(TmsServiceStandIn s) { this.s = s; }

    /** Only "logcat -f FILE -d" (options in any order) is done: the log dumped to FILE. Anything else is refused. */
    @Override
    public int logcat(String command) {
        String[] a = command == null ? new String[0] : command.trim().split("\\s+");
        if (a.length == 0 || !a[0].equals("logcat")) return DENIED;
        String file = null;
        boolean dump = false;
        for (int i = 1; i < a.length; i++) {
            if (a[i].equals("-d")) dump = true;
            else if (a[i].equals("-f") && i + 1 < a.length) file = a[++i];
            else return DENIED;
        }
        if (!dump || file == null) return DENIED;
        return dump(s.file(file)) ? OK : FAILED;
    }

    private boolean dump(File f) {
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(f, "UTF-8")) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) out.println(line(item));
            lastFile = f.getPath();
            return !out.checkError();
        } catch (IOException e) {
            return false;
        }
    }

    /** The file written last, else a dump made now into the app's cache. */
    String lastFileOrDump() {
        File f = new File(s.context.getCacheDir(), "logcat.txt");
        return lastFile != null ? lastFile : dump(f) ? f.getPath() : "";
    }

    /** A line as logcat prints it: [time] pid level tag: message. */
    private static String line(ShadowLog.LogItem item) {
        char level = item.type >= Log.VERBOSE && item.type <= Log.ASSERT ? "VDIWEA".charAt(item.type - Log.VERBOSE) : '?';
        return (item.timeString == null ? "" : item.timeString + " ") + Process.myPid() + " " + level + " " + item.tag + ": " + item.msg
                + (item.throwable == null ? "" : " " + item.throwable);
    }

    @Override
    public int getPidByName(String packageName) {
        if (s.context.getPackageName().equals(packageName)) return Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> ps = s.context.getSystemService(ActivityManager.class).getRunningAppProcesses();
        if (ps != null) for (ActivityManager.RunningAppProcessInfo p : ps) if (p.processName.equals(packageName)) return p.pid;
        return -1;
    }

    /** Allowed. The client connects to the stream right after asking, so the stream starts listening here. */
    @Override
    public boolean isAllowGetSystemLog() {
        listen();
        return true;
    }

    private static synchronized void listen() {
        if (server != null) return;
        try {
            ServerSocket ss = new ServerSocket(PORT, 1, InetAddress.getByName("127.0.0.1"));
            ss.setSoTimeout(ACCEPT_MS);
            server = ss;
            Thread t = new Thread(() -> serve(ss), "logcat-stand-in");
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            Log.w("TmsStandIn", "logcat stream not started: " + e);
        }
    }

    /** Sends the log, then each new line, until the client closes, nobody comes, or the lifetime ends. */
    private static void serve(ServerSocket ss) {
        try (ServerSocket closing = ss; Socket client = ss.accept()) {
            client.setSoTimeout(POLL_MS);
            InputStream in = client.getInputStream();
            Writer out = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
            long end = System.currentTimeMillis() + LIFETIME_MS;
            for (int sent = 0; System.currentTimeMillis() < end; ) {
                List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
                for (; sent < logs.size(); sent++) out.write(line(logs.get(sent)) + "\n");
                out.flush();
                try {
                    if (in.read() < 0) break;
                } catch (SocketTimeoutException ignored) {
                }
            }
        } catch (IOException ignored) {
            // nobody connected in time, or the client went away
        } finally {
            synchronized (LogcatServiceStub.class) {
                server = null;
            }
        }
    }
}

package gt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.concurrent.atomic.AtomicBoolean;

import app.log.LogManager;
import app.state.SdkState;
import logging.Logger;
import app.loader.SdkGlobal;

/**
 * Reports the outcome of the SDK's start. A failure is written, with the process log, to a dump
 * file in the log directory (one dump at a time).
 */
public final class PlatformInit {

    static final AtomicBoolean running = new AtomicBoolean(false);
    private static volatile Throwable lastError;

    private PlatformInit() {
    }

    /** null = the start succeeded; otherwise the error is kept and a log dump is started. */
    public static void reportError(Throwable error) {
        lastError = error;
        Context context = SdkGlobal.getContext();
        if (error == null || context == null || !running.compareAndSet(false, true)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new LogDumpTask(context));
    }

    /** Writes the SDK state, the last error and the process log to a file; returns its path, or null. */
    static String dumpLog(Context context) {
        String dir = LogManager.getInstance().path;
        if (dir == null) {
            dir = context.getCacheDir().getPath() + "/";
        }
        new File(dir).mkdirs();
        File file = new File(dir, "dump_" + System.currentTimeMillis() + ".log");
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("package: " + context.getPackageName());
            out.println("account: " + SdkGlobal.account + ", status: " + SdkState.getStatus());
            Throwable error = lastError;
            if (error != null) {
                error.printStackTrace(out);
            }
            appendLogcat(out);
        } catch (Exception e) {
            Logger.error("Diagnose", "dump failed", e);
            return null;
        }
        return file.getPath();
    }

    private static void appendLogcat(PrintWriter out) {
        try {
            Process process = new ProcessBuilder("logcat", "-d", "-v", "time").redirectErrorStream(true).start();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = in.readLine()) != null) {
                    out.println(line);
                }
            }
        } catch (Exception e) {
            out.println("(no process log: " + e.getMessage() + ")");
        }
    }
}

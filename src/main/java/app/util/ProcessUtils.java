/*
 * Finds the current process name by matching this pid in the activity manager's running-process
 * list. When the list is unavailable or lacks the pid, it reads /proc/<pid>/cmdline instead.
 * SdkState.isMainProcess compares the result with the package name.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.FileInputStream;
import java.util.List;

/** The name of the current process. */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return readCmdline(pid);
    }

    private static String readCmdline(int pid) {
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            // At most 256 bytes are read; cmdline holds NUL-separated arguments, so the scan below
            // stops at the first zero byte. For example, "com.app:push\0" gives "com.app:push".
            byte[] bytes = new byte[256];
            int n = in.read(bytes);
            int end = 0;
            while (end < n && bytes[end] != 0) {
                end++;
            }
            // read returns -1 for an empty file, which gives null; any I/O error also gives null.
            return n > 0 ? new String(bytes, 0, end, "UTF-8").trim() : null;
        } catch (Exception e) {
            return null;
        }
    }
}

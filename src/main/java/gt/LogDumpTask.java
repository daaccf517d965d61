/*
 * Dumps the log via PlatformInit.dumpLog, reports the returned path to the error log and a long
 * toast, then clears the shared PlatformInit.running flag.
 */
package gt;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 转存日志的任务
 */
final class LogDumpTask implements Runnable {
	final Context context;

	/**
	 * 构造函数
	 * @param context
	 */
	LogDumpTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		String file = PlatformInit.dumpLog(context);
		Log.e("Diagnose", "log path: " + file);
		Toast.makeText(context, "dump log to: " + file, Toast.LENGTH_LONG).show();
		// The flag is cleared only after the dump, log and toast have finished.
		PlatformInit.running.set(false);

	}
}

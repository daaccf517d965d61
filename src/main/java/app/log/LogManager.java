package app.log;

import java.io.File;
import java.util.EnumSet;
import java.util.Set;

/** Where the SDK keeps its log files, and which kinds are switched on. */
public final class LogManager {

    private static final LogManager INSTANCE = new LogManager();

    /** Directory of the log files, ending with "/". */
    public String path;
    private final Set<LogType> enabled = EnumSet.noneOf(LogType.class);

    private LogManager() {
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    /** Creates the log directory. */
    public void prepare() {
        if (path != null) {
            new File(path).mkdirs();
        }
    }

    public synchronized void enable(LogType type) {
        enabled.add(type);
    }

    public synchronized boolean isEnabled(LogType type) {
        return enabled.contains(type);
    }
}

package app.log;

/** Kinds of SDK log files. */
public enum LogType {
    TYPE_LOG
}

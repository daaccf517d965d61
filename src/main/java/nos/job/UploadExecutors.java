package nos.job;

import task.TaskExecutor;

/** The executor all object uploads share, started when first used. */
public final class UploadExecutors {

    public static TaskExecutor executor = started();

    private static TaskExecutor started() {
        TaskExecutor executor = new TaskExecutor("NosUploadManager", TaskExecutor.TYPE_DEFAULT, true);
        executor.start();
        return executor;
    }

    private UploadExecutors() {
    }
}

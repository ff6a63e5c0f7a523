/*
 * Describes a download task that reports its id, path, status, byte progress and error, and that
 * can be paused, reset, freed and recycled. Snapshot handling comes from the
 * FileDownloadEngine.SnapshotHandler it extends. TaskStarter pairs attaching a DownloadListener2
 * with starting the task.
 */
package unnamed;

import com.liulishuo.filedownloader.message.MessageSnapshot;

public interface RunningDownloadTask extends FileDownloadEngine.SnapshotHandler {

    boolean isRunning();

    boolean isPending();

    int getId();

    String getPath();

    byte getStatus();

    boolean isCompleted();

    long getDownloadedBytes();

    long getTotalBytes();

    Throwable getError();

    boolean pause();

    void reset();

    void free();

    void recycle();

    /**
     * A separate nested type; it is not the FileDownloadEngine.SnapshotHandler that this interface
     * extends.
     */
    interface SnapshotHandler {

        boolean checkSnapshot(MessageSnapshot snapshot);

        SnapshotTarget getSnapshotTarget();

        MessageSnapshot toErrorSnapshot(Throwable throwable);

        boolean dispatchSnapshot(MessageSnapshot snapshot);

        boolean isTerminal(MessageSnapshot snapshot);

        boolean offerSnapshot(MessageSnapshot snapshot);
    }

    interface TaskStarter {
        boolean attachTask(DownloadListener2 listener);

        void start();
    }
}

package com.alsadex.common.sync;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.alsadex.logging.core.Logger;

/**
 * A piece of work for an event's server. Queued tasks run one at a time off the main thread with
 * the Application as Context; execute returns 1 (done), 2 (failed), 3 (retry later) or 4 (aborted).
 */
public abstract class SyncTask {

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

    @JsonProperty("eventId")
    private long eventId;

    @JsonProperty("persistent")
    private boolean persistent;

    public SyncTask() {
    }

    public SyncTask(long eventId, boolean persistent) {
        this.eventId = eventId;
        this.persistent = persistent;
    }

    public long getEventId() {
        return eventId;
    }

    protected abstract int execute(Context context);

    /** Queues the task; the future gives its result code. */
    public static Future<Integer> queue(final SyncTask task) {
        return QUEUE.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                int result;
                try {
                    result = task.execute(Application.getInstance());
                } catch (RuntimeException e) {
                    Logger.error(e, "Sync task %s stopped", task);
                    throw e;
                }
                switch (result) {
                    case 1:
                        Logger.debug("Sync task %s done", task);
                        break;
                    case 2:
                        Logger.error("Sync task %s failed", task);
                        break;
                    case 3:
                        Logger.info("Sync task %s will be retried later", task);
                        break;
                    case 4:
                        Logger.warn("Sync task %s aborted", task);
                        break;
                }
                return result;
            }
        });
    }
}

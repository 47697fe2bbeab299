/*
 * A named unit of work with a daemon flag, a nanoTime that starts at -1, and the TaskQueue it
 * belongs to; subclasses supply runOnce, which returns a long. setQueue allows only one queue per
 * task: passing the current queue again does nothing, a first queue is stored, and any other queue
 * throws IllegalStateException. nanoTime is set without checks, and toString returns the name.
 */
package app.tasks;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Task {
    private final String name;
    private final boolean daemon;
    private long nanoTime;
    private TaskQueue queue;

    public Task(String name, boolean daemon) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.daemon = daemon;
        this.nanoTime = -1L;
    }

    // Default-argument constructor: daemon becomes true when bit 2 of the mask is set
    public Task(String name, boolean daemon, int mask, DefaultConstructorMarker marker) {
        this(name, (mask & 2) != 0 || daemon);
    }

    public final boolean isDaemon() {
        return this.daemon;
    }

    public final String getName() {
        return this.name;
    }

    public final long getNanoTime() {
        return this.nanoTime;
    }

    public final TaskQueue getQueue() {
        return this.queue;
    }

    public final void setQueue(TaskQueue queue) {
        Intrinsics.checkNotNullParameter(queue, "queue");
        TaskQueue current = this.queue;
        if (current == queue) {
            return;
        }
        if (current == null) {
            this.queue = queue;
            return;
        }
        throw new IllegalStateException("task is in multiple queues");
    }

    public final void setNanoTime(long nanoTime) {
        this.nanoTime = nanoTime;
    }

    public abstract long runOnce();

    public String toString() {
        return this.name;
    }
}

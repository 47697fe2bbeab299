/*
 * Formats task durations and log lines. formatDuration turns nanoseconds into a fixed-width
 * string. logTaskEvent is reached from outside through the public access$ wrapper and writes a
 * FINE line to TaskRunner's logger: queue name, message padded to 22 characters, then task name.
 */
package app.tasks;

import java.util.logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class TaskLogKt {
    public static final void access$logTaskEvent(Task task, TaskQueue queue, String message) {
        logTaskEvent(task, queue, message);
    }

    /**
     * Picks s, ms or µs by magnitude, adds half the divisor (subtracts it for negatives) so
     * truncating division rounds half away from zero, and right-aligns to width 6. The 999500
     * thresholds move values that would round to 1000 into the next unit, and " s " keeps seconds
     * as wide as the other units. For example, 1499999 becomes 1999999 / 1000000 = 1, giving "  1
     * ms", and 0 gives "  0 µs".
     */
    public static final String formatDuration(long nanos) {
        long divisor;
        String unit;
        if (nanos > -999500000L) {
            if (nanos <= -999500L) {
                unit = " ms";
                divisor = 1000000L;
                nanos -= 500000L;
            } else if (nanos <= 0L) {
                unit = " \u00b5s";
                divisor = 1000L;
                nanos -= 500L;
            } else if (nanos >= 999500L) {
                if (nanos < 999500000L) {
                    unit = " ms";
                    divisor = 1000000L;
                    nanos += 500000L;
                } else {
                    unit = " s ";
                    divisor = 1000000000L;
                    nanos += 500000000L;
                }
            } else {
                unit = " \u00b5s";
                divisor = 1000L;
                nanos += 500L;
            }
        } else {
            unit = " s ";
            divisor = 1000000000L;
            nanos -= 500000000L;
        }

        String text = nanos / divisor + unit;
        String formatted = String.format("%6s", text);
        Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
        return formatted;
    }

    private static final void logTaskEvent(Task task, TaskQueue queue, String message) {
        Logger logger = TaskRunner.Companion.getLogger();
        String queueName = queue.getName();
        String padded = String.format("%-22s", message);
        Intrinsics.checkNotNullExpressionValue(padded, "format(format, *args)");
        logger.fine(queueName + ' ' + padded + ": " + task.getName());
    }
}

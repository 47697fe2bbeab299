/*
 * A Task whose runOnce invokes the given action once and returns -1; label and background go to
 * the Task constructor as name and daemon.
 */
package app.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LambdaTask extends Task {
    final String label;
    final boolean background;
    final Function0<Unit> action;

    public LambdaTask(String label, boolean background, Function0<Unit> action) {
        super(label, background);
        this.label = label;
        this.background = background;
        this.action = action;
    }

    @Override
    public long runOnce() {
        this.action.invoke();
        return -1L;
    }
}

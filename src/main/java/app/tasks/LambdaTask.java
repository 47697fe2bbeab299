package app.tasks;

import bc.w_2;

public final class LambdaTask extends Task {
    final String label;
    final boolean background;
    final nc.a_2<w_2> action;

    public LambdaTask(String label, boolean background, nc.a_2<w_2> action) {
        super(label, background);
        this.label = label;
        this.background = background;
        this.action = action;
    }

    /**
     * Runs the action on every call and always returns -1.
     */
    @Override
    public long runOnce() {
        this.action.B();
        return -1L;
    }
}

package net.renroria.mobile.core.ui.widget.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves a long value from start to end over the action's duration, following its interpolation.
 */
public abstract class LongAction extends TemporalAction {

    private final long start;
    private final long end;
    private long value;

    public LongAction(long start, long end) {
        this.start = start;
        this.end = end;
        this.value = start;
    }

    @Override
    protected void update(float percent) {
        value = start + Math.round((end - start) * (double) percent);
    }

    public long getValue() {
        return value;
    }
}

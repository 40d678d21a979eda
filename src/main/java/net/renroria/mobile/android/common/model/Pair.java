package net.renroria.mobile.android.common.model;

/**
 * Two values kept together, for example a host and a port.
 */
public class Pair<L, R> {

    public final L left;
    public final R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }
}

package app.util;

import java.util.Stack;

/**
 * BacktrackState is used to store backtracking
 * data on a per object instance basis.
 *
 */


public abstract class BacktrackState {

    private int value;
    private int depth;
    private long timestamp;

    /**
     * snapshot stack.
     */
    private Stack saved;

    /**
     * Sets the value, resets the depth and records
     * the current time.
     *
     * @param n The new value to set
     */

    public void setValue(final int n) {
        // Depth goes back to zero, so isAtDepthOne needs exactly one incrementDepth after this.
        value = n;
        depth = 0;
        timestamp = System.currentTimeMillis();
    }

    public final int getValue() {
        return value;
    }

    public final void incrementDepth() {
        depth++;
    }

    public final boolean isAtDepthOne() {
        return (depth == 1);
    }

    public final int getDepth() {
        return depth;
    }

    /**
     * Store a copy of the currently held value, depth
     * and timestamp in the backtracking stack.
     */

    public final void saveState() {
        // The stack is created on the first save only.
        if (saved == null) {
            saved = new Stack<Snapshot>();

        }
        saved.push(new Snapshot(this, value,
                depth, timestamp));

    }

    /**
     * Undo the current value to the last snapshot
     * in the stack
     */

    public final void restoreState() {
        // Needs a matching earlier saveState: with no save ever made saved is null, and an empty
        // stack throws EmptyStackException.
        Snapshot snap = (Snapshot) saved.pop();
        value = snap.value;
        // The snapshot's copy field holds the depth at the time of the save.
        depth = snap.copy;
        timestamp = snap.timestamp;
    }

    /**
     * Returns true if the stored value does not equal the given value
     *
     * @param m The value to test
     * @return true or false based on the result
     */

    public final boolean differsFrom(final int m) {
        return value != m;
    }

    /**
     * Returns true if the value given and stored
     * value is the same.
     *
     * @param n The value to test
     * @return true or false based on the result
     */

    public final boolean matchesValue(final int n) {
        return value == n;
    }

    public final void resetDepth() {
        depth = 0;
    }
}

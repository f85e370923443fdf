package app.util;

/**
 * Snapshot is an internal class to hold the
 * snapshot current state within the BacktrackState.
 *
 */

class Snapshot {

    int value;
    /**
     * Holds the depth at save time; restoreState copies it back into depth.
     */
    int copy;
    long timestamp;
    private final BacktrackState owner;

    Snapshot(final BacktrackState s,
             final int newValue, final int originDepth,
             final long time) {
        owner = s;
        value = newValue;
        copy = originDepth;
        timestamp = time;
    }
}

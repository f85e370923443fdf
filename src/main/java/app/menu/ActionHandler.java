/*
 * Callback contract: confirm, cancel, and a Vector-to-Vector update step.
 */
package app.menu;

import java.util.Vector;

public interface ActionHandler {
    void confirm();

    void cancel();

    Vector update(Vector p0);
}

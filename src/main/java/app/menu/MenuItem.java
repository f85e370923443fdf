/*
 * Abstract menu entry that holds a numeric type, a label and hint pair, and a flag recording
 * whether labels were ever set. Subclasses supply the title, value, editability and activation
 * behaviour.
 */
package app.menu;

public abstract class MenuItem {
    protected int type;
    private String label;
    private String hint;
    boolean initialized;

    public abstract String getTitle();

    public abstract String getValue();

    public abstract boolean isEditable();

    public abstract void setActive(boolean p0);

    public final int getType() {
        return this.type;
    }

    /**
     * Marks the item initialized on any call, even when both strings passed are null.
     */
    public final void setLabels(String label, String hint) {
        this.initialized = true;
        this.label = label;
        this.hint = hint;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public String getLabel() {
        return this.label;
    }

    public String getHint() {
        return this.hint;
    }
}

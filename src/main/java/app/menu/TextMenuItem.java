/*
 * Non-editable menu item with a title and a fixed value. The two-argument constructor uses type 2,
 * and setActive does nothing.
 */
package app.menu;

public class TextMenuItem extends MenuItem {
    /**
     * Protected so subclasses can rewrite the title, as NameEntryMenu does.
     */
    protected String title;
    private String value;

    public TextMenuItem(String title, String value) {
        this(title, value, 2);
    }

    public TextMenuItem(String title, String value, int type) {
        this.title = title;
        this.value = value;
        this.type = type;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getValue() {
        return this.value;
    }

    public void setActive(boolean a) {
    }

    public boolean isEditable() {
        return false;
    }
}

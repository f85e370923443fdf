/*
 * Edits its title one character at a time. A cursor cycles through a character set, with -1
 * standing for a blank, and addChar appends the selected character. The first character comes from
 * the upper set and later ones from the lower set. Append mode saves the title so cancelEdit can
 * restore it. confirmEdit commits any pending choice, trims trailing blanks, and falls back to the
 * saved title if the result is empty.
 */
package app.menu;

import app.util.RandomSource;
import course.Strings;

public class NameEntryMenu extends TextMenuItem {
    private boolean append = false;
    /**
     * Title captured when append mode starts; cancelEdit restores it, and confirmEdit uses it when
     * the edited title ends up empty.
     */
    private String savedValue;
    /**
     * Maximum title length; no selection or append happens once the title reaches it.
     */
    private int length;
    private String upperChars;
    private String lowerChars;
    /**
     * Points at upperChars only while the title is empty, otherwise at lowerChars.
     */
    private String charset;
    // Index into charset; -1 selects a blank
    private int cursor;

    public NameEntryMenu(String title, int length) {
        super(title, "", 2);
        this.upperChars = Strings.getString(49);
        this.lowerChars = Strings.getString(50);
        this.charset = this.upperChars;
        this.cursor = -1;
        this.setLabels(Strings.getString(45), Strings.getString(44));
        this.length = length;
        // The equal-size check matters because the same cursor index is reused when charset
        // switches from upper to lower.
        RandomSource.logIf(upperChars.length() > 0, "GameStrings.MENU_NAME_CHARACTERS_UP is empty");
        RandomSource.logIf(lowerChars.length() > 0, "GameStrings.MENU_NAME_CHARACTERS_LOW is empty");
        RandomSource.logIf(upperChars.length() == lowerChars.length(), "GameStrings.MENU_NAME_CHARACTERS_LOW and GameStrings.MENU_NAME_CHARACTERS_UP do not have the same size");
    }

    public final void setAppend(boolean append) {
        this.append = append;
        // Entering append mode resets the selection to blank on the upper set and remembers the
        // current title.
        if (append) {
            this.cursor = -1;
            this.charset = this.upperChars;
            this.savedValue = this.title;
        }
    }

    public final boolean isAppend() {
        return this.append;
    }

    public final boolean isEditable() {
        return true;
    }

    public final void setActive(boolean a) {
    }

    public final String getLabel() {
        return this.isAppend() ? Strings.getString(35) : Strings.getString(45);
    }

    public final String getHint() {
        return this.isAppend() ? Strings.getString(34) : Strings.getString(44);
    }

    /**
     * With a character pending, only the pending selection is dropped. Otherwise the last title
     * character is removed, and when that empties the title, e.g. "A" to "", the upper set returns
     * for the next first letter.
     */
    public final void backspace() {
        if (this.cursor == -1) {
            final int len = this.title.length();
            if (len > 0) {
                this.title = this.title.substring(0, len - 1);
            }
            if (len == 1) {
                this.charset = this.upperChars;
            }
        } else {
            this.cursor = -1;
        }
    }

    public final char currentChar() {
        return (this.cursor == -1) ? ' ' : this.charset.charAt(this.cursor);
    }

    /**
     * Stepping below -1 wraps to the last index; with a 3-character set, -1 goes to 2, then 1, 0,
     * -1.
     */
    public final void previousChar() {
        if (this.title.length() > 0) {
            this.charset = this.lowerChars;
        }
        if (this.title.length() >= this.length) {
            return;
        }
        --this.cursor;
        if (this.cursor < -1) {
            this.cursor = this.charset.length() - 1;
        }
    }

    /**
     * Stepping past the last index wraps to -1, so the blank sits between the last and first
     * characters.
     */
    public final void nextChar() {
        if (this.title.length() > 0) {
            this.charset = this.lowerChars;
        }
        if (this.title.length() >= this.length) {
            return;
        }
        ++this.cursor;
        if (this.cursor > this.charset.length() - 1) {
            this.cursor = -1;
        }
    }

    /**
     * A blank cannot start an empty title. At full length nothing is appended and the cursor keeps
     * its value. After the first character, later characters come from the lower set.
     */
    public final void addChar() {
        final int len = this.title.length();
        if (len == 0 && this.cursor == -1) {
            return;
        }
        if (len < this.length) {
            if (this.cursor == -1) {
                this.title = new StringBuffer().append(this.title).append(' ').toString();
            } else {
                this.title = new StringBuffer().append(this.title).append(this.charset.charAt(this.cursor)).toString();
                this.cursor = -1;
            }
        }
        if (len == 0) {
            this.charset = this.lowerChars;
        }
    }

    /**
     * Leaves append mode; the cursor is not reset here.
     */
    public final void cancelEdit() {
        this.setAppend(false);
        this.title = this.savedValue;
    }

    /**
     * A pending character is appended only if there is room. Trailing blanks are then stripped,
     * e.g. "AB  " becomes "AB", and an all-blank result reverts to the saved title.
     */
    public final void confirmEdit() {
        this.setAppend(false);
        if (this.title.length() < this.length && this.cursor != -1) {
            this.title = new StringBuffer().append(this.title).append(this.charset.charAt(this.cursor)).toString();
            this.cursor = -1;
        }
        while (this.title.length() > 0 && this.title.charAt(this.title.length() - 1) == ' ') {
            this.title = this.title.substring(0, this.title.length() - 1);
        }
        if (this.title.length() == 0) {
            this.title = this.savedValue;
        }
    }
}

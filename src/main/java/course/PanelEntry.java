/*
 * Pairs a panel with a visibility flag and an index; the one-argument constructor makes it visible
 * with index 0.
 */
package course;

class PanelEntry {
   private int index;
   private boolean visible;
   private Panel panel;

   public PanelEntry(Panel panel, boolean visible, int index) {
      this.panel = panel;
      this.visible = visible;
      this.index = index;
   }

   public PanelEntry(Panel panel) {
      this(panel, true, 0);
   }

   public final int getIndex() {
      return this.index;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final Panel getPanel() {
      return this.panel;
   }
}

/*
 * Snapshot of a player's name, per-hole strokes and differences copied from a Ball, so later play
 * does not change it, plus an id, an index and a rank that stays -1 until setRank. Hole accessors
 * take 1-based hole numbers.
 */
package course;

public class PlayerCard {
   private int[] strokes = new int[18];
   private int[] diffs = new int[18];
   private String name;
   private int id;
   private int rank = -1;
   private int index;

   PlayerCard(Ball player, int id, int index) {
      this.name = player.getName();
      System.arraycopy(player.strokeArray(), 0, this.strokes, 0, this.strokes.length);
      System.arraycopy(player.diffArray(), 0, this.diffs, 0, this.diffs.length);
      this.id = id;
      this.index = index;
   }

   public final int getStrokes(int hole) {
      return this.strokes[hole - 1];
   }

   public final int getDiff(int hole) {
      return this.diffs[hole - 1];
   }

   public final int getId() {
      return this.id;
   }

   public final String getName() {
      return this.name;
   }

   /**
    * Sums strokes over all 18 holes, played or not.
    */
   public final int getTotalStrokes() {
      int total = 0;

      for(int hole = 0; hole < 18; ++hole) {
         total += this.strokes[hole];
      }

      return total;
   }

   public final void setRank(int rank) {
      this.rank = rank;
   }

   public final int getRank() {
      return this.rank;
   }
}

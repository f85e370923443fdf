/*
 * Holds one player's ball: its position and a saved rest point, per-hole strokes and difference to
 * par for 18 holes, and the swing or putt animation chosen when setValue enters value 2 or 3.
 * getResult and isAnimDone read that animation while those values are active. Position and scores
 * can be written to and read back from a data stream in one fixed field order.
 */
package course;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import app.util.BacktrackState;
import geom.Vector3;

public class Ball extends BacktrackState {
   private Vector3 position = new Vector3();
   private Vector3 restPoint = new Vector3();
   private int result;
   private int[] strokes = new int[18];
   private int[] diffs = new int[18];
   private boolean[] scored = new boolean[18];
   private Hashtable animations = new Hashtable();
   private Animation animation;
   private String name;
   private boolean finished;

   public Ball(String name) {
      this.name = name;
      int[] swingFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
      // Full swing: 13 frames over 1.5 s, reached at frame 9, with the hit sound from frame 7 on.
      Animation swing = new Animation(swingFrames, 9, 7, "swinghit", 1500L);
      this.animations.put("fullswing", swing);
      int[] puttFrames = new int[]{0, 2, 1};
      // Putt plays frames 0, 2, 1 over 400 ms, counts as reached from its second step, and sounds
      // at once because its sound step is 0.
      Animation putt = new Animation(puttFrames, 1, 0, "putt", 400L);
      this.animations.put("putt", putt);
   }

   public final Vector3 getPosition() {
      return this.position;
   }

   public final void setPosition(Vector3 position) {
      this.position.copyFrom(position);
   }

   public final void setRestPoint(Vector3 restPoint) {
      this.restPoint.copyFrom(restPoint);
   }

   public final Vector3 getRestPoint() {
      return this.restPoint;
   }

   /**
    * Value 1 yields 0, values 2 and 3 return the current animation frame and move it on, and any
    * other value returns the stored result.
    */
   public final int getResult() {
      long now = System.currentTimeMillis();
      switch(this.getValue()) {
      case 1:
         this.result = 0;
         break;
      case 2:
      case 3:
         return this.animation.nextFrame();
      default:
         break;
      }

      return this.result;
   }

   public final boolean isAnimDone() {
      switch(this.getValue()) {
      case 1:
         return false;
      default:
         // Without a chosen animation the answer is false; otherwise it turns true once the
         // animation passes its switch frame.
         return this.animation != null?this.animation.isReached():false;
      }
   }

   public final void moveToRestPoint() {
      this.position.copyFrom(this.restPoint);
   }

   public final void storeRestPoint() {
      this.restPoint.copyFrom(this.position);
   }

   public final void setValue(int value) {
      super.setValue(value);
      switch(value) {
      case 2:
         this.animation = (Animation)this.animations.get("fullswing");
         this.animation.reset();
         break;
      case 3:
         this.animation = (Animation)this.animations.get("putt");
         this.animation.reset();
         break;
      default:
      }
   }

   /**
    * Holes are numbered 1 to 18 and map to index hole - 1, so hole 0 or 19 throws
    * ArrayIndexOutOfBoundsException here and in the other per-hole methods.
    */
   public final void addStroke(int hole) {
      ++this.strokes[hole - 1];
   }

   public final void recordScore(int hole, int par) {
      this.scored[hole - 1] = true;
      this.diffs[hole - 1] = this.strokesAt(hole) - par;
      // The stored difference is capped at 5 over par with no lower bound, e.g. 10 strokes on a
      // par 4 gives 6, kept as 5.
      if(this.diffs[hole - 1] > 5) {
         this.diffs[hole - 1] = 5;
      }

   }

   public final boolean isScored(int hole) {
      return this.scored[hole - 1];
   }

   public final int strokesAt(int hole) {
      return this.strokes[hole - 1];
   }

   public final int diffAt(int hole) {
      return this.diffs[hole - 1];
   }

   public final String getName() {
      return this.name;
   }

   /**
    * Writes name, position, rest point, then strokes, difference and scored flag for each of the
    * 18 holes; readState must read in exactly this order.
    */
   public final void writeState(DataOutputStream out) throws IOException {
      out.writeUTF(this.name);
      this.writeVector(this.position, out);
      this.writeVector(this.restPoint, out);

      for(int hole = 0; hole < this.strokes.length; ++hole) {
         out.writeInt(this.strokes[hole]);
         out.writeInt(this.diffs[hole]);
         out.writeBoolean(this.scored[hole]);
      }

   }

   public final void readState(DataInputStream in) throws IOException {
      this.name = in.readUTF();
      // Fresh vectors replace the fields here, so a vector obtained earlier from getPosition or
      // getRestPoint no longer follows the ball.
      this.position = this.readVector(in);
      this.restPoint = this.readVector(in);

      for(int hole = 0; hole < this.strokes.length; ++hole) {
         this.strokes[hole] = in.readInt();
         this.diffs[hole] = in.readInt();
         this.scored[hole] = in.readBoolean();
      }

   }

   // Vectors are stored as fixed-point longs scaled by 1000
   private void writeVector(Vector3 vector, DataOutputStream out) throws IOException {
      // The cast truncates toward zero, so 1.2345 is stored as 1234 and read back as 1.234.
      out.writeLong((long)(vector.x * 1000.0F));
      out.writeLong((long)(vector.y * 1000.0F));
      out.writeLong((long)(vector.z * 1000.0F));
   }

   private Vector3 readVector(DataInputStream in) throws IOException {
      Vector3 vector = new Vector3();
      vector.x = (float)in.readLong() / 1000.0F;
      vector.y = (float)in.readLong() / 1000.0F;
      vector.z = (float)in.readLong() / 1000.0F;
      return vector;
   }

   public final int countScored() {
      int count = 0;

      for(int hole = 0; hole < this.scored.length; ++hole) {
         if(this.scored[hole]) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Returns the live array, not a copy; PlayerCard copies it.
    */
   final int[] diffArray() {
      return this.diffs;
   }

   final int[] strokeArray() {
      return this.strokes;
   }

   public final int getTotalStrokes() {
      int total = 0;

      for(int hole = 0; hole < 18; ++hole) {
         total += this.strokes[hole];
      }

      return total;
   }

   /**
    * True when strokes exceed par by more than four, e.g. 9 strokes on a par 4.
    */
   public final boolean isOver(int hole, int par) {
      return this.strokesAt(hole) > par + 4;
   }

   /**
    * Sums differences only over scored holes and formats them, e.g. 3 as +3, -2 as -2 and 0 as E.
    */
   public final String getScoreString() {
      int total = 0;

      for(int hole = 0; hole < this.diffs.length; ++hole) {
         if(this.scored[hole]) {
            total += this.diffs[hole];
         }
      }

      String text = total + "";
      if(total > 0) {
         text = "+" + text;
      }

      if(text.equals("0")) {
         text = "E";
      }

      return text;
   }

   public final int getTotalDiff() {
      int total = 0;

      for(int hole = 0; hole < this.diffs.length; ++hole) {
         if(this.scored[hole]) {
            total += this.diffs[hole];
         }
      }

      return total;
   }

   public final void setFinished(boolean finished) {
      this.finished = finished;
   }
}

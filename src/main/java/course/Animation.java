/*
 * Plays a fixed list of frame numbers over a time span, one step at most per nextFrame call and
 * holding on the last entry. It also flags when a chosen step is passed and fires one sound at
 * another step. reset restarts the clock and clears both flags, and Ball calls it each time it
 * picks an animation.
 */
package course;

class Animation {
   private int[] frames;
   private int switchFrame;
   private int frame;
   private boolean reached;
   private long lastTick;
   private long startTime;
   private long interval;
   private String soundName;
   private int soundFrame;
   private boolean soundPlayed;

   Animation(int[] frames, int switchFrame, int soundFrame, String soundName, long interval) {
      this.frames = frames;
      this.switchFrame = switchFrame;
      this.interval = interval;
      this.soundFrame = soundFrame;
      this.soundName = soundName;
      this.soundPlayed = false;
   }

   final void reset() {
      this.startTime = System.currentTimeMillis();
      this.lastTick = this.startTime;
      this.reached = false;
      this.soundPlayed = false;
      this.frame = 0;
   }

   final int nextFrame() {
      long now = System.currentTimeMillis();
      int frameCount = this.frames.length;
      // Each step lasts interval divided by the frame count in whole milliseconds, e.g. 1500 / 13
      // = 115 ms for the full swing; a long gap between calls still advances only one step.
      if(now - this.lastTick > this.interval / (long)this.frames.length) {
         ++this.frame;
         this.lastTick = now;
      }

      if(this.frame >= frameCount) {
         this.frame = frameCount - 1;
      }

      if(this.frame >= this.switchFrame && !this.reached) {
         this.reached = true;
      }

      if(this.frame >= this.soundFrame && !this.soundPlayed) {
         SoundManager.play(this.soundName);
         this.soundPlayed = true;
      }

      return this.frames[this.frame];
   }

   final boolean isReached() {
      return this.reached;
   }
}

/*
 * Contract for a running game that MainCanvas polls, pauses, discards and saves.
 */
package course;

public interface GameSession {
   int getState();

   GameState getSaveData();

   void pause();

   void discard();
}

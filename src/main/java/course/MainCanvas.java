/*
 * Full-screen canvas that owns the main loop and switches between three stages: 2 shows the start
 * screen, 1 runs a GameScreen built from the data handed to setSaveData, and 3 shows a splash text
 * before returning to stage 2. The stage is written by setStage, which also restarts the stage
 * clock, and read by the loop thread that startLoop launches. When a session reports state 2 the
 * loop drops it and returns to stage 2, while any exception ends the loop with an error screen.
 */
package course;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.GameCanvas;

import app.menu.ActionHandler;
import game.GameScreen;
import startup.Startup;
import ui.Screen;
import ui.TextRenderer;

public class MainCanvas extends GameCanvas implements Runnable, CommandListener {
   private ActionHandler actionHandler;
   private boolean running;
   private int stage;
   private long stageStart;
   private Hashtable saveData;
   private boolean displayShown = false;
   GameSession session;
   /**
    * Must be set before the loop reaches stage 2, which passes it to Display.getDisplay.
    */
   static GolfMidlet midlet;

   public MainCanvas(ActionHandler actionHandler) {
      super(false);
      this.setFullScreenMode(true);
      this.actionHandler = actionHandler;
      this.setCommandListener(this);
      Screen.init(this, this.getGraphics());
      Screen.fillScreen(0);
      this.loadSounds();
      // The start stage begins here, so its five-second timeout counts from construction, not from
      // when the loop starts.
      this.setStage(2);
      GolfMidlet.canvas = this;
      Startup.init();
   }

   public final void startLoop() {
      Thread thread = new Thread(this);
      thread.start();
   }

   /**
    * Runs on the thread from startLoop and blocks until the loop ends. midlet.quit() is reached
    * both after a normal stop and after the error screen.
    */
   public final void runLoop() {
      this.repaint();
      this.running = true;
      this.session = null;
      SoundManager.loadSettings();
      SoundManager.play("titlesong");
      TitleAnimation.start();
      Screen.requestGc();

      try {
         while(this.running) {
            switch(this.stage) {
            case 1:
               if(this.session == null) {
                  // The session is created on the first pass after setSaveData switched to stage
                  // 1, and the same object is polled on later passes.
                  this.session = new GameScreen(this.saveData);
               }

               if(this.session.getState() == 2) {
                  this.session = null;
                  Screen.fillScreen(0);
                  Screen.flush();
                  Screen.requestGc();
                  this.setStage(2);
                  this.actionHandler.confirm();
               }
               continue;
            case 2:
               // displayShown stays true once set, so after a finished game the start stage only
               // sleeps.
               if(!this.displayShown) {
                  Display display = Display.getDisplay(midlet);
                  display.setCurrent(this);
                  // Leave the start screen on a key press or after five seconds
                  if(Screen.getKeyStates() > 0 || this.stageElapsed() > 5000L) {
                     this.displayShown = true;
                     Screen.fillScreen(0);
                     Screen.flush();
                     this.actionHandler.confirm();
                  }
                  // Each pass queues a display event and reads the key latch, so the passes are
                  // spaced out: back to back they flood the event queue and race the key input.
                  Screen.sleep(20L);
               } else {
                  Screen.sleep(100L);
               }
               continue;
            case 3:
               this.showSplash();
               this.setStage(2);
               continue;
            default:
               continue;
            }
         }
      } catch (Exception error) {
         this.running = false;
         TitleAnimation.stop();
         error.printStackTrace();
         Screen.flush();
         int repeat = 0;
         String message = error.toString();

         // Show the exception text on a red screen for a while before quitting
         while(repeat++ < 15) {
            Screen.fillScreen(16711680);
            TextRenderer.setTextColor(16777215);
            int x = 0;
            int y = 0;

            // Characters are 8 pixels apart and the row wraps after indices 20, 40 and so on, so
            // the first row holds 21 characters and later rows 20.
            for(int index = 0; index < message.length(); ++index) {
               TextRenderer.drawOutlinedText(x, y, message.charAt(index) + "");
               x += 8;
               if(index % 20 == 0 && index > 1) {
                  x = 0;
                  y += 10;
               }
            }

            Screen.flush();
            // Fifteen passes of one second keep the message up for about 15 seconds.
            Screen.sleep(1000L);
         }
      }

      midlet.quit();
   }

   public final void commandAction(Command command, Displayable displayable) {
   }

   /**
    * Saves and pauses a running session when the canvas is hidden.
    */
   protected final void hideNotify() {
      GameSession session = this.session;
      if(session != null) {
         this.saveOnShutdown();
         session.pause();
      }

   }

   protected final void showNotify() {
   }

   public final void run() {
      this.runLoop();
   }

   public final void setStage(int stage) {
      this.stageStart = System.currentTimeMillis();
      this.stage = stage;
   }

   public final long stageElapsed() {
      return System.currentTimeMillis() - this.stageStart;
   }

   public final void setSaveData(Hashtable saveData) {
      this.saveData = saveData;
      this.setStage(1);
   }

   /**
    * Presses are dropped; keys reach the game only on release.
    */
   protected final void keyPressed(int keyCode) {
      Screen.ignoreEvent(keyCode);
   }

   protected final void keyReleased(int keyCode) {
      Screen.setPendingEvent(keyCode);
      Screen.onEvent(keyCode);
   }

   private void loadSounds() {
      SoundManager.preload("titlesong");
      SoundManager.preload("swinghit");
      SoundManager.preload("putt");
      SoundManager.preload("water");
      SoundManager.preload("cup");
   }

   public final void saveOnShutdown() {
      if(this.session != null) {
         GameState state = this.session.getSaveData();
         if(state != null) {
            try {
               // Discards the session and saves unless checkFinish(true) is true and a save is
               // still pending; exceptions are only logged so shutdown goes on.
               if(!state.checkFinish(true) || !state.isSavePending()) {
                  this.session.discard();
                  state.save();
               }
            } catch (Exception error) {
               error.printStackTrace();
               System.err.println("Save problem on game shutdown");
            }
         }
      }

   }

   private void showSplash() {
      String[] lines = new String[]{"Golf Pro Contest", "Target: GroupC", "Version: ${version}", "Build : 4\u00a0031", "2006/03/08 09:45"};
      Screen.fillScreen(0);
      TextRenderer.setTextColor(16777215);
      TextRenderer.drawLines(lines);

      // Flushes every 80 ms until Screen reports the splash finished.
      while(!Screen.isSplashDone()) {
         Screen.flush();
         Screen.sleep(80L);
      }

   }
}

/*
 * Plays named sounds through a single MMAPI Player and keeps the on/off setting in a record store.
 * preload maps each name to the first audio file found in mp3, midi or amr form, and play then
 * creates a Player for that file, reusing the existing one when the same name is played again.
 * Only one Player exists at a time, so starting a different sound stops and closes the previous
 * one. Load and playback errors are printed and kept in lastError instead of being thrown.
 */
package course;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

import app.util.RandomSource;
import ui.Screen;

public class SoundManager {
   private static Hashtable soundPaths = new Hashtable();
   private static Hashtable soundCache = new Hashtable();
   private static Player player;
   private static String lastSoundName;
   private static String lastError;
   private static boolean enabled = true;

   private static void registerSound(String path, String name) {
      System.out.println("Loading sound " + path);
      soundPaths.put(name, path);
   }

   public static final void preload(String name) {
      String mp3Path = "/audio/mp3/" + name + ".mp3";
      String midiPath = "/audio/midi/" + name + ".mid";
      String amrPath = "/audio/amr/" + name + ".amr";
      // The search order puts mp3 before midi and midi before amr; a name with no file stays
      // unregistered and later plays nothing.
      if(Screen.resourceExists(mp3Path)) {
         registerSound(mp3Path, name);
      } else if(Screen.resourceExists(midiPath)) {
         registerSound(midiPath, name);
      } else if(Screen.resourceExists(amrPath)) {
         registerSound(amrPath, name);
      }

   }

   public static final void play(String name) {
      // When disabled, play does nothing at all, not even logging.
      if(enabled) {
         RandomSource.log("sound play " + name);
         startPlayer(name);
      }
   }

   private static void startPlayer(String name) {
      try {
         // A new Player is built only for a different name or after the last one was released.
         if(!name.equals(lastSoundName) || player == null) {
            releasePlayer();
            String path = (String)soundPaths.get(name);
            if(path != null) {
               RandomSource.log("sound load " + name);
               player = loadPlayer(path);
            }
         }

         // If the name has no registered path the old player is already released, so nothing
         // plays.
         if(player != null) {
            player.start();
         }
      } catch (Exception error) {
         lastError = error.getMessage();
         System.out.println(lastError);
      }

   }

   private static void releasePlayer() throws MediaException {
      if(player != null) {
         // Steps the player down through the MMAPI states STARTED and PREFETCHED, then closes it
         // from REALIZED or UNREALIZED. The field is always cleared afterwards.
         if(player.getState() == Player.STARTED) {
            player.stop();
         }

         if(player.getState() == Player.PREFETCHED) {
            player.deallocate();
         }

         if(player.getState() == Player.REALIZED || player.getState() == Player.UNREALIZED) {
            player.close();
         }
      }

      player = null;
   }

   protected static final Player loadPlayer(String path) {
      Player created = null;
      // Unknown extensions fall back to the wav MIME type.
      String mimeType = "audio/x-wav";
      if(path.endsWith(".wav")) {
         mimeType = "audio/x-wav";
      } else if(path.endsWith(".mp3")) {
         mimeType = "audio/mp3";
      } else if(path.endsWith(".amr")) {
         mimeType = "audio/amr";
      } else if(path.endsWith(".mid")) {
         mimeType = "audio/midi";
      }

      try {
         created = Manager.createPlayer((new Object()).getClass().getResourceAsStream(path), mimeType);
         if(created != null) {
            // Realizing first lets the volume control be fetched, and the level is set to 60 on
            // the 0 to 100 scale.
            created.realize();
            VolumeControl volume = (VolumeControl)created.getControl("VolumeControl");
            volume.setLevel(60);
         }
      } catch (Exception error) {
         lastError = "SOUND ERROR problem loading: " + path + " " + error.getMessage();
         System.out.println(lastError);
      }

      return created;
   }

   public static final void stopAll() {
      // When sound is disabled the current player is left as it is.
      if(enabled) {
         try {
            releasePlayer();
         } catch (Exception error) {
            error.printStackTrace();
         }
      }

   }

   public static final void setEnabled(boolean enabled) {
      SoundManager.enabled = enabled;
   }

   public static final boolean isEnabled() {
      return enabled;
   }

   public static final void saveSettings() {
      RecordStore store = null;
      DataOutputStream out = null;

      try {
         try {
            // Deleting the store first means the single record written below gets id 1, which
            // loadSettings reads.
            RecordStore.deleteRecordStore("SNDST");
         } catch (RecordStoreException ignored) {
            ;
         }

         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         out = new DataOutputStream(bytes);
         out.writeBoolean(enabled);
         byte[] data = bytes.toByteArray();
         store = RecordStore.openRecordStore("SNDST", true);
         store.addRecord(data, 0, data.length);
      } catch (RecordStoreFullException error) {
         // Storage failures are silently ignored, leaving the setting unsaved.
         return;
      } catch (RecordStoreException error) {
         return;
      } catch (IOException error) {
         return;
      } finally {
         if(store != null) {
            try {
               store.closeRecordStore();
            } catch (RecordStoreException ignored) {
               ;
            }
         }

      }

   }

   public static final void loadSettings() {
      RecordStore store = null;
      DataInputStream in = null;

      try {
         store = RecordStore.openRecordStore("SNDST", false);
         byte[] data = store.getRecord(1);
         in = new DataInputStream(new ByteArrayInputStream(data));
         // A missing store or record throws RecordStoreException and leaves enabled at its current
         // value.
         enabled = in.readBoolean();
      } catch (RecordStoreException error) {
         ;
      } catch (IOException error) {
         return;
      } finally {
         // Closes the store and stream whatever happened; close errors are ignored.
         try {
            if(store != null) {
               store.closeRecordStore();
            }

            if(in != null) {
               in.close();
            }
         } catch (Exception ignored) {
            ;
         }

      }

   }
}

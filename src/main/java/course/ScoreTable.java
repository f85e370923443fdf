/*
 * Draws the score panel for a GameState: a title, then one row per player with the name on the
 * left and, on the right, one 18-pixel column per hole with strokes showing the difference to par,
 * ending in a total column.
 */
package course;

import ui.Screen;
import ui.TextRenderer;

public class ScoreTable implements Panel {
   private GameState state;

   public ScoreTable(GameState state) {
      this.state = state;
   }

   public final boolean draw(int y, int limit) {
      int top = y;
      TextRenderer.drawCentered(top, Strings.getString(29));
      int headerBottom = top + TextRenderer.getLineHeight() * 2;
      int playerCount = this.state.getPlayerCount();
      String[] names = new String[playerCount];

      for(int player = 0; player < playerCount; ++player) {
         names[player] = this.state.getPlayer(player + 1).getName();
      }

      int nameWidth = 0;
      int maxNameWidth = Screen.getWidth() / 2;

      // Cut names to half the screen width and find the widest one
      for(int player = 0; player < playerCount; ++player) {
         int width = 0;

         for(int index = 0; index < names[player].length(); ++index) {
            char ch = names[player].charAt(index);
            width += TextRenderer.getCharWidth(ch);
            if(width > maxNameWidth) {
               // The character that overflowed is dropped along with the rest, so the kept name
               // stays within half the screen width.
               names[player] = names[player].substring(0, index);
               width -= TextRenderer.getCharWidth(ch);
               break;
            }
         }

         if(nameWidth < width) {
            nameWidth = width;
         }
      }

      int rowY = (int)((double)headerBottom + (double)TextRenderer.getLineHeight() * 1.5D);
      int holesScored = this.state.getPlayer(1).countScored();
      // Columns are right-aligned and end at the right edge; e.g. a 176-pixel screen with 3 scored
      // holes puts the holes at 104, 122 and 140 and the total at 158.
      int firstColumnX = Screen.getWidth() - (holesScored + 1) * 18;

      for(int player = 0; player < playerCount; ++player) {
         Ball ball = this.state.getPlayer(player + 1);
         TextRenderer.drawOutlinedText(5, rowY, names[player]);
         if(player == 0) {
            TextRenderer.drawOutlinedText(5, rowY - TextRenderer.getLineHeight() * 2, Strings.getString(48));
         }

         int column = 0;
         int total = 0;

         for(int hole = 0; hole < 18; ++hole) {
            // Only holes with strokes get a column, so unplayed holes leave no gap.
            if(ball.strokesAt(hole + 1) != 0) {
               int columnX = firstColumnX + column * 18;
               // Hidden columns still count toward the row total.
               total += ball.diffAt(hole + 1);
               // Columns that would overlap the names are skipped
               if(columnX >= nameWidth + 5 + 18) {
                  TextRenderer.drawRightAligned(columnX, rowY, ball.diffAt(hole + 1) + "");
                  if(player == 0) {
                     TextRenderer.drawRightAligned(columnX, rowY - TextRenderer.getLineHeight() * 2, hole + 1 + "");
                  }
               }

               ++column;
            }
         }

         int totalX = firstColumnX + column * 18;
         TextRenderer.drawRightAligned(totalX, rowY, total + "");
         if(player == 0) {
            TextRenderer.drawRightAligned(totalX, rowY - TextRenderer.getLineHeight() * 2, "+");
         }

         rowY += TextRenderer.getLineHeight();
      }

      return false;
   }

   public final int getHeight() {
      // Header space of 4.5 lines plus one line per player, e.g. 10-pixel lines and 2 players give
      // 65.
      return (int)((double)TextRenderer.getLineHeight() * (4.5D + (double)this.state.getPlayerCount()));
   }
}

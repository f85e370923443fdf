/*
 * A block that draws itself at a vertical offset and reports its height.
 */
package course;

public interface Panel {
   boolean draw(int y, int limit);

   int getHeight();
}

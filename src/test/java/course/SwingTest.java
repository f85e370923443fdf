package course;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A player's swing and putt animations, which time the ball's hit.
 */
public class SwingTest {

	@Test
	public void aPuttStartsOnItsFirstFrame() {
		Player player = new Player("Ann");
		player.setValue(3);
		assertEquals(0, player.getResult());
	}
}

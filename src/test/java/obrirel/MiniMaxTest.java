package obrirel;

import static obrirel.BoardTest.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class MiniMaxTest {

	private static String search(Board board, int playerNum) throws InterruptedException {
		Action action = new MiniMax(board, playerNum, 6, null).constructGameTree();
		return action.moveColumn() + " " + action.moveMode();
	}

	@Test
	public void takesAWinBlocksAndPopsWhenOnlyThePopWins() throws InterruptedException {
		assertEquals("2 1", search(play(4, 5, 3, 0, 0, 1, 1), 1));
		assertEquals("0 1", search(play(4, 5, 3, 0, 1, 0), 2));
		assertEquals("3 0", search(play(4, 5, 3, 2, 4, 3, 3, 4, 1, 3, 0, 4, 4), 1));
	}

	@Test
	public void boardWithNoMoveLeftIsScoredAsALeaf() throws InterruptedException {
		// A line that fills the board must not outscore the win in column 2.
		assertEquals("2 1", search(play(4, 4, 3, 1, 0, 0, 0, 0, 2, 1, 1, 1, 2, 3, 3, 3), 2));
		// Player.setMaxAction passes over a value of Integer.MIN_VALUE and falls back to full column 0.
		Action action = new MiniMax(play(4, 4, 3, 1, 3, 3, 0, 3, 1, 0, 3, 0, 0, 1, 1), 1, 6, null).constructGameTree();
		assertEquals(2, action.moveColumn());
		assertTrue(action.value() > Integer.MIN_VALUE);
	}
}

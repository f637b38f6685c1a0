/*
 * Exercises Board's drop, pop and win rules on positions built by play, which alternates players
 * starting from 1. dropDisc and popDisc return 0 for an ordinary move, -1 for a refused one and -2
 * for a winning one. One test also runs a MiniMax search on such a position.
 */
package obrirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

public class BoardTest {

	/**
	 * Drops discs into the given columns for players 1, 2, 1, 2, ...
	 */
	static Board play(int numRows, int numCols, int connect, int... columns){
		Board board = new Board(numRows, numCols, connect);
		int playerNum = 1;
		for (int column: columns){
			// Each setup move must return 0, so a setup that is refused or already wins fails the
			// test here.
			assertEquals(0, board.dropDisc(column, playerNum));
			playerNum = playerNum == 1 ? 2 : 1;
		}
		return board;
	}

	@Test
	public void discFallsToLowestFreeRowAndFullOrOutOfRangeColumnIsRefused(){
		// Two rows with row 0 on top: player 1's disc lands in row 1 and player 2's in row 0,
		// which fills column 1.
		Board board = play(2, 3, 3, 1, 1);
		assertEquals(1, board.getPlayerNumAtLocOnBoard(1, 1));
		assertEquals(2, board.getPlayerNumAtLocOnBoard(0, 1));
		assertEquals(-1, board.dropDisc(1, 1));
		assertEquals(-1, board.dropDisc(-1, 1));
		assertEquals(-1, board.dropDisc(3, 1));
	}

	@Test
	public void lineAcrossDownAndOnBothDiagonalsWins(){
		assertEquals(-2, play(4, 4, 3, 0, 0, 1, 1).dropDisc(2, 1));
		assertEquals(-2, play(4, 4, 3, 0, 1, 0, 1).dropDisc(0, 1));
		assertEquals(-2, play(4, 4, 3, 0, 1, 1, 2, 3, 2).dropDisc(2, 1));
		assertEquals(-2, play(4, 4, 3, 3, 2, 2, 1, 0, 1).dropDisc(1, 1));
	}

	@Test
	public void lineLongerThanConnectWins() throws InterruptedException {
		// The bottom row gets player 1 in columns 0, 1, 3 and 4, so a drop in column 2 makes five
		// in a row.
		Board board = play(6, 7, 4, 0, 6, 1, 6, 3, 6, 4, 5);
		assertEquals(-2, new Board(board).dropDisc(2, 1));
		Action action = new MiniMax(board, 1, 6, null).constructGameTree();
		assertEquals(2, action.moveColumn());
		// A win at once scores 4^3.
		assertEquals(64, action.value());
		// Player 2's disc in column 1 slides down between its own, four in a row.
		assertEquals(-2, play(4, 5, 3, 0, 2, 3, 3, 3, 1, 1, 0, 3, 1, 4, 2, 0).popDisc(1, 2));
	}

	@Test
	public void popTakesOnlyOwnBottomDiscSlidesTheColumnAndIsSpent(){
		Board board = play(3, 3, 3, 0, 0);
		// Column 0 has player 1 at the bottom under player 2, so player 2 may not pop it. Player
		// 1's pop slides player 2's disc down to row 2, and player 1 then has no pop left.
		assertEquals(-1, board.popDisc(0, 2));
		assertEquals(1, board.getPlayerNumAtLocOnBoard(2, 0));
		assertEquals(0, board.popDisc(0, 1));
		assertEquals(2, board.getPlayerNumAtLocOnBoard(2, 0));
		assertEquals(0, board.getPlayerNumAtLocOnBoard(1, 0));
		assertFalse(board.hasPop(1));
		assertEquals(0, board.dropDisc(0, 1));
		assertEquals(1, board.getPlayerNumAtLocOnBoard(1, 0));
		// Player 1's disc in column 3 slides down beside its own two on a diagonal.
		assertEquals(-2, play(4, 5, 3, 2, 4, 3, 3, 4, 1, 3, 0, 4, 4).popDisc(3, 1));
	}
}

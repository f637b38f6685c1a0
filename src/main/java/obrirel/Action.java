/*
 * Holds one candidate move as a column and a mode (DROP or POP), with the search value it earned
 * and the board that the move produces.
 */
package obrirel;

public class Action {
	
	private int[] move;
	private int value;
	private Board resultGameBoard;
	public static int DROP = 1;
	public static int POP = 0;
	
	public Action(int colNum, int mode, int value, Board resultGameBoard){
		this.move = new int[] {colNum, mode};
		this.value = value;
		this.resultGameBoard = resultGameBoard;
	}
	
	public Board getBoard(){
		return this.resultGameBoard;
	}
	
	public int moveColumn(){
		return this.move[0];
	}
	
	public int moveMode(){
		return this.move[1];
	}
	
	public int value(){
		return this.value;
	}

}

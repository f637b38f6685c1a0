/*
 * Keeps the disc grid for a connect game in which each player also has a single pop, and reports
 * after each move whether a winning run exists. Cells hold 0 for empty or player number 1 or 2,
 * and row numRows-1 is the bottom. dropDisc and popDisc change the grid and update each player's
 * longest-run record through numConsecutiveDiscs, which scans the row, the column and both
 * diagonals through one cell. The copy constructor gives a search its own board to change without
 * touching the original.
 */
package obrirel;

import java.util.Arrays;

public class Board {
	
	private int[][] board;
	/**
	 * Row index of the next empty cell in each column, starting at the bottom row and counting
	 * upward toward 0; -1 means the column is full.
	 */
	private int[] currRowForCol;
	/**
	 * Longest run seen per player, indexed by player number 1 or 2; slot 0 is unused.
	 */
	private int[] playerMaxConsDisc;
	private int numColumns;
	private int numRows;
	private int numConsDiscToWin;
	private boolean playerOnePop;
	private boolean playerTwoPop;
	
	public Board(int numRows, int numCols, int numConsDiscToWin){
		this.numRows = numRows;
		this.numColumns = numCols;
		this.numConsDiscToWin = numConsDiscToWin;
		this.board = new int[numRows][numCols];
		this.currRowForCol = new int[numCols];
		Arrays.fill(currRowForCol, numRows - 1);
		this.playerMaxConsDisc = new int[3];
		this.playerOnePop = true;
		this.playerTwoPop = true;
	}
	
	/**
	 * Copies the grid, free-row and run arrays element by element, so moves made on the copy leave
	 * origBoard unchanged.
	 */
	public Board(Board origBoard){
		this.numRows = origBoard.getNumRowsInBoard();
		this.numColumns = origBoard.getNumColumnsInBoard();
		this.numConsDiscToWin = origBoard.numConsDiscToWin;
		this.playerOnePop = origBoard.playerOnePop;
		this.playerTwoPop = origBoard.playerTwoPop;
		this.board = new int[numRows][numColumns];
		int i = 0, j = 0;
		for (int[] row: origBoard.board){
			for (int disc: row){
				this.board[i][j++] = disc;
			}
			i++;
			j = 0;
		}
		this.currRowForCol = new int[this.numColumns];
		i = 0;
		for (int row: origBoard.currRowForCol){
			this.currRowForCol[i++] = row;
		}
		this.playerMaxConsDisc =  new int[origBoard.playerMaxConsDisc.length];
		i = 0;
		for (int val: origBoard.playerMaxConsDisc){
			this.playerMaxConsDisc[i++] = val;
		}
		

	}
	
	int getNumRowsInBoard(){
		return this.numRows;
	}
	
	int getNumColumnsInBoard(){
		return this.numColumns;
	}
	
	int getMaxNumPlayerConsDiscs(int playerNum){
		return this.playerMaxConsDisc[playerNum];
	}
	
	int getNumConsDiscToWin(){
		return this.numConsDiscToWin;
	}
	
	/**
	 * Returns -1 for an out-of-range or full column, -2 when the move makes a run of at least
	 * numConsDiscToWin, otherwise 0.
	 */
	public int dropDisc(int colNum, int playerNum){
		if (colNum < 0 || colNum >= this.numColumns || this.currRowForCol[colNum] == -1){
			return -1;
		}
		int[] currNumConsDisc;
		// Writes the disc at the column's free row and then moves that row up by one, so the next
		// line adds 1 back to find the filled cell; on an empty 6-row board the disc lands in row
		// 5 and the free row becomes 4.
		this.board[this.currRowForCol[colNum]--][colNum] = playerNum;
		currNumConsDisc = numConsecutiveDiscs(this.currRowForCol[colNum] + 1, colNum);
		// Only raises the record, since adding a disc can't shorten any run.
		if (currNumConsDisc[0] > this.playerMaxConsDisc[1])
			this.playerMaxConsDisc[1] = currNumConsDisc[0];
		if (currNumConsDisc[1] > this.playerMaxConsDisc[2])
			this.playerMaxConsDisc[2] = currNumConsDisc[1];
		if (currNumConsDisc[0] >= this.numConsDiscToWin || 
				currNumConsDisc[1] >= this.numConsDiscToWin){
			return -2;
		}
		return 0;
		
	}
	
	public boolean hasPop(int playerNum){
		if (playerNum == 1)
			return this.playerOnePop;
		if (playerNum == 2)
			return this.playerTwoPop;
		return false;
	}
	
	/**
	 * Removes the player's own bottom disc from a column and slides the rest down; returns -1 for
	 * an out-of-range column or a bottom cell that isn't this player's, -2 if either player now
	 * has a winning run, otherwise 0.
	 */
	public int popDisc(int colNum, int playerNum){
		int j, tmp, aboveRowVal;
		int currNumConsDisc1, currNumConsDisc2;
		int[] currNumConsDisc;
		
		if(playerNum == 1)
			this.playerOnePop = false;
		else if(playerNum == 2)
			this.playerTwoPop = false;
		if (colNum < 0  ||colNum >= this.numColumns)
			return -1;
		if (this.board[this.numRows - 1][colNum] != playerNum)
			return -1;
		
		// Walks from the top row down, handing each cell's old value to the row below, so the top
		// gets 0 and the bottom disc falls out.
		aboveRowVal = 0;
		for (int i = 0; i < numRows; i++){
			tmp = this.board[i][colNum];
			this.board[i][colNum] = aboveRowVal;
			aboveRowVal = tmp;
		}
		
		currNumConsDisc1 = 0; 
		currNumConsDisc2 = 0;
		
		// The whole board is rescanned because the slide can break or join runs along every line
		// through the column, so the maxima are rebuilt rather than only raised.
		for (int i = 0; i < numRows; i++){
			for (j = 0; j < numColumns; j++){
				currNumConsDisc = numConsecutiveDiscs(i, j);
				currNumConsDisc1 = currNumConsDisc1 > currNumConsDisc[0] ? currNumConsDisc1 : currNumConsDisc[0] ;
				currNumConsDisc2 = currNumConsDisc2 > currNumConsDisc[1] ? currNumConsDisc2 : currNumConsDisc[1] ;
			}
		}
		
		// One more cell at the top of the column is free, so a full column at -1 becomes 0.
		currRowForCol[colNum]++;
		this.playerMaxConsDisc[1] = currNumConsDisc1;
		this.playerMaxConsDisc[2] = currNumConsDisc2;
		if (currNumConsDisc1 >= this.numConsDiscToWin || 
				currNumConsDisc2 >= this.numConsDiscToWin){
			return -2;
		}
		return 0;
	}
	
	/**
	 * Returns the longest run of player 1 and of player 2 anywhere on the four lines through the
	 * cell, including runs that don't contain it. The row-major scan visits each line's cells in
	 * order, so a counter grows on consecutive matches and is folded into its maximum when another
	 * player's disc or an empty cell breaks it. For center (5,3) the left diagonal is
	 * (2,0),(3,1),(4,2),(5,3).
	 */
	private int[] numConsecutiveDiscs(int centerDiscRowNum, int centerDiscColNum){
		// Cells on the left diagonal through the center satisfy row - col == ldB,
		// cells on the right diagonal satisfy row + col == rdB.
		int ldB = centerDiscRowNum - centerDiscColNum;
		int rdB = centerDiscColNum + centerDiscRowNum;
		int vMax1 = 0, vTmp1 = 0, vMax2 = 0, vTmp2 = 0;
		int hMax1 = 0, hTmp1 = 0, hMax2 = 0, hTmp2 = 0;
		int lDMax1 = 0, lDTmp1 = 0, lDMax2 = 0, lDTmp2 = 0;
		int rDMax1 = 0, rDTmp1 = 0, rDMax2 = 0, rDTmp2 = 0;
		for (int i = 0; i < numRows; i++){
			for (int j = 0; j < numColumns; j++){
				if (j == centerDiscColNum){
					if (board[i][j] == 1){
						vTmp1++;
						vMax2 = vTmp2 > vMax2 ? vTmp2 : vMax2;
						vTmp2 = 0;
					}
					else if (board[i][j] == 2){
						vTmp2++;
						vMax1 = vTmp1 > vMax1 ? vTmp1 : vMax1;
						vTmp1 = 0;
					}
					else{
						vMax1 = vTmp1 > vMax1 ? vTmp1 : vMax1;
						vTmp1 = 0;
						vMax2 = vTmp2 > vMax2 ? vTmp2 : vMax2;
						vTmp2 = 0;
					}

				}
				if (i == centerDiscRowNum){
					if (board[i][j] == 1){
						hTmp1++;
						hMax2 = hTmp2 > hMax2 ? hTmp2 : hMax2;
						hTmp2 = 0;
					}
					else if (board[i][j] == 2){
						hTmp2++;
						hMax1 = hTmp1 > hMax1 ? hTmp1 : hMax1;
						hTmp1 = 0;
					}
					else{
						hMax1 = hTmp1 > hMax1 ? hTmp1 : hMax1;
						hTmp1 = 0;
						hMax2 = hTmp2 > hMax2 ? hTmp2 : hMax2;
						hTmp2 = 0;
					}
				}
				if (i == j + ldB){
					if (board[i][j] == 1){
						lDTmp1++;
						lDMax2 = lDTmp2 > lDMax2 ? lDTmp2 : lDMax2;
						lDTmp2 = 0;
					}
					else if (board[i][j] == 2){
						lDTmp2++;
						lDMax1 = lDTmp1 > lDMax1 ? lDTmp1 : lDMax1;
						lDTmp1 = 0;
					}
					else{
						lDMax1 = lDTmp1 > lDMax1 ? lDTmp1 : lDMax1;
						lDTmp1 = 0;
						lDMax2 = lDTmp2 > lDMax2 ? lDTmp2 : lDMax2;
						lDTmp2 = 0;
					}
				}
				if (i == rdB - j){
					if (board[i][j] == 1){
						rDTmp1++;
						rDMax2 = rDTmp2 > rDMax2 ? rDTmp2 : rDMax2;
						rDTmp2 = 0;
					}
					else if (board[i][j] == 2){
						rDTmp2++;
						rDMax1 = rDTmp1 > rDMax1 ? rDTmp1 : rDMax1;
						rDTmp1 = 0;
					}
					else{
						rDMax1 = rDTmp1 > rDMax1 ? rDTmp1 : rDMax1;
						rDTmp1 = 0;
						rDMax2 = rDTmp2 > rDMax2 ? rDTmp2 : rDMax2;
						rDTmp2 = 0;
					}
				}

			}

		}
		// Runs that reach the end of a line were never closed by a breaking cell, so they are
		// folded in here.
		vMax1 = vTmp1 > vMax1 ? vTmp1 : vMax1;
		vMax2 = vTmp2 > vMax2 ? vTmp2 : vMax2;
		hMax1 = hTmp1 > hMax1 ? hTmp1 : hMax1;
		hMax2 = hTmp2 > hMax2 ? hTmp2 : hMax2;
		lDMax1 = lDTmp1 > lDMax1 ? lDTmp1 : lDMax1 ;
		lDMax2 = lDTmp2 > lDMax2 ? lDTmp2 : lDMax2 ;
		rDMax1 = rDTmp1 > rDMax1 ? rDTmp1 : rDMax1 ;
		rDMax2 = rDTmp2 > rDMax2 ? rDTmp2 : rDMax2 ;
		int strMax1 = vMax1 > hMax1 ? vMax1 : hMax1;
		int diagMax1 = lDMax1 > rDMax1 ? lDMax1: rDMax1;
		int strMax2 = vMax2 > hMax2 ? vMax2 : hMax2;
		int diagMax2 = lDMax2 > rDMax2 ? lDMax2: rDMax2;
		return new int[] {strMax1 > diagMax1 ? strMax1 : diagMax1, strMax2 > diagMax2 ? strMax2 : diagMax2};
	}
	
	/**
	 * Returns -1 off the board, otherwise 0 for empty or the player number.
	 */
	public int getPlayerNumAtLocOnBoard(int rowNum, int colNum){
		if (rowNum < 0 || rowNum >= this.numRows || colNum < 0 || colNum >= this.numColumns){
			return -1;
		}

		return this.board[rowNum][colNum];
	}

	@Override
	public String toString(){
		String boardString = "";
		System.out.println("Board: ");
		for(int i = 0; i < this.numRows; i++){
			for(int j = 0; j < this.numColumns; j++){
				boardString += this.board[i][j] + " ";
			}
			boardString += '\n';
		}
		return boardString;
	}
	
}

/*
 * Plays the game over standard input and output: it reads one line at a time, applies the
 * opponent's move to its own Board, searches for a reply and prints it as "column mode".
 * processInput tells lines apart by their token count. The names line has to come before the setup
 * line, because the setup line compares the starting player with playerNum. computeMove starts
 * several MiniMax searches at once; each completed search offers its move to setMaxAction, and the
 * best move held when time runs out is played.
 */
package obrirel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class Player {

	/**
	 * The suffix ranges from 1 to 10.
	 */
	public final String playerName = "Connector" + (1 + (int)(Math.random() * 10));
	BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
	private static boolean firstPlayer = false;
	public int playerNum = 1;
	private int timeLimit = 3; // seconds
	private int boardNumRows = 6, boardNumCols = 7, connectNum = 4;
	private Board gameBoard;
	private Action maxAction;
		
	public static void main(String[] args) {
		Player p = new Player();
		System.out.println(p.playerName);
		while (true)
			p.processInput();
	}
	
	private void processInput(){
		try {
			String opponentMove = input.readLine();
			// End of input: no more lines will come.
			if (opponentMove == null){
				System.exit(0);
			}
			List<String> moveInfo = Arrays.asList(opponentMove.split(" "));
			switch (moveInfo.size()){
			// single token: the game is over
			case 1:
				System.out.println("Game Over!!!");
				System.exit(0);
				break;
			// moveInfo = ["column_num", "mode"], where mode is drop(1) or pop(0)
			case 2:
				System.out.println(respondToMove(Integer.parseInt(moveInfo.get(0)), Integer.parseInt(moveInfo.get(1))));	
				break;
			// player names; our name at index 1 makes us player one
			case 4:
				this.playerNum = moveInfo.indexOf(this.playerName) == 1 ? 1 : 2;
				break;
			// moveInfo = ["num_row", "num_col", "connect_num", "starting_play_num", "timeout"]
			case 5:
				this.boardNumRows = Integer.parseInt(moveInfo.get(0));
				this.boardNumCols = Integer.parseInt(moveInfo.get(1));
				this.connectNum = Integer.parseInt(moveInfo.get(2));
				this.gameBoard = new Board(boardNumRows, boardNumCols, connectNum);
				firstPlayer = Integer.parseInt(moveInfo.get(3)) == playerNum;
				this.timeLimit = Integer.parseInt(moveInfo.get(4));
				if (firstPlayer){
					// With -1 as the mode, makeMove matches no case, so no opponent move is
					// applied and only our opening move is made.
					System.out.println(respondToMove(-1, -1));
				}
				break;
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException n){
			n.printStackTrace();
		}
	}
	
	private String respondToMove(int colNum, int mode){
		// Falls back to the default 6 by 7, connect-4 board when no setup line has arrived.
		if (this.gameBoard == null){
			this.gameBoard = new Board(this.boardNumRows, this.boardNumCols, this.connectNum);
		}
		makeMove(colNum, mode, this.playerNum == 1 ? 2 : 1);
		Action aiMove = this.computeMove();
		makeMove(aiMove.moveColumn(), aiMove.moveMode(), this.playerNum);
		return String.format("%d %d", aiMove.moveColumn(), aiMove.moveMode());
		
	}
	
	private int makeMove(int colNum, int mode, int playerNum){
		int status = 0;
		switch(mode){
		case 0:
			status = this.gameBoard.popDisc(colNum, playerNum);
			break;
		case 1:
			status = this.gameBoard.dropDisc(colNum, playerNum);
			break;
		}
		return status;
	}
	
	private Action computeMove(){
		// Starts at Integer.MIN_VALUE so that the first completed search replaces it.
		this.maxAction = new Action(0, Action.DROP, Integer.MIN_VALUE, null);
		ExecutorService idMinMax = Executors.newFixedThreadPool(15);
		List<Callable<Action>> constructTrees = new ArrayList<Callable<Action>>();
		List<Future<Action>> maxActionFutures = new ArrayList<>(15);
		// iterative deepening: one search per depth limit, run in parallel
		for (int i = 6; i < 21; i++){
			constructTrees.add(new MiniMax(this.gameBoard, this.playerNum, i, this));
		}
		
		for (Callable<Action> task: constructTrees){
			maxActionFutures.add(idMinMax.submit(task));
		}
		idMinMax.shutdown();
		try {
			// Waits 60% of the limit, so 3 seconds gives 3000 - 1200 = 1800 ms; shutdownNow then
			// interrupts any search still running.
			Thread.sleep(TimeUnit.SECONDS.toMillis(this.timeLimit) - (this.timeLimit * 400));
		} catch (InterruptedException e1) {
		}
		idMinMax.shutdownNow();
		
		return this.maxAction;
	}
	
	/**
	 * Keeps the incoming move only when its value is strictly higher, and ignores null.
	 */
	public void setMaxAction(Action tmpAction){
		if (tmpAction != null){
			if (this.maxAction.value() < tmpAction.value()){
				this.maxAction = tmpAction;
			}
		}
	}


}

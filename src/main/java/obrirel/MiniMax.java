/*
 * Runs a depth-limited minimax search with alpha-beta pruning over drop and pop moves as a thread
 * task, and hands the best root move to a Player. maxState and minState call each other, copying
 * the board before each trial move, and record the chosen move for each column in gameTree under a
 * key made of the root "0" followed by the path of column digits. constructGameTree then picks the
 * first root child whose value equals the root value. An interrupt of the running thread aborts
 * the search with InterruptedException.
 */
package obrirel;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class MiniMax implements Callable<Action> {
	
	private Board initialGameBoard;
	private int aiPlayerNum;
	private int opPlayerNum;
	private int depthLimit;
	private HashMap<String, Action> gameTree;
	private Player player;
	
	@Override
	public Action call() throws Exception {
		Action maxAction = this.constructGameTree(); 
		this.player.setMaxAction(maxAction);
		return null;
	}
	
	public MiniMax(Board initialGameBoard, int aiPlayerNum, int depthLimit, Player player){
		this.initialGameBoard = initialGameBoard;
		this.aiPlayerNum = aiPlayerNum;
		this.opPlayerNum = aiPlayerNum == 1 ? 2 : 1;
		this.depthLimit = depthLimit;
		this.gameTree = new HashMap<>(2401, 0.75f);
		this.player = player;
	}
	
	public Action constructGameTree() throws InterruptedException{
		// Searching from a copy leaves the shared initialGameBoard unchanged.
		Board rootBoard = new Board(this.initialGameBoard);
		int rootValue = maxState("0", rootBoard, this.aiPlayerNum, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
		this.gameTree.put("0", new Action(0, Action.DROP, rootValue, rootBoard));
		// Fallback when no root child matches: column 0 drop with value 0 and no board.
		Action maxAction = new Action(0, Action.DROP, 0, null);
		for (int i = 0; i < this.initialGameBoard.getNumColumnsInBoard(); i++){
			// Root children sit under "0" plus the column, such as "03" for column 3.
			Action tmpAction = this.gameTree.get("0" + i);
			if (tmpAction != null && tmpAction.value() == rootValue){
				maxAction = tmpAction;
				break;
			}
		}
		return maxAction;
	}
	
	private int maxState(String currState, Board gameBoard, int playerNum, int depth, int alpha, int beta) throws InterruptedException{
		// Nodes at depths 0 through depthLimit expand; one step deeper the board is scored as a
		// leaf.
		if (depth > this.depthLimit){
			return this.calculateStateValue(gameBoard, depth);
		}
		if (Thread.currentThread().isInterrupted()){	
			throw new InterruptedException("Max aborted due to time constraints");
		}
		int dropValue, popValue, maxValue = Integer.MIN_VALUE;
		int dropStatus, popStatus;
		String stateId;
		Board tmpBoard_pop;
		for (int i = 0; i < gameBoard.getNumColumnsInBoard(); i++){
			stateId = currState + i;
			Board tmpBoard = new Board(gameBoard);
			dropStatus = tmpBoard.dropDisc(i, playerNum);
			// A full column is still searched for a pop.
			if (dropStatus == -1 && !gameBoard.hasPop(playerNum))
				continue;
			// A winning drop ends the branch, so it is scored without recursing.
			if (dropStatus == -2){
				dropValue = calculateStateValue(tmpBoard, depth);
				maxValue = Integer.max(maxValue, dropValue);
				this.gameTree.put(stateId, new Action(i, Action.DROP, dropValue, tmpBoard));
			}
			else{
				// A drop into a full column takes the worst value for the maximizer, so the pop
				// decides this column.
				dropValue = dropStatus == -1 ? Integer.MIN_VALUE : minState(stateId, tmpBoard, playerNum == 1 ? 2 : 1, depth + 1, alpha, beta);
				if (gameBoard.hasPop(playerNum)){
					tmpBoard_pop = new Board(gameBoard);
					popStatus = tmpBoard_pop.popDisc(i, playerNum);
					if (popStatus == -1)
						popValue = Integer.MIN_VALUE;
					else if (popStatus == -2)
						popValue = this.calculateStateValue(tmpBoard_pop, depth);
					else
						popValue = minState(stateId, tmpBoard_pop, playerNum == 1 ? 2 : 1, depth + 1, alpha, beta);
					
					maxValue = Integer.max(maxValue, Integer.max(dropValue,  popValue));
					// On a tie the drop is recorded.
					if (dropValue >= popValue){
						this.gameTree.put(stateId, new Action(i, Action.DROP, dropValue, tmpBoard));
					}
					else{
						this.gameTree.put(stateId, new Action(i, Action.POP, popValue, tmpBoard_pop));
					}
				}
				else{
					maxValue = Integer.max(maxValue, dropValue);
					this.gameTree.put(stateId, new Action(i, Action.DROP, dropValue, tmpBoard));
				}

			}
			
			// The minimizer above already has an option no higher than beta, so the remaining
			// columns can't change its choice.
			if (maxValue >= beta)
				return maxValue;
			alpha = maxValue > alpha ? maxValue : alpha;
		}
		// No column took a disc or a pop: the board is scored as a leaf.
		return maxValue == Integer.MIN_VALUE ? this.calculateStateValue(gameBoard, depth) : maxValue;
	}
	
	/**
	 * Mirrors maxState for the opponent: full-column drops and failed pops count as
	 * Integer.MAX_VALUE, ties keep the drop, and it stops once minValue falls to alpha or below.
	 */
	private int minState(String currState, Board gameBoard, int playerNum, int depth, int alpha, int beta) throws InterruptedException{
		if (depth > this.depthLimit){
			return this.calculateStateValue(gameBoard, depth);
		}
		if (Thread.currentThread().isInterrupted()){	
			throw new InterruptedException("Min aborted due to time constraints.");
		}
		int dropValue, popValue, minValue = Integer.MAX_VALUE;
		int dropStatus, popStatus;
		String stateId;
		Board tmpBoard_pop;
		for (int i = 0; i < gameBoard.getNumColumnsInBoard(); i++){
			stateId = currState + i;
			Board tmpBoard = new Board(gameBoard);
			dropStatus = tmpBoard.dropDisc(i, playerNum);
			if (dropStatus == -1 && !gameBoard.hasPop(playerNum))
				continue;
			if (dropStatus == -2){
				dropValue = calculateStateValue(tmpBoard, depth);
				minValue = Integer.min(minValue, dropValue);
				this.gameTree.put(stateId, new Action(i, Action.DROP, dropValue, tmpBoard));
			}
			else{
				dropValue = dropStatus == -1 ? Integer.MAX_VALUE : maxState(stateId, tmpBoard, playerNum == 1 ? 2 : 1, depth + 1, alpha, beta);
				if (gameBoard.hasPop(playerNum)){
					tmpBoard_pop = new Board(gameBoard);
					popStatus = tmpBoard_pop.popDisc(i, playerNum);
					if (popStatus == -1)
						popValue = Integer.MAX_VALUE;
					else if (popStatus == -2)
						popValue = this.calculateStateValue(tmpBoard_pop, depth);
					else
						popValue = maxState(stateId, tmpBoard_pop, playerNum == 1 ? 2 : 1, depth + 1, alpha, beta);
					
					minValue = Integer.min(minValue, Integer.min(dropValue,  popValue));
					if (dropValue <= popValue){
						this.gameTree.put(stateId, new Action(i, Action.DROP, dropValue, tmpBoard));
					}
					else{
						this.gameTree.put(stateId, new Action(i, Action.POP, popValue, tmpBoard_pop));
					}
				}
				else{
					minValue = Integer.min(minValue, dropValue);
					this.gameTree.put(stateId, new Action(i, Action.DROP, dropValue, tmpBoard));
				}
			}

			if (minValue <= alpha)
				return minValue;
			beta = minValue < beta ? minValue : beta;
		}
			
		return minValue == Integer.MAX_VALUE ? this.calculateStateValue(gameBoard, depth) : minValue;
	}
	/**
	 * Scores from the AI's side. An AI win scores numConsDiscToWin cubed minus depth, so earlier
	 * wins rank higher: with 4 to connect, a win at depth 2 gives 64 - 2 = 62, and an opponent win
	 * gives depth - 64. Otherwise the score is the square of the AI's longest run minus the square
	 * of the opponent's, minus depth: runs 3 and 2 at depth 4 give 9 - 4 - 4 = 1.
	 */
	private int calculateStateValue(Board gameBoard, int depth){
		if (gameBoard.getMaxNumPlayerConsDiscs(this.aiPlayerNum) >= gameBoard.getNumConsDiscToWin())
			return (int) Math.pow(gameBoard.getNumConsDiscToWin(), 3) - depth;
		if (gameBoard.getMaxNumPlayerConsDiscs(this.opPlayerNum) >= gameBoard.getNumConsDiscToWin())
			return (depth - (int) Math.pow(gameBoard.getNumConsDiscToWin(), 3));

		int ourDiscs, opponentDiscs;
		
		ourDiscs = gameBoard.getMaxNumPlayerConsDiscs(this.aiPlayerNum);
		opponentDiscs = gameBoard.getMaxNumPlayerConsDiscs(this.opPlayerNum);
		return (int) Math.pow(ourDiscs, 2) - (int) Math.pow(opponentDiscs, 2) - depth;

	} 
}

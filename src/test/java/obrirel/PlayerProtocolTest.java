package obrirel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * One test for each part of the line protocol, from the start to a mistyped move, each driving
 * the program as a child process over its standard input and output, as the referee of a match
 * does.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
public class PlayerProtocolTest {

	private Process process;
	private BufferedReader output;
	private PrintWriter input;
	private String name;

	@BeforeEach
	public void start() throws IOException {
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		this.process = new ProcessBuilder(java, "-cp", "target/classes", "obrirel.Player").start();
		this.output = new BufferedReader(new InputStreamReader(this.process.getInputStream()));
		this.input = new PrintWriter(this.process.getOutputStream(), true);
		this.name = this.output.readLine();
	}

	@AfterEach
	public void stop(){
		this.process.destroyForcibly();
	}

	private String send(String line) throws IOException {
		this.input.println(line);
		return this.output.readLine();
	}

	/**
	 * Seats the program as player 2 on a board of one row, where each answer below is the only
	 * right one.
	 */
	private void secondOnOneRow(int numCols){
		this.input.println("player1: rival player2: " + this.name);
		this.input.println("1 " + numCols + " 2 1 2");
	}

	@Test
	public void startPrintsItsName(){
		assertTrue(this.name.matches("Connector([1-9]|10)"), this.name);
	}

	@Test
	public void takesItsSeatAndSetsUpTheGame() throws IOException {
		this.input.println("player1: " + this.name + " player2: rival");
		assertTrue(send("4 5 3 1 2").matches("[0-4] 1"));
		stop();
		start();
		this.input.println("player1: rival player2: " + this.name);
		this.input.println("4 5 3 1 2");
		assertTrue(send("2 1").matches("[0-4] 1"));
		// Had it answered the setup line, this would read its answer to the drop instead.
		assertEquals("Game Over!!!", send("end"));
	}

	@Test
	public void answersADropByBlockingAndByTakingItsWin() throws IOException {
		secondOnOneRow(5);
		assertEquals("1 1", send("0 1"));
		// Column 3 would block the opponent's pair, column 2 wins.
		assertEquals("2 1", send("4 1"));
	}

	@Test
	public void answersAPopOnTheBoardWithThePopApplied() throws IOException {
		secondOnOneRow(4);
		assertEquals("1 1", send("0 1"));
		assertEquals("3 1", send("2 1"));
		// The row is full until the opponent pops its disc in column 2, which then wins.
		assertEquals("2 1", send("2 0"));
		// A new game whose row is full on its turn: the pop of its own disc is its only move.
		this.input.println("1 3 2 1 2");
		assertEquals("1 1", send("0 1"));
		assertEquals("1 0", send("2 1"));
	}

	@Test
	public void singleTokenEndsTheGame() throws Exception {
		assertEquals("Game Over!!!", send("end"));
		assertEquals(0, this.process.waitFor());
	}

	@Test
	public void mistypedMoveIsReportedAndPlayGoesOn() throws Exception {
		secondOnOneRow(5);
		this.input.println("x 1");
		assertEquals("1 1", send("0 1"));
		send("end");
		this.process.waitFor();
		assertTrue(new String(this.process.getErrorStream().readAllBytes()).contains("NumberFormatException"));
	}
}

/*
 * Unit tests that drive TailoringGames directly by tick, rotateTile and hit calls, with no host. A
 * game moves from TENSION to LOOM to RHYTHM, then to FINISHED or FAILED. Its score is the integer
 * average of three stage qualities. Fixed seeds make the boards and notes repeatable.
 */
package nl.caltevel.tailoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import nl.caltevel.tailoring.TailoringGames.Stage;

class GamesTest {
	/** Turns tiles to the solution until the loom connects; returns the rotations made. */
	private static int solve(TailoringGames g) {
		// The loop for each tile stops as soon as the stage leaves LOOM, because the solved board
		// moves the game on.
		int[][] solution = g.solution();
		int rotations = 0;
		for (int y = 0; y < 5; y++) for (int x = 0; x < 5; x++) while (g.stage == Stage.LOOM && g.tiles[y][x] != solution[y][x]) { g.rotateTile(x, y); rotations++; }
		return rotations;
	}

	/** Works the pedal to keep the tension in its band until the stage ends. */
	private static void holdInBand(TailoringGames g) {
		while (g.stage == Stage.TENSION) g.tick(0.01, g.tension < g.target());
	}

	@Test
	void tilesTurnClockwiseAndOnlyTheSolvedLoomConnects() {
		// These cases match a four-bit left rotation: 1 becomes 2, 8 wraps to 1, and 9 (1001)
		// becomes 3 (0011).
		assertEquals(2, TailoringGames.rotate(1));
		assertEquals(1, TailoringGames.rotate(8));
		assertEquals(3, TailoringGames.rotate(9));
		for (long seed = 0; seed < 20; seed++) {
			// For seeds 0 to 19, the board must start unsolved and ignore rotations before the
			// loom stage.
			TailoringGames g = new TailoringGames(1, seed);
			assertFalse(g.connected());
			int corner = g.tiles[0][0];
			g.rotateTile(0, 0);
			assertEquals(corner, g.tiles[0][0], "tiles only turn in the loom stage");
			holdInBand(g);
			assertEquals(Stage.LOOM, g.stage);
			// Column 5 is outside the 5x5 board, and the call must not throw.
			g.rotateTile(5, 0);
			solve(g);
			assertTrue(g.connected());
			assertEquals(Stage.RHYTHM, g.stage);
			// The rhythm clock starts again at zero.
			assertEquals(0, g.elapsed);
		}
	}

	@Test
	void tensionScoresTheTimeInTheBandAndTheStagesAddUp() {
		TailoringGames g = new TailoringGames(1, 3);
		// Twelve seconds of slack leave about 0.14 s in the band and nine mistakes.
		g.tick(12, false);
		assertEquals(0.14, g.inBand, 0.011);
		assertEquals(9, g.mistakes);
		holdInBand(g);
		// The tension quality is the share of a 24 s stage spent in the band. The loom loses 2 per
		// rotation beyond 9, down to a floor of 55, so 15 rotations give 88.
		int tension = (int) Math.round(100 * g.inBand / 24);
		int loom = Math.max(55, 100 - Math.max(0, solve(g) - 9) * 2);
		for (TailoringGames.Note n : g.notes) {
			g.tick(n.time() - g.elapsed, false);
			g.hit(n.lane());
		}
		g.tick(1, false);
		assertEquals(Stage.FINISHED, g.stage);
		// With every note hit, the rhythm is worth 100. For example, (99 + 88 + 100) / 3 gives 95.
		assertEquals((tension + loom + 100) / 3, g.score());

		TailoringGames held = new TailoringGames(1, 3);
		holdInBand(held);
		assertEquals(0, held.mistakes);
		assertEquals(24, held.inBand, 0.02);
	}

	@Test
	void theLoomTimesOutAndTooManyMistakesFailTheGarment() {
		TailoringGames g = new TailoringGames(1, 5);
		holdInBand(g);
		// Leaving the loom unsolved for 30 s fails the game and scores 0.
		g.tick(30, false);
		assertEquals(Stage.FAILED, g.stage);
		assertEquals(0, g.score());

		TailoringGames slack = new TailoringGames(1, 3);
		// Twelve mistakes fail the game, whether from 24 s of slack tension or from letting every
		// note pass.
		slack.tick(24, false);
		assertEquals(Stage.FAILED, slack.stage);
		assertEquals(12, slack.mistakes);
		assertEquals(0, slack.score());
		TailoringGames missed = new TailoringGames(1, 3);
		holdInBand(missed);
		solve(missed);
		missed.tick(20, false);
		assertEquals(Stage.FAILED, missed.stage);
		assertEquals(12, missed.mistakes);
	}

	@Test
	void rivetsAreHitInTheirWindowAndMissedOrEarlyStrikesCost() {
		TailoringGames g = new TailoringGames(1, 11);
		holdInBand(g);
		solve(g);
		TailoringGames.Note first = g.notes.get(0), second = g.notes.get(1), third = g.notes.get(2);
		// A strike before the window reads TOO EARLY and costs 8 quality points.
		g.hit(first.lane());
		assertEquals("TOO EARLY", g.feedback);
		assertEquals(92, g.stageQuality());
		// 0.2 s early still counts as GOOD, and 0.05 s late counts as PERFECT.
		g.tick(first.time() - 0.2 - g.elapsed, false);
		g.hit(first.lane());
		assertEquals("GOOD", g.feedback);
		g.tick(second.time() + 0.05 - g.elapsed, false);
		g.hit(second.lane());
		assertEquals("PERFECT", g.feedback);
		// A note left 0.34 s past its time is MISSED. It costs 8 more points and resets the combo,
		// while bestCombo keeps 2.
		g.tick(third.time() + 0.34 - g.elapsed, false);
		assertEquals("MISSED", g.feedback);
		assertEquals(84, g.stageQuality());
		assertEquals(2, g.hits);
		assertEquals(0, g.combo);
		assertEquals(2, g.bestCombo);
	}
}

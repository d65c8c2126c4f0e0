/*
 * Runs a three-stage crafting minigame driven by time steps and player input. All randomness comes
 * from one seeded Random, so the same level and seed rebuild the same puzzle and note chart. The
 * stage moves TENSION, LOOM, RHYTHM, FINISHED, or goes to FAILED when mistakes exceed maxMistakes
 * or the loom timer runs out. tick advances the timed stages, rotateTile and hit take loom and
 * rhythm input, and each stage stores a 0–100 score that score() averages.
 */
package nl.caltevel.tailoring;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Seeded simulation of the tension, loom and rhythm stages. */
public final class TailoringGames {
    public enum Stage { TENSION, LOOM, RHYTHM, FINISHED, FAILED }
    public record Note(int lane, double time) {}

    /**
     * For any recipe level, difficulty lies in 1..10 and maxMistakes in 6..11.
     */
    public final int difficulty, maxMistakes;
    /**
     * Indexed [row][column]; tiles holds the scrambled masks the player rotates, solution the
     * unrotated path.
     */
    public final int[][] tiles = new int[5][5];
    private final int[][] solution = new int[5][5];
    public final List<Note> notes = new ArrayList<>();
    public final boolean[] resolved;
    public final int sourceRow, exitRow;

    public Stage stage = Stage.TENSION;
    public double elapsed;
    /**
     * inBand is the seconds spent within band() of target() during the tension stage.
     */
    public double tension = 0.50, inBand;
    public int mistakes, combo, bestCombo, hits;
    private int rotations;
    public String feedback = "READY";
    /**
     * outside accumulates seconds out of band toward the next mistake.
     */
    private double outside, phase;
    private int tensionScore = 100, loomScore = 100, rhythmScore = 100;

    public TailoringGames(int recipeLevel, long seed) {
        // Example: recipe level 34 gives difficulty 1 + 33 / 5 = 7 and maxMistakes 11 − 3 = 8;
        // level 50 gives 10 and 6.
        difficulty = Math.max(1, Math.min(10, 1 + (recipeLevel - 1) / 5));
        maxMistakes = Math.max(5, 11 - difficulty / 2);
        Random rng = new Random(seed);
        phase = rng.nextDouble() * 6.28;
        sourceRow = rng.nextInt(5);
        // Carves a path from left to right. Each column is entered from the left (8), runs up or
        // down to a random row and leaves right (2). The last column stays on its row, so the exit
        // is where column 3 ended.
        int row = sourceRow, previous = 8;
        for (int x = 0; x < 5; x++) {
            int next = x == 4 ? row : rng.nextInt(5), vertical = Integer.compare(next, row);
            if (vertical != 0) {
                // The turning cell gets the left entry plus the step direction. Each cell passed
                // gets the bit back toward the previous cell, and every cell except the
                // destination also gets the bit onward.
                solution[row][x] |= previous | (vertical > 0 ? 4 : 1);
                while (row != next) {
                    row += vertical; solution[row][x] |= vertical > 0 ? 1 : 4;
                    if (row != next) solution[row][x] |= vertical > 0 ? 4 : 1;
                }
            } else solution[row][x] |= previous;
            solution[row][x] |= 2; previous = 8;
        }
        exitRow = row;
        for (int y = 0; y < 5; y++) for (int x = 0; x < 5; x++) {
            // Cells off the path get a straight (5) or corner (3) piece, then every tile is turned
            // 0 to 3 times.
            if (solution[y][x] == 0) solution[y][x] = rng.nextBoolean() ? 5 : 3;
            int mask = solution[y][x], turns = rng.nextInt(4);
            for (int i = 0; i < turns; i++) mask = rotate(mask); tiles[y][x] = mask;
        }
        // A scramble that leaves source and exit connected gets one extra turn of the source tile.
        if (connected()) tiles[sourceRow][0] = rotate(tiles[sourceRow][0]);
        int count = 18; double spacing = 0.65;
        // 18 notes in lanes 0–2, starting at 2.25 s and spaced 0.65 s apart; the last is at 13.3
        // s, so rhythmEnd is 14.1 s.
        for (int i = 0; i < count; i++) notes.add(new Note(rng.nextInt(3), 2.25 + i * spacing));
        resolved = new boolean[count];
    }

    // Connection mask bits: 1 = up, 2 = right, 4 = down, 8 = left; rotates clockwise.
    public static int rotate(int mask) { return ((mask << 1) & 15) | ((mask >> 3) & 1); }
    /**
     * With band 0.11, the tension stage accepts 0.40 to 0.62.
     */
    public double target() { return 0.51; }
    public double band() { return 0.11; }
    public double loomLimit() { return 30; }
    public double rhythmEnd() { return notes.get(notes.size() - 1).time() + 0.8; }
    /**
     * Elapsed restarts at 0 on each stage change, so this counts down 24 s for tension, the loom
     * limit, or time to the rhythm end.
     */
    public double remaining() { return Math.max(0, (stage == Stage.TENSION ? 24 : stage == Stage.LOOM ? loomLimit() : rhythmEnd()) - elapsed); }

    /**
     * Advances in slices of at most 0.01 s, so band checks, mistakes and stage changes stay
     * fine-grained even for a long frame; time left over after a stage change is spent in the next
     * stage.
     */
    public void tick(double seconds, boolean pedal) {
        if (stage == Stage.FAILED || stage == Stage.FINISHED) return;
        while (seconds > 0 && stage != Stage.FAILED && stage != Stage.FINISHED) {
            double step = Math.min(0.01, seconds); seconds -= step; elapsed += step;
            if (stage == Stage.TENSION) {
                // Holding the pedal raises tension by 1.15 per second, releasing it lowers tension
                // by 0.72 per second, clamped to 0..1.
                tension = Math.max(0, Math.min(1, tension + (pedal ? 1.15 : -0.72) * step));
                if (Math.abs(tension - target()) <= band()) inBand += step;
                else {
                    outside += step;
                    // Each full 1.25 s outside the band costs a mistake, and the surplus carries
                    // over.
                    if (outside >= 1.25) { outside -= 1.25; mistake(); }
                }
                // Example: 18 s in band over the 24 s stage gives a tension score of 75.
                if (elapsed >= 24) { tensionScore = (int) Math.round(100 * Math.min(1, inBand / 24)); next(Stage.LOOM); }
            } else if (stage == Stage.LOOM) {
                if (elapsed >= loomLimit()) stage = Stage.FAILED;
            } else {
                // A note unhit 0.33 s past its time is resolved as missed: −8 rhythm score, combo
                // reset and a mistake.
                for (int i = 0; i < notes.size(); i++) if (!resolved[i] && elapsed > notes.get(i).time() + hitWindow()) {
                    resolved[i] = true; rhythmScore = Math.max(0, rhythmScore - 8); combo = 0; feedback = "MISSED"; mistake();
                }
                if (stage != Stage.FAILED && elapsed >= rhythmEnd()) stage = Stage.FINISHED;
            }
        }
    }
    private void next(Stage next) { stage = next; elapsed = 0; feedback = "READY"; }
    /**
     * Failure comes on the mistake after maxMistakes is reached, e.g. the ninth when maxMistakes
     * is 8.
     */
    private void mistake() { if (++mistakes > maxMistakes) stage = Stage.FAILED; }

    public void rotateTile(int x, int y) {
        if (stage != Stage.LOOM || x < 0 || x >= 5 || y < 0 || y >= 5) return;
        // Each call turns one tile clockwise, e.g. 3 becomes 6 and 8 wraps to 1. Finishing on
        // rotation 15 gives a loom score of 100 − 6 × 2 = 88; the score bottoms out at 55.
        tiles[y][x] = rotate(tiles[y][x]); rotations++;
        if (connected()) { loomScore = Math.max(55, 100 - Math.max(0, rotations - 9) * 2); next(Stage.RHYTHM); }
    }

    /**
     * Breadth-first flood from the source cell, which must open to the left; two neighbours link
     * only when each has the bit facing the other.
     */
    public boolean[][] powered() {
        boolean[][] seen = new boolean[5][5];
        if ((tiles[sourceRow][0] & 8) == 0) return seen;
        ArrayDeque<int[]> stack = new ArrayDeque<>(); stack.add(new int[]{0, sourceRow}); seen[sourceRow][0] = true;
        int[] dx = {0, 1, 0, -1}, dy = {-1, 0, 1, 0}, bit = {1, 2, 4, 8}, opp = {4, 8, 1, 2};
        while (!stack.isEmpty()) {
            int[] p = stack.remove(); int x = p[0], y = p[1];
            for (int d = 0; d < 4; d++) { int nx = x + dx[d], ny = y + dy[d];
                if (nx >= 0 && nx < 5 && ny >= 0 && ny < 5 && !seen[ny][nx] && (tiles[y][x] & bit[d]) != 0 && (tiles[ny][nx] & opp[d]) != 0) { seen[ny][nx] = true; stack.add(new int[]{nx, ny}); }
            }
        }
        return seen;
    }
    /**
     * Solved when the flood reaches the exit cell in column 4 and that cell opens to the right.
     */
    public boolean connected() { return powered()[exitRow][4] && (tiles[exitRow][4] & 2) != 0; }

    public double hitWindow() { return 0.33; }
    public void hit(int lane) {
        if (stage != Stage.RHYTHM) return;
        int best = -1; double delta = hitWindow();
        // Picks the unresolved note in the lane closest to the current time within 0.33 s; on
        // equal distance the later note wins.
        for (int i = 0; i < notes.size(); i++) if (!resolved[i] && notes.get(i).lane() == lane) { double d = Math.abs(notes.get(i).time() - elapsed); if (d <= delta) { best = i; delta = d; } }
        // A press with no note in range costs the same as a miss.
        if (best < 0) { rhythmScore = Math.max(0, rhythmScore - 8); combo = 0; feedback = "TOO EARLY"; mistake(); return; }
        // Within 0.115 s is PERFECT, otherwise GOOD; a hit leaves rhythmScore unchanged either
        // way.
        resolved[best] = true; hits++; combo++; bestCombo = Math.max(bestCombo, combo); feedback = delta <= 0.115 ? "PERFECT" : "GOOD";
    }

    /**
     * Integer average of the three stage scores, e.g. 75, 88 and 92 give 85; a failed run scores
     * 0.
     */
    public int score() { return stage == Stage.FAILED ? 0 : Math.max(0, Math.min(100, (tensionScore + loomScore + rhythmScore) / 3)); }
    /**
     * Live quality for the current stage: the share of time in band, the loom score the current
     * rotation count would give, or rhythmScore during rhythm and afterwards.
     */
    public int stageQuality() { return stage == Stage.TENSION ? (elapsed < 0.01 ? 100 : (int) (100 * inBand / elapsed)) : stage == Stage.LOOM ? Math.max(55, 100 - Math.max(0, rotations - 9) * 2) : rhythmScore; }
    /**
     * Returns a row-by-row copy, so callers cannot alter the stored solution.
     */
    int[][] solution() { int[][] copy = new int[5][]; for (int i = 0; i < 5; i++) copy[i] = solution[i].clone(); return copy; }
}

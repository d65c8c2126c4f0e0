/*
 * Runs a client-side, three-stage tailoring mini-game drawn on a fixed 620×350 layout that is
 * scaled and centred to fit the window. A TailoringGames instance holds the game state. The tick
 * handler advances it with real elapsed time and the current mouse-hold flag. Mouse and A/S/D key
 * handlers feed it input according to the current stage, and the render pass draws the stage's
 * view from its fields. Once the game reaches FINISHED or FAILED, the tick handler sends a single
 * FinishPacket with the session id and score to the server.
 */
package nl.caltevel.tailoring.client;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;

import nl.caltevel.tailoring.CalteVelTailoring;
import nl.caltevel.tailoring.TailoringGames;

/**
 * Client-side tailoring mini-game with three stages (thread tension, loom routing, rivet rhythm).
 * Once the game ends, the final score is reported to the server.
 */
public final class TailoringGameScreen extends Screen {
    private static final int W = 620, H = 350;

    // Shared palette colours.
    private static final int TEXT = 0xFFF2EEE7;
    private static final int MUTED = 0xFFA7B0A6;
    private static final int CYAN = 0xFF36CFBE;
    private static final int GOLD = 0xFFD5A667;
    private static final int RED = 0xFFD56655;
    private static final int GREEN = 0xFF86BD75;
    private static final int IRON = 0xFF333C3B;

    /**
     * Identifies this run to the server in the FinishPacket; it is never read otherwise.
     */
    private final UUID sessionId;
    private final BlockPos stationPos;
    private final TailoringGames game;
    /**
     * Nanosecond timestamps from System.nanoTime(); they are only compared as differences, never
     * as wall-clock times.
     */
    private final long openedAt = System.nanoTime();
    private long lastTick = System.nanoTime();
    /**
     * Zero means not finished yet; the first tick that sees a finished or failed stage sets it.
     */
    private long finishedAt;
    /**
     * Set only by a left-button press during TENSION, cleared by any left-button release, and
     * passed into game.tick every frame.
     */
    private boolean held;
    /**
     * Guards the FinishPacket so it is sent at most once per screen.
     */
    private boolean sent;
    /**
     * Down-state per rhythm lane (A, S, D) so a held key calls game.hit only once per press; a
     * release clears it in any stage.
     */
    private final boolean[] keys = new boolean[3];
    /**
     * Seconds left to show the rhythm feedback text; set to 0.5 on each hit and counted down by
     * tick.
     */
    private double flashTime;

    public TailoringGameScreen(UUID id, BlockPos pos, ResourceLocation item, long seed) {
        super(Component.m_237113_("CalteVel Tailoring"));
        sessionId = id;
        stationPos = pos;
        // The item's hash is XORed into the seed, so the same seed with a different item gives a
        // different game seed.
        game = new TailoringGames(1, seed ^ item.hashCode());
    }

    public BlockPos stationPos() { return stationPos; }
    @Override public boolean m_7043_() { return false; }
    @Override public boolean m_6913_() { return false; }

    /**
     * Largest factor, capped at 1, that fits the layout inside the window with 6 pixels spare per
     * side; e.g. a 500×400 window gives min(1, 488/620≈0.787, 388/350≈1.109) = 0.787.
     */
    private float scale() { return Math.min(1f, Math.min((f_96543_ - 12f) / W, (f_96544_ - 12f) / H)); }
    /**
     * Centres the scaled layout; with the 500-wide example, (500 − 620×0.787)/2 ≈ 6.
     */
    private float left() { return (f_96543_ - W * scale()) / 2f; }
    private float top() { return (f_96544_ - H * scale()) / 2f; }

    @Override
    public void m_86600_() {
        super.m_86600_();
        long now = System.nanoTime();
        // Frame time in seconds, capped at 0.25 so a stall of one second advances the game only a
        // quarter second.
        double dt = Math.min(0.25, (now - lastTick) / 1_000_000_000.0);
        lastTick = now;
        game.tick(dt, held);
        flashTime = Math.max(0, flashTime - dt);
        if (game.stage == TailoringGames.Stage.FINISHED || game.stage == TailoringGames.Stage.FAILED) {
            if (finishedAt == 0) finishedAt = now;
            // Report once the result has been visible briefly and the screen has been open long enough.
            if (!sent && now - finishedAt > 800_000_000L && now - openedAt > 4_500_000_000L) {
                sent = true;
                CalteVelTailoring.CHANNEL.sendToServer(new CalteVelTailoring.FinishPacket(sessionId, game.score()));
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Drawing below uses left(), top() and scale(), so all coordinates are in the fixed W×H
        // layout; the mouse handler inverts the same mapping before hit-testing tiles.
        m_280273_(g);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(left(), top(), 0);
        g.m_280168_().m_85841_(scale(), scale(), 1);

        g.m_280509_(0, 0, W, H, 0xF80C1416);
        frame(g, 0, 0, W, H, 0xFF77523B);
        frame(g, 4, 4, W - 4, H - 4, 0xFF303E3C);
        for (int x = 10; x < W; x += 19) {
            g.m_280509_(x, 6, x + 7, 7, 0xFF574A36);
            g.m_280509_(x, H - 7, x + 7, H - 6, 0xFF574A36);
        }
        for (int x : new int[] { 12, W - 12 }) for (int y : new int[] { 12, H - 12 }) rivet(g, x, y, 3);

        // The switch covers every Stage constant, so no default is needed; adding a constant would
        // require a new case here.
        String title = switch (game.stage) {
            case TENSION -> "01  THREAD TENSION";
            case LOOM -> "02  LOOM ROUTING";
            case RHYTHM -> "03  RIVET RHYTHM";
            case FINISHED -> "GARMENT COMPLETE";
            case FAILED -> "TAILORING FAILED";
        };
        g.m_280056_(f_96547_, title, 24, 18, game.stage == TailoringGames.Stage.LOOM ? 0xFFDF8652 : CYAN, false);
        g.m_280056_(f_96547_, "CALTEVEL  /  WORKSHOP", 443, 18, MUTED, false);
        g.m_280509_(20, 35, W - 20, 36, 0xFF66513C);

        switch (game.stage) {
            case TENSION -> tension(g);
            case LOOM -> loom(g);
            case RHYTHM -> rhythm(g);
            default -> result(g);
        }

        if (game.stage != TailoringGames.Stage.FINISHED && game.stage != TailoringGames.Stage.FAILED) {
            g.m_280056_(f_96547_, "QUALITY  " + game.stageQuality() + "%", 24, H - 25, GREEN, false);
            g.m_280137_(f_96547_, "WORK CAREFULLY • SURVIVE IN STYLE", W / 2, H - 25, MUTED);
            // Remaining seconds are rounded up, so 12.3 shows as "00:13".
            String time = String.format(Locale.ROOT, "00:%02d", (int) Math.ceil(game.remaining()));
            g.m_280056_(f_96547_, time, W - 60, H - 25, GOLD, false);
        }
        g.m_280168_().m_85849_();
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    private void tension(GuiGraphics g) {
        g.m_280137_(f_96547_, "HOLD / RELEASE TO KEEP THE NEEDLE IN THE GREEN ZONE", W / 2, 49, TEXT);
        panel(g, 24, 71, 208, H - 47);
        panel(g, 220, 71, 387, H - 47);
        panel(g, 399, 71, W - 24, H - 47);

        spool(g, 84, 113, 62, 112);
        // The thread end sways ±9 pixels around y 169 using a sine of elapsed time.
        int thread = 169 + (int) (Math.sin(game.elapsed * 2.0) * 9);
        line(g, 146, 169, 225, thread, GOLD, 2);
        g.m_280137_(f_96547_, "LEFT MOUSE", 116, 250, GOLD);
        g.m_280137_(f_96547_, held ? "TENSIONING" : "RELEASING", 116, 269, held ? CYAN : MUTED);

        int x = 251, y = 102, h = 161;
        g.m_280509_(x - 4, y - 5, x + 48, y + h + 5, 0xFF080D0D);
        g.m_280509_(x, y, x + 44, y + h, 0xFF633B30);
        // Maps target ± band to a green zone with 1.0 at the top; e.g. target 0.6 and band 0.1
        // with h 161 give rows 150 to 182.
        int good1 = y + (int) ((1.0 - game.target() - game.band()) * h);
        int good2 = y + (int) ((1.0 - game.target() + game.band()) * h);
        g.m_280509_(x, good1, x + 44, good2, 0xFF386F45);
        g.m_280509_(x + 3, good1 + 2, x + 41, good2 - 2, 0xFF55814B);
        for (int yy = y; yy < y + h; yy += 8) g.m_280509_(x, yy, x + 7, yy + 1, 0xFFBFAC7E);
        // Same mapping for the needle: tension 0.6 lands at 102 + 0.4×161 ≈ 166, inside that zone.
        int needle = y + (int) ((1 - game.tension) * h);
        g.m_280509_(x - 8, needle - 2, x + 52, needle + 2, TEXT);
        g.m_280056_(f_96547_, "TIGHT", x + 55, y + 8, RED, false);
        g.m_280056_(f_96547_, "GOOD", x + 55, (good1 + good2) / 2, GREEN, false);
        g.m_280056_(f_96547_, "LOOSE", x + 55, y + h - 12, RED, false);
        // Shows PERFECT using the same rule as the green zone: the distance from target is at most
        // band.
        g.m_280137_(f_96547_, Math.abs(game.tension - game.target()) <= game.band() ? "PERFECT" : "ADJUST TENSION", 303, 283, Math.abs(game.tension - game.target()) <= game.band() ? GREEN : RED);

        g.m_280137_(f_96547_, "SEAM QUALITY", 497, 88, GOLD);
        for (int i = 0; i < 3; i++) {
            fabric(g, 420 + i * 53, 132, 43, 78, i);
            // One stitch row appears every 3 seconds of elapsed time, capped at 8; e.g. 12 s shows
            // 4.
            int stitches = (int) Math.min(8, game.elapsed / 3.0);
            for (int s = 0; s < stitches; s++) {
                int yy = 141 + s * 8;
                g.m_280509_(428 + i * 53, yy, 452 + i * 53, yy + 1, 0xFFDAC796);
                g.m_280509_(440 + i * 53, yy - 2, 441 + i * 53, yy + 3, GOLD);
            }
        }
        g.m_280137_(f_96547_, "EVEN STITCHES", 497, 247, TEXT);
        g.m_280137_(f_96547_, "STRONGER FINISH", 497, 263, MUTED);
    }

    private void loom(GuiGraphics g) {
        g.m_280137_(f_96547_, "ROTATE THE THREAD TILES — CONNECT SPOOL TO FABRIC", W / 2, 49, TEXT);
        int gx = 204, gy = 74, cell = 43;
        // Queried once per frame; it gives both the tile colour and the connected-tile count.
        boolean[][] power = game.powered();
        int connected = 0;
        panel(g, gx - 8, gy - 8, gx + 5 * cell + 3, gy + 5 * cell + 3);
        spool(g, 69, 112, 50, 91);
        g.m_280137_(f_96547_, "START", 94, 224, GOLD);
        // Row centres are cell × row + 19 below the grid top, so the feed lines meet the middle of
        // the source and exit tiles.
        int sy = gy + game.sourceRow * cell + 19;
        int ey = gy + game.exitRow * cell + 19;
        line(g, 119, 157, 155, 157, GOLD, 2);
        line(g, 155, 157, 155, sy, GOLD, 2);
        line(g, 155, sy, gx, sy, GOLD, 2);
        fabric(g, 487, 118, 65, 83, 1);
        g.m_280137_(f_96547_, "FINISH", 520, 224, GOLD);
        line(g, gx + 5 * cell - 4, ey, 455, ey, GOLD, 2);
        line(g, 455, ey, 455, 160, GOLD, 2);
        line(g, 455, 160, 487, 160, GOLD, 2);
        for (int yy = 0; yy < 5; yy++) for (int xx = 0; xx < 5; xx++) {
            int x = gx + xx * cell, y = gy + yy * cell, cx = x + 19, cy = y + 19;
            int mask = game.tiles[yy][xx];
            g.m_280509_(x, y, x + 39, y + 39, 0xFF26322F);
            frame(g, x, y, x + 39, y + 39, 0xFF655942);
            g.m_280509_(x + 2, y + 2, x + 37, y + 3, 0xFF3F4B43);
            int color = power[yy][xx] ? CYAN : 0xFFB5A782;
            if (power[yy][xx]) connected++;
            // Mask bits: 1 up, 2 right, 4 down, 8 left.
            if ((mask & 1) != 0) line(g, cx, cy, cx, y, color, 3);
            if ((mask & 2) != 0) line(g, cx, cy, x + 39, cy, color, 3);
            if ((mask & 4) != 0) line(g, cx, cy, cx, y + 39, color, 3);
            if ((mask & 8) != 0) line(g, cx, cy, x, cy, color, 3);
            g.m_280509_(cx - 3, cy - 3, cx + 4, cy + 4, color);
            g.m_280509_(cx - 1, cy - 1, cx + 2, cy + 2, 0xFFDAD3B8);
        }
        g.m_280137_(f_96547_, "LEFT CLICK TO ROTATE  /  " + connected + " CONNECTED TILES", W / 2, H - 49, GOLD);
    }

    private void rhythm(GuiGraphics g) {
        g.m_280137_(f_96547_, "STRIKE THE RIVETS WHEN THEY REACH THE WHITE LINE", W / 2, 49, TEXT);
        panel(g, 135, 70, 485, H - 45);
        int[] lanes = { 207, 310, 413 };
        int lineY = 252;
        for (int x : lanes) {
            g.m_280509_(x - 34, 78, x + 35, lineY, 0xFF101C1D);
            frame(g, x - 34, 78, x + 35, lineY, 0xFF384440);
            g.m_280509_(x, 80, x + 1, lineY, 0xFF31433D);
        }
        // Only unresolved notes are drawn, and only from 2 s before their time until 0.3 s after.
        for (int i = 0; i < game.notes.size(); i++) if (!game.resolved[i]) {
            TailoringGames.Note n = game.notes.get(i);
            double until = n.time() - game.elapsed;
            if (until <= 2.0 && until >= -0.30) {
                // Notes fall 164 pixels over 2 seconds to the strike line; 1 s early gives y 170,
                // and 0.3 s late gives 276, below the line.
                int y = lineY - (int) (until / 2.0 * 164.0);
                rivet(g, lanes[n.lane()], y, 7);
            }
        }
        g.m_280509_(158, lineY - 1, 462, lineY + 2, TEXT);
        for (int i = 0; i < 3; i++) {
            int x = lanes[i];
            g.m_280509_(x - 28, 267, x + 29, 295, keys[i] ? 0xFF775B3D : IRON);
            frame(g, x - 28, 267, x + 29, 295, keys[i] ? GOLD : 0xFF7A7D6B);
            rivet(g, x - 22, 273, 2); rivet(g, x + 22, 289, 2);
            g.m_280137_(f_96547_, new String[] { "A", "S", "D" }[i], x, 277, TEXT);
        }
        g.m_280137_(f_96547_, "COMBO", 66, 119, MUTED);
        g.m_280137_(f_96547_, "x" + game.combo, 66, 143, CYAN);
        g.m_280137_(f_96547_, "BEST  " + game.bestCombo, 66, 168, GOLD);
        // The colour follows the feedback text: PERFECT green, GOOD gold, anything else red.
        if (flashTime > 0) g.m_280137_(f_96547_, game.feedback, 548, 137, game.feedback.equals("PERFECT") ? GREEN : game.feedback.equals("GOOD") ? GOLD : RED);
        g.m_280137_(f_96547_, game.hits + " / " + game.notes.size(), 548, 166, MUTED);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Only the left button is handled here; the others go to the superclass.
        if (button != 0) return super.m_6375_(mx, my, button);
        // In TENSION a press anywhere counts as holding, so no coordinate mapping is done.
        if (game.stage == TailoringGames.Stage.TENSION) { held = true; return true; }
        // Undoes the render transform, giving window coordinates in layout units.
        mx = (mx - left()) / scale();
        my = (my - top()) / scale();
        if (game.stage == TailoringGames.Stage.LOOM) {
            int tx = (int) Math.floor((mx - 204) / 43);
            int ty = (int) Math.floor((my - 74) / 43);
            // A cell is 43 units but a tile is 39, so clicks in the 4-unit gaps are ignored; e.g.
            // mx 300 gives tx 2 with remainder 10 (rotates), while mx 244 gives remainder 40
            // (ignored). The mx and my lower bounds keep tx and ty non-negative.
            if (mx >= 204 && my >= 74 && tx < 5 && ty < 5 && (mx - 204) % 43 < 39 && (my - 74) % 43 < 39) game.rotateTile(tx, ty);
            return true;
        }
        // Left clicks are consumed in every stage, even when they do nothing.
        return true;
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        // Any left release stops tensioning, in every stage.
        if (button == 0) { held = false; return true; }
        return super.m_6348_(mx, my, button);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // A, S and D map to lanes 0 to 2; any other key gives −1.
        int lane = key == GLFW.GLFW_KEY_A ? 0 : key == GLFW.GLFW_KEY_S ? 1 : key == GLFW.GLFW_KEY_D ? 2 : -1;
        if (game.stage == TailoringGames.Stage.RHYTHM && lane >= 0) {
            // Repeated key-down events while held are skipped, so each physical press gives one
            // hit.
            if (!keys[lane]) {
                keys[lane] = true;
                game.hit(lane);
                flashTime = .5;
            }
            return true;
        }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_7920_(int key, int scan, int mods) {
        int lane = key == GLFW.GLFW_KEY_A ? 0 : key == GLFW.GLFW_KEY_S ? 1 : key == GLFW.GLFW_KEY_D ? 2 : -1;
        // Releases clear the lane in any stage, so a key held across the change into RHYTHM does
        // not stay marked down.
        if (lane >= 0) { keys[lane] = false; return true; }
        return super.m_7920_(key, scan, mods);
    }

    private void result(GuiGraphics g) {
        g.m_280137_(f_96547_, game.stage == TailoringGames.Stage.FAILED ? "GARMENT FAILED QUALITY CONTROL" : "QUALITY CHECK COMPLETE", W / 2, 143, TEXT);
        // Scores of 78 and above are shown in green, lower ones in gold.
        g.m_280137_(f_96547_, game.score() + "% QUALITY", W / 2, 175, game.score() >= 78 ? GREEN : GOLD);
    }

    private void spool(GuiGraphics g, int x, int y, int w, int h) {
        g.m_280509_(x + 5, y + 5, x + w - 5, y + h - 5, 0xFF907045);
        // Stripe colour alternates by whether the row is even; with a step of 3, the rows take
        // turns.
        for (int yy = y + 9; yy < y + h - 6; yy += 3) g.m_280509_(x + 7, yy, x + w - 7, yy + 1, yy % 2 == 0 ? 0xFFC4AB75 : 0xFF5B4930);
        g.m_280509_(x, y, x + w, y + 7, 0xFF59432B);
        g.m_280509_(x, y + h - 7, x + w, y + h, 0xFF59432B);
        g.m_280509_(x + 3, y + 1, x + w - 3, y + 3, GOLD);
    }

    private void fabric(GuiGraphics g, int x, int y, int w, int h, int variant) {
        int[] c = { 0xFF645A3D, 0xFF696B4B, 0xFF4D5C59 };
        // variant % 3 picks one of the three base colours, so any non-negative variant is
        // accepted.
        g.m_280509_(x, y, x + w, y + h, c[variant % 3]);
        for (int yy = y + 2; yy < y + h; yy += 4) for (int xx = x + 2; xx < x + w; xx += 4) g.m_280509_(xx, yy, xx + 1, yy + 2, 0xFF9E9270);
        for (int yy = y + 3; yy < y + h - 2; yy += 5) { g.m_280509_(x + 2, yy, x + 3, yy + 2, GOLD); g.m_280509_(x + w - 3, yy, x + w - 2, yy + 2, GOLD); }
        // The fringe is drawn below y + h, so it lies outside the w×h area given.
        for (int xx = x; xx < x + w; xx += 6) g.m_280509_(xx, y + h, xx + 2, y + h + 3, c[variant % 3]);
    }

    private static void panel(GuiGraphics g, int x, int y, int r, int b) { g.m_280509_(x, y, r, b, 0xFF172220); frame(g, x, y, r, b, 0xFF3C483E); }
    private static void rivet(GuiGraphics g, int x, int y, int r) { g.m_280509_(x - r, y - r + 2, x + r + 1, y + r - 1, 0xFFB99761); g.m_280509_(x - r + 2, y - r, x + r - 1, y + r + 1, 0xFFB99761); g.m_280509_(x - r + 2, y - r + 2, x + r - 1, y - r + 3, 0xFFE5D5AA); g.m_280509_(x - r + 2, y + r - 2, x + r - 1, y + r, 0xFF614A32); }
    /**
     * Steps d + 1 points along the longer axis, so lines with any slope have no gaps. Each point
     * passes a box of width t, centred as closely as integers allow, to m_280509_. d == 0 is
     * guarded, so a zero-length line draws one box.
     */
    private static void line(GuiGraphics g, int x, int y, int xx, int yy, int color, int t) { int d = Math.max(Math.abs(xx - x), Math.abs(yy - y)); for (int i = 0; i <= d; i++) { double p = d == 0 ? 0 : i / (double) d; int px = (int) Math.round(x + (xx - x) * p), py = (int) Math.round(y + (yy - y) * p); g.m_280509_(px - t / 2, py - t / 2, px + (t + 1) / 2, py + (t + 1) / 2, color); } }
    /**
     * Four one-unit strips along the edges of the box from (x, y) to (r, b), all inside it.
     */
    private static void frame(GuiGraphics g, int x, int y, int r, int b, int c) { g.m_280509_(x, y, r, y + 1, c); g.m_280509_(x, b - 1, r, b, c); g.m_280509_(x, y, x + 1, b, c); g.m_280509_(r - 1, y, r, b, c); }
}

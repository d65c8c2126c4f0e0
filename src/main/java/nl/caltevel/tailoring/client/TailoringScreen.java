/*
 * Draws the tailoring menu as one panel laid out in a fixed 900 by 480 design space and scaled to
 * fit the window. The panel has four tabs: crafting, progression, patterns and information.
 * Rendering draws the sidebar and header first, then hands off to one tab method. The click
 * handler rebuilds the same geometry to decide which control a click hit, so any change to a drawn
 * position must be made in both places. The tab, page, filter, category, search text and selected
 * entry live in fields shared by drawing and input. Crafting itself is only requested, through a
 * start packet sent to the server.
 */
package nl.caltevel.tailoring.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.lwjgl.glfw.GLFW;

import nl.caltevel.tailoring.CalteVelTailoring;
import nl.caltevel.tailoring.TailoringCatalog;
import nl.caltevel.tailoring.TailoringData;

public final class TailoringScreen extends Screen {
    /**
     * Which body the render and click code lay out; switching tabs through the sidebar also resets
     * paging and the level filter.
     */
    private enum Tab { CRAFTING, PROGRESSION, PATTERNS, INFORMATION }
    /**
     * CRAFTABLE keeps entries the player has the level and materials for, ALL skips both checks,
     * and FAVORITES keeps only ids in the favorites set.
     */
    private enum Filter { CRAFTABLE, ALL, FAVORITES }

    /**
     * Without a station the craft button stays inactive and its label says to use the station;
     * clicks on it send nothing.
     */
    private final boolean hasStation;
    /**
     * Sent unchanged in the start packet so the server knows which station the request is for.
     */
    private final BlockPos stationPos;
    /**
     * Current tailoring level; each entry's required level is compared against it to lock, colour
     * or filter that entry.
     */
    private int level;
    /**
     * XP gained within the current level; divided by next to fill the header bar.
     */
    private long into;
    /**
     * XP needed for the next level; zero or less is treated as a full bar.
     */
    private long next;
    /**
     * Message centred just below the panel when not null; a craft click replaces it locally.
     */
    private Component notice;

    private Tab tab = Tab.CRAFTING;
    private Filter filter = Filter.CRAFTABLE;
    /**
     * Sidebar category label, matched by exact string against the names in categoryMatch; "ALL"
     * turns category filtering off.
     */
    private String category = "ALL";
    /**
     * Page index shared by the crafting grid and the patterns list; both clamp it every frame and
     * reset it when their inputs change.
     */
    private int page = 0;
    private int progressionPage = 0;
    /**
     * Held by reference, and the grid highlights a cell by identity, so it stays the entry object
     * taken from the filtered list.
     */
    private TailoringCatalog.Entry selected;
    /**
     * Favourite ids held by this screen instance; a second click on the favourite button removes
     * the id again.
     */
    private final Set<ResourceLocation> favorites = new HashSet<>();
    /**
     * Level filter for the patterns tab; 0 shows all levels, otherwise only entries that unlock at
     * exactly this level.
     */
    private int unlockLevel = 0;
    /**
     * Capped at 40 characters by the typing handler and matched case-insensitively against name
     * plus id.
     */
    private String search = "";
    /**
     * Set only by a click inside the search box and cleared by any other left click; while set,
     * typed characters and backspace edit search.
     */
    private boolean searchFocused = false;

    /**
     * ARGB colours shared by the drawing helpers.
     */
    private static final int BG = 0xF20A1117;
    private static final int PANEL = 0xF018222B;
    private static final int BORDER = 0xFF70523B;
    private static final int ACCENT = 0xFF13D7C6;
    private static final int TEXT = 0xFFF2EEE7;
    private static final int MUTED = 0xFFA7B0B7;
    private static final int GOLD = 0xFFFFC86B;
    private static final int GOOD = 0xFF66D89C;
    private static final int BAD = 0xFFE46A75;

    /**
     * The first four arguments are fixed for the life of the screen; level, XP and notice can be
     * refreshed later through updateProgress.
     */
    public TailoringScreen(boolean hasStation, BlockPos stationPos, int level, long into, long next, Component notice) {
        super(Component.m_237113_("CalteVel Tailoring"));
        this.hasStation = hasStation;
        this.stationPos = stationPos;
        this.level = level;
        this.into = into;
        this.next = next;
        this.notice = notice;
    }

    /**
     * Replaces the progress values and the notice in place, so an open screen shows new values on
     * its next frame without being rebuilt.
     */
    public void updateProgress(int level, long into, long next, Component notice) {
        this.level = level;
        this.into = into;
        this.next = next;
        this.notice = notice;
    }

    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The background is drawn in raw screen space, before the scale transform is pushed.
        m_280273_(g);
        // Pushes a transform that maps the 900 by 480 design space into the window; it is popped
        // at the end of the tab drawing.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(viewLeft(), viewTop(), 0);
        g.m_280168_().m_85841_(viewScale(), viewScale(), 1);
        // Converts the mouse to design coordinates so hover checks line up with the scaled panel.
        // For example, at scale 0.7 with viewLeft 165, a screen x of 500 becomes (500 - 165) /
        // 0.7, about 478.
        mouseX = (int)((mouseX - viewLeft()) / viewScale());
        mouseY = (int)((mouseY - viewTop()) / viewScale());

        Layout l = layout();
        g.m_280509_(l.left, l.top, l.right, l.bottom, BG);
        frame(g, l.left, l.top, l.right, l.bottom, BORDER);
        sidebar(g, l, mouseX, mouseY);
        header(g, l);

        // Exactly one tab body is drawn per frame; only the information tab ignores the mouse.
        switch (tab) {
            case CRAFTING -> crafting(g, l, mouseX, mouseY);
            case PROGRESSION -> progression(g, l, mouseX, mouseY);
            case PATTERNS -> patterns(g, l, mouseX, mouseY);
            case INFORMATION -> information(g, l);
        }
        // Popped before the notice is drawn, so the notice uses real screen coordinates and is not
        // scaled.
        g.m_280168_().m_85849_();

        // Places the notice 4 pixels under the scaled panel's bottom edge but no lower than 12
        // pixels above the window bottom.
        if (notice != null) g.m_280653_(f_96547_, notice, f_96543_ / 2, Math.min(f_96544_ - 12, (int)(viewTop() + 480 * viewScale() + 4)), TEXT);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * The sidebar spans from 8 pixels inside the panel to 8 pixels left of contentLeft. Its four
     * 38-pixel tab buttons sit 44 pixels apart starting at top + 72, and the click handler
     * hit-tests those same rectangles.
     */
    private void sidebar(GuiGraphics g, Layout l, int mx, int my) {
        int x1 = l.left + 8, x2 = l.contentLeft - 8;
        g.m_280509_(x1, l.top + 8, x2, l.bottom - 8, 0xFF11181E);
        frame(g, x1, l.top + 8, x2, l.bottom - 8, 0xFF4B3B30);
        int cx = (x1 + x2) / 2;
        g.m_280137_(f_96547_, "TAILOR", cx, l.top + 20, TEXT);
        g.m_280137_(f_96547_, "STATION", cx, l.top + 34, ACCENT);
        g.m_280137_(f_96547_, "CALTEVEL", cx, l.top + 50, MUTED);
        int y = l.top + 72;
        sideButton(g, x1 + 9, y, x2 - 9, y + 38, "CRAFTING", "Create clothing", tab == Tab.CRAFTING, mx, my); y += 44;
        sideButton(g, x1 + 9, y, x2 - 9, y + 38, "PROGRESSION", "Skill unlocks", tab == Tab.PROGRESSION, mx, my); y += 44;
        sideButton(g, x1 + 9, y, x2 - 9, y + 38, "PATTERNS", "Browse designs", tab == Tab.PATTERNS, mx, my); y += 44;
        sideButton(g, x1 + 9, y, x2 - 9, y + 38, "INFORMATION", "How it works", tab == Tab.INFORMATION, mx, my);
        g.m_280137_(f_96547_, "CALTEVEL TAILORING", cx, l.bottom - 20, 0xFF796E67);
    }

    /**
     * The header band runs from top + 8 to top + 58 across the content column. It holds the tab
     * title, the level readout, the search box on searching tabs and the XP bar.
     */
    private void header(GuiGraphics g, Layout l) {
        int x = l.contentLeft;
        g.m_280509_(x, l.top + 8, l.right - 8, l.top + 58, 0xFF101820);
        frame(g, x, l.top + 8, l.right - 8, l.top + 58, 0xFF4B3B30);
        // The enum constant name is used directly as the title text.
        String title = tab.name();
        String sub = tab == Tab.CRAFTING ? "TURN MATERIALS INTO STYLE" : tab == Tab.PROGRESSION ? "FROM FABRIC TO FASHION" : tab == Tab.PATTERNS ? "DISCOVER EVERY DESIGN" : "HOW TAILORING WORKS";
        g.m_280056_(f_96547_, title, x + 16, l.top + 18, TEXT, false);
        g.m_280056_(f_96547_, sub, x + 16, l.top + 34, MUTED, false);
        g.m_280056_(f_96547_, "LEVEL " + level + " / " + TailoringData.MAX_LEVEL, l.right - 104, l.top + 18, GOLD, false);
        // The search box is drawn only on tabs that apply search; it still holds its text while
        // other tabs are open.
        if (tab == Tab.CRAFTING || tab == Tab.PATTERNS) {
            int sx = l.contentLeft + 145, sy = l.top + 15;
            // With the fixed layout sx is 285, so the width is max(80, 900 - 285 - 118) = 497.
            int sw = Math.max(80, l.right - sx - 118);
            g.m_280509_(sx, sy, sx + sw, sy + 20, 0xFF0B1218);
            frame(g, sx, sy, sx + sw, sy + 20, searchFocused ? ACCENT : 0xFF46515A);
            // Long queries are cut to the box width minus padding, so only the start of the text
            // is shown.
            g.m_280056_(f_96547_, search.isEmpty() ? "SEARCH CLOTHING..." : f_96547_.m_92834_(search, sw - 12), sx + 6, sy + 6, search.isEmpty() ? MUTED : TEXT, false);
        }
        int bx = l.right - 106, by = l.top + 39, bw = 88;
        g.m_280509_(bx, by, bx + bw, by + 6, 0xFF29343C);
        // Fill fraction capped at 1. For example, into 30 and next 120 gives 0.25, which fills 22
        // of the 88 pixels.
        double p = next <= 0 ? 1 : Math.min(1, (double)into / next);
        g.m_280509_(bx, by, bx + (int)(bw * p), by + 6, ACCENT);
    }

    /**
     * Splits the body into three columns: categories, an item grid with a pager, and a details
     * panel. The click handler repeats every one of these numbers to hit-test.
     */
    private void crafting(GuiGraphics g, Layout l, int mx, int my) {
        int top = l.top + 68;
        int bodyTop = top + 32;
        int contentRight = l.right - 8;
        int catW = 98;
        // One third of the content width, clamped to 170 to 200. With the fixed layout that is
        // (892 - 140) / 3 = 250, so 200.
        int detailsW = Math.min(200, Math.max(170, (contentRight - l.contentLeft) / 3));
        // With the fixed layout gridX is 246, detailsX is 692 and gridRight is 684.
        int gridX = l.contentLeft + catW + 8;
        int detailsX = contentRight - detailsW;
        int gridRight = detailsX - 8;
        filterBar(g, l.contentLeft, top, gridRight, mx, my);
        categories(g, l.contentLeft, bodyTop, l.contentLeft + catW, l.bottom - 10, mx, my);

        List<TailoringCatalog.Entry> entries = filtered();
        int cell = 38;
        // Cells are 38 pixels apart with at least 3 columns and 3 rows. Here cols = 426 / 38 = 11
        // and rows = (480 - 100 - 46) / 38 = 8, giving 88 entries per page.
        int cols = Math.max(3, (gridRight - gridX - 12) / cell);
        int rows = Math.max(3, (l.bottom - bodyTop - 46) / cell);
        int per = Math.max(1, cols * rows);
        // Ceiling division with at least one page, so an empty list still shows page 1 / 1.
        int pages = Math.max(1, (entries.size() + per - 1) / per);
        // Clamps page again, since filtering or searching can shrink the list below the current
        // page between frames.
        page = Math.max(0, Math.min(page, pages - 1));

        g.m_280509_(gridX, bodyTop, gridRight, l.bottom - 46, PANEL);
        frame(g, gridX, bodyTop, gridRight, l.bottom - 46, 0xFF34424B);
        // Slots fill row by row from page * per, and the loop stops at the end of the list, so the
        // last page may be partial.
        for (int i = 0; i < per; i++) {
            int idx = page * per + i;
            if (idx >= entries.size()) break;
            TailoringCatalog.Entry e = entries.get(idx);
            int col = i % cols, row = i / cols;
            int x = gridX + 6 + col * cell, y = bodyTop + 6 + row * cell;
            // Locked entries get a marker in the corner. Unlocked entries without enough materials
            // get a warning mark instead, and only ready entries get the accent border.
            boolean unlocked = level >= e.level();
            boolean ready = unlocked && hasMaterials(e);
            int bg = selected == e ? 0xFF1D655F : 0xFF252F36;
            g.m_280509_(x, y, x + 32, y + 32, bg);
            frame(g, x, y, x + 32, y + 32, ready ? ACCENT : 0xFF46515A);
            // The icon is skipped when the entry id has no registered item, leaving an empty tile.
            Item item = ForgeRegistries.ITEMS.getValue(e.id());
            if (item != null) g.m_280480_(new ItemStack(item), x + 8, y + 8);
            if (!unlocked) { g.m_280509_(x + 20, y + 20, x + 31, y + 31, 0xD08A2530); g.m_280137_(f_96547_, "x", x + 25, y + 22, TEXT); }
            else if (!ready) { g.m_280137_(f_96547_, "!", x + 25, y + 22, GOLD); }
        }
        // The middle pager button only shows the page count; it is drawn inactive and clicking it
        // does nothing.
        int py = l.bottom - 38;
        smallButton(g, gridX, py, gridX + 28, py + 22, "<", page > 0, mx, my);
        smallButton(g, gridX + 34, py, gridRight - 34, py + 22, (page + 1) + " / " + pages, false, mx, my);
        smallButton(g, gridRight - 28, py, gridRight, py + 22, ">", page + 1 < pages, mx, my);
        details(g, detailsX, bodyTop, contentRight, l.bottom - 10, mx, my);
    }

    /**
     * Three equal buttons with 5-pixel gaps; the click handler rebuilds the same width to map a
     * click to a filter.
     */
    private void filterBar(GuiGraphics g, int x1, int y, int x2, int mx, int my) {
        int gap = 5;
        int w = (x2 - x1 - gap * 2) / 3;
        filterButton(g, x1, y, x1 + w, y + 26, "CRAFTABLE", filter == Filter.CRAFTABLE, mx, my);
        filterButton(g, x1 + w + gap, y, x1 + w * 2 + gap, y + 26, "ALL CLOTHING", filter == Filter.ALL, mx, my);
        filterButton(g, x1 + w * 2 + gap * 2, y, x2, y + 26, "FAVORITES", filter == Filter.FAVORITES, mx, my);
    }

    /**
     * Only draws the list; the click handler keeps its own copy of the same names and spacing.
     */
    private void categories(GuiGraphics g, int x1, int y1, int x2, int y2, int mx, int my) {
        g.m_280509_(x1, y1, x2, y2, PANEL);
        frame(g, x1, y1, x2, y2, 0xFF34424B);
        // These labels must match the cases in categoryMatch exactly, or a category would fall to
        // the default case and match everything.
        String[] cats = {"ALL", "HEAD", "TORSO", "LEGS", "FEET", "ACCESSORIES", "BAGS", "NEW EDGE", "SETS"};
        int y = y1 + 6;
        for (String c : cats) {
            boolean active = category.equals(c);
            g.m_280509_(x1 + 5, y, x2 - 5, y + 24, active ? 0xFF155A57 : 0xFF1B252C);
            g.m_280056_(f_96547_, c, x1 + 12, y + 8, active ? TEXT : MUTED, false);
            y += 27;
            // Stops before a button would cross the panel's bottom padding; in the fixed layout
            // all nine fit.
            if (y + 24 > y2 - 5) break;
        }
    }

    /**
     * Shows the selected entry's icon, name, level requirement and ingredients, plus favourite and
     * craft buttons pinned to the bottom.
     */
    private void details(GuiGraphics g, int x1, int y1, int x2, int y2, int mx, int my) {
        g.m_280509_(x1, y1, x2, y2, PANEL);
        frame(g, x1, y1, x2, y2, 0xFF34424B);
        int pad = 12;
        // Width inside 12 pixels of padding on both sides.
        int w = x2 - x1 - 24;
        if (selected == null) {
            g.m_280137_(f_96547_, "SELECT A PATTERN", (x1 + x2) / 2, y1 + 24, MUTED);
            drawWrapped(g, "Choose an item to inspect its level and materials.", x1 + pad, y1 + 46, w, MUTED, 12);
            return;
        }
        // The large icon gets its own push and pop, so its offset and scale leave the surrounding
        // text unchanged.
        Item item = ForgeRegistries.ITEMS.getValue(selected.id());
        if (item != null) {
            g.m_280168_().m_85836_();
            // The depth offset of 100 is applied along with the position before scaling.
            g.m_280168_().m_252880_(x1 + 14, y1 + 15, 100);
            g.m_280168_().m_85841_(2.3f, 2.3f, 1);
            g.m_280480_(new ItemStack(item), 0, 0);
            g.m_280168_().m_85849_();
        }
        int ty = y1 + 60;
        drawWrapped(g, selected.name(), x1 + pad, ty, w, TEXT, 12);
        ty += 30;
        g.m_280056_(f_96547_, "Requires Lv. " + selected.level(), x1 + pad, ty, level >= selected.level() ? GOOD : BAD, false);
        ty += 18;
        g.m_280056_(f_96547_, "INGREDIENTS", x1 + pad, ty, GOLD, false);
        ty += 16;
        // Room for ingredient rows, clamped to 2 to 5. With the fixed layout ty is 224, giving
        // (470 - 224 - 72) / 18 = 9, so 5; ingredients past that limit are not listed.
        int maxLines = Math.max(2, Math.min(5, (y2 - ty - 72) / 18));
        for (int i = 0; i < Math.min(maxLines, selected.ingredients().size()); i++) {
            TailoringCatalog.Ingredient ing = selected.ingredients().get(i);
            // Only the first option's icon is drawn, while the label names every option.
            ResourceLocation id = ing.options().isEmpty() ? null : ing.options().get(0);
            Item it = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
            if (it != null) g.m_280480_(new ItemStack(it), x1 + pad, ty - 4);
            String label = ing.count() + "x " + ingredientName(ing);
            int mw = w - 24;
            // Labels wider than the space beside the icon are cut to at least 20 pixels and end in
            // "...".
            if (f_96547_.m_92895_(label) > mw) label = f_96547_.m_92834_(label, Math.max(20, mw - 8)) + "...";
            g.m_280056_(f_96547_, label, x1 + pad + 20, ty, MUTED, false);
            ty += 18;
        }
        // y2 - 60 and y2 - 32 here equal bottom - 70 and bottom - 42, which the click handler
        // tests.
        int favY = y2 - 60;
        smallButton(g, x1 + pad, favY, x2 - pad, favY + 22, favorites.contains(selected.id()) ? "REMOVE FAVORITE" : "ADD FAVORITE", true, mx, my);
        // Same three conditions the click handler checks before sending the start packet.
        boolean ready = hasStation && level >= selected.level() && hasMaterials(selected);
        int cy = y2 - 32;
        // The label reports the first unmet condition in order: station, then level, then
        // materials.
        smallButton(g, x1 + pad, cy, x2 - pad, cy + 22, ready ? "START CRAFTING" : !hasStation ? "USE TAILOR STATION" : level < selected.level() ? "LEVEL LOCKED" : "MISSING MATERIALS", ready, mx, my);
    }

    /**
     * Lists levels from 1 to MAX_LEVEL in 50-pixel rows. Each row shows up to eight icons of the
     * patterns first available at that level, and clicking a row jumps to the patterns tab
     * filtered to it.
     */
    private void progression(GuiGraphics g, Layout l, int mx, int my) {
        int x1 = l.contentLeft, y1 = l.top + 68, x2 = l.right - 8, y2 = l.bottom - 10;
        g.m_280509_(x1, y1, x2, y2, PANEL);
        frame(g, x1, y1, x2, y2, 0xFF34424B);
        g.m_280056_(f_96547_, "Tailoring Level", x1 + 16, y1 + 14, TEXT, false);
        // When next is zero or less the total shown equals into, so the readout looks complete.
        g.m_280056_(f_96547_, into + " / " + (next <= 0 ? into : next) + " XP", x1 + 130, y1 + 14, MUTED, false);
        // Counts entries at or below the current level out of the whole catalogue.
        g.m_280056_(f_96547_, "Patterns Unlocked: " + TailoringCatalog.all().stream().filter(e -> e.level() <= level).count() + " / " + TailoringCatalog.all().size(), x2 - 190, y1 + 14, ACCENT, false);

        int listTop = y1 + 38;
        int rowH = 50;
        // Between 3 and 5 rows. With the fixed layout it is (470 - 106 - 34) / 50 = 6, clamped to
        // 5, which is the fixed row count the click handler assumes.
        int rows = Math.max(3, Math.min(5, (y2 - listTop - 34) / rowH));
        // Ceiling of MAX_LEVEL divided by rows, so the last page may hold fewer levels.
        int pages = Math.max(1, (TailoringData.MAX_LEVEL + rows - 1) / rows);
        progressionPage = Math.max(0, Math.min(progressionPage, pages - 1));
        for (int i = 0; i < rows; i++) {
            // Levels are numbered from 1, so page 0 row 0 is level 1.
            int lvl = progressionPage * rows + i + 1;
            if (lvl > TailoringData.MAX_LEVEL) break;
            int y = listTop + i * rowH;
            boolean reached = level >= lvl;
            g.m_280509_(x1 + 10, y, x2 - 10, y + 44, reached ? 0xFF18312A : 0xFF182129);
            g.m_280056_(f_96547_, "LEVEL " + lvl, x1 + 22, y + 9, reached ? GOOD : MUTED, false);
            List<TailoringCatalog.Entry> unlocks = unlocksAt(lvl);
            g.m_280056_(f_96547_, unlocks.size() + " new patterns", x1 + 22, y + 25, GOLD, false);
            g.m_280056_(f_96547_, "VIEW ALL >", x2 - 85, y + 18, MUTED, false);
            int ix = x1 + 135;
            // At most eight icons, 27 pixels apart, even when more patterns unlock at that level.
            for (int j = 0; j < Math.min(8, unlocks.size()); j++) {
                Item it = ForgeRegistries.ITEMS.getValue(unlocks.get(j).id());
                if (it != null) g.m_280480_(new ItemStack(it), ix + j * 27, y + 13);
            }
        }
        int py = y2 - 26;
        smallButton(g, x1 + 12, py, x1 + 44, py + 20, "<", progressionPage > 0, mx, my);
        smallButton(g, x1 + 50, py, x1 + 150, py + 20, (progressionPage + 1) + " / " + pages, false, mx, my);
        smallButton(g, x1 + 156, py, x1 + 188, py + 20, ">", progressionPage + 1 < pages, mx, my);
    }

    /**
     * A searchable list of the whole catalogue with each entry's level coloured by whether it is
     * reached, narrowed to one level when unlockLevel is set.
     */
    private void patterns(GuiGraphics g, Layout l, int mx, int my) {
        int x1 = l.contentLeft, y1 = l.top + 68, x2 = l.right - 8, y2 = l.bottom - 10;
        g.m_280509_(x1, y1, x2, y2, PANEL);
        frame(g, x1, y1, x2, y2, 0xFF34424B);
        List<TailoringCatalog.Entry> all = patternEntries();
        int rowH = 34;
        // At least 5 rows; with the fixed layout (470 - 68 - 42) / 34 = 10 rows per page.
        int rows = Math.max(5, (y2 - y1 - 42) / rowH);
        int pages = Math.max(1, (all.size() + rows - 1) / rows);
        // Shares page with the crafting tab, so it is clamped here to this list's own page count.
        page = Math.max(0, Math.min(page, pages - 1));
        for (int i = 0; i < rows; i++) {
            int idx = page * rows + i;
            if (idx >= all.size()) break;
            TailoringCatalog.Entry e = all.get(idx);
            int y = y1 + 8 + i * rowH;
            Item it = ForgeRegistries.ITEMS.getValue(e.id());
            if (it != null) g.m_280480_(new ItemStack(it), x1 + 12, y + 7);
            // Names wider than the space left for the level column are cut and end in "...".
            String n = e.name(); int max = x2 - x1 - 170; if (f_96547_.m_92895_(n) > max) n = f_96547_.m_92834_(n, max - 8) + "...";
            g.m_280056_(f_96547_, n, x1 + 38, y + 9, TEXT, false);
            g.m_280056_(f_96547_, "Lv. " + e.level(), x2 - 92, y + 9, level >= e.level() ? GOOD : BAD, false);
        }
        int py = y2 - 26;
        smallButton(g, x1 + 12, py, x1 + 44, py + 20, "<", page > 0, mx, my);
        smallButton(g, x1 + 50, py, x1 + 150, py + 20, (page + 1) + " / " + pages, false, mx, my);
        smallButton(g, x1 + 156, py, x1 + 188, py + 20, ">", page + 1 < pages, mx, my);
    }

    /**
     * Static help text; y advances by fixed amounts sized to the wrapped paragraphs, so longer
     * text may overlap what follows.
     */
    private void information(GuiGraphics g, Layout l) {
        int x1 = l.contentLeft, y1 = l.top + 68, x2 = l.right - 8, y2 = l.bottom - 10;
        g.m_280509_(x1, y1, x2, y2, PANEL);
        frame(g, x1, y1, x2, y2, 0xFF34424B);
        int x = x1 + 18, y = y1 + 18, w = x2 - x1 - 36;
        g.m_280056_(f_96547_, "CALTEVEL TAILORING", x, y, TEXT, false); y += 24;
        drawWrapped(g, "Craft clothing only at the Tailor Station. Your Tailoring Level decides which patterns you can use.", x, y, w, MUTED, 13); y += 44;
        g.m_280056_(f_96547_, "THREE UNIQUE MINIGAMES", x, y, GOLD, false); y += 18;
        drawWrapped(g, "1. Thread Tension: hold/release to keep the needle in the green zone.  2. Loom Routing: rotate thread tiles to connect the spool to the cloth.  3. Rivet Rhythm: press A, S and D as rivets reach the strike line.", x, y, w, MUTED, 13); y += 70;
        g.m_280056_(f_96547_, "QUALITY", x, y, GOLD, false); y += 18;
        drawWrapped(g, "Quality belongs only to real finished clothing. Cloth and Base Clothing never receive quality tags, buffs, glow or enchants.", x, y, w, MUTED, 13);
    }

    /**
     * Hit-tests in a fixed order: search box, sidebar tabs, then the controls of the active tab.
     * The first match updates state and returns.
     */
    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Only the left button is handled here; other buttons go to the base screen.
        if (button != 0) return super.m_6375_(mx, my, button);
        // Converts to design coordinates the same way render does, so the rectangles below match
        // what was drawn.
        mx = (mx - viewLeft()) / viewScale(); my = (my - viewTop()) / viewScale();
        Layout l = layout();
        if (tab == Tab.CRAFTING || tab == Tab.PATTERNS) {
            int sx = l.contentLeft + 145, sy = l.top + 15;
            int sw = Math.max(80, l.right - sx - 118);
            if (inside(mx, my, sx, sy, sx + sw, sy + 20)) {
                searchFocused = true;
                return true;
            }
        }
        // Any left click outside the search box removes its focus before the other controls are
        // tested.
        searchFocused = false;
        int x1 = l.left + 8, x2 = l.contentLeft - 8, y = l.top + 72;
        Tab[] tabs = {Tab.CRAFTING, Tab.PROGRESSION, Tab.PATTERNS, Tab.INFORMATION};
        // Switching tabs resets both pages and the level filter, so a level picked from the
        // progression tab is lost once the sidebar is used.
        for (int i = 0; i < 4; i++) if (inside(mx, my, x1 + 9, y + i * 44, x2 - 9, y + i * 44 + 38)) { tab = tabs[i]; page = 0; progressionPage = 0; unlockLevel = 0; return true; }
        if (tab == Tab.CRAFTING) {
            int sx = l.contentLeft + 145, sy = l.top + 15;
            int sw = Math.max(80, l.right - sx - 118);
            if (inside(mx, my, sx, sy, sx + sw, sy + 20)) {
                searchFocused = true;
                return true;
            }
            searchFocused = false;
            int top = l.top + 68, bodyTop = top + 32;
            int contentRight = l.right - 8;
            int catW = 98;
            int detailsW = Math.min(200, Math.max(170, (contentRight - l.contentLeft) / 3));
            int gridX = l.contentLeft + catW + 8, detailsX = contentRight - detailsW, gridRight = detailsX - 8;
            int gap = 5;
            int w = (gridRight - l.contentLeft - gap * 2) / 3;
            // A click anywhere in the filter bar's height picks a filter by x alone. Each 5-pixel
            // gap counts toward the button on its right.
            if (my >= top && my <= top + 26 && mx >= l.contentLeft && mx <= gridRight) {
                if (mx < l.contentLeft + w) filter = Filter.CRAFTABLE;
                else if (mx < l.contentLeft + w * 2 + gap) filter = Filter.ALL;
                else filter = Filter.FAVORITES;
                page = 0; return true;
            }
            // Must stay equal to the list in categories so the hit rows match the drawn rows.
            String[] cats = {"ALL", "HEAD", "TORSO", "LEGS", "FEET", "ACCESSORIES", "BAGS", "NEW EDGE", "SETS"};
            int cy = bodyTop + 6;
            for (String c : cats) {
                if (inside(mx, my, l.contentLeft + 5, cy, l.contentLeft + catW - 5, cy + 24)) { category = c; page = 0; return true; }
                cy += 27;
                if (cy + 24 > l.bottom - 15) break;
            }
            // Rebuilds the filtered list and grid size to map a click to the same entry drawn at
            // that spot.
            List<TailoringCatalog.Entry> entries = filtered();
            int cell = 38;
            int cols = Math.max(3, (gridRight - gridX - 12) / cell);
            int rows = Math.max(3, (l.bottom - bodyTop - 46) / cell);
            int per = Math.max(1, cols * rows); int pages = Math.max(1, (entries.size() + per - 1) / per);
            int py = l.bottom - 38;
            // The pager buttons are consumed even at the first or last page; the page just does
            // not move.
            if (inside(mx, my, gridX, py, gridX + 28, py + 22)) { if (page > 0) page--; return true; }
            if (inside(mx, my, gridRight - 28, py, gridRight, py + 22)) { if (page + 1 < pages) page++; return true; }
            // The page is not clamped here, but render clamps it each frame, so it stays in range
            // at click time.
            for (int i = 0; i < per; i++) {
                int idx = page * per + i; if (idx >= entries.size()) break;
                int col = i % cols, row = i / cols, x = gridX + 6 + col * cell, yy = bodyTop + 6 + row * cell;
                if (inside(mx, my, x, yy, x + 32, yy + 32)) { selected = entries.get(idx); return true; }
            }
            if (selected != null) {
                int favY = l.bottom - 70;
                // Toggle: if add returns false the id was already present, so it is removed
                // instead.
                if (inside(mx, my, detailsX + 12, favY, contentRight - 12, favY + 22)) { if (!favorites.add(selected.id())) favorites.remove(selected.id()); return true; }
                int craftY = l.bottom - 42;
                // A click on the craft button that fails any condition does not return here; it
                // falls through and is still consumed by the final return.
                if (inside(mx, my, detailsX + 12, craftY, contentRight - 12, craftY + 22) && hasStation && level >= selected.level() && hasMaterials(selected)) {
                    // Asks the server to start the pattern at this station; the notice is only a
                    // local placeholder until progress is updated.
                    CalteVelTailoring.CHANNEL.sendToServer(new CalteVelTailoring.StartPacket(stationPos, selected.id()));
                    notice = Component.m_237113_("Preparing pattern...");
                    return true;
                }
            }
        }
        if (tab == Tab.PROGRESSION) {
            int listY = l.top + 106;
            // Assumes five rows per page, which equals the rows progression draws in the fixed
            // layout.
            for (int r = 0; r < 5; r++) {
                int lv = progressionPage * 5 + r + 1;
                // A click anywhere on a level row sets the level filter and opens the patterns tab
                // at its first page.
                if (lv <= TailoringData.MAX_LEVEL && inside(mx, my, l.contentLeft + 10, listY + r * 50, l.right - 18, listY + r * 50 + 44)) {
                    unlockLevel = lv; tab = Tab.PATTERNS; page = 0; return true;
                }
            }
            int px1 = l.contentLeft, py1 = l.top + 68, px2 = l.right - 8, py2 = l.bottom - 10;
            // Repeats progression's row and page math so the arrow buttons honour the same page
            // limit.
            int listTop = py1 + 38; int rowH = 50; int rows = Math.max(3, Math.min(5, (py2 - listTop - 34) / rowH)); int pages = Math.max(1, (TailoringData.MAX_LEVEL + rows - 1) / rows);
            int py = py2 - 26;
            if (inside(mx, my, px1 + 12, py, px1 + 44, py + 20)) { if (progressionPage > 0) progressionPage--; return true; }
            if (inside(mx, my, px1 + 156, py, px1 + 188, py + 20)) { if (progressionPage + 1 < pages) progressionPage++; return true; }
        }
        // Only the pager is clickable on this tab; rows themselves select nothing.
        if (tab == Tab.PATTERNS) {
            int px1 = l.contentLeft, py1 = l.top + 68, px2 = l.right - 8, py2 = l.bottom - 10; int rowH = 34;
            int rows = Math.max(5, (py2 - py1 - 42) / rowH); int pages = Math.max(1, (patternEntries().size() + rows - 1) / rows);
            int py = py2 - 26;
            if (inside(mx, my, px1 + 12, py, px1 + 44, py + 20)) { if (page > 0) page--; return true; }
            if (inside(mx, my, px1 + 156, py, px1 + 188, py + 20)) { if (page + 1 < pages) page++; return true; }
        }
        // Every left click is reported as handled, including ones that hit no control.
        return true;
    }


    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Control characters are ignored, so only printable input reaches the query.
        if (searchFocused && !Character.isISOControl(codePoint)) {
            // Characters past 40 are dropped but still consumed, and each accepted character
            // returns paging to the first page.
            if (search.length() < 40) { search += codePoint; page = 0; }
            return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Backspace on an empty query still resets the page and is consumed; other keys go to the
        // base screen.
        if (searchFocused && keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!search.isEmpty()) search = search.substring(0, search.length() - 1);
            page = 0;
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Builds the crafting grid list in catalogue order. An entry must pass the search, then the
     * filter, then the category check.
     */
    private List<TailoringCatalog.Entry> filtered() {
        ArrayList<TailoringCatalog.Entry> out = new ArrayList<>();
        // Trimmed and lowercased with a fixed locale, so matching does not depend on the system
        // language.
        String q = search.trim().toLowerCase(Locale.ROOT);
        for (TailoringCatalog.Entry e : TailoringCatalog.all()) {
            // The search covers the display name and the full id string joined by a space.
            if (!q.isEmpty() && !(e.name() + " " + e.id()).toLowerCase(Locale.ROOT).contains(q)) continue;
            if (filter == Filter.FAVORITES && !favorites.contains(e.id())) continue;
            // hasMaterials scans the inventory per entry, so this filter costs one inventory pass
            // per ingredient for each checked entry.
            if (filter == Filter.CRAFTABLE && (level < e.level() || !hasMaterials(e))) continue;
            if (categoryMatch(e)) out.add(e);
        }
        return out;
    }

    /**
     * Keyword categories test substrings of the lowercased name plus id, so one entry can fall
     * into several categories.
     */
    private boolean categoryMatch(TailoringCatalog.Entry e) {
        if (category.equals("ALL")) return true;
        String s = (e.name() + " " + e.id()).toLowerCase(Locale.ROOT);
        return switch (category) {
            case "HEAD" -> contains(s, "hat", "cap", "helmet", "mask", "crown", "head", "hood", "beanie", "visor", "balaclava");
            case "TORSO" -> contains(s, "shirt", "hoodie", "jacket", "coat", "vest", "sweater", "top", "dress");
            case "LEGS" -> contains(s, "pants", "trouser", "jeans", "skirt", "shorts", "legs");
            case "FEET" -> contains(s, "shoe", "boot", "sneaker", "sock");
            case "ACCESSORIES" -> contains(s, "glasses", "scarf", "tie", "wing", "accessory");
            case "BAGS" -> contains(s, "bag", "backpack", "pouch");
            // Unlike the keyword cases, this one compares a component of the entry id exactly
            // against a fixed string.
            case "NEW EDGE" -> e.id().m_135827_().equals("selfexpression_new_edge");
            case "SETS" -> contains(s, "set", "uniform", "suit", "armor", "armour");
            default -> true;
        };
    }
    /**
     * True if any key is a substring of s; false when no keys are given.
     */
    private static boolean contains(String s, String... keys) { for (String k : keys) if (s.contains(k)) return true; return false; }

    /**
     * Counts the player's main inventory only. Each ingredient is met when the stacks whose ids
     * are among its options add up to the count, less what earlier ingredients took from them.
     * Without a local player, nothing is craftable.
     */
    private boolean hasMaterials(TailoringCatalog.Entry e) {
        // The local player is read at call time, so the result follows the inventory as it is on
        // this frame.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return false;
        // Keyed by stack identity, so two equal-looking stacks are tracked apart, while one stack
        // used by several ingredients is counted down once. For example, a 4-item stack serving
        // ingredients needing 3 and then 2 gives 3 to the first and only 1 to the second, so the
        // check fails.
        Map<ItemStack, Integer> taken = new IdentityHashMap<>();
        for (TailoringCatalog.Ingredient ing : e.ingredients()) {
            int have = 0;
            for (ItemStack st : mc.f_91074_.m_150109_().f_35974_) {
                var id = ForgeRegistries.ITEMS.getKey(st.m_41720_());
                // Takes no more than the ingredient still needs and no more than the stack has
                // left; once the need is met, later matching stacks contribute 0.
                if (id != null && ing.options().contains(id)) { int take = Math.min(ing.count() - have, st.m_41613_() - taken.getOrDefault(st, 0)); taken.merge(st, take, Integer::sum); have += take; }
            }
            // Stops at the first ingredient that cannot be met.
            if (have < ing.count()) return false;
        }
        return true;
    }

    /**
     * Joins every option's display name with " / ". Ids with no registered item fall back to the
     * id text, and an empty option list reads "Unknown".
     */
    private String ingredientName(TailoringCatalog.Ingredient ing) {
        if (ing.options().isEmpty()) return "Unknown";
        ArrayList<String> names = new ArrayList<>();
        for (ResourceLocation id : ing.options()) {
            Item it = ForgeRegistries.ITEMS.getValue(id);
            names.add(it == null ? id.toString() : it.m_41466_().getString());
        }
        return String.join(" / ", names);
    }

    /**
     * Entries whose level equals lvl exactly, in catalogue order.
     */
    private List<TailoringCatalog.Entry> unlocksAt(int lvl) {
        ArrayList<TailoringCatalog.Entry> out = new ArrayList<>();
        for (TailoringCatalog.Entry e : TailoringCatalog.all()) if (e.level() == lvl) out.add(e);
        return out;
    }

    /**
     * The mouse arguments are accepted but not used, so these buttons have no hover look.
     */
    private void sideButton(GuiGraphics g, int x1, int y1, int x2, int y2, String title, String sub, boolean active, int mx, int my) {
        g.m_280509_(x1, y1, x2, y2, active ? 0xFF176E69 : 0xFF1B252C);
        frame(g, x1, y1, x2, y2, active ? ACCENT : 0xFF46515A);
        g.m_280056_(f_96547_, title, x1 + 10, y1 + 8, TEXT, false);
        g.m_280056_(f_96547_, sub, x1 + 10, y1 + 22, MUTED, false);
    }

    private void filterButton(GuiGraphics g, int x1, int y1, int x2, int y2, String text, boolean active, int mx, int my) {
        g.m_280509_(x1, y1, x2, y2, active ? 0xFF176E69 : 0xFF1B252C);
        frame(g, x1, y1, x2, y2, active ? ACCENT : 0xFF46515A);
        g.m_280137_(f_96547_, text, (x1 + x2) / 2, y1 + 9, active ? TEXT : MUTED);
    }

    private void smallButton(GuiGraphics g, int x1, int y1, int x2, int y2, String text, boolean active, int mx, int my) {
        g.m_280509_(x1, y1, x2, y2, active ? 0xFF176E69 : 0xFF26313A);
        frame(g, x1, y1, x2, y2, active ? ACCENT : 0xFF46515A);
        g.m_280137_(f_96547_, text, (x1 + x2) / 2, y1 + 7, active ? TEXT : MUTED);
    }

    /**
     * Splits text to the given width and draws each line lh pixels below the previous one; the
     * caller must leave room, since the height used is not returned.
     */
    private void drawWrapped(GuiGraphics g, String text, int x, int y, int width, int color, int lh) {
        int yy = y;
        for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(text), width)) {
            g.m_280649_(f_96547_, line, x, yy, color, false);
            yy += lh;
        }
    }

    /**
     * Four 1-pixel edges drawn inside the rectangle, so a frame never extends past the fill it
     * outlines.
     */
    private static void frame(GuiGraphics g, int x1, int y1, int x2, int y2, int c) {
        g.m_280509_(x1, y1, x2, y1 + 1, c);
        g.m_280509_(x1, y2 - 1, x2, y2, c);
        g.m_280509_(x1, y1, x1 + 1, y2, c);
        g.m_280509_(x2 - 1, y1, x2, y2, c);
    }

    /**
     * Inclusive on all four edges, so a point on a shared border counts for both neighbouring
     * rectangles.
     */
    private static boolean inside(double x, double y, int x1, int y1, int x2, int y2) { return x >= x1 && x <= x2 && y >= y1 && y <= y2; }

    /**
     * Returns a new list on each call; the click handler calls it again to compute the same page
     * count the list was drawn with.
     */
    private List<TailoringCatalog.Entry> patternEntries() {
        String q = search.trim().toLowerCase(Locale.ROOT);
        return TailoringCatalog.all().stream().filter(e -> (unlockLevel == 0 || e.level() == unlockLevel)
                && (q.isEmpty() || (e.name() + " " + e.id()).toLowerCase(Locale.ROOT).contains(q))).toList();
    }

    /**
     * Largest scale at which the 900 by 480 design fits the window with 8 pixels of horizontal and
     * 12 of vertical margin, never above 0.70. For example, a 960 by 540 window gives min(0.70,
     * 1.049, 1.075) = 0.70.
     */
    private float viewScale() {
        float designW = 900;
        float designH = 480;
        // The margins are subtracted before dividing; on a window narrower than 16 pixels the
        // scale would go negative.
        return Math.min(0.70f, Math.min((f_96543_ - 16f) / designW, (f_96544_ - 24f) / designH));
    }

    /**
     * Centres the scaled panel; at 960 wide and scale 0.70 this is (960 - 630) / 2 = 165.
     */
    private float viewLeft() {
        return (f_96543_ - 900 * viewScale()) / 2f;
    }

    private float viewTop() {
        return (f_96544_ - 480 * viewScale()) / 2f;
    }

    /**
     * Fixed design rectangle; everything positions from it in unscaled units, and the pose
     * transform maps it to the screen.
     */
    private Layout layout() {
        return new Layout(0, 0, 900, 480, 140);
    }

    /**
     * contentLeft marks where the tab bodies start; the sidebar ends 8 pixels before it.
     */
    private record Layout(int left, int top, int right, int bottom, int contentLeft) {}

}

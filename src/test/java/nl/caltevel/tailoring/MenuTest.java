/*
 * Drives TailoringScreen by clicking canvas points, typing and pressing keys through TestHost.
 * Results are checked in the drawn text, joined with "|", and in the private filtered() list read
 * by reflection. The tests cover the menu without a station, paging, search, favourites, the
 * progression and info tabs, and the category filters. ESCAPE after each test closes the screen.
 */
package nl.caltevel.tailoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import nl.caltevel.tailoring.client.ClientHooks;
import nl.caltevel.tailoring.client.TailoringScreen;
import standin.GameHost;

class MenuTest {
	private static String click(double x, double y) { return TestHost.run("click " + TestHost.menu(x, y)); }

	/** Clicks the canvas point, then checks that the screen draws the text. */
	private static void clickShows(double x, double y, String text) {
		click(x, y);
		assertTrue(TestHost.screenText().contains(text), TestHost.screenText());
	}

	@SuppressWarnings("unchecked")
	private static List<TailoringCatalog.Entry> shown() throws Exception {
		Method filtered = TailoringScreen.class.getDeclaredMethod("filtered");
		filtered.setAccessible(true);
		return (List<TailoringCatalog.Entry>) filtered.invoke(Minecraft.m_91087_().f_91080_);
	}

	/**
	 * Counts the catalog patterns whose required level equals the given level.
	 */
	private static long atLevel(int level) { return TailoringCatalog.all().stream().filter(e -> e.level() == level).count(); }

	@AfterEach
	void close() { TestHost.run("key ESCAPE"); }

	@Test
	void withoutAStationTheMenuShowsProgressAndAsksForTheStation() {
		TestHost.clearInventory();
		// Without a station the menu still opens, but the craft button asks for a station instead.
		assertTrue(TestHost.run("give string 4", "/tailoring").contains("OpenPacket[hasStation=false"));
		click(268, 122);
		String text = TestHost.screenText();
		assertTrue(text.contains("LEVEL " + ClientHooks.level() + " / 50"), text);
		assertTrue(text.contains("|Cloth|Requires Lv. 1|INGREDIENTS|4x String / White Wool /...|ADD FAVORITE|USE TAILOR STATION"), text);
		// The progression tab at 70,135 shows XP into the current level against the XP needed for
		// the next one.
		click(70, 135);
		long total = TailoringData.get(TestHost.player()).totalXp(GameHost.PLAYER_ID);
		String xp = TailoringData.xpIntoLevel(total) + " / " + TailoringData.xpForNextLevel(TailoringData.levelForXp(total)) + " XP";
		assertTrue(TestHost.screenText().contains("|Tailoring Level|" + xp + "|"), TestHost.screenText());
	}

	@Test
	void theStationMenuPagesSearchesKeepsFavoritesAndBrowsesEveryTab() throws Exception {
		TestHost.run("place 4 64 0", "use 4 64 0");
		// 412,81 switches to the list of all patterns, and the arrows at 670,453 and 260,453 page
		// forward and back.
		clickShows(412, 81, "|1 / 5|");
		clickShows(670, 453, "|2 / 5|");
		clickShows(260, 453, "|1 / 5|");

		// The search matches the lowercased name plus id. Backspace trims the query one character
		// at a time, and three more presses clear it.
		click(533, 25);
		TestHost.run("type hood");
		assertFalse(shown().isEmpty());
		assertTrue(shown().stream().allMatch(e -> (e.name() + " " + e.id()).toLowerCase(Locale.ROOT).contains("hood")));
		TestHost.run("key BACKSPACE");
		assertTrue(TestHost.screenText().contains("|hoo|"));
		TestHost.run("key BACKSPACE", "key BACKSPACE", "key BACKSPACE");

		TailoringCatalog.Entry first = shown().get(0);
		clickShows(268, 122, "|" + first.name() + "|Requires Lv. " + first.level() + "|INGREDIENTS|");
		// Favouriting the first entry and switching to the favourites filter at 595,81 leaves only
		// that entry. Unfavouriting empties the list.
		clickShows(792, 421, "|REMOVE FAVORITE|");
		click(595, 81);
		assertEquals(List.of(first), shown());
		click(792, 421);
		assertEquals(List.of(), shown());

		click(70, 135);
		String progression = TestHost.screenText();
		// Progression pages hold five levels each, so the second page starts at level 6.
		for (int level = 1; level <= 5; level++) assertTrue(progression.contains("|LEVEL " + level + "|" + atLevel(level) + " new patterns|"), progression);
		clickShows(312, 454, "|LEVEL 6|" + atLevel(6) + " new patterns|");
		assertTrue(TestHost.screenText().contains("|2 / 10|"));
		click(500, 128);
		String patterns = TestHost.screenText();
		assertTrue(patterns.startsWith("TAILOR|STATION|CALTEVEL|CRAFTING|Create clothing|PROGRESSION|Skill unlocks|PATTERNS|"));
		// Opening level 6 lists at most ten of its patterns, and no other level appears.
		assertEquals(Math.min(10, atLevel(6)), patterns.split("\\|Lv\\. 6\\|", -1).length - 1, patterns);
		assertFalse(patterns.matches(".*\\|Lv\\. (?!6\\|).*"), patterns);

		// The 70,179 tab has 36 pages, and 70,223 shows the minigame info.
		clickShows(70, 179, "|1 / 36|");
		clickShows(312, 454, "|2 / 36|");
		clickShows(70, 223, "|THREE UNIQUE MINIGAMES|");
	}

	@Test
	void filtersAndCategoriesPickTheirEntries() throws Exception {
		TestHost.clearInventory();
		TestHost.run("place 4 64 0", "use 4 64 0");
		// With an empty inventory the default filter shows nothing. After string is given it shows
		// only patterns the player can make.
		assertEquals(List.of(), shown());
		TestHost.run("give string 8");
		assertFalse(shown().isEmpty());
		assertTrue(shown().stream().allMatch(e -> e.level() <= ClientHooks.level() && TailoringCatalog.hasIngredients(TestHost.player(), e)));
		click(412, 81);
		assertEquals(TailoringCatalog.all(), shown());
		// Category buttons sit at x 189 from y 118 in steps of 27. Index 1 is headwear, 6 is bags
		// and 7 is New Edge.
		click(189, 145);
		List<String> head = shown().stream().map(e -> e.id().toString()).toList();
		assertTrue(head.contains("caltevel_tailoring:gas_mask") && !head.contains("caltevel_tailoring:riot_vest"), head.toString());
		click(189, 118 + 27 * 6);
		assertTrue(shown().stream().allMatch(e -> e.id().m_135815_().matches(".*(bag|backpack|pouch).*") || e.name().toLowerCase(Locale.ROOT).matches(".*(bag|backpack|pouch).*")));
		click(189, 118 + 27 * 7);
		assertEquals(List.of(TailoringCatalog.get(new net.minecraft.resources.ResourceLocation("selfexpression_new_edge:neon_visor"))), shown());
	}
}

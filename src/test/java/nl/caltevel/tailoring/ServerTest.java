/*
 * Server-side tests of the tailoring catalog, levels and XP, the CatalogPacket decode limits,
 * ingredient counting, commands, menu opening, the crafting-table block and saving. The catalog is
 * built from the loaded recipes and refreshed on reload. Tests that add a recipe file delete it
 * and reload afterwards. Static helpers such as levelForXp are checked with exact numbers, while
 * world state goes through TestHost commands.
 */
package nl.caltevel.tailoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import standin.GameHost;

class ServerTest {
	private static final ResourceLocation STRING = new ResourceLocation("string"), LEATHER = new ResourceLocation("leather");

	private static TailoringCatalog.Entry entry(String id) { return TailoringCatalog.get(new ResourceLocation(id)); }

	@Test
	void theCatalogIsCapturedFromRecipesAndSyncedOnReload() throws Exception {
		TestHost.host();
		// 350 garments (scarf from its recipe), 7 selfexpression items and 1 New Edge item; the vanilla wool is left out.
		assertEquals(358, TailoringCatalog.all().size());
		// Vanilla wool is a material but not a catalog pattern.
		assertNull(entry("white_wool"));
		// Entry holds the id, name, required level, base XP and ingredients. Cloth needs 4 of any
		// mix of string, white wool or leather, and its 24 XP fits the 20 + 4 × level form checked
		// below.
		assertEquals(new TailoringCatalog.Entry(new ResourceLocation("selfexpression:cloth"), "Cloth", 1, 24,
				List.of(new TailoringCatalog.Ingredient(List.of(STRING, new ResourceLocation("white_wool"), LEATHER), 4))), entry("selfexpression:cloth"));
		assertEquals(List.of(new TailoringCatalog.Ingredient(List.of(new ResourceLocation("red_wool")), 3)), entry("caltevel_tailoring:scarf").ingredients());
		assertEquals(6, entry("caltevel_tailoring:scrap_hood").level());

		// A new recipe adds one entry on reload, and the updated catalog is sent to the client.
		TestHost.write("data/selfexpression/recipes/tank_top.json", "{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[{\"item\":\"minecraft:string\"}],\"result\":{\"item\":\"selfexpression:tank_top\"}}");
		try {
			assertTrue(TestHost.run("reload").contains("[network] CatalogPacket to the client"));
			assertEquals(359, TailoringCatalog.all().size());
		} finally {
			Files.delete(TestHost.PACK.resolve("data/selfexpression/recipes/tank_top.json"));
			TestHost.run("reload");
		}
	}

	@Test
	void requiredLevelsFollowTheTiersAndCaps() {
		TestHost.host();
		assertEquals(2, entry("selfexpression:base_shirt").level());
		// Each kind of garment has a level band. Crowns sit at 40 or above, hats at 6–14, boots at
		// 6–18 and New Edge items at 24–36.
		assertTrue(entry("selfexpression:royal_crown").level() >= 40, "prestige");
		int hat = entry("selfexpression:straw_hat").level(), boots = entry("selfexpression:hiking_boots").level(), edge = entry("selfexpression_new_edge:neon_visor").level();
		assertTrue(hat >= 6 && hat <= 14, "hat cap " + hat);
		assertTrue(boots >= 6 && boots <= 18, "boots cap " + boots);
		assertTrue(edge >= 24 && edge <= 36, "New Edge floor " + edge);
		assertEquals(20 + 4 * edge, entry("selfexpression_new_edge:neon_visor").baseXp());
		// Of two recipes for the jacket, the one taking more items wins; its eight wool cells merge into one ingredient.
		assertEquals(List.of(new TailoringCatalog.Ingredient(List.of(new ResourceLocation("blue_wool"), new ResourceLocation("light_blue_wool")), 8)), entry("selfexpression:denim_jacket").ingredients());
	}

	@Test
	void catalogPacketDecodeKeepsTheStoredLimitsAndRejectsBadCounts() {
		// 2001 entries are written, the first with 40 ingredients of 70 options each. Decoding
		// keeps 2000 entries, 32 ingredients and 64 options, but must still read every byte past
		// those limits.
		FriendlyByteBuf buf = new FriendlyByteBuf();
		buf.m_130130_(2001);
		for (int i = 0; i < 2001; i++) {
			buf.m_130085_(STRING).m_130072_("n", 128).m_130130_(1).m_130130_(2);
			int ingredients = i == 0 ? 40 : 0;
			buf.m_130130_(ingredients);
			for (int j = 0; j < ingredients; j++) {
				buf.m_130130_(1).m_130130_(70);
				for (int k = 0; k < 70; k++) buf.m_130085_(LEATHER);
			}
		}
		List<TailoringCatalog.Entry> entries = CalteVelTailoring.CatalogPacket.decode(buf).entries();
		assertEquals(2000, entries.size());
		assertEquals(32, entries.get(0).ingredients().size());
		assertEquals(64, entries.get(0).ingredients().get(0).options().size());
		assertEquals(0, buf.readableBytes());
		// Entry counts of -1 or above 10000 are rejected outright.
		for (int count : new int[] { -1, 10001 }) {
			assertThrows(IllegalArgumentException.class, () -> CalteVelTailoring.CatalogPacket.decode(new FriendlyByteBuf().m_130130_(count)));
		}
		// A single entry claiming 2049 ingredients is also rejected.
		FriendlyByteBuf badIngredients = new FriendlyByteBuf().m_130130_(1).m_130085_(STRING).m_130072_("n", 128).m_130130_(1).m_130130_(1).m_130130_(2049);
		assertThrows(IllegalArgumentException.class, () -> CalteVelTailoring.CatalogPacket.decode(badIngredients));
	}

	@Test
	void ingredientsAreCountedAcrossStacksAndTakenOnlyWhenAllAreThere() {
		TestHost.clearInventory();
		// 70 string fill slots 0 and 1 (64 + 6). One leather is short of the two needed.
		TestHost.run("give string 70", "give leather 1");
		TailoringCatalog.Entry e = new TailoringCatalog.Entry(new ResourceLocation("selfexpression:test"), "Test", 1, 0,
				List.of(new TailoringCatalog.Ingredient(List.of(STRING), 66), new TailoringCatalog.Ingredient(List.of(LEATHER), 2)));
		assertFalse(TailoringCatalog.hasIngredients(TestHost.player(), e));
		// When any ingredient is short, nothing is taken, so both string stacks stay whole.
		assertFalse(TailoringCatalog.consumeIngredients(TestHost.player(), e));
		assertTrue(TestHost.run("inv").contains("slot 0: 64 x String (minecraft:string)\n  slot 1: 6 x String (minecraft:string)\n  slot 2: 1 x Leather"));
		TestHost.run("give leather 1");
		// Taking 66 string empties slot 0 and takes 2 from slot 1, leaving 4 there. Both leather
		// are used.
		assertTrue(TailoringCatalog.consumeIngredients(TestHost.player(), e));
		assertEquals("  slot 1: 4 x String (minecraft:string)\n", TestHost.run("inv"));
	}

	@Test
	void levelsFollowTheCurveAndXpStopsAtTheCap() {
		// On the curve, level 2 starts at 470 XP and level 3 at 1150, so 1200 is 50 into level 3.
		// Level 10 needs 7400 more, and level 50 needs none.
		assertEquals(1, TailoringData.levelForXp(469));
		assertEquals(2, TailoringData.levelForXp(470));
		assertEquals(1150, TailoringData.totalXpForLevel(3));
		assertEquals(50, TailoringData.xpIntoLevel(1200));
		assertEquals(7400, TailoringData.xpForNextLevel(10));
		assertEquals(0, TailoringData.xpForNextLevel(50));
		TailoringData data = new TailoringData();
		UUID id = UUID.randomUUID();
		// Negative XP is clamped at zero, and a huge addition stops at the level 50 total.
		data.addXp(id, -5);
		assertEquals(0, data.totalXp(id));
		data.addXp(id, Long.MAX_VALUE / 2);
		assertEquals(TailoringData.totalXpForLevel(50), data.totalXp(id));
		assertEquals(50, data.level(id));
	}

	@Test
	void infoNeedsOperatorLevelTwoAndUnknownCommandsAreTold() {
		String info = "[chat] CalteVel Tailoring: " + TailoringCatalog.all().size() + " patterns indexed, 50 levels, 3 minigames.";
		try {
			// The info command needs op level 2. At op 1 it reads as an unknown command, as does
			// the unregistered /tailor.
			assertTrue(TestHost.run("op 2", "/gztailoring info").contains(info));
			assertTrue(TestHost.run("op 1", "/gztailoring info").contains("[chat] Unknown or incomplete command: gztailoring info"));
			assertTrue(TestHost.run("/tailor").contains("[chat] Unknown or incomplete command: tailor"));
		} finally {
			TestHost.run("op 0");
		}
	}

	@Test
	void tailoringAndTheStationOpenTheMenu() {
		// /tailoring with no station opens the menu with pos 0 0 0.
		String progress = TestHost.run("/tailoring");
		assertTrue(progress.contains("[network] OpenPacket[hasStation=false, pos=0 0 0, level="), progress);
		assertTrue(progress.contains("[screen] TailoringScreen"));
		String station = TestHost.run("place 3 64 0", "use 3 64 0");
		assertTrue(station.contains("[use] caltevel_tailoring:tailor_station at 3 64 0: CONSUME"));
		assertTrue(station.contains("[network] OpenPacket[hasStation=true, pos=3 64 0, level="), station);
		TestHost.run("key ESCAPE");
	}

	@Test
	void tailoredItemsCannotBeCraftedAtACraftingTable() {
		TestHost.clearInventory();
		// A crafting-table recipe for a tailored item gives nothing and shows a warning, leaving 4
		// string in the inventory.
		String out = TestHost.run("give string 6", "craft selfexpression:cloth");
		assertTrue(out.contains("[action bar] This clothing must be sewn at a CalteVel Tailor Station.\n[craft] nothing was given"), out);
		assertEquals("  slot 0: 4 x String (minecraft:string)\n", TestHost.run("inv"));
		// Vanilla crafting still works: the 4 string become 1 white wool.
		TestHost.run("craft white_wool");
		assertEquals("  slot 0: 1 x White Wool (minecraft:white_wool)\n", TestHost.run("inv"));
	}

	@Test
	void tailoringXpIsSavedWithTheWorld() {
		TailoringData before = TailoringData.get(TestHost.player());
		before.addXp(GameHost.PLAYER_ID, 600);
		long total = before.totalXp(GameHost.PLAYER_ID);
		// After the world is saved and reopened, a new TailoringData instance holds the same
		// total. The OpenPacket reports the level and XP into it.
		assertTrue(TestHost.run("quit").contains("[quit] world saved"));
		String reopened = TestHost.run("/tailoring");
		assertNotSame(before, TailoringData.get(TestHost.player()));
		assertEquals(total, TailoringData.get(TestHost.player()).totalXp(GameHost.PLAYER_ID));
		assertTrue(reopened.contains("level=" + TailoringData.levelForXp(total) + ", into=" + TailoringData.xpIntoLevel(total) + ","), reopened);
		TestHost.run("key ESCAPE");
	}
}

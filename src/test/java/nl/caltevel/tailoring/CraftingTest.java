/*
 * Tests the crafting flow end to end through TestHost command strings and the CalteVelTailoring
 * network channel. The helpers open the station menu with a chosen inventory and send StartPacket
 * and FinishPacket by hand. The tests then check the host's output log, the drawn screen text, the
 * saved XP and the inventory. The @AfterEach hook deops the player, moves it back beside the
 * station and presses ESCAPE, so each test starts from the same place. The private applyQuality
 * grade bands are checked through reflection.
 */
package nl.caltevel.tailoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import nl.caltevel.tailoring.client.TailoringGameScreen;
import standin.GameHost;

class CraftingTest {
	/**
	 * Matches the "place 6 64 0" command in atStation, so hand-built packets point at the block
	 * that was placed.
	 */
	private static final BlockPos STATION = new BlockPos(6, 64, 0);

	/**
	 * Converts a canvas point with TestHost.menu before clicking and returns the host's output log
	 * for that click.
	 */
	private static String click(double x, double y) { return TestHost.run("click " + TestHost.menu(x, y)); }

	/** Opens the station menu with only the given items in the inventory. */
	private static void atStation(String... gives) {
		// The inventory is cleared first so that it holds only the items given afterwards.
		TestHost.clearInventory();
		// Standing at x 0.5 keeps the station at x 6 within reach. The first test teleports to x
		// 20 to get the "Move closer" refusal.
		TestHost.run("tp 0.5 64 0.5", "place 6 64 0", "use 6 64 0");
		TestHost.run(gives);
	}

	private static UUID start(String item) {
		CalteVelTailoring.CHANNEL.sendToServer(new CalteVelTailoring.StartPacket(STATION, new ResourceLocation(item)));
		// The short wait lets the server answer before the session id is read from the screen that
		// is now open, Minecraft.m_91087_().f_91080_.
		TestHost.run("wait 0.05");
		return TestHost.field(Minecraft.m_91087_().f_91080_, "sessionId");
	}

	private static String finish(UUID session, int score) {
		CalteVelTailoring.CHANNEL.sendToServer(new CalteVelTailoring.FinishPacket(session, score));
		// Waits so that the returned log includes the server's ResultPacket reply.
		return TestHost.run("wait 0.05");
	}

	@AfterEach
	void close() { TestHost.run("op 0", "tp 0.5 64 0.5", "key ESCAPE"); }

	@Test
	void startCraftingOpensTheMinigameOrTellsWhyNot() {
		// Four string are enough for Cloth. The first card at 268,122 is selected, and 792,449 is
		// the craft button.
		atStation("give string 4");
		click(268, 122);
		String started = click(792, 449);
		assertTrue(started.contains("[network] StartPacket[pos=6 64 0, item=selfexpression:cloth] to the server"), started);
		assertTrue(started.contains("[screen] TailoringGameScreen"), started);
		// ESCAPE must not close a running minigame. The assertion below checks that the game
		// screen is still open.
		TestHost.run("key ESCAPE");
		assertTrue(Minecraft.m_91087_().f_91080_ instanceof TailoringGameScreen);

		// Reopens the menu and moves to x 20 before crafting, so the server refuses on distance.
		// The refusal text is also drawn at the end of the menu.
		TestHost.run("use 6 64 0");
		click(268, 122);
		TestHost.run("tp 20 64 0");
		assertTrue(click(792, 449).contains("ResultPacket[success=false, text=Move closer to the Tailor Station."));
		assertTrue(TestHost.screenText().endsWith("|Move closer to the Tailor Station."), TestHost.screenText());
		TestHost.run("tp 0.5 64 0.5");

		// Sends start requests directly to hit each remaining refusal: an unregistered id, then a
		// level 41 pattern. With op 4 the same request passes the level check and fails on
		// materials instead.
		CalteVelTailoring.CHANNEL.sendToServer(new CalteVelTailoring.StartPacket(STATION, new ResourceLocation("selfexpression:nothing")));
		assertTrue(TestHost.run("wait 0.05").contains("text=That clothing pattern is not registered."));
		CalteVelTailoring.CHANNEL.sendToServer(new CalteVelTailoring.StartPacket(STATION, new ResourceLocation("caltevel_tailoring:relic_copper_charm_collar")));
		assertTrue(TestHost.run("wait 0.05").contains("text=Requires Tailoring Level 41."));
		TestHost.run("op 4");
		CalteVelTailoring.CHANNEL.sendToServer(new CalteVelTailoring.StartPacket(STATION, new ResourceLocation("caltevel_tailoring:relic_copper_charm_collar")));
		assertTrue(TestHost.run("wait 0.05").contains("text=You do not have the required materials."));
	}

	@Test
	void aWholeCraftingRunSewsAGradedGarment() {
		TailoringData data = TailoringData.get(TestHost.player());
		// Level 6, 48 XP short of level 7: the garment's base XP alone levels up.
		data.addXp(GameHost.PLAYER_ID, TailoringData.totalXpForLevel(7) - 48 - data.totalXp(GameHost.PLAYER_ID));
		// Read after the adjustment, so the final assertion checks only the XP gained by this
		// craft.
		long xpBefore = data.totalXp(GameHost.PLAYER_ID);
		atStation("give string 6");
		// Searching for "scrap hood" makes the Scrap Hood the first card. The six string given are
		// its materials.
		click(533, 25);
		TestHost.run("type scrap hood");
		click(268, 122);
		click(792, 449);
		// In the loop below, the pedal at 20,340 is pressed while tension is under target and
		// released above it, in 0.05 s steps, until the stage leaves TENSION.
		TailoringGames game = TestHost.field(Minecraft.m_91087_().f_91080_, "game");
		while (game.stage == TailoringGames.Stage.TENSION) TestHost.run((game.tension < game.target() ? "press" : "release") + " 20 340", "wait 0.05");
		// Scale factor for the loom canvas: min(1, 1.0129, 0.9943) gives about 0.9943.
		double s = Math.min(1, Math.min(628 / 620.0, 348 / 350.0));
		int[][] solution = game.solution();
		// Each tile is clicked until it matches the solution, or until the stage leaves LOOM.
		// Canvas point 223 + 43x, 93 + 43y is scaled by s from an origin at 320 - 310s, 180 -
		// 175s, so tile 0,0 lands near 233.5, 98.5.
		for (int y = 0; y < 5; y++) for (int x = 0; x < 5; x++) {
			while (game.stage == TailoringGames.Stage.LOOM && game.tiles[y][x] != solution[y][x]) TestHost.run("click " + (320 - 310 * s + (223 + 43 * x) * s) + " " + (180 - 175 * s + (93 + 43 * y) * s));
		}
		// Waits until each note is within 0.06 s, then strikes its lane with A, S or D for lanes 0
		// to 2.
		for (TailoringGames.Note n : game.notes) {
			while (game.elapsed < n.time() - 0.06) TestHost.run("wait 0.05");
			TestHost.run("key " + "ASD".charAt(n.lane()));
		}
		// Two seconds let the game end and the FinishPacket and ResultPacket exchange complete.
		String result = TestHost.run("wait 2");
		int score = game.score();
		// The third test shows that a score of 54 fails quality control, so 55 or more is needed
		// for a garment.
		assertTrue(score >= 55, "score " + score);
		assertTrue(result.contains("FinishPacket[sessionId=") && result.contains(", score=" + score + "] to the server"), result);
		// The reward is the 48 base XP plus the score. A score of 80, for example, gives +128 and
		// lifts the player from 48 short of level 7 into level 7.
		assertTrue(result.contains("ResultPacket[success=true, text=+" + (48 + score) + " Tailoring XP • "), result);
		assertTrue(result.contains(" • LEVEL UP 7, level=7,"), result);
		assertTrue(result.contains("[screen] TailoringScreen"));
		assertTrue(TestHost.screenText().contains("|+" + (48 + score) + " Tailoring XP • "));
		assertEquals(xpBefore + 48 + score, data.totalXp(GameHost.PLAYER_ID));
		String inventory = TestHost.run("inv");
		// The hood is tagged with its quality and grade, and all six string are used up.
		assertTrue(inventory.startsWith("  slot 0: 1 x Scrap Hood (caltevel_tailoring:scrap_hood) {GZTailoringQuality:" + score + ",GZTailoringGrade:"), inventory);
		assertFalse(inventory.contains("String"));
	}

	@Test
	void theServerRefusesExpiredQuickLowAndChangedFinishes() throws Exception {
		atStation("give string 4");
		// A session id the server never issued is answered as expired.
		assertTrue(finish(UUID.randomUUID(), 90).contains("text=Tailoring session expired."));
		// Finishing right after starting is refused as invalid.
		assertTrue(finish(start("selfexpression:cloth"), 90).contains("text=The tailoring attempt was invalid or expired."));
		UUID low = start("selfexpression:cloth");
		// After 4.6 s the finish is accepted for checks, and 54 fails quality control. The four
		// string stay in slot 0 because nothing is consumed on failure.
		TestHost.run("wait 4.6");
		assertTrue(finish(low, 54).contains("text=The garment failed quality control. No clothing was produced."));
		assertEquals("  slot 0: 4 x String (minecraft:string)\n", TestHost.run("inv"));
		UUID changed = start("selfexpression:cloth");
		// Emptying the inventory mid-game makes the server refuse the finish because the materials
		// changed.
		TestHost.clearInventory();
		TestHost.run("wait 4.6");
		assertTrue(finish(changed, 90).contains("text=Your materials changed during the minigame."));
		// Starts the level 41 pattern as op 4, then drops to op 0 before finishing, so the level
		// check at finish fails. The leather is kept.
		TestHost.run("give leather 4", "op 4");
		UUID master = start("caltevel_tailoring:relic_copper_charm_collar");
		TestHost.run("op 0", "wait 4.6");
		assertTrue(finish(master, 90).contains("text=Your Tailoring Level is too low for this pattern."));
		assertEquals("  slot 0: 4 x Leather (minecraft:leather)\n", TestHost.run("inv"));
	}

	@Test
	void qualityGivesTheGradeAndItsBonuses() throws Exception {
		// applyQuality is private and static, so it is reached by reflection with a null receiver.
		Method apply = CalteVelTailoring.class.getDeclaredMethod("applyQuality", ItemStack.class, int.class);
		apply.setAccessible(true);
		// Each row holds the score, the expected grade and the Unbreaking level. The rows sit on
		// both sides of every boundary: 95/94, 88/87, 78/77 and 68/67.
		Object[][] bands = { { 95, "Masterwork", 2 }, { 94, "Exceptional", 1 }, { 88, "Exceptional", 1 }, { 87, "Fine", 0 }, { 78, "Fine", 0 },
				{ 77, "Good", 0 }, { 68, "Good", 0 }, { 67, "Standard", 0 } };
		for (Object[] band : bands) {
			// A fresh scarf for each band keeps tags from one band out of the next.
			ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("caltevel_tailoring:scarf")));
			apply.invoke(null, stack, band[0]);
			CompoundTag tag = stack.m_41783_();
			assertEquals(band[0], tag.m_128451_("GZTailoringQuality"));
			assertEquals(band[1], tag.m_128461_("GZTailoringGrade"));
			{
				// Reads lvl from the first compound (NBT type 10) in the Enchantments list. A
				// missing list counts as level 0.
				int unbreaking = tag.m_128441_("Enchantments") ? ((CompoundTag) tag.m_128437_("Enchantments", 10).get(0)).m_128451_("lvl") : 0;
				assertEquals(band[2], unbreaking, "Unbreaking at " + band[0]);
			}
			// Only a score of 95 adds the GZTailoringMasterwork tag.
			assertEquals(band[0].equals(95), tag.m_128441_("GZTailoringMasterwork"));
		}
	}
}

/*
 * Tests the client-side extras: tooltips built from the tailoring catalog and the stack's quality
 * tags, worn garment models loaded from JSON and refreshed on reload, and the JEI recipe pages for
 * the Tailor Station. Each test talks to TestHost through command strings and compares the printed
 * output exactly or by fragment. Tests that write pack files delete them and reload in a finally
 * block, so later tests see the original models and recipes.
 */
package nl.caltevel.tailoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import nl.caltevel.tailoring.client.ClientHooks;
import nl.caltevel.tailoring.client.GarmentModels;

class ExtrasTest {
	/**
	 * Builds a garment with the given quality and grade tags, puts it in the emptied inventory
	 * through m_150109_().m_36054_, and returns the host's tooltip text for that id.
	 */
	private static String tooltip(String item, int quality, String grade) {
		TestHost.clearInventory();
		ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)));
		stack.m_41784_().m_128405_("GZTailoringQuality", quality);
		stack.m_41784_().m_128359_("GZTailoringGrade", grade);
		TestHost.player().m_150109_().m_36054_(stack);
		return TestHost.run("tooltip " + item);
	}

	@Test
	void tooltipsTellTheLevelThePatternAndTheQuality() {
		TestHost.clearInventory();
		// Cloth needs level 1, so the requirement is green and the pattern shows as unlocked.
		assertEquals("[tooltip]\n  Cloth\n  \n  ✦ CalteVel Tailoring [gold]\n  Requires Tailoring Lv. 1 [green]\n  Pattern unlocked [dark_green]\n  Crafted at a Tailor Station [gray]\n",
				TestHost.run("tooltip selfexpression:cloth"));
		// At level 41 the collar is out of reach, so the requirement turns red and a locked line
		// is added.
		String locked = TestHost.run("tooltip caltevel_tailoring:relic_copper_charm_collar");
		assertTrue(locked.contains("  Requires Tailoring Lv. 41 [red]\n  Pattern locked — keep training Tailoring [dark_red]\n"), locked);
		// The New Edge level is read from the catalog rather than fixed. The requirement's colour
		// then depends on the player's current level.
		int edge = TailoringCatalog.get(new ResourceLocation("selfexpression_new_edge:neon_visor")).level();
		assertTrue(TestHost.run("tooltip selfexpression_new_edge:neon_visor").endsWith("Crafted at a Tailor Station [gray]\n  New Edge collection • advanced tailoring [light_purple]\n"));
		assertTrue(TestHost.run("tooltip selfexpression_new_edge:neon_visor").contains("Requires Tailoring Lv. " + edge + (ClientHooks.level() >= edge ? " [green]" : " [red]")));
		// Items outside the tailoring catalog get no tailoring lines.
		assertEquals("[tooltip]\n  String\n", TestHost.run("tooltip string"));
		// Each grade has its own colour. Masterwork, Exceptional and Fine add a ✦ line, while Good
		// at 77 adds none.
		assertTrue(tooltip("caltevel_tailoring:scarf", 95, "Masterwork").contains("  Quality: 95% • Masterwork [light_purple]\n  ✦ MASTERWORK • enchanted glow + durability bonus [light_purple]\n  Crafted at"));
		assertTrue(tooltip("caltevel_tailoring:scarf", 88, "Exceptional").contains("  Quality: 88% • Exceptional [aqua]\n  ✦ Exceptional tailoring [aqua]\n  Crafted at"));
		assertTrue(tooltip("caltevel_tailoring:scarf", 78, "Fine").contains("  Quality: 78% • Fine [green]\n  ✦ Fine tailoring [green]\n  Crafted at"));
		assertTrue(tooltip("caltevel_tailoring:scarf", 77, "Good").contains("  Quality: 77% • Good [yellow]\n  Crafted at"));
	}

	@Test
	void aWornGarmentUsesItsTextureAndReloadedModel() throws Exception {
		// The built-in scarf model on CHEST has body and both arms, each with one box. Their uv
		// rows are 64, 128 and 192.
		assertEquals("[wear] CHEST texture caltevel_tailoring:textures/clothing/scarf.png (found)\n"
				+ "  body at 0.0 0.0 0.0:\n    box -4.25 -0.25 -2.25 to 4.25 12.25 2.25 uv 0 64\n"
				+ "  right_arm at -5.0 2.0 0.0:\n    box -3.25 -2.25 -2.25 to 1.25 10.25 2.25 uv 0 128\n"
				+ "  left_arm at 5.0 2.0 0.0:\n    box -1.25 -2.25 -2.25 to 3.25 10.25 2.25 uv 0 192\n", TestHost.run("wear caltevel_tailoring:scarf"));
		// Each box array is x, y, z, width, height, depth, a row number and an inflation. For the
		// scarf, -4 with width 8 and 0.5 becomes -4.5 to 4.5, and row 2 becomes uv 0 128.
		TestHost.write("assets/caltevel_tailoring/clothing/scarf.json", "{\"parts\": {\"body\": [[-4, 0, -3, 8, 6, 6, 2, 0.5]]}}");
		TestHost.write("assets/caltevel_tailoring/clothing/scrap_hood.json", "{\"parts\": {\"hat\": [[-4, -8, -4, 8, 8, 8, 1, 0.5]]}}");
		try {
			// Writing the file alone changes nothing, because the old model stays cached until a
			// reload.
			assertTrue(TestHost.run("wear caltevel_tailoring:scarf").contains("uv 0 64\n"), "cached until a reload");
			String reloaded = TestHost.run("reload", "wear caltevel_tailoring:scarf");
			// After the reload, parts that the JSON leaves out print "no boxes".
			assertTrue(reloaded.endsWith("  body at 0.0 0.0 0.0:\n    box -4.5 -0.5 -3.5 to 4.5 6.5 3.5 uv 0 128\n  right_arm at -5.0 2.0 0.0: no boxes\n  left_arm at 5.0 2.0 0.0: no boxes\n"), reloaded);
			assertTrue(TestHost.run("wear caltevel_tailoring:scrap_hood").endsWith("  head at 0.0 0.0 0.0: no boxes\n  hat at 0.0 0.0 0.0:\n    box -4.5 -8.5 -4.5 to 4.5 0.5 4.5 uv 0 64\n"));
		} finally {
			// Removing both files and reloading restores the built-in models for later tests.
			Files.delete(TestHost.PACK.resolve("assets/caltevel_tailoring/clothing/scarf.json"));
			Files.delete(TestHost.PACK.resolve("assets/caltevel_tailoring/clothing/scrap_hood.json"));
			TestHost.run("reload");
		}
	}

	@Test
	void eachSlotShowsOnlyItsPartsAndAMissingModelFails() {
		// On HEAD only the head and hat parts print, and the hood has boxes only on the head.
		assertTrue(TestHost.run("wear caltevel_tailoring:scrap_hood").matches("(?s)\\[wear] HEAD [^\n]*\n  head at 0.0 0.0 0.0:\n    box [^\n]*\n  hat at 0.0 0.0 0.0: no boxes\n"));
		// A LEGS garment prints body and both legs. The hip chain fills only the legs.
		assertTrue(TestHost.run("wear caltevel_tailoring:relic_runic_hip_chain").matches("(?s)\\[wear] LEGS [^\n]*\n  body at [^\n]* no boxes\n  right_leg at -1.9 12.0 0.0:\n    box [^\n]*\n  left_leg at 1.9 12.0 0.0:\n    box [^\n]*\n"));
		assertTrue(TestHost.run("wear caltevel_tailoring:scrap_boots").matches("(?s)\\[wear] FEET [^\n]*\n  right_leg at [^\n]*\n    box -2.25 5.75 [^\n]*\n  left_leg at [^\n]*\n    box [^\n]*\n"));
		// An unknown garment makes GarmentModels.model throw IllegalStateException naming the
		// missing JSON path.
		assertEquals("Missing clothing model caltevel_tailoring:clothing/no_such_garment.json",
				assertThrows(IllegalStateException.class, () -> GarmentModels.model("no_such_garment", EquipmentSlot.CHEST, null)).getMessage());
	}

	@Test
	void jeiShowsTheStationPagesAndFollowsANewCatalog() throws Exception {
		// The quilt's 12 materials are split into pages of nine. Inputs sit on a 3x3 grid from
		// 8,20 in steps of 20, so the ninth is at 48,60, and the output is at 137,40.
		String quilt = TestHost.run("jei selfexpression:patchwork_quilt");
		assertTrue(quilt.startsWith("[jei] CalteVel Tailor Station (359 recipes; catalysts: Tailor Station)\n  page caltevel_tailoring:tailoring/selfexpression/patchwork_quilt/0\n"
				+ "    input (8,20): 1x String [Required: 1]\n"), quilt);
		assertTrue(quilt.contains("    input (48,60): 1x Red Wool [Required: 1]\n    output (137,40): 1x Patchwork Quilt\n"
				+ "    drawn: Materials | Lv. 15 | -> | Craft at the Tailor Station | Materials 1-9 of 12 (all required)\n"), quilt);
		assertTrue(quilt.endsWith("  page caltevel_tailoring:tailoring/selfexpression/patchwork_quilt/1\n    input (8,20): 1x Black Wool [Required: 1]\n"
				+ "    input (28,20): 1x Green Wool [Required: 1]\n    input (48,20): 1x Yellow Wool [Required: 1]\n    output (137,40): 1x Patchwork Quilt\n"
				+ "    drawn: Materials | Lv. 15 | -> | Craft at the Tailor Station | Materials 10-12 of 12 (all required)\n"), quilt);
		// Alternatives are joined with "/", and the total count may be made up of any mix of them.
		assertTrue(TestHost.run("jei selfexpression:denim_jacket").contains("    input (8,20): 8x Blue Wool / 8x Light Blue Wool [Required: 8 total (listed alternatives may be mixed)]\n"));

		// A reload that changes no recipes must not refresh JEI.
		assertFalse(TestHost.run("reload").contains("[jei]"));
		// A new tank top recipe adds a catalog entry. JEI hides the 359 old pages and adds 360 new
		// ones.
		TestHost.write("data/selfexpression/recipes/tank_top.json", "{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[{\"item\":\"minecraft:string\"}],\"result\":{\"item\":\"selfexpression:tank_top\"}}");
		try {
			String refreshed = TestHost.run("reload");
			assertTrue(refreshed.contains("[jei] hid 359 caltevel_tailoring:tailoring recipes\n[jei] added 360 caltevel_tailoring:tailoring recipes\n"), refreshed);
			assertTrue(TestHost.run("jei selfexpression:tank_top").startsWith("[jei] CalteVel Tailor Station (360 recipes;"));
		} finally {
			Files.delete(TestHost.PACK.resolve("data/selfexpression/recipes/tank_top.json"));
			TestHost.run("reload");
		}
	}
}

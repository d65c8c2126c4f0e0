/*
 * Checks that the Tailoring tab lists the Tailor Station first and then one garment item for each
 * GarmentDefinitions.ALL entry with its armour slot. It also checks that the station is the only
 * item in the Functional Blocks tab.
 */
package nl.caltevel.tailoring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LoadTest {
	@Test
	void theHostLoadsTheStationAndEveryGarmentIntoTheTabs() {
		String[] tab = TestHost.run("tab tailoring").split("\n");
		assertEquals("[tab] CalteVel Tailoring (icon: Tailor Station, 351 items)", tab[0]);
		assertEquals("  Tailor Station (caltevel_tailoring:tailor_station) BlockItem stacks to 16", tab[1]);
		// Row i + 2 must match definition i, because the header and the station take the first two
		// rows.
		for (int i = 0; i < GarmentDefinitions.ALL.length; i++) {
			ApocalypseGarments.Def d = GarmentDefinitions.ALL[i];
			assertEquals("  " + d.name() + " (caltevel_tailoring:" + d.id() + ") GarmentItem stacks to 1, " + GarmentDefinitions.slot(d.id()), tab[i + 2]);
		}
		String all = String.join("\n", tab);
		for (String expected : new String[] { "scrap_hood) GarmentItem stacks to 1, HELMET", "scrap_boots) GarmentItem stacks to 1, BOOTS",
				"scarf) GarmentItem stacks to 1, CHESTPLATE", "relic_runic_hip_chain) GarmentItem stacks to 1, LEGGINGS" }) {
			assertTrue(all.contains(expected), expected);
		}
		// The station also appears alone in Functional Blocks, whose icon is Air.
		assertEquals("[tab] Functional Blocks (icon: Air, 1 items)\n  Tailor Station (caltevel_tailoring:tailor_station) BlockItem stacks to 16\n", TestHost.run("tab functional"));
	}
}

/*
 * Turns the garment definitions in GarmentDefinitions.ALL into registered items and tailoring
 * catalog entries. The static initializer runs once, when the class is first loaded. It hands one
 * GarmentItem supplier per definition to CalteVelTailoring.ITEMS and records each under its id in
 * ITEMS. Calling bootstrap() forces that load before the register is used. isGarment and items()
 * read that map, while catalogEntries() separately derives one recipe entry per definition from
 * the same list, taking ingredients from its material and count and a value from its level.
 */
package nl.caltevel.tailoring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the apocalypse clothing items and builds their tailoring catalog entries.
 */
public final class ApocalypseGarments {

    /**
     * One garment: id is both the registry path and the catalog entry's path under
     * caltevel_tailoring, name is the catalog display name, level feeds both the entry's level and
     * its derived value, and mat with count give the main ingredient and how many of it are
     * needed.
     */
    public record Def(String id, String name, int level, String mat, int count) {}

    private static final List<Def> DEFINITIONS = List.of(
        // ============ HEAD ============
        new Def("scrap_hood","Scrap Hood",6,"minecraft:string",4),
        new Def("gas_mask","Gas Mask",12,"minecraft:charcoal",3),
        new Def("riot_helmet","Riot Helmet",18,"minecraft:iron_ingot",5),
        new Def("ranger_hat","Ranger Hat",7,"minecraft:leather",3),
        new Def("beanie_worn","Beanie (Worn)",6,"minecraft:black_wool",3),
        new Def("bandana","Bandana",6,"minecraft:red_wool",2),
        new Def("skull_mask","Skull Mask",14,"minecraft:bone",5),
        new Def("balaclava","Balaclava",8,"minecraft:black_wool",3),
        new Def("tactical_cap","Tactical Cap",9,"minecraft:green_wool",3),
        new Def("aviator_goggles","Aviator Goggles",11,"minecraft:glass_pane",2),
        new Def("hazard_hood","Hazard Hood",15,"minecraft:yellow_wool",4),
        new Def("filter_mask","Filter Mask",10,"minecraft:charcoal",3),
        new Def("welding_visor","Welding Visor",13,"minecraft:iron_ingot",4),
        new Def("cowboy_hat","Cowboy Hat",8,"minecraft:leather",4),
        new Def("boonie_hat","Boonie Hat",8,"minecraft:green_wool",3),
        new Def("face_wrap","Face Wrap",7,"minecraft:string",4),
        new Def("plague_mask","Plague Mask",19,"minecraft:leather",5),
        new Def("hunter_hood","Hunter Hood",10,"minecraft:brown_wool",4),
        new Def("eod_helmet","EOD Helmet",28,"minecraft:iron_ingot",7),
        new Def("pilot_helmet","Pilot Helmet",22,"minecraft:iron_ingot",5),
        // ============ CHEST ============
        new Def("patchwork_jacket","Patchwork Jacket",14,"minecraft:leather",5),
        new Def("quarantine_parka","Quarantine Parka",18,"minecraft:yellow_wool",6),
        new Def("riot_vest","Riot Vest",24,"minecraft:iron_ingot",6),
        new Def("outrider_duster","Outrider Duster",20,"minecraft:leather",7),
        new Def("workshop_jacket","Workshop Jacket",16,"minecraft:gray_wool",6),
        new Def("field_medic_coat","Field Medic Coat",18,"minecraft:white_wool",6),
        new Def("hazard_suit","Hazard Suit",30,"minecraft:yellow_wool",8),
        new Def("hunter_coat","Hunter Coat",17,"minecraft:brown_wool",6),
        new Def("nomad_poncho","Nomad Poncho",15,"minecraft:string",7),
        new Def("leather_armor","Leather Armor",13,"minecraft:leather",8),
        new Def("civilian_hoodie","Civilian Hoodie",11,"minecraft:blue_wool",5),
        new Def("tactical_rig","Tactical Rig",27,"minecraft:leather",7),
        new Def("scavenger_vest","Scavenger Vest",15,"minecraft:leather",6),
        new Def("mechanic_jacket","Mechanic Jacket",16,"minecraft:gray_wool",6),
        new Def("trench_coat","Trench Coat",21,"minecraft:brown_wool",8),
        new Def("survivor_hoodie","Survivor Hoodie",12,"minecraft:white_wool",5),
        new Def("ranger_vest","Ranger Vest",16,"minecraft:leather",6),
        new Def("rebel_jacket","Rebel Jacket",19,"minecraft:blue_wool",6),
        new Def("engineer_coat","Engineer Coat",22,"minecraft:green_wool",7),
        new Def("wasteland_cloak","Wasteland Cloak",25,"minecraft:red_wool",7),
        // ============ LEGS ============
        new Def("scavenger_cargos","Scavenger Cargos",13,"minecraft:green_wool",5),
        new Def("sealed_trousers","Sealed Trousers",17,"minecraft:yellow_wool",5),
        new Def("riot_legguards","Riot Legguards",25,"minecraft:iron_ingot",6),
        new Def("dustwalker_chaps","Dustwalker Chaps",19,"minecraft:leather",6),
        new Def("utility_trousers","Utility Trousers",17,"minecraft:gray_wool",5),
        new Def("medic_trousers","Medic Trousers",16,"minecraft:white_wool",5),
        new Def("reinforced_pants","Reinforced Pants",22,"minecraft:iron_ingot",5),
        new Def("nomad_wraps","Nomad Wraps",12,"minecraft:string",6),
        new Def("tactical_pants","Tactical Pants",24,"minecraft:black_wool",6),
        new Def("mechanic_overalls","Mechanic Overalls",18,"minecraft:blue_wool",7),
        new Def("hunter_leggings","Hunter Leggings",15,"minecraft:green_wool",5),
        new Def("survivor_jeans","Survivor Jeans",10,"minecraft:blue_wool",5),
        new Def("cargo_shorts","Cargo Shorts",8,"minecraft:brown_wool",4),
        new Def("wasteland_straps","Wasteland Straps",18,"minecraft:leather",6),
        new Def("engineer_pants","Engineer Pants",19,"minecraft:gray_wool",6),
        new Def("combat_trousers","Combat Trousers",26,"minecraft:black_wool",6),
        new Def("work_pants","Work Pants",12,"minecraft:gray_wool",5),
        new Def("travel_skirt","Travel Skirt",11,"minecraft:blue_wool",5),
        new Def("raider_pants","Raider Pants",21,"minecraft:red_wool",6),
        new Def("raider_trousers","Raider Trousers",23,"minecraft:yellow_wool",6),
        // ============ FEET ============
        new Def("scrap_boots","Scrap Boots",8,"minecraft:leather",4),
        new Def("seal_boots","Seal Boots",9,"minecraft:yellow_wool",4),
        new Def("riot_boots","Riot Boots",14,"minecraft:iron_ingot",4),
        new Def("trail_boots","Trail Boots",8,"minecraft:leather",4),
        new Def("steeltoe_boots","Steeltoe Boots",12,"minecraft:iron_ingot",3),
        new Def("rescue_boots","Rescue Boots",10,"minecraft:red_wool",4),
        new Def("nomad_boots","Nomad Boots",9,"minecraft:leather",4),
        new Def("tactical_boots","Tactical Boots",16,"minecraft:black_wool",4),
        new Def("work_boots","Work Boots",10,"minecraft:leather",4),
        new Def("hazmat_boots","Hazmat Boots",15,"minecraft:yellow_wool",4),
        // ============ OTHER ============
        new Def("scarf","Scarf",6,"minecraft:red_wool",2),
        new Def("shemagh","Shemagh",8,"minecraft:white_wool",3),
        new Def("neck_gaiter","Neck Gaiter",7,"minecraft:gray_wool",2),
        new Def("ammo_bandolier","Ammo Bandolier",20,"minecraft:leather",5),
        new Def("utility_belt","Utility Belt",12,"minecraft:leather",4),
        new Def("drop_leg_pouch","Drop Leg Pouch",14,"minecraft:leather",4),
        new Def("shoulder_pad","Shoulder Pad",18,"minecraft:iron_ingot",3),
        new Def("cape_tattered","Cape (Tattered)",15,"minecraft:red_wool",5),
        new Def("satchel","Satchel",11,"minecraft:leather",5),
        new Def("backpack_small","Backpack (Small)",13,"minecraft:leather",6),
        new Def("backpack_large","Backpack (Large)",24,"minecraft:leather",9),
        new Def("bedroll","Bedroll",10,"minecraft:brown_wool",6),
        new Def("canister_pack","Canister Pack",22,"minecraft:iron_ingot",5),
        new Def("radio_pouch","Radio Pouch",17,"minecraft:black_wool",4),
        new Def("tool_belt","Tool Belt",15,"minecraft:leather",5),
        new Def("poncho","Poncho",12,"minecraft:white_wool",6),
        new Def("rag_cloak","Rag Cloak",13,"minecraft:brown_wool",6),
        new Def("netting_cloak","Netting Cloak",18,"minecraft:string",8),
        new Def("ghillie_shawl","Ghillie Shawl",25,"minecraft:green_wool",8),
        new Def("rain_cape","Rain Cape",17,"minecraft:gray_wool",6),
        new Def("arm_wraps","Arm Wraps",8,"minecraft:string",4),
        new Def("spiked_shoulders","Spiked Shoulders",28,"minecraft:iron_ingot",6),
        new Def("leather_straps","Leather Straps",9,"minecraft:leather",4),
        new Def("knee_pads","Knee Pads",14,"minecraft:leather",4),
        new Def("elbow_pads","Elbow Pads",13,"minecraft:leather",3),
        new Def("face_scarf","Face Scarf",7,"minecraft:red_wool",3),
        new Def("goggles_alt","Goggles (Alt)",10,"minecraft:glass_pane",2),
        new Def("chest_rig","Chest Rig",23,"minecraft:leather",7),
        new Def("utility_apron","Utility Apron",11,"minecraft:leather",5),
        new Def("salvage_cape","Salvage Cape",20,"minecraft:brown_wool",7)
    );

    /**
     * Keyed by garment id, the path only without namespace; LinkedHashMap keeps insertion order,
     * so items() yields the items in the order of GarmentDefinitions.ALL. A repeated id would
     * replace the earlier map entry.
     */
    private static final Map<String, RegistryObject<Item>> ITEMS = new LinkedHashMap<>();

    static {
        // Only a supplier is handed to the register here; the GarmentItem itself is built later,
        // when the register invokes the lambda, and its armor slot is looked up by id at that
        // moment through GarmentDefinitions.slot.
        for (Def d : GarmentDefinitions.ALL) {
            ITEMS.put(d.id(), CalteVelTailoring.ITEMS.register(d.id(),
                () -> new GarmentItem(d.id(), GarmentDefinitions.slot(d.id()))));
        }
    }

    /** Force class-load so the ITEMS map is populated before DeferredRegister runs. */
    public static void bootstrap() {}

    /**
     * Returns a read-only view over the map's values rather than a copy, so callers cannot add or
     * remove items through it but see the map's current contents.
     */
    public static Collection<RegistryObject<Item>> items() { return Collections.unmodifiableCollection(ITEMS.values()); }

    /**
     * Calling this also triggers the class's static initializer if it has not run yet, so ITEMS is
     * filled before the lookup happens.
     */
    public static boolean isGarment(ResourceLocation id) {
        // Matches on both namespace and path: the namespace must be "caltevel_tailoring" and the
        // path must be a registered garment id, so a vanilla item with the same path is rejected.
        // A null id returns false.
        return id != null && id.m_135827_().equals("caltevel_tailoring") && ITEMS.containsKey(id.m_135815_());
    }

    /**
     * Builds a new list on every call, one entry per definition in GarmentDefinitions.ALL order;
     * it reads only the definitions, not ITEMS, so it does not depend on the items having been
     * registered.
     */
    public static List<TailoringCatalog.Entry> catalogEntries() {
        List<TailoringCatalog.Entry> entries = new ArrayList<>();
        for (Def d : GarmentDefinitions.ALL) {
            List<TailoringCatalog.Ingredient> ings = new ArrayList<>();
            // First ingredient is the definition's own material in its full count, e.g. a charcoal
            // piece with count 3 needs 3 charcoal.
            ings.add(new TailoringCatalog.Ingredient(
                List.of(new ResourceLocation(d.mat())), d.count()));
            // non-leather pieces also need some string, white wool or leather
            if (!d.mat().equals("minecraft:leather")) {
                // Quantity is half the main count, rounded down by integer division but never
                // below 1: count 3 gives 1, count 7 gives 3, count 1 gives 1 instead of 0. The
                // test compares the exact material string, so a piece made of string still gets
                // this extra string, white wool or leather ingredient.
                ings.add(new TailoringCatalog.Ingredient(
                    List.of(new ResourceLocation("minecraft:string"),
                            new ResourceLocation("minecraft:white_wool"),
                            new ResourceLocation("minecraft:leather")),
                    Math.max(1, d.count() / 2)));
            }
            // The fourth value rises by 4 per level from a base of 24, so level 6 gives 48 and
            // level 30 gives 144. List.copyOf freezes the ingredients so the entry does not share
            // the mutable builder list.
            entries.add(new TailoringCatalog.Entry(
                new ResourceLocation("caltevel_tailoring", d.id()),
                d.name(), d.level(), 24 + d.level() * 4, List.copyOf(ings)));
        }
        // The returned ArrayList belongs to the caller and may be modified without affecting later
        // calls.
        return entries;
    }

    /**
     * Private constructor: the class is used only through its static members.
     */
    private ApocalypseGarments() {}
}

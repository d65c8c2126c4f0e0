/*
 * Builds a lookup of tailorable items from the server's recipes, and checks or removes their
 * ingredients from a player's inventory. capture walks every recipe and keeps outputs in the
 * accepted namespaces. For each it folds identical ingredient slots into counted Ingredients,
 * assigns a level and base XP, then hands the list to install. install publishes two immutable
 * snapshots through volatile fields, so get, isTailored and all read without locking while a
 * rebuild runs. consumeIngredients relies on hasIngredients to reject a recipe before any item is
 * removed.
 */
package nl.caltevel.tailoring;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.registries.ForgeRegistries;

public final class TailoringCatalog {
    /**
     * Any one of options satisfies a unit; count is how many units with this same option list the
     * recipe needs.
     */
    public record Ingredient(List<ResourceLocation> options, int count) {}
    public record Entry(ResourceLocation id, String name, int level, int baseXp, List<Ingredient> ingredients) {}

    /**
     * Both snapshots are replaced as a whole by install and never mutated afterwards, so a reader
     * holding one reference sees a consistent map or list.
     */
    private static volatile Map<ResourceLocation, Entry> byId = Map.of();
    private static volatile List<Entry> all = List.of();

    /**
     * When several recipes make the same item, the one whose ingredient counts sum highest is
     * kept; on a tie the first recipe seen stays.
     */
    public static synchronized void capture(RecipeManager manager, RegistryAccess registries) {
        Map<ResourceLocation, Entry> raw = new LinkedHashMap<>();
        for (Recipe<?> recipe : manager.m_44051_()) {
            ItemStack output;
            // A recipe whose result cannot be computed is skipped instead of aborting the whole
            // capture.
            try { output = recipe.m_8043_(registries); }
            catch (Throwable ignored) { continue; }
            if (output.m_41619_()) continue;
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(output.m_41720_());
            // Outputs outside the accepted namespaces, or with no registry id, are dropped before
            // any ingredient work.
            if (!isTargetNamespace(id)) continue;

            List<List<ResourceLocation>> rawIngredients = new ArrayList<>();
            for (net.minecraft.world.item.crafting.Ingredient source : recipe.m_7527_()) {
                ItemStack[] options = source.m_43908_();
                // Slots with no options, and options that resolve to no registry id, contribute
                // nothing; a slot left without choices does not count toward complexity either.
                if (options.length == 0) continue;
                LinkedHashSet<ResourceLocation> choices = new LinkedHashSet<>();
                for (ItemStack option : options) {
                    ResourceLocation optionId = ForgeRegistries.ITEMS.getKey(option.m_41720_());
                    if (optionId != null && option.m_41720_() != Items.f_41852_) choices.add(optionId);
                }
                if (!choices.isEmpty()) rawIngredients.add(List.copyOf(choices));
            }
            Map<List<ResourceLocation>, Integer> counted = new LinkedHashMap<>();
            // Slots with the same option list in the same order fold together: three slots that
            // each accept only string become one Ingredient of string with count 3. Lists holding
            // the same ids in a different order stay separate.
            for (List<ResourceLocation> option : rawIngredients) counted.merge(option, 1, Integer::sum);
            List<Ingredient> ingredients = counted.entrySet().stream()
                    .map(e -> new Ingredient(e.getKey(), e.getValue())).toList();

            String name = output.m_41786_().getString();
            // Complexity here is the number of non-empty slots before folding, so the three string
            // slots above count as 3.
            int level = requiredLevel(id, name, rawIngredients.size());
            // Example: level 18 gives 20 + 72 = 92 base XP.
            int xp = 20 + level * 4;
            Entry candidate = new Entry(id, name, level, xp, ingredients);
            Entry old = raw.get(id);
            // The comparison is strict, so a later recipe must need more items in total to replace
            // the earlier one.
            if (old == null || ingredientCount(candidate) > ingredientCount(old)) raw.put(id, candidate);
        }
        // Runs after every recipe is merged, so the cloth override replaces whichever recipe won
        // for that item.
        normalizeMaterialEntries(raw);
        // Apocalypse garments are only added where no recipe produced an entry.
        for (Entry apocalypse : ApocalypseGarments.catalogEntries()) {
            raw.putIfAbsent(apocalypse.id(), apocalypse);
        }
        install(new ArrayList<>(raw.values()));
    }


    /**
     * Rewrites cloth-like entries, matched by id path or lowercased name, to level 1 with a single
     * ingredient of four items, each any of string, white wool or leather; the name and baseXp are
     * kept.
     */
    private static void normalizeMaterialEntries(Map<ResourceLocation, Entry> raw) {
        // The copied list holds the map's own entry objects, so setValue writes through to raw
        // while iteration runs over the copy.
        for (Map.Entry<ResourceLocation, Entry> e : new ArrayList<>(raw.entrySet())) {
            Entry old = e.getValue();
            String id = old.id().m_135815_().toLowerCase(Locale.ROOT);
            String name = old.name().toLowerCase(Locale.ROOT);
            if (!(id.equals("cloth") || id.equals("fabric") || id.equals("base_cloth")
                    || name.equals("cloth") || name.equals("fabric") || name.equals("base cloth"))) continue;
            List<ResourceLocation> woven = List.of(new ResourceLocation("minecraft:string"),
                    new ResourceLocation("minecraft:white_wool"), new ResourceLocation("minecraft:leather"));
            e.setValue(new Entry(old.id(), old.name(), 1, old.baseXp(), List.of(new Ingredient(woven, 4))));
        }
    }

    /**
     * For a repeated id, byId keeps only the last entry, but every copy stays in all. all is
     * ordered by level, then by name in String order.
     */
    public static synchronized void install(List<Entry> entries) {
        LinkedHashMap<ResourceLocation, Entry> index = new LinkedHashMap<>();
        for (Entry entry : entries) index.put(entry.id(), entry);
        ArrayList<Entry> sorted = new ArrayList<>(entries);
        sorted.sort(Comparator.comparingInt(Entry::level).thenComparing(Entry::name));
        byId = Map.copyOf(index);
        all = List.copyOf(sorted);
    }

    /**
     * Returns null for an id that has no entry.
     */
    public static Entry get(ResourceLocation id) { return byId.get(id); }
    public static boolean isTailored(ResourceLocation id) { return id != null && byId.containsKey(id); }
    /**
     * The first two namespaces are accepted whole; caltevel_tailoring is accepted only for ids
     * ApocalypseGarments.isGarment accepts. A null id is rejected.
     */
    public static boolean isTargetNamespace(ResourceLocation id) {
        return id != null && ("selfexpression".equals(id.m_135827_())
                || "selfexpression_new_edge".equals(id.m_135827_())
                || ("caltevel_tailoring".equals(id.m_135827_()) && ApocalypseGarments.isGarment(id)));
    }
    public static List<Entry> all() { return all; }

    /**
     * requiredLevel returns 1 to 5 only for cloth and base garments, and every other path is
     * floored at 6, so for recipe-built entries this selects exactly those two groups.
     */
    public static boolean isStarterEntry(Entry entry) {
        return entry != null && entry.level() <= 5;
    }

    /**
     * Stacks are keyed by identity, so two equal stacks in different slots keep separate
     * reservations. Example: one stack of 5 string against two ingredients each needing 3 string:
     * the first reserves 3, the second can take only the remaining 2, so the result is false.
     */
    public static boolean hasIngredients(ServerPlayer player, Entry entry) {
        Map<ItemStack, Integer> counted = new IdentityHashMap<>();
        for (Ingredient ingredient : entry.ingredients()) {
            int needed = ingredient.count();
            for (ItemStack stack : player.m_150109_().f_35974_) {
                // Sums matching stacks across the whole inventory list, in the order consumption
                // takes them; items counted for an earlier ingredient are not counted again.
                if (matches(stack, ingredient)) { int take = Math.min(needed, stack.m_41613_() - counted.getOrDefault(stack, 0)); counted.merge(stack, take, Integer::sum); needed -= take; }
                if (needed <= 0) break;
            }
            if (needed > 0) return false;
        }
        return true;
    }

    public static boolean consumeIngredients(ServerPlayer player, Entry entry) {
        // Checking first means a short inventory returns false with nothing removed; the loop
        // below then takes from stacks in the order the check reserved them.
        if (!hasIngredients(player, entry)) return false;
        for (Ingredient ingredient : entry.ingredients()) {
            int needed = ingredient.count();
            for (ItemStack stack : player.m_150109_().f_35974_) {
                if (needed <= 0) break;
                if (!matches(stack, ingredient)) continue;
                int take = Math.min(needed, stack.m_41613_());
                // The remainder is read before the stack is reduced. One copy per item taken is
                // inserted into the inventory, and the fallback call is used when that insert
                // returns false.
                ItemStack remainder = stack.getCraftingRemainingItem();
                stack.m_41774_(take); needed -= take;
                if (!remainder.m_41619_()) for (int i = 0; i < take; i++) {
                    ItemStack returned = remainder.m_41777_();
                    if (!player.m_150109_().m_36054_(returned)) player.m_36176_(returned, false);
                }
            }
        }
        player.m_150109_().m_6596_();
        return true;
    }

    /**
     * Matching is by registry id alone, so any other data carried by the stack is ignored.
     */
    private static boolean matches(ItemStack stack, Ingredient ingredient) {
        if (stack.m_41619_()) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id != null && ingredient.options().contains(id);
    }

    /**
     * Sums counts across all ingredients; used only to choose between recipes for the same output.
     */
    private static int ingredientCount(Entry entry) {
        return entry.ingredients().stream().mapToInt(Ingredient::count).sum();
    }

    /**
     * Builds one search text from path and display name, e.g. selfexpression:red_hoodie named Red
     * Hoodie gives "red hoodie red hoodie". Cloth returns 1 and base garments 2 to 5. Otherwise
     * keyword groups set a floor, complexity and a per-id jitter of −6 to +6 adjust it, and the
     * result is clamped to 6..MAX_LEVEL before the prestige, hat and shoe rules.
     */
    private static int requiredLevel(ResourceLocation id, String displayName, int complexity) {
        String path = id.m_135815_().toLowerCase(Locale.ROOT);
        String name = displayName.toLowerCase(Locale.ROOT);
        String text = (path + " " + name).replace('_', ' ').replace('-', ' ');

        if (isClothMaterial(path, name)) return 1;
        // The body parts are tested in this order, so a base item matching both shirt and trouser
        // words gets 2.
        if (isBaseGarment(text)) {
            if (containsAny(text, "shirt", "top", "torso", "chest", "upper")) return 2;
            if (containsAny(text, "trouser", "pants", "pant", "jeans", "legs", "leggings", "shorts")) return 3;
            if (containsAny(text, "shoe", "shoes", "boot", "boots", "feet", "sock", "socks")) return 4;
            return 5;
        }

        int level = 10;
        String[] starter = {"sock", "glasses", "shirt", "tshirt", "t-shirt", "cap", "hat", "tie", "apron", "bandage", "scarf", "sneaker", "shoe", "shorts", "trouser", "jeans"};
        String[] middle = {"hoodie", "sweater", "skirt", "dress", "jacket", "coat", "vest", "uniform", "suit", "helmet", "boots", "mask"};
        String[] endgame = {"armor", "armour", "space", "cyber", "tech", "royal", "emperor", "king", "queen", "crown", "angel", "demon", "dragon", "wings", "apocalypse", "hazmat", "tactical", "samurai", "knight", "wizard", "magic", "legend", "void", "toxic"};

        // Keywords are substring matches: "cape" contains "cap" and so counts as a starter word,
        // while the whole-word hat rule below does not apply to it.
        if (containsAny(text, starter)) level = 7;
        // Later groups can only raise the level: text with both starter and endgame words ends at
        // 34 before adjustment.
        if (containsAny(text, middle)) level = Math.max(level, 18);
        if (containsAny(text, endgame)) level = Math.max(level, 34);
        if ("selfexpression_new_edge".equals(id.m_135827_())) level = Math.max(level, 30);

        // Recipes with many ingredients need a slightly higher level; a stable hash spreads the rest.
        level += Math.max(0, complexity - 5) / 2;
        // Example: 9 non-empty slots add (9 − 5) / 2 = 2; with floorMod(h, 13) = 9, an item at 18
        // becomes 18 + 2 + 3 = 23.
        int h = stableHash(id.toString());
        level = Math.max(6, Math.min(TailoringData.MAX_LEVEL, level + Math.floorMod(h, 13) - 6));

        String[] prestige = {"wings", "crown", "dragon", "angel", "demon", "space suit", "hazmat", "samurai", "knight"};
        // Prestige items land on 40 to 50, depending on the hash.
        if (containsAny(text, prestige)) level = Math.max(level, 40 + Math.floorMod(h, 11));
        // The hat and shoe caps run after prestige, so a "knight hat" is held at 8 to 14 even
        // though it matched a prestige word.
        if (text.matches(".*\\b(hat|hats|cap|caps|beanie|beret)\\b.*")) level = Math.min(level, 8 + Math.floorMod(h, 7));
        if (text.matches(".*\\b(boot|boots|shoe|shoes|sneaker|sneakers)\\b.*")) level = Math.min(level, 10 + Math.floorMod(h, 9));
        return Math.min(TailoringData.MAX_LEVEL, level);
    }

    private static boolean isClothMaterial(String path, String name) {
        // The name is trimmed here but not in normalizeMaterialEntries, so a padded "cloth " gets
        // level 1 here without the ingredient rewrite there.
        String trimmed = name.trim();
        return path.equals("cloth") || path.equals("fabric") || path.equals("base_cloth")
                || trimmed.equals("cloth") || trimmed.equals("fabric") || trimmed.equals("base cloth");
    }

    /**
     * The final startsWith makes any text beginning "base " count, e.g. a path of base_scarf.
     */
    private static boolean isBaseGarment(String text) {
        return text.contains("base clothing") || text.contains("base garment") || text.contains("base shirt")
                || text.contains("base top") || text.contains("base torso") || text.contains("base trousers")
                || text.contains("base trouser") || text.contains("base pants") || text.contains("base jeans")
                || text.contains("base shorts") || text.contains("base leggings") || text.contains("base shoes")
                || text.contains("base shoe") || text.contains("base boots") || text.contains("base socks")
                || text.contains("base cap") || text.contains("base hat") || text.contains("base jacket")
                || text.contains("base coat") || text.contains("base vest") || text.contains("basic clothing")
                || text.contains("basic garment") || text.startsWith("base ");
    }

    private static boolean containsAny(String text, String... needles) {
        for (String needle : needles) if (text.contains(needle)) return true;
        return false;
    }

    /**
     * Takes the first four SHA-256 bytes of the UTF-8 id as a big-endian int, which may be
     * negative; callers use floorMod so residues stay non-negative. If the digest cannot be
     * created, String.hashCode is used instead.
     */
    private static int stableHash(String value) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            return ((hash[0] & 0xff) << 24) | ((hash[1] & 0xff) << 16) | ((hash[2] & 0xff) << 8) | (hash[3] & 0xff);
        } catch (Exception ignored) { return value.hashCode(); }
    }

    private TailoringCatalog() {}
}

/*
 * Keeps each player's total tailoring XP by UUID in saved data, one instance per server fetched or
 * created under KEY, and converts totals to levels. Level L needs 400 + 70·L² XP to reach L + 1,
 * and totals are capped at the XP for MAX_LEVEL. load and m_7176_ turn the map into and out of a
 * players list.
 */
package nl.caltevel.tailoring;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public final class TailoringData extends SavedData {
    public static final int MAX_LEVEL = 50;
    private static final String KEY = "caltevel_tailoring_progress";
    private final Map<UUID, Long> xp = new HashMap<>();

    public static TailoringData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(TailoringData::load, TailoringData::new, KEY);
    }

    public static TailoringData get(ServerPlayer player) {
        return get(player.f_8924_);
    }

    public long totalXp(UUID player) { return xp.getOrDefault(player, 0L); }
    public int level(UUID player) { return levelForXp(totalXp(player)); }

    /**
     * Non-positive amounts are ignored. The cap is totalXpForLevel(50) = 49 × 400 + 70 × 40425 =
     * 2,849,350, so XP stops growing at level 50.
     */
    public void addXp(UUID player, long amount) {
        if (amount <= 0) return;
        long cap = totalXpForLevel(MAX_LEVEL);
        xp.put(player, Math.min(cap, totalXp(player) + amount));
        m_77762_();
    }

    /**
     * Example: level 1 needs 470 to advance and level 2 needs 680; at MAX_LEVEL it returns 0.
     */
    public static long xpForNextLevel(int level) {
        if (level >= MAX_LEVEL) return 0;
        return 400L + 70L * level * level;
    }

    public static long totalXpForLevel(int targetLevel) {
        long total = 0;
        // Sums the steps below targetLevel: totalXpForLevel(3) = 470 + 680 = 1150; targets of 1 or
        // less give 0.
        for (int level = 1; level < Math.max(1, targetLevel); level++) total += xpForNextLevel(level);
        return total;
    }

    public static int levelForXp(long rawXp) {
        // Negative XP counts as 0; 1150 XP yields level 3 and 1149 yields level 2.
        long remaining = Math.max(0, rawXp);
        int level = 1;
        while (level < MAX_LEVEL) {
            long needed = xpForNextLevel(level);
            if (remaining < needed) break;
            remaining -= needed; level++;
        }
        return level;
    }

    public static long xpIntoLevel(long rawXp) {
        int level = levelForXp(rawXp);
        // XP earned past the current level's threshold, e.g. 1200 gives 50.
        return Math.max(0, rawXp - totalXpForLevel(level));
    }

    public static TailoringData load(CompoundTag tag) {
        TailoringData data = new TailoringData();
        ListTag players = tag.m_128437_("players", 10);
        for (Tag raw : players) {
            CompoundTag entry = (CompoundTag) raw;
            // List entries without an id are skipped.
            if (entry.m_128403_("id")) data.xp.put(entry.m_128342_("id"), entry.m_128454_("xp"));
        }
        return data;
    }

    @Override public CompoundTag m_7176_(CompoundTag tag) {
        ListTag players = new ListTag();
        for (Map.Entry<UUID, Long> item : xp.entrySet()) {
            CompoundTag entry = new CompoundTag(); entry.m_128362_("id", item.getKey()); entry.m_128356_("xp", item.getValue()); players.add(entry);
        }
        tag.m_128365_("players", players); return tag;
    }
}

/*
 * Receives tailoring packets on the client and adds tailoring lines to item tooltips. The open,
 * skill and result handlers copy the server's level and progress numbers into static fields, which
 * the screens and the tooltip listener then read. init must run once so the tooltip listener is on
 * the Forge event bus. Challenge packets switch to the minigame screen, and result packets either
 * switch back to the tailoring screen or refresh it in place.
 */
package nl.caltevel.tailoring.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import nl.caltevel.tailoring.CalteVelTailoring;
import nl.caltevel.tailoring.TailoringCatalog;
import nl.caltevel.tailoring.client.jei.TailoringJeiPlugin;

public final class ClientHooks {
    /**
     * Cached level, progress into it and amount needed for the next level; they hold 1, 0 and 470
     * until the first packet from the server overwrites them.
     */
    private static int level = 1;
    private static long into = 0L, next = 470L;

    public static void init() {
        MinecraftForge.EVENT_BUS.addListener(ClientHooks::tooltip);
    }

    public static void installCatalog(List<TailoringCatalog.Entry> entries) {
        TailoringCatalog.install(entries);
        // The JEI plugin class is referenced only when JEI is loaded, so the recipe view is
        // rebuilt from the new catalog and JEI is left alone when absent.
        if (ModList.get().isLoaded("jei")) TailoringJeiPlugin.refresh();
    }

    public static void open(CalteVelTailoring.OpenPacket p) {
        level = p.level(); into = p.into(); next = p.next();
        // The trailing null fills the slot that result uses for coloured outcome text, so a
        // freshly opened screen has none.
        Minecraft.m_91087_().m_91152_(new TailoringScreen(p.hasStation(), p.pos(), level, into, next, null));
    }

    public static void skill(CalteVelTailoring.SkillPacket p) {
        level = p.level(); into = p.into(); next = p.next();
    }

    public static void challenge(CalteVelTailoring.ChallengePacket p) {
        Minecraft.m_91087_().m_91152_(new TailoringGameScreen(p.sessionId(), p.pos(), p.item(), p.seed()));
    }

    public static void result(CalteVelTailoring.ResultPacket p) {
        level = p.level(); into = p.into(); next = p.next();
        Minecraft mc = Minecraft.m_91087_();
        // A result that arrives during the minigame returns to the tailoring screen at the game's
        // station, and an open tailoring screen is updated in place; under any other screen only
        // the cached numbers change.
        if (mc.f_91080_ instanceof TailoringGameScreen game) {
            mc.m_91152_(new TailoringScreen(true, game.stationPos(), level, into, next, Component.m_237113_(p.text()).m_130940_(p.success() ? ChatFormatting.GREEN : ChatFormatting.RED)));
        } else if (mc.f_91080_ instanceof TailoringScreen screen) {
            screen.updateProgress(level, into, next, Component.m_237113_(p.text()).m_130940_(p.success() ? ChatFormatting.GREEN : ChatFormatting.RED));
        }
    }

    private static void tooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Items without a registry key, or missing from the catalog, get no extra lines.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) return;
        TailoringCatalog.Entry e = TailoringCatalog.get(id);
        if (e == null) return;
        event.getToolTip().add(Component.m_237113_(""));
        event.getToolTip().add(Component.m_237113_("✦ CalteVel Tailoring").m_130940_(ChatFormatting.GOLD));
        // Shown in green when the cached level meets the requirement, for example level 4 against
        // a level 5 pattern shows red.
        event.getToolTip().add(Component.m_237113_("Requires Tailoring Lv. " + e.level()).m_130940_(level >= e.level() ? ChatFormatting.GREEN : ChatFormatting.RED));
        // Crafted items carry the quality and grade tags; items without them show whether the
        // pattern is unlocked instead.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("GZTailoringQuality")) {
            int quality = stack.m_41783_().m_128451_("GZTailoringQuality");
            String grade = stack.m_41783_().m_128461_("GZTailoringGrade");
            // Tiers are checked from the top: 95 and up is light purple, 88 to 94 aqua, 78 to 87
            // green and anything lower yellow; 90 gives aqua plus the Exceptional line, while 70
            // gives yellow and no extra line.
            ChatFormatting color = quality >= 95 ? ChatFormatting.LIGHT_PURPLE : quality >= 88 ? ChatFormatting.AQUA : quality >= 78 ? ChatFormatting.GREEN : ChatFormatting.YELLOW;
            event.getToolTip().add(Component.m_237113_("Quality: " + quality + "% • " + grade).m_130940_(color));
            if (quality >= 95) {
                event.getToolTip().add(Component.m_237113_("✦ MASTERWORK • enchanted glow + durability bonus").m_130940_(ChatFormatting.LIGHT_PURPLE));
            } else if (quality >= 88) {
                event.getToolTip().add(Component.m_237113_("✦ Exceptional tailoring").m_130940_(ChatFormatting.AQUA));
            } else if (quality >= 78) {
                event.getToolTip().add(Component.m_237113_("✦ Fine tailoring").m_130940_(ChatFormatting.GREEN));
            }
        } else {
            event.getToolTip().add(Component.m_237113_(level >= e.level() ? "Pattern unlocked" : "Pattern locked — keep training Tailoring").m_130940_(level >= e.level() ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_RED));
        }
        event.getToolTip().add(Component.m_237113_("Crafted at a Tailor Station").m_130940_(ChatFormatting.GRAY));
        // Items registered under the New Edge namespace get an extra collection line
        if (id.m_135827_().equals("selfexpression_new_edge")) {
            event.getToolTip().add(Component.m_237113_("New Edge collection • advanced tailoring").m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
    }

    public static int level() { return level; }

    private ClientHooks() {}
}

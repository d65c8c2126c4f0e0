/*
 * Builds humanoid armor models for garments from JSON files in the clothing resource folder and
 * caches one model per garment id. The cache is emptied on each client resource reload, so the
 * next model call rebuilds from the reloaded JSON. Each call copies the wearer's pose into the
 * shared cached model and rewrites part visibility for the requested slot, so the returned model
 * reflects only the latest call.
 */
package nl.caltevel.tailoring.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "caltevel_tailoring", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class GarmentModels {
    /**
     * Keyed by garment id; every caller asking for that id gets the same model instance.
     */
    private static final Map<String, HumanoidModel<LivingEntity>> CACHE = new HashMap<>();

    @SubscribeEvent
    public static void reload(RegisterClientReloadListenersEvent e) {
        // Discards models built from old JSON whenever resources reload.
        e.registerReloadListener((ResourceManagerReloadListener) manager -> CACHE.clear());
    }

    /**
     * Returns the cached model after copying the wearer's pose into it; only the parts covering
     * the slot are made visible, for example HEAD shows head and hat, CHEST body and both arms.
     */
    public static HumanoidModel<?> model(String id, EquipmentSlot slot, HumanoidModel<?> original) {
        // If load throws, computeIfAbsent stores nothing, so a missing file is tried again on the
        // next call.
        HumanoidModel<LivingEntity> model = CACHE.computeIfAbsent(id, GarmentModels::load);
        ((HumanoidModel<LivingEntity>) original).m_102872_(model);
        // Hides every part first, so parts left visible by an earlier call for another slot do not
        // carry over.
        model.m_8009_(false);
        switch (slot) {
            case HEAD -> { model.f_102808_.f_104207_ = true; model.f_102809_.f_104207_ = true; }
            case CHEST -> { model.f_102810_.f_104207_ = true; model.f_102812_.f_104207_ = true; model.f_102811_.f_104207_ = true; }
            case LEGS -> { model.f_102810_.f_104207_ = true; model.f_102814_.f_104207_ = true; model.f_102813_.f_104207_ = true; }
            case FEET -> { model.f_102814_.f_104207_ = true; model.f_102813_.f_104207_ = true; }
            // Any other slot, such as a hand, leaves all parts hidden.
            default -> {}
        }
        return model;
    }

    private static HumanoidModel<LivingEntity> load(String id) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        ResourceLocation path = new ResourceLocation("caltevel_tailoring", "clothing/" + id + ".json");
        JsonObject parts;
        // An IOException while opening or reading becomes an unchecked IllegalStateException that
        // names the path.
        try (Reader reader = new InputStreamReader(Minecraft.m_91087_().m_91098_().m_215593_(path).m_215507_(), StandardCharsets.UTF_8)) {
            parts = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("parts");
        } catch (IOException e) {
            throw new IllegalStateException("Missing clothing model " + path, e);
        }
        // All seven parts are added even when they have no boxes, because the HumanoidModel
        // constructor looks up each one by name; the pivots are the usual humanoid joint offsets,
        // such as the right arm at x -5, y 2.
        String[] names = {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};
        float[][] pivots = {{0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {-5, 2, 0}, {5, 2, 0}, {-1.9f, 12, 0}, {1.9f, 12, 0}};
        for (int i = 0; i < names.length; i++) {
            CubeListBuilder cubes = CubeListBuilder.m_171558_();
            if (parts.has(names[i])) {
                // Each box: x, y, z, width, height, depth, texture row (64 px each), inflation
                for (JsonElement element : parts.getAsJsonArray(names[i])) {
                    JsonArray b = element.getAsJsonArray();
                    // With a 128 by 512 texture, row r starts at v = r * 64, so rows 0 to 7 fit;
                    // row 2 uses the band from v 128 to 191.
                    cubes.m_171514_(0, b.get(6).getAsInt() * 64).m_171488_(
                            b.get(0).getAsFloat(), b.get(1).getAsFloat(), b.get(2).getAsFloat(),
                            b.get(3).getAsFloat(), b.get(4).getAsFloat(), b.get(5).getAsFloat(),
                            new CubeDeformation(b.get(7).getAsFloat()));
                }
            }
            float[] p = pivots[i];
            root.m_171599_(names[i], cubes, PartPose.m_171419_(p[0], p[1], p[2]));
        }
        return new HumanoidModel<>(LayerDefinition.m_171565_(mesh, 128, 512).m_171564_());
    }

    private GarmentModels() {}
}

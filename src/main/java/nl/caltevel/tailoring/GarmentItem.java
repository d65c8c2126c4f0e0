/*
 * Defines the item used for each registered garment: every instance is leather-material armor for
 * the slot it is given, keeps its garment id, and uses that id both to build its armor texture
 * path and, on the client, to ask GarmentModels for the model to render.
 */
package nl.caltevel.tailoring;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import nl.caltevel.tailoring.client.GarmentModels;

/** A wearable apocalypse-clothing piece with its own texture and model. */
public final class GarmentItem extends ArmorItem {

    /**
     * Garment id shared by the texture path and the model lookup, so the texture file and the
     * model must use the same name.
     */
    private final String garment;

    public GarmentItem(String id, ArmorItem.Type slot) {
        super(ArmorMaterials.LEATHER, slot, new Item.Properties().m_41487_(1));
        this.garment = id;
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Ignores slot and type, so every layer and overlay of this piece uses one file, e.g. id
        // scarf gives caltevel_tailoring:textures/clothing/scarf.png.
        return "caltevel_tailoring:textures/clothing/" + garment + ".png";
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                                                          EquipmentSlot slot, HumanoidModel<?> original) {
                // The default armor model is passed through as original, and whatever
                // GarmentModels returns is used in its place.
                return GarmentModels.model(garment, slot, original);
            }
        });
    }
}

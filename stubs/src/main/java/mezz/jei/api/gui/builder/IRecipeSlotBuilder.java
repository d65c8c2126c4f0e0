// Stand-in for JEI's IRecipeSlotBuilder: fills one slot of a recipe layout.
package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
	IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset);
	IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks);
	IRecipeSlotBuilder addItemStack(ItemStack stack);
	IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback callback);
}

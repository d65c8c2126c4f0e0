// Stand-in for JEI's IModPlugin: what a mod tells JEI at registration and when the runtime comes and goes.
package mezz.jei.api;

import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
	ResourceLocation getPluginUid();

	default void registerCategories(IRecipeCategoryRegistration registration) {}
	default void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {}
	default void registerRecipes(IRecipeRegistration registration) {}
	default void onRuntimeAvailable(IJeiRuntime runtime) {}
	default void onRuntimeUnavailable() {}
}

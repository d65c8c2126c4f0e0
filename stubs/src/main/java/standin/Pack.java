// Host example: a pack folder standing for other mods and data packs, plus the mod's own resources on the
// classpath: crafting recipes (data/<ns>/recipes/*.json), lang files and client assets.
package standin;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.NonNullList;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.registries.ForgeRegistries;

final class Pack implements ResourceManager {
	private final Path folder;
	private final String modId;

	/** folder may be null: then only the mod's own resources are there. */
	Pack(Path folder, String modId) {
		this.folder = folder;
		this.modId = modId;
	}

	/** Client assets: the pack folder first, then the classpath. */
	@Override
	public Optional<Resource> m_213713_(ResourceLocation id) {
		String path = "assets/" + id.m_135827_() + "/" + id.m_135815_();
		try {
			if (folder != null && Files.isRegularFile(folder.resolve(path))) return Optional.of(new Resource(folder.resolve(path).toUri().toURL()));
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
		return Optional.ofNullable(Pack.class.getClassLoader().getResource(path)).map(Resource::new);
	}

	/** The mod's lang file and each of the pack's namespaces' en_us.json. */
	void loadLanguage() {
		m_213713_(new ResourceLocation(modId, "lang/en_us.json")).ifPresent(this::readLang);
		for (Path ns : namespaces("assets")) {
			Path lang = ns.resolve("lang/en_us.json");
			if (Files.isRegularFile(lang)) {
				try {
					readLang(new Resource(lang.toUri().toURL()));
				} catch (MalformedURLException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void readLang(Resource resource) {
		try (Reader reader = new java.io.InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
			Language.putAll(new Gson().fromJson(reader, Map.class));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private List<Path> namespaces(String root) {
		if (folder == null || !Files.isDirectory(folder.resolve(root))) return List.of();
		try (Stream<Path> list = Files.list(folder.resolve(root))) {
			return list.sorted().toList();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Reads every crafting_shaped and crafting_shapeless recipe, registering the items they name. */
	List<Recipe<?>> loadRecipes() {
		List<Recipe<?>> recipes = new ArrayList<>();
		for (Path ns : namespaces("data")) {
			Path dir = ns.resolve("recipes");
			if (!Files.isDirectory(dir)) continue;
			try (Stream<Path> files = Files.list(dir)) {
				for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
					ResourceLocation id = new ResourceLocation(ns.getFileName().toString(), file.getFileName().toString().replace(".json", ""));
					recipes.add(recipe(id, JsonParser.parseString(Files.readString(file)).getAsJsonObject()));
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return recipes;
	}

	private static CraftingRecipe recipe(ResourceLocation id, JsonObject json) {
		JsonObject result = json.getAsJsonObject("result");
		ItemStack output = new ItemStack(item(result.get("item").getAsString()), result.has("count") ? result.get("count").getAsInt() : 1);
		List<Ingredient> cells = new ArrayList<>();
		String type = json.get("type").getAsString();
		if (type.equals("minecraft:crafting_shaped")) {
			JsonObject key = json.getAsJsonObject("key");
			for (JsonElement row : json.getAsJsonArray("pattern")) {
				// Rows are flattened into one list, so the pattern's width and shape are lost.
				for (char c : row.getAsString().toCharArray()) cells.add(c == ' ' ? Ingredient.f_43901_ : ingredient(key.get(String.valueOf(c))));
			}
		} else if (type.equals("minecraft:crafting_shapeless")) {
			for (JsonElement e : json.getAsJsonArray("ingredients")) cells.add(ingredient(e));
		} else {
			// Any other recipe type raises an error here, where the game would load it.
			throw new IllegalArgumentException("Unsupported recipe type " + type + " in " + id);
		}
		return new CraftingRecipe(NonNullList.of(Ingredient.f_43901_, cells.toArray(Ingredient[]::new)), output);
	}

	/** {"item": id}, or an array of those as alternatives. */
	private static Ingredient ingredient(JsonElement json) {
		JsonArray options = json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
		if (!json.isJsonArray()) options.add(json);
		List<ItemStack> stacks = new ArrayList<>();
		// Only {"item": id} entries are read, while the game also accepts tag entries.
		for (JsonElement o : options) stacks.add(new ItemStack(item(o.getAsJsonObject().get("item").getAsString())));
		return new Ingredient(stacks.toArray(ItemStack[]::new));
	}

	/** The registered item, or a plain item registered for an id that another mod would provide. */
	static Item item(String name) {
		ResourceLocation id = new ResourceLocation(name);
		Item item = ForgeRegistries.ITEMS.getValue(id);
		// An unknown id is registered as a plain item, where the game would reject the recipe
		// instead.
		if (item == null) {
			item = new Item(new Item.Properties());
			ForgeRegistries.ITEMS.register(id, item);
		}
		return item;
	}
}

// Host example: loads the mod as Forge does and plays the integrated server, the network, the client and
// JEI for it, driven by typed commands (see the README for the list).
package standin;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import mezz.jei.api.JeiPlugin;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;

public final class GameHost {
	/** The vanilla items the garments and packs use. */
	private static final List<String> VANILLA = List.of("string", "leather", "iron_ingot", "iron_nugget", "charcoal", "bone", "glass_pane",
			"white_wool", "orange_wool", "magenta_wool", "light_blue_wool", "yellow_wool", "lime_wool", "pink_wool", "gray_wool",
			"light_gray_wool", "cyan_wool", "purple_wool", "blue_wool", "brown_wool", "green_wool", "red_wool", "black_wool");
	private static final String[] PARTS = { "head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg" };
	private static final float[][] PIVOTS = { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { -5, 2, 0 }, { 5, 2, 0 }, { -1.9f, 12, 0 }, { 1.9f, 12, 0 } };
	/** An offline player's id, so the same player joins each time. */
	public static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8));
	private static GameHost instance;

	private final String modId;
	private final Pack pack;
	private final Minecraft client;
	private final Jei jei;
	private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
	private final Map<ResourceLocation, List<ItemStack>> tabs = new LinkedHashMap<>();
	private Path world;
	private MinecraftServer server;
	private CommandDispatcher<CommandSourceStack> commands;
	private ServerPlayer player;
	private double mouseX, mouseY;

	/** Loads the mod (once a JVM), then starts the integrated server on the world and logs the player in. */
	public static synchronized GameHost start(Path world, Path packFolder) throws Exception {
		if (instance == null) instance = new GameHost(packFolder);
		if (instance.server == null) instance.startServer(world);
		return instance;
	}

	private GameHost(Path packFolder) throws Exception {
		EventBus modBus = new EventBus();
		FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
		ForgeRegistries.ITEMS.register(new ResourceLocation("air"), Items.f_41852_);
		Map<String, String> names = new HashMap<>(Map.of("itemGroup.functional", "Functional Blocks", "item.minecraft.air", "Air"));
		for (String id : VANILLA) {
			Pack.item(id);
			names.put("item.minecraft." + id, title(id));
		}
		Language.putAll(names);
		ForgeRegistries.CREATIVE_MODE_TABS.register(new ResourceLocation("functional_blocks"), CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.functional")).m_257652_());

		URL toml = GameHost.class.getClassLoader().getResource("META-INF/mods.toml");
		URI uri = toml.toURI();
		Path tomlPath = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath("/META-INF/mods.toml") : Path.of(uri);
		Matcher m = Pattern.compile("\\[\\[mods]]\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(tomlPath));
		if (!m.find()) throw new IllegalStateException("mods.toml names no mod");
		modId = m.group(1);
		pack = new Pack(packFolder, modId);
		pack.loadLanguage();
		client = new Minecraft(pack);
		ModList.get().add(modId);
		ModList.get().add("jei");

		// Forge scans the mod's classes for its annotations.
		Class<?> modClass = null;
		List<Class<?>> plugins = new ArrayList<>();
		// Class files are found by walking the folder around mods.toml, and each is loaded with
		// Class.forName, whereas Forge reads the annotations from scanned bytecode without loading
		// the classes.
		try (Stream<Path> files = Files.walk(tomlPath.getParent().getParent())) {
			for (Path f : files.filter(f -> f.toString().endsWith(".class")).toList()) {
				String name = tomlPath.getParent().getParent().relativize(f).toString().replace(".class", "").replace('/', '.');
				Class<?> c = Class.forName(name, false, GameHost.class.getClassLoader());
				Mod mod = c.getAnnotation(Mod.class);
				Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
				if (mod != null && mod.value().equals(modId)) modClass = c;
				if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
					(sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
				}
				if (c.isAnnotationPresent(JeiPlugin.class)) plugins.add(c);
			}
		}
		if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId);
		modClass.getDeclaredConstructor().newInstance();
		// RegisterEvent is posted only for blocks, items and creative tabs, while Forge posts one
		// for every registry, so the mod's registrations to any other registry never run here.
		modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
		modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
		modBus.post(new RegisterEvent(ForgeRegistries.CREATIVE_MODE_TABS));
		ForgeRegistries.CREATIVE_MODE_TABS.getEntries().forEach((id, tab) -> {
			List<ItemStack> items = tab.displayItems();
			modBus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.f_279569_, id), items));
			tabs.put(id, items);
		});
		modBus.post(new RegisterClientReloadListenersEvent(reloadListeners));
		jei = new Jei(plugins);
		System.out.println("[load] " + modId + ": " + ForgeRegistries.BLOCKS.getEntries().size() + " blocks, " + ForgeRegistries.ITEMS.getEntries().size() + " items, " + tabs.size() + " creative tabs");
	}

	private void startServer(Path world) throws Exception {
		this.world = world;
		server = new MinecraftServer(world);
		server.m_129894_().replaceRecipes(pack.loadRecipes());
		MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
		commands = new CommandDispatcher<>();
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
		player = new ServerPlayer(server, PLAYER_ID);
		player.setPos(0.5, 64, 0.5);
		server.m_6846_().m_11314_().add(player);
		client.f_91074_ = new LocalPlayer(new Level(true), player);
		MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), player));
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		settle();
		jei.start();
		settle();
		System.out.println("[server] " + server.m_129894_().m_44051_().size() + " recipes; player Dev joined at 0.5 64 0.5");
	}

	public ServerPlayer player() { return player; }

	/** Runs one command line and returns what it printed (it is printed too). */
	public synchronized String exec(String line) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
		try {
			run(line);
		} finally {
			System.setOut(out);
		}
		String text = captured.toString(StandardCharsets.UTF_8);
		out.print(text);
		return text;
	}

	/** One host tick: the network delivers what was sent, then the client ticks. */
	public void tick() {
		for (SimpleChannel channel : NetworkRegistry.channels()) channel.tick(player);
		client.tick();
	}

	/** Ticks until nothing is left on the wire. */
	private void settle() {
		for (int i = 0; i < 10 && NetworkRegistry.channels().stream().anyMatch(SimpleChannel::busy); i++) tick();
		tick();
	}

	/** Runs one command line; false once the host has quit. */
	private boolean run(String line) throws Exception {
		String[] a = line.trim().split("\\s+");
		if (a[0].isEmpty() || a[0].startsWith("#")) return true;
		if (server == null) throw new IllegalStateException("The server has stopped");
		Screen screen = client.f_91080_;
		if (a[0].startsWith("/")) {
			try {
				// The dispatcher holds only what the mod registered through RegisterCommandsEvent.
				// The game's own commands such as /give or /tp are absent, so give, tp and op
				// exist as host commands instead.
				commands.execute(line.trim().substring(1), player.m_20203_());
			} catch (CommandSyntaxException e) {
				player.m_5661_(Component.m_237113_(e.getMessage()).m_130940_(ChatFormatting.RED), false);
			}
			settle();
			return true;
		}
		switch (a[0]) {
			case "op" -> { player.setPermissionLevel(Integer.parseInt(a[1])); System.out.println("[op] permission level " + a[1]); }
			case "give" -> give(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
			case "inv" -> inventory();
			case "tp" -> { player.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])); System.out.println("[tp] " + a[1] + " " + a[2] + " " + a[3]); }
			case "place" -> {
				Block station = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(modId, "tailor_station"));
				player.m_9236_().setBlock(pos(a), station.m_49966_());
				System.out.println("[place] Tailor Station at " + pos(a));
			}
			case "use" -> {
				BlockState state = player.m_9236_().m_8055_(pos(a));
				System.out.println("[use] " + ForgeRegistries.BLOCKS.getKey(state.m_60734_()) + " at " + pos(a) + ": "
						+ state.m_60734_().m_6227_(state, player.m_9236_(), pos(a), player, InteractionHand.MAIN_HAND, new BlockHitResult()));
			}
			case "craft" -> craft(item(a[1]));
			case "click", "press", "release" -> {
				mouseX = Double.parseDouble(a[1]);
				mouseY = Double.parseDouble(a[2]);
				if (screen != null && !a[0].equals("release")) screen.m_6375_(mouseX, mouseY, 0);
				if (screen != null && !a[0].equals("press")) screen.m_6348_(mouseX, mouseY, 0);
			}
			case "key" -> {
				int code = switch (a[1].toUpperCase()) { case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE; case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE; default -> a[1].toUpperCase().charAt(0); };
				if (screen != null) {
					screen.m_7933_(code, 0, 0);
					screen.m_7920_(code, 0, 0);
				}
			}
			case "type" -> { if (screen != null) for (char c : line.trim().substring(5).toCharArray()) screen.m_5534_(c, 0); }
			case "wait" -> {
				long start = System.nanoTime();
				for (int t = 1; t <= Math.round(Double.parseDouble(a[1]) * 20); t++) {
					Thread.sleep(Math.max(0, (start + t * 50_000_000L - System.nanoTime()) / 1_000_000));
					tick();
				}
			}
			case "screenshot" -> screenshot(Path.of(a[1]));
			case "tooltip" -> tooltip(item(a[1]));
			case "wear" -> wear(item(a[1]));
			case "tab" -> {
				ResourceLocation id = a[1].equals("functional") ? new ResourceLocation("functional_blocks") : new ResourceLocation(modId, a[1]);
				CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(id);
				System.out.println("[tab] " + tab.getDisplayName().getString() + " (icon: " + name(tab.getIconItem()) + ", " + tabs.get(id).size() + " items)");
				for (ItemStack s : tabs.get(id)) {
					System.out.println("  " + name(s) + " (" + ForgeRegistries.ITEMS.getKey(s.m_41720_()) + ") " + s.m_41720_().getClass().getSimpleName() + " stacks to " + s.getMaxStackSize()
							+ (s.m_41720_() instanceof ArmorItem armor ? ", " + armor.getType() : ""));
				}
			}
			case "jei" -> jei.lookup(item(a[1]));
			case "reload" -> reload();
			case "quit" -> { quit(); return false; }
			default -> System.out.println("Unknown host command: " + a[0]);
		}
		settle();
		return true;
	}

	private static BlockPos pos(String[] a) { return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])); }

	private static Item item(String name) {
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
		if (item == null) throw new IllegalArgumentException("Unknown item " + name);
		return item;
	}

	static String name(ItemStack stack) { return stack.m_41786_().getString(); }

	private static String title(String id) {
		StringBuilder b = new StringBuilder();
		for (String w : id.split("_")) b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
		return b.toString();
	}

	/** Puts the stack in the inventory; what does not fit drops at the player. */
	private void give(Item item, int count) {
		ItemStack stack = new ItemStack(item, count);
		player.m_150109_().m_36054_(stack);
		player.m_36176_(stack, false);
		System.out.println("[give] " + count + " x " + name(new ItemStack(item)));
	}

	private void inventory() {
		Inventory inv = player.m_150109_();
		for (int i = 0; i < inv.f_35974_.size(); i++) {
			ItemStack s = inv.f_35974_.get(i);
			if (!s.m_41619_()) System.out.println("  slot " + i + ": " + s.m_41613_() + " x " + name(s) + " (" + ForgeRegistries.ITEMS.getKey(s.m_41720_()) + ")" + (s.m_41782_() ? " " + s.m_41783_() : ""));
		}
		player.m_9236_().getEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem())
				.forEach(s -> System.out.println("  dropped: " + s.m_41613_() + " x " + name(s) + (s.m_41782_() ? " " + s.m_41783_() : "")));
	}

	/** Crafts at a crafting table: one item per filled cell, the crafted event, then what is left of the result. */
	private void craft(Item item) {
		// A recipe is chosen by its result item alone. The grid's shape and positions are never
		// checked, and no crafting remainders are returned, unlike a real crafting table.
		Recipe<?> recipe = server.m_129894_().m_44051_().stream().filter(r -> r.m_8043_(server.m_206579_()).m_41720_() == item).findFirst().orElse(null);
		if (recipe == null) { System.out.println("[craft] no recipe makes " + name(new ItemStack(item))); return; }
		List<ItemStack> slots = player.m_150109_().f_35974_;
		int[] take = new int[slots.size()];
		for (Ingredient ing : recipe.m_7527_()) {
			if (ing.m_43908_().length == 0) continue;
			int slot = 0;
			while (slot < slots.size() && !(ing.test(slots.get(slot)) && slots.get(slot).m_41613_() > take[slot])) slot++;
			if (slot == slots.size()) { System.out.println("[craft] missing ingredients for " + name(new ItemStack(item))); return; }
			take[slot]++;
		}
		for (int i = 0; i < take.length; i++) slots.get(i).m_41774_(take[i]);
		ItemStack result = recipe.m_8043_(server.m_206579_());
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result));
		if (result.m_41619_()) {
			System.out.println("[craft] nothing was given");
			return;
		}
		System.out.println("[craft] crafted " + result.m_41613_() + " x " + name(result));
		give(result.m_41720_(), result.m_41613_());
	}

	private void tooltip(Item item) {
		ItemStack stack = player.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == item).findFirst().orElse(new ItemStack(item));
		// The list starts with the item's name alone, while the game first adds the item's own
		// hover text and its other lines before it posts ItemTooltipEvent.
		List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
		MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, client.f_91074_, lines));
		System.out.println("[tooltip]");
		for (Component c : lines) {
			ChatFormatting color = c instanceof MutableComponent m ? m.color() : null;
			System.out.println("  " + c.getString() + (color == null ? "" : " [" + color.name().toLowerCase() + "]"));
		}
	}

	/** What the game asks a worn item for: its texture, then its model given the vanilla armour model. */
	private void wear(Item item) {
		if (!(item instanceof ArmorItem armor)) { System.out.println("[wear] " + name(new ItemStack(item)) + " is not wearable"); return; }
		EquipmentSlot slot = armor.getType().getSlot();
		ItemStack stack = new ItemStack(item);
		String texture = item.getArmorTexture(stack, client.f_91074_, slot, null);
		boolean found = texture != null && pack.m_213713_(new ResourceLocation(texture)).isPresent();
		System.out.println("[wear] " + slot + " texture " + texture + (found ? " (found)" : " (missing)"));
		IClientItemExtensions[] ext = { new IClientItemExtensions() {} };
		item.initializeClient(e -> ext[0] = e);
		MeshDefinition mesh = new MeshDefinition();
		for (int i = 0; i < PARTS.length; i++) mesh.m_171576_().m_171599_(PARTS[i], CubeListBuilder.m_171558_(), PartPose.m_171419_(PIVOTS[i][0], PIVOTS[i][1], PIVOTS[i][2]));
		// The default model passed in has empty parts, unlike the game's armour layer, so any
		// boxes that are printed come from the model the item returns.
		HumanoidModel<?> model = ext[0].getHumanoidArmorModel(client.f_91074_, stack, slot, new HumanoidModel<>(LayerDefinition.m_171565_(mesh, 64, 32).m_171564_()));
		for (int i = 0; i < PARTS.length; i++) {
			ModelPart part = model.parts()[i];
			if (!part.f_104207_) continue;
			System.out.println("  " + PARTS[i] + " at " + part.x + " " + part.y + " " + part.z + ":" + (part.cubes.isEmpty() ? " no boxes" : ""));
			for (ModelPart.Cube c : part.cubes) System.out.println("    box " + c.minX() + " " + c.minY() + " " + c.minZ() + " to " + c.maxX() + " " + c.maxY() + " " + c.maxZ() + " uv " + c.u() + " " + c.v());
		}
	}

	private void screenshot(Path file) throws IOException {
		BufferedImage image = new BufferedImage(client.guiWidth * GuiGraphics.PIXELS, client.guiHeight * GuiGraphics.PIXELS, BufferedImage.TYPE_INT_ARGB);
		GuiGraphics g = new GuiGraphics(image);
		// Only a flat colour is drawn behind the screen, and the world itself is never rendered.
		g.m_280509_(0, 0, client.guiWidth, client.guiHeight, 0xFF4F6B45);
		if (client.f_91080_ != null) client.f_91080_.m_88315_(g, (int) mouseX, (int) mouseY, 0);
		if (file.getParent() != null) Files.createDirectories(file.getParent());
		ImageIO.write(image, "png", file.toFile());
		System.out.println("[screenshot] " + file);
	}

	/** /reload for the server's data, then a client resource reload. */
	private void reload() {
		// Only recipes and language are read again, where /reload rebuilds all data. Listeners
		// that are not ResourceManagerReloadListener are skipped rather than run through their
		// prepare and apply stages.
		server.m_129894_().replaceRecipes(pack.loadRecipes());
		MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.m_6846_(), null));
		settle();
		pack.loadLanguage();
		for (PreparableReloadListener l : reloadListeners) if (l instanceof ResourceManagerReloadListener r) r.m_6213_(pack);
		System.out.println("[reload] " + server.m_129894_().m_44051_().size() + " recipes; client resources reloaded");
	}

	/** Logs the player out and saves the world; the next start reads it back. */
	private void quit() throws IOException {
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		jei.stop();
		server.m_6846_().m_11314_().remove(player);
		server.saveAll();
		client.m_91152_(null);
		server = null;
		System.out.println("[quit] world saved to " + world);
	}

	private static String arg(String[] args, int i) { return args.length > i && args[i] != null && !args[i].isBlank() ? args[i] : null; }

	/** Arguments: the world folder, the pack folder (may be empty), a script file run before stdin (optional). */
	public static void main(String[] args) throws Exception {
		GameHost host = start(Path.of(arg(args, 0) != null ? arg(args, 0) : "run/world"), arg(args, 1) != null ? Path.of(arg(args, 1)) : null);
		List<String> lines = arg(args, 2) != null ? Files.readAllLines(Path.of(arg(args, 2))) : List.of();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		Stream<String> all = Stream.concat(lines.stream(), in.lines());
		for (String line : (Iterable<String>) all::iterator) {
			System.out.println("> " + line);
			try {
				if (!host.run(line)) return;
			} catch (Exception e) {
				System.out.println("[error] " + e);
			}
		}
		host.run("quit");
	}
}

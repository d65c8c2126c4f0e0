/*
 * Registers a tailoring block, its item and a creative tab, and runs the server side of a
 * station-based sewing flow over one network channel. A client sends StartPacket; startRecipe
 * checks the station, the pattern, the level and the materials, stores a Session keyed by the
 * player's UUID and answers with a ChallengePacket carrying a session id and seed. The client then
 * sends FinishPacket with a score; finishRecipe takes the session out, checks it again, consumes
 * the ingredients, hands out the item and adds XP. Each outcome goes back as a ResultPacket with
 * fresh level figures, and the catalog and skill data are pushed to clients on login and on
 * datapack sync.
 */
package nl.caltevel.tailoring;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import nl.caltevel.tailoring.client.ClientHooks;

@Mod(CalteVelTailoring.MODID)
public final class CalteVelTailoring {
	public static final String MODID = "caltevel_tailoring";
	private static final String PROTOCOL = "1";
	/**
	 * Each deferred register only takes effect once the constructor attaches it to the mod event
	 * bus.
	 */
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
	public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, MODID);
	public static final RegistryObject<Block> TAILOR_STATION = BLOCKS.register("tailor_station", () -> new TailorStationBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60978_(3.5F).m_60918_(SoundType.f_56736_).m_60955_()));
	public static final RegistryObject<Item> TAILOR_STATION_ITEM = ITEMS.register("tailor_station", () -> new BlockItem(TAILOR_STATION.get(), new Item.Properties().m_41487_(16)));
	/**
	 * The tab lists the station item followed by every item that ApocalypseGarments.items()
	 * yields, resolved lazily when the tab contents are built.
	 */
	public static final RegistryObject<CreativeModeTab> TAILORING_TAB = TABS.register("tailoring", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.caltevel_tailoring")).m_257737_(() -> new ItemStack(TAILOR_STATION_ITEM.get())).m_257501_((params, out) -> {
		out.m_246326_(TAILOR_STATION_ITEM.get());
		for (RegistryObject<Item> item : ApocalypseGarments.items()) {
			out.m_246326_(item.get());
		}
	}).m_257652_());
	/**
	 * Both acceptance predicates compare against PROTOCOL, so client and server must carry the
	 * same protocol string for the channel to be accepted.
	 */
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(MODID, "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
	/**
	 * Message ids are handed out from this counter in registration order, so both sides must
	 * register the same packets in the same order.
	 */
	private static int packetId = 0;
	/**
	 * Holds at most one open sewing session per player: a new start replaces any earlier one, and
	 * finish or logout removes it.
	 */
	private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

	public CalteVelTailoring() {
		IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
		// ApocalypseGarments is bootstrapped before any register is attached to the bus.
		ApocalypseGarments.bootstrap();
		BLOCKS.register(modBus);
		ITEMS.register(modBus);
		TABS.register(modBus);
		modBus.addListener(this::creativeTabs);
		registerPackets();
		MinecraftForge.EVENT_BUS.addListener(this::commands);
		MinecraftForge.EVENT_BUS.addListener(this::login);
		MinecraftForge.EVENT_BUS.addListener(this::logout);
		MinecraftForge.EVENT_BUS.addListener(this::craftedOutsideStation);
		MinecraftForge.EVENT_BUS.addListener(this::serverAboutToStart);
		MinecraftForge.EVENT_BUS.addListener(this::datapackSync);
		// The lambda pair means ClientHooks is only touched when running on the physical client.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.init());
	}

	private void serverAboutToStart(ServerAboutToStartEvent e) {
		// Builds the catalog before any player can join, so the first login sync has data to send.
		TailoringCatalog.capture(e.getServer().m_129894_(), e.getServer().m_206579_());
	}

	private void datapackSync(OnDatapackSyncEvent e) {
		// The catalog is captured again on every datapack sync so that reloaded data is reflected
		// before it is sent.
		MinecraftServer server = e.getPlayerList().m_7873_();
		TailoringCatalog.capture(server.m_129894_(), server.m_206579_());
		// A non-null player means a single player is joining; otherwise the sync covers everyone
		// currently on the server.
		if (e.getPlayer() != null) {
			syncCatalog(e.getPlayer());
		} else {
			for (ServerPlayer p : server.m_6846_().m_11314_()) {
				syncCatalog(p);
			}
		}
	}

	/**
	 * Blocks normal crafting of any item whose registry id passes isTargetNamespace, so such items
	 * can only come out of finishRecipe.
	 */
	private void craftedOutsideStation(PlayerEvent.ItemCraftedEvent e) {
		if (!(e.getEntity() instanceof ServerPlayer p)) {
			return;
		}
		ItemStack s = e.getCrafting();
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(s.m_41720_());
		if (!TailoringCatalog.isTargetNamespace(id)) {
			return;
		}
		// The crafted stack is set to a count of zero and the player is shown the action-bar style
		// message below.
		s.m_41764_(0);
		p.m_5661_(Component.m_237113_("This clothing must be sewn at a CalteVel Tailor Station."), true);
	}

	private void creativeTabs(BuildCreativeModeTabContentsEvent e) {
		if (e.getTabKey().equals(CreativeModeTabs.f_256791_)) {
			e.accept(TAILOR_STATION_ITEM);
		}
	}

	private void commands(RegisterCommandsEvent e) {
		CommandDispatcher<CommandSourceStack> d = e.getDispatcher();
		d.register(Commands.m_82127_("tailoring").executes(c -> {
			openProgress(c.getSource().m_81375_());
			return 1;
		}));
		// The info subcommand is gated by a check at level 2 and reports the catalog size, the
		// maximum level and a fixed count of minigames.
		d.register(Commands.m_82127_("gztailoring").requires(s -> s.m_6761_(2)).then(Commands.m_82127_("info").executes(c -> {
			c.getSource().m_288197_(() -> Component.m_237113_("CalteVel Tailoring: " + TailoringCatalog.all().size() + " patterns indexed, " + TailoringData.MAX_LEVEL + " levels, 3 minigames."), false);
			return 1;
		})));
	}

	private void login(PlayerEvent.PlayerLoggedInEvent e) {
		if (e.getEntity() instanceof ServerPlayer p) {
			syncCatalog(p);
			syncSkill(p);
		}
	}

	private void logout(PlayerEvent.PlayerLoggedOutEvent e) {
		SESSIONS.remove(e.getEntity().m_20148_());
	}

	/**
	 * Pushes the skill figures first, then opens the station screen with hasStation true and the
	 * clicked position, which later StartPackets are expected to echo.
	 */
	public static void openStation(ServerPlayer p, BlockPos pos) {
		syncSkill(p);
		Stats s = stats(p);
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new OpenPacket(true, pos, s.level, s.into, s.next));
	}

	/**
	 * Unlike openStation, hasStation is false here and no real station position is sent.
	 */
	public static void openProgress(ServerPlayer p) {
		syncSkill(p);
		Stats s = stats(p);
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new OpenPacket(false, BlockPos.f_121853_, s.level, s.into, s.next));
	}

	private static void syncCatalog(ServerPlayer p) {
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new CatalogPacket(TailoringCatalog.all()));
	}

	private static void syncSkill(ServerPlayer p) {
		Stats s = stats(p);
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new SkillPacket(s.level, s.into, s.next));
	}

	/**
	 * Derives all three figures from the stored total XP, so they always agree with one another at
	 * the moment of the call.
	 */
	private static Stats stats(ServerPlayer p) {
		TailoringData d = TailoringData.get(p);
		long total = d.totalXp(p.m_20148_());
		int lvl = TailoringData.levelForXp(total);
		return new Stats(lvl, TailoringData.xpIntoLevel(total), TailoringData.xpForNextLevel(lvl));
	}

	/**
	 * Requires the block at pos to still be a Tailor Station and the player to be within 8 blocks
	 * of its centre, since 64 is compared with the squared distance. For example, offsets of 4 on
	 * each axis give 48 and pass, while offsets of 5 give 75 and fail.
	 */
	private static boolean validStation(ServerPlayer p, BlockPos pos) {
		if (!p.m_9236_().m_8055_(pos).m_60713_(TAILOR_STATION.get())) {
			return false;
		}
		double dx = p.m_20185_() - (pos.m_123341_() + 0.5D);
		double dy = p.m_20186_() - (pos.m_123342_() + 0.5D);
		double dz = p.m_20189_() - (pos.m_123343_() + 0.5D);
		return dx * dx + dy * dy + dz * dz <= 64.0D;
	}

	/**
	 * Each rejection sends a ResultPacket and returns before a session exists, so nothing is
	 * stored for a failed start.
	 */
	private static void startRecipe(ServerPlayer p, StartPacket m) {
		if (!validStation(p, m.pos)) {
			result(p, false, "Move closer to the Tailor Station.");
			return;
		}
		TailoringCatalog.Entry e = TailoringCatalog.get(m.item);
		if (e == null) {
			result(p, false, "That clothing pattern is not registered.");
			return;
		}
		int lvl = stats(p).level;
		// Holders of the MASTER permission skip the level requirement here and again in
		// finishRecipe.
		if (!TailoringPermissions.has(p, TailoringPermissions.MASTER) && lvl < e.level()) {
			result(p, false, "Requires Tailoring Level " + e.level() + ".");
			return;
		}
		// Materials are only checked here, not taken; consumption waits until the attempt
		// succeeds.
		if (!TailoringCatalog.hasIngredients(p, e)) {
			result(p, false, "You do not have the required materials.");
			return;
		}
		UUID id = UUID.randomUUID();
		// The player's random source is mixed with the clock, and the seed is stored in the
		// session and sent to the client in the challenge.
		long seed = p.m_217043_().m_188505_() ^ System.nanoTime();
		SESSIONS.put(p.m_20148_(), new Session(id, m.pos, e, System.currentTimeMillis(), seed));
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new ChallengePacket(id, m.pos, e.id(), seed));
	}

	private static void finishRecipe(ServerPlayer p, FinishPacket m) {
		// The session is removed before any check, so every finish attempt, including a failed one
		// or a repeated packet, ends the session.
		Session s = SESSIONS.remove(p.m_20148_());
		if (s == null || !s.id.equals(m.sessionId)) {
			result(p, false, "Tailoring session expired.");
			return;
		}
		long elapsed = System.currentTimeMillis() - s.startedAt;
		// An attempt must take at least 4.5 seconds and at most 2 minutes from the moment the
		// challenge was issued.
		if (elapsed < 4500L || elapsed > 120000L) {
			result(p, false, "The tailoring attempt was invalid or expired.");
			return;
		}
		// The client score is clamped to 0–100 first; a value of 140 becomes 100 and a value of -3
		// becomes 0, which then fails the 55 threshold.
		int score = Math.max(0, Math.min(100, m.score));
		if (score < 55) {
			result(p, false, "The garment failed quality control. No clothing was produced.");
			return;
		}
		// The station and the level are checked again because either may have changed during the
		// minigame.
		if (!validStation(p, s.pos)) {
			result(p, false, "Stay near the Tailor Station while sewing.");
			return;
		}
		int lvl = stats(p).level;
		if (!TailoringPermissions.has(p, TailoringPermissions.MASTER) && lvl < s.entry.level()) {
			result(p, false, "Your Tailoring Level is too low for this pattern.");
			return;
		}
		// Ingredients are taken only after every check above has passed; if the player no longer
		// has them, nothing is produced.
		if (!TailoringCatalog.consumeIngredients(p, s.entry)) {
			result(p, false, "Your materials changed during the minigame.");
			return;
		}
		Item out = ForgeRegistries.ITEMS.getValue(s.entry.id());
		if (out == null || out == Items.f_41852_) {
			result(p, false, "The clothing item is missing from the registry.");
			return;
		}
		ItemStack crafted = new ItemStack(out);
		boolean starter = TailoringCatalog.isStarterEntry(s.entry);
		// Starter entries get no quality tags or enchantment, and their message below leaves out
		// the grade.
		if (!starter) {
			applyQuality(crafted, score);
		}
		// When the inventory cannot hold the stack, it is dropped for the player instead.
		if (!p.m_150109_().m_36054_(crafted)) {
			p.m_36176_(crafted, false);
		}
		TailoringData data = TailoringData.get(p);
		int before = data.level(p.m_20148_());
		// XP is the pattern's base plus the clamped score; a base of 20 with a score of 90 gives
		// 110.
		int xp = s.entry.baseXp() + score;
		data.addXp(p.m_20148_(), xp);
		int after = data.level(p.m_20148_());
		syncSkill(p);
		String msg;
		if (starter) {
			msg = "+" + xp + " Tailoring XP • Starter material crafted";
		} else {
			String grade = qualityGrade(score);
			msg = "+" + xp + " Tailoring XP • " + grade + " " + score + "%";
			if (score >= 95) {
				msg += " • MASTERWORK";
			}
		}
		// Level is read before and after adding XP so the message can announce a level-up.
		if (after > before) {
			msg += " • LEVEL UP " + after;
		}
		result(p, true, msg);
	}

	/**
	 * Stores the score and grade in the stack's tag. From 95 up the stack also gets the
	 * enchantment at level 2 and a masterwork flag, from 88 to 94 it gets level 1, and below 88 it
	 * gets no enchantment.
	 */
	private static void applyQuality(ItemStack stack, int score) {
		stack.m_41784_().m_128405_("GZTailoringQuality", score);
		stack.m_41784_().m_128359_("GZTailoringGrade", qualityGrade(score));
		if (score >= 95) {
			EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44986_, 2), stack);
			stack.m_41784_().m_128379_("GZTailoringMasterwork", true);
		} else if (score >= 88) {
			EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44986_, 1), stack);
		}
	}

	private static String qualityGrade(int score) {
		// The bands are checked from the top down: 95+ Masterwork, 88–94 Exceptional, 78–87 Fine,
		// 68–77 Good, and anything lower Standard (55–67 after the quality gate).
		return score >= 95 ? "Masterwork" : score >= 88 ? "Exceptional" : score >= 78 ? "Fine" : score >= 68 ? "Good" : "Standard";
	}

	/**
	 * Every result carries the current level figures, so the client can refresh progress on both
	 * success and failure.
	 */
	private static void result(ServerPlayer p, boolean ok, String text) {
		Stats s = stats(p);
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new ResultPacket(ok, text, s.level, s.into, s.next));
	}

	/**
	 * This order fixes the ids 0 to 6; reordering or inserting a packet changes the ids on both
	 * sides.
	 */
	private static void registerPackets() {
		CHANNEL.registerMessage(packetId++, CatalogPacket.class, CatalogPacket::encode, CatalogPacket::decode, CatalogPacket::handle);
		CHANNEL.registerMessage(packetId++, OpenPacket.class, OpenPacket::encode, OpenPacket::decode, OpenPacket::handle);
		CHANNEL.registerMessage(packetId++, SkillPacket.class, SkillPacket::encode, SkillPacket::decode, SkillPacket::handle);
		CHANNEL.registerMessage(packetId++, StartPacket.class, StartPacket::encode, StartPacket::decode, StartPacket::handle);
		CHANNEL.registerMessage(packetId++, ChallengePacket.class, ChallengePacket::encode, ChallengePacket::decode, ChallengePacket::handle);
		CHANNEL.registerMessage(packetId++, FinishPacket.class, FinishPacket::encode, FinishPacket::decode, FinishPacket::handle);
		CHANNEL.registerMessage(packetId++, ResultPacket.class, ResultPacket::encode, ResultPacket::decode, ResultPacket::handle);
	}

	private record Stats(int level, long into, long next) {
	}

	/**
	 * seed is stored but not read by finishRecipe; startedAt is the wall-clock millisecond time
	 * used for the elapsed window.
	 */
	private record Session(UUID id, BlockPos pos, TailoringCatalog.Entry entry, long startedAt, long seed) {
	}

	/**
	 * Written in full by encode; decode keeps at most 2000 entries, 32 ingredients per entry and
	 * 64 options per ingredient.
	 */
	public record CatalogPacket(List<TailoringCatalog.Entry> entries) {
		private static final int MAX_ENTRIES = 2000;
		private static final int MAX_STORED_INGREDIENTS = 32;
		private static final int MAX_STORED_OPTIONS = 64;

		static void encode(CatalogPacket m, FriendlyByteBuf b) {
			// The field order written here must match the read order in decode exactly.
			b.m_130130_(m.entries.size());
			for (TailoringCatalog.Entry e : m.entries) {
				b.m_130085_(e.id());
				b.m_130072_(e.name(), 128);
				b.m_130130_(e.level());
				b.m_130130_(e.baseXp());
				b.m_130130_(e.ingredients().size());
				for (TailoringCatalog.Ingredient ing : e.ingredients()) {
					b.m_130130_(ing.count());
					b.m_130130_(ing.options().size());
					for (ResourceLocation o : ing.options()) {
						b.m_130085_(o);
					}
				}
			}
		}

		static CatalogPacket decode(FriendlyByteBuf b) {
			int wire = b.m_130242_();
			// Counts above these hard bounds abort the decode with an exception, while counts
			// under them but above the stored limits are read and partly discarded.
			if (wire < 0 || wire > 10000) {
				throw new IllegalArgumentException("Invalid Tailoring catalog count: " + wire);
			}
			// Everything on the wire is read, but only data within the stored limits is kept.
			List<TailoringCatalog.Entry> list = new ArrayList<>(Math.min(wire, MAX_ENTRIES));
			for (int i = 0; i < wire; i++) {
				ResourceLocation id = b.m_130281_();
				String name = b.m_130136_(128);
				int level = b.m_130242_();
				int baseXp = b.m_130242_();
				int wireIng = b.m_130242_();
				if (wireIng < 0 || wireIng > 2048) {
					throw new IllegalArgumentException("Invalid ingredient count for " + id);
				}
				// Entries past MAX_ENTRIES are still parsed to keep the buffer position right, but
				// they are not stored.
				boolean keep = i < MAX_ENTRIES;
				List<TailoringCatalog.Ingredient> ings = new ArrayList<>(keep ? Math.min(wireIng, MAX_STORED_INGREDIENTS) : 0);
				for (int j = 0; j < wireIng; j++) {
					int need = b.m_130242_();
					int wireOpt = b.m_130242_();
					if (wireOpt < 0 || wireOpt > 4096) {
						throw new IllegalArgumentException("Invalid option count for " + id);
					}
					boolean keepIng = keep && j < MAX_STORED_INGREDIENTS;
					List<ResourceLocation> opts = new ArrayList<>(keepIng ? Math.min(wireOpt, MAX_STORED_OPTIONS) : 0);
					for (int k = 0; k < wireOpt; k++) {
						ResourceLocation o = b.m_130281_();
						if (keepIng && k < MAX_STORED_OPTIONS) {
							opts.add(o);
						}
					}
					if (keepIng) {
						ings.add(new TailoringCatalog.Ingredient(List.copyOf(opts), need));
					}
				}
				if (keep) {
					list.add(new TailoringCatalog.Entry(id, name, level, baseXp, List.copyOf(ings)));
				}
			}
			// The returned list and its nested lists are made unmodifiable.
			return new CatalogPacket(List.copyOf(list));
		}

		static void handle(CatalogPacket m, Supplier<NetworkEvent.Context> c) {
			// Installation is queued onto the main thread and guarded so it runs only on the
			// client.
			c.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.installCatalog(m.entries)));
			c.get().setPacketHandled(true);
		}
	}

	public record OpenPacket(boolean hasStation, BlockPos pos, int level, long into, long next) {
		static void encode(OpenPacket m, FriendlyByteBuf b) {
			b.writeBoolean(m.hasStation);
			b.m_130064_(m.pos);
			b.m_130130_(m.level);
			b.m_130103_(m.into);
			b.m_130103_(m.next);
		}

		static OpenPacket decode(FriendlyByteBuf b) {
			// Arguments are read in the same order that encode writes them: flag, position, level,
			// then the two long values.
			return new OpenPacket(b.readBoolean(), b.m_130135_(), b.m_130242_(), b.m_130258_(), b.m_130258_());
		}

		static void handle(OpenPacket m, Supplier<NetworkEvent.Context> c) {
			c.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.open(m)));
			c.get().setPacketHandled(true);
		}
	}

	public record SkillPacket(int level, long into, long next) {
		static void encode(SkillPacket m, FriendlyByteBuf b) {
			b.m_130130_(m.level);
			b.m_130103_(m.into);
			b.m_130103_(m.next);
		}

		static SkillPacket decode(FriendlyByteBuf b) {
			return new SkillPacket(b.m_130242_(), b.m_130258_(), b.m_130258_());
		}

		static void handle(SkillPacket m, Supplier<NetworkEvent.Context> c) {
			c.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.skill(m)));
			c.get().setPacketHandled(true);
		}
	}

	public record StartPacket(BlockPos pos, ResourceLocation item) {
		static void encode(StartPacket m, FriendlyByteBuf b) {
			b.m_130064_(m.pos);
			b.m_130085_(m.item);
		}

		static StartPacket decode(FriendlyByteBuf b) {
			return new StartPacket(b.m_130135_(), b.m_130281_());
		}

		static void handle(StartPacket m, Supplier<NetworkEvent.Context> c) {
			// The sender is read on the network thread, and the start itself is queued so it runs
			// on the main server thread; a null sender is ignored.
			ServerPlayer p = c.get().getSender();
			c.get().enqueueWork(() -> {
				if (p != null) {
					startRecipe(p, m);
				}
			});
			c.get().setPacketHandled(true);
		}
	}

	public record ChallengePacket(UUID sessionId, BlockPos pos, ResourceLocation item, long seed) {
		static void encode(ChallengePacket m, FriendlyByteBuf b) {
			b.m_130077_(m.sessionId);
			b.m_130064_(m.pos);
			b.m_130085_(m.item);
			// The seed is written as a fixed eight-byte long, while level and count fields
			// elsewhere use the buffer's variable-length int form.
			b.writeLong(m.seed);
		}

		static ChallengePacket decode(FriendlyByteBuf b) {
			return new ChallengePacket(b.m_130259_(), b.m_130135_(), b.m_130281_(), b.readLong());
		}

		static void handle(ChallengePacket m, Supplier<NetworkEvent.Context> c) {
			c.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.challenge(m)));
			c.get().setPacketHandled(true);
		}
	}

	public record FinishPacket(UUID sessionId, int score) {
		static void encode(FinishPacket m, FriendlyByteBuf b) {
			b.m_130077_(m.sessionId);
			b.m_130130_(m.score);
		}

		static FinishPacket decode(FriendlyByteBuf b) {
			return new FinishPacket(b.m_130259_(), b.m_130242_());
		}

		static void handle(FinishPacket m, Supplier<NetworkEvent.Context> c) {
			// Same pattern as StartPacket: the sender is captured now, and finishRecipe runs later
			// on the main thread.
			ServerPlayer p = c.get().getSender();
			c.get().enqueueWork(() -> {
				if (p != null) {
					finishRecipe(p, m);
				}
			});
			c.get().setPacketHandled(true);
		}
	}

	public record ResultPacket(boolean success, String text, int level, long into, long next) {
		static void encode(ResultPacket m, FriendlyByteBuf b) {
			b.writeBoolean(m.success);
			// Messages are limited to 256 characters, with the same limit on encode and decode.
			b.m_130072_(m.text, 256);
			b.m_130130_(m.level);
			b.m_130103_(m.into);
			b.m_130103_(m.next);
		}

		static ResultPacket decode(FriendlyByteBuf b) {
			return new ResultPacket(b.readBoolean(), b.m_130136_(256), b.m_130242_(), b.m_130258_(), b.m_130258_());
		}

		static void handle(ResultPacket m, Supplier<NetworkEvent.Context> c) {
			c.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.result(m)));
			c.get().setPacketHandled(true);
		}
	}
}

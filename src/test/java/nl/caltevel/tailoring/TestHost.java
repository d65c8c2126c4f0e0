package nl.caltevel.tailoring;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import standin.GameHost;

/** The one host all tests share (the mod loads once a JVM), on a fresh world and a copy of the test pack. */
final class TestHost {
	static final Path WORLD, PACK;

	static {
		try {
			Path dir = Files.createTempDirectory("tailoring");
			WORLD = dir.resolve("world");
			PACK = dir.resolve("pack");
			Path source = Path.of(TestHost.class.getResource("/pack").toURI());
			try (Stream<Path> files = Files.walk(source)) {
				// Files.walk gives each directory before what it holds, so copying a directory
				// creates it before its files are copied in.
				for (Path f : files.toList()) Files.copy(f, PACK.resolve(source.relativize(f).toString()));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static GameHost host() {
		try {
			return GameHost.start(WORLD, PACK);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the host commands and returns what they printed. */
	static String run(String... lines) {
		StringBuilder out = new StringBuilder();
		try {
			// Outputs are joined with no separator, in command order.
			for (String line : lines) out.append(host().exec(line));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out.toString();
	}

	static ServerPlayer player() { return host().player(); }

	/**
	 * Every slot becomes ItemStack.f_41583_; the list keeps its size.
	 */
	static void clearInventory() { player().m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_); }

	/** The GUI point of a point on the Tailoring menu's 900x480 canvas. */
	static String menu(double x, double y) {
		// s is min(624/900, 336/480, 0.7), about 0.693, so canvas (450, 240) lands on (320, 180),
		// the centre of the 640x360 GUI, and (0, 0) on about (8, 13.6).
		double s = Math.min(0.7, Math.min(624 / 900.0, 336 / 480.0));
		return (320 - 450 * s + x * s) + " " + (180 - 240 * s + y * s);
	}

	/** The text the open screen draws. */
	static String screenText() {
		GuiGraphics g = new GuiGraphics(new BufferedImage(1280, 720, BufferedImage.TYPE_INT_ARGB));
		Minecraft.m_91087_().f_91080_.m_88315_(g, 0, 0, 0);
		return String.join("|", g.drawnText);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			// Only fields declared on the runtime class itself are found, not inherited ones.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void write(String packFile, String text) {
		try {
			// Missing folders are made first; an existing file is overwritten.
			Files.createDirectories(PACK.resolve(packFile).getParent());
			Files.writeString(PACK.resolve(packFile), text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private TestHost() {}
}

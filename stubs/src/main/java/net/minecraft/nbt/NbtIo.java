// Stand-in for Minecraft's NbtIo: writes and reads a compound as gzipped binary NBT.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
	public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
			out.writeByte(10);
			out.writeUTF("");
			write(tag, out);
		}
	}

	public static CompoundTag readCompressed(Path file) throws IOException {
		try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
			in.readByte();
			in.readUTF();
			return (CompoundTag) read((byte) 10, in);
		}
	}

	public static CompoundTag copy(CompoundTag tag) {
		try {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			write(tag, new DataOutputStream(bytes));
			return (CompoundTag) read((byte) 10, new DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte id(Object v) {
		return v instanceof Boolean ? 1 : v instanceof Integer ? 3 : v instanceof Long ? 4 : v instanceof String ? 8 : v instanceof int[] ? 11 : ((Tag) v).getId();
	}

	private static void write(Object v, DataOutput out) throws IOException {
		switch (id(v)) {
			case 1 -> out.writeByte((Boolean) v ? 1 : 0);
			case 3 -> out.writeInt((Integer) v);
			case 4 -> out.writeLong((Long) v);
			case 8 -> out.writeUTF((String) v);
			case 11 -> { int[] a = (int[]) v; out.writeInt(a.length); for (int i : a) out.writeInt(i); }
			case 9 -> {
				ListTag l = (ListTag) v;
				out.writeByte(l.isEmpty() ? 0 : l.get(0).getId());
				out.writeInt(l.size());
				for (Tag t : l) write(t, out);
			}
			default -> {
				for (Map.Entry<String, Object> e : ((CompoundTag) v).values.entrySet()) {
					out.writeByte(id(e.getValue()));
					out.writeUTF(e.getKey());
					write(e.getValue(), out);
				}
				out.writeByte(0);
			}
		}
	}

	private static Object read(byte id, DataInput in) throws IOException {
		switch (id) {
			// Any byte reads back as a Boolean here; Minecraft keeps a byte tag with its value.
			case 1: return in.readByte() != 0;
			case 3: return in.readInt();
			case 4: return in.readLong();
			case 8: return in.readUTF();
			case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return a; }
			case 9: {
				byte type = in.readByte();
				ListTag l = new ListTag();
				for (int n = in.readInt(); n > 0; n--) l.add((Tag) read(type, in));
				return l;
			}
			case 10: {
				CompoundTag c = new CompoundTag();
				for (byte t = in.readByte(); t != 0; t = in.readByte()) c.values.put(in.readUTF(), read(t, in));
				return c;
			}
			// Short, float, double, byte-array and long-array tags throw here; Minecraft reads
			// every tag type.
			default: throw new IOException("Unsupported tag type " + id);
		}
	}

	private NbtIo() {}
}

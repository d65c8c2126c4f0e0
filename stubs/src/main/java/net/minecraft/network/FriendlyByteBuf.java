// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with the game's wire encodings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
	private byte[] data = new byte[64];
	private int writerIndex, readerIndex;

	public FriendlyByteBuf writeByte(int b) {
		if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
		data[writerIndex++] = (byte) b;
		return this;
	}

	public byte readByte() {
		if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
		return data[readerIndex++];
	}

	public int readableBytes() { return writerIndex - readerIndex; }

	public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
	public boolean readBoolean() { return readByte() != 0; }

	public FriendlyByteBuf writeLong(long v) {
		for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (v >> shift));
		return this;
	}

	public long readLong() {
		long v = 0;
		for (int i = 0; i < 8; i++) v = v << 8 | readByte() & 0xFF;
		return v;
	}

	public FriendlyByteBuf m_130130_(int v) { return m_130103_(v & 0xFFFFFFFFL); }

	public int m_130242_() {
		int v = 0;
		for (int i = 0; i < 5; i++) {
			byte b = readByte();
			v |= (b & 0x7F) << 7 * i;
			if ((b & 0x80) == 0) return v;
		}
		throw new IllegalArgumentException("VarInt too big");
	}

	public FriendlyByteBuf m_130103_(long v) {
		while ((v & ~0x7FL) != 0) {
			writeByte((int) (v & 0x7F) | 0x80);
			v >>>= 7;
		}
		return writeByte((int) v);
	}

	public long m_130258_() {
		long v = 0;
		for (int i = 0; i < 10; i++) {
			byte b = readByte();
			v |= (long) (b & 0x7F) << 7 * i;
			if ((b & 0x80) == 0) return v;
		}
		throw new IllegalArgumentException("VarLong too big");
	}

	public FriendlyByteBuf m_130072_(String s, int maxLength) {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		// This throws IllegalArgumentException here; Minecraft throws Netty's EncoderException
		// with this message.
		if (s.length() > maxLength || bytes.length > maxLength * 3) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
		m_130130_(bytes.length);
		for (byte b : bytes) writeByte(b);
		return this;
	}

	public String m_130136_(int maxLength) {
		int length = m_130242_();
		// Bad lengths throw IllegalArgumentException here; Minecraft's readUtf throws Netty's
		// DecoderException.
		if (length < 0 || length > maxLength * 3 || length > readableBytes()) throw new IllegalArgumentException("The received encoded string buffer length is invalid: " + length);
		String s = new String(data, readerIndex, length, StandardCharsets.UTF_8);
		readerIndex += length;
		if (s.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
		return s;
	}

	public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130072_(id.toString(), 32767); }
	public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(32767)); }

	public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.asLong()); }
	public BlockPos m_130135_() { return BlockPos.of(readLong()); }

	public FriendlyByteBuf m_130077_(UUID id) { return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }
	public UUID m_130259_() { return new UUID(readLong(), readLong()); }
}

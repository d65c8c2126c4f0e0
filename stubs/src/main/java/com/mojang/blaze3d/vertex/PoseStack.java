// Stand-in for Minecraft's PoseStack: a stack of 2D translate-and-scale transforms (z is ignored on screen).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
	private final Deque<float[]> stack = new ArrayDeque<>();
	private float[] pose = { 0, 0, 1, 1 };

	public void m_85836_() { stack.push(pose.clone()); }
	public void m_85849_() { pose = stack.pop(); }

	public void m_252880_(float x, float y, float z) {
		pose[0] += x * pose[2];
		pose[1] += y * pose[3];
	}

	public void m_85841_(float x, float y, float z) {
		pose[2] *= x;
		pose[3] *= y;
	}

	/** Screen x of a point given in the current pose. */
	public float x(float x) { return pose[0] + x * pose[2]; }
	public float y(float y) { return pose[1] + y * pose[3]; }
	public float scaleX() { return pose[2]; }
	public float scaleY() { return pose[3]; }
}

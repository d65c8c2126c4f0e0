// Stand-in for Minecraft's ModelPart: a baked model part with its pose, boxes, children and visibility.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;

public class ModelPart {
	public float x, y, z, xRot, yRot, zRot;
	public boolean f_104207_ = true;
	public final List<Cube> cubes;
	private final Map<String, ModelPart> children;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = cubes;
		this.children = children;
	}

	public ModelPart getChild(String name) {
		ModelPart child = children.get(name);
		if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
		return child;
	}

	public void copyFrom(ModelPart other) {
		x = other.x; y = other.y; z = other.z;
		xRot = other.xRot; yRot = other.yRot; zRot = other.zRot;
	}

	/** A box from min to max (inflation included) whose texture starts at u, v. */
	public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int u, int v) {
	}
}

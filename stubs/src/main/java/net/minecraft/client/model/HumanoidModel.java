// Stand-in for Minecraft's HumanoidModel: the seven parts of a humanoid body.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
	public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;

	public HumanoidModel(ModelPart root) {
		f_102808_ = root.getChild("head");
		f_102809_ = root.getChild("hat");
		f_102810_ = root.getChild("body");
		f_102811_ = root.getChild("right_arm");
		f_102812_ = root.getChild("left_arm");
		f_102813_ = root.getChild("right_leg");
		f_102814_ = root.getChild("left_leg");
	}

	public ModelPart[] parts() { return new ModelPart[] { f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_ }; }

	/** Gives the target this model's pose. */
	public void m_102872_(HumanoidModel<T> target) {
		// Copies only the seven part poses, where Minecraft's also passes on arm poses, crouching
		// and the rest of the model state.
		for (int i = 0; i < 7; i++) target.parts()[i].copyFrom(parts()[i]);
	}

	public void m_8009_(boolean visible) {
		for (ModelPart part : parts()) part.f_104207_ = visible;
	}
}

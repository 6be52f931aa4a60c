// Stand-in for the host's SoundEvents: the one sound the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11852_ = new SoundEvent(new ResourceLocation("entity.enderman.teleport"));
}

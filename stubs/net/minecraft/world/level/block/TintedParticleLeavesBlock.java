// Stand-in for the game's TintedParticleLeavesBlock.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

public class TintedParticleLeavesBlock extends LeavesBlock {
    public static final MapCodec<TintedParticleLeavesBlock> CODEC = simpleCodec(properties -> new TintedParticleLeavesBlock(0, properties));

    /**
     * Ignores leafParticleChance, which the game's class keeps.
     */
    public TintedParticleLeavesBlock(float leafParticleChance, Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends TintedParticleLeavesBlock> codec() {
        return CODEC;
    }
}

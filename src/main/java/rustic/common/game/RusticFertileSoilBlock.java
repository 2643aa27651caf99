/*
 * Block with no behavior of its own beyond Block's defaults; its codec rebuilds it from its
 * properties alone and is what codec() reports.
 */
package rustic.common.game;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class RusticFertileSoilBlock extends Block {
    public static final MapCodec<RusticFertileSoilBlock> CODEC =
            simpleCodec(RusticFertileSoilBlock::new);

    public RusticFertileSoilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends Block> codec() {
        return CODEC;
    }
}

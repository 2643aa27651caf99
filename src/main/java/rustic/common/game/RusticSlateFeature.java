/*
 * Scatters slate veins inside the chunk that holds the placement origin. The overworld instance
 * replaces stone and the nether instance replaces netherrack. Settings gate the whole feature, and
 * the level's dimension id must be in the matching whitelist. Each vein starts at a random column
 * and height, then takes slateVeinSize random-walk steps, turning each visited matching block into
 * slate. The method returns true only if at least one block changed.
 */
package rustic.common.game;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import rustic.common.config.RusticSettings;

public final class RusticSlateFeature extends Feature<NoneFeatureConfiguration> {
	private final boolean nether;

	public RusticSlateFeature(Codec<NoneFeatureConfiguration> codec, boolean nether) {
		super(codec);
		this.nether = nether;
	}

	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
		var level = context.level();
		// Slate must be enabled, and a nether instance also needs the netherSlate setting.
		if (!RusticSettings.get().enableSlate || nether && !RusticSettings.get().netherSlate) {
			return false;
		}
		// Each instance generates only in the dimensions of its list: nether ones in those of the
		// nether whitelist, others in those of the overworld whitelist.
		if (!(nether ? RusticSettings.get().netherGenerationDimensionWhitelist : RusticSettings.get().overworldGenerationDimensionWhitelist)
				.contains(level.getLevel().dimension().identifier().toString())) {
			return false;
		}
		var slate = RusticStakeContent.block("slate");
		if (slate == null) {
			return false;
		}
		var random = context.random();
		var origin = context.origin();
		var placed = false;
		// Masking off the low four bits rounds down to the chunk's first column, negatives
		// included: x = -5 gives minX -16 and maxX -1.
		var minX = origin.getX() & ~15;
		var minZ = origin.getZ() & ~15;
		var maxX = minX + 15;
		var maxZ = minZ + 15;
		for (var vein = 0; vein < RusticSettings.get().slateVeinsPerChunk; vein++) {
			var x = minX + random.nextInt(16);
			var z = minZ + random.nextInt(16);
			// Start heights run from 4 to 83 in the overworld and from 8 to 119 in the nether.
			var y = (nether ? 8 : 4) + random.nextInt(nether ? 112 : 80);
			var cursor = new BlockPos.MutableBlockPos(x, y, z);
			// Random walk that stays inside the origin chunk.
			for (var step = 0; step < RusticSettings.get().slateVeinSize; step++) {
				var old = level.getBlockState(cursor);
				if (!nether && old.is(Blocks.STONE)
					|| nether && old.is(Blocks.NETHERRACK)) {
					// UPDATE_CLIENTS sends the change to clients without neighbour updates while
					// generating.
					level.setBlock(cursor, slate.defaultBlockState(), Block.UPDATE_CLIENTS);
					placed = true;
				}
				// Makes up to six tries for a direction that stays inside the chunk and the build
				// height; if all six fail, the cursor stays put and the next step visits the same
				// spot.
				for (var attempt = 0; attempt < 6; attempt++) {
					var direction = Direction.getRandom(random);
					var nextX = cursor.getX() + direction.getStepX();
					var nextY = cursor.getY() + direction.getStepY();
					var nextZ = cursor.getZ() + direction.getStepZ();
					if (nextX >= minX && nextX <= maxX && nextZ >= minZ && nextZ <= maxZ && nextY >= level.getMinY() && nextY < level.getMaxY()) {
						cursor.set(nextX, nextY, nextZ);
						break;
					}
				}
			}
		}
		return placed;
	}
}

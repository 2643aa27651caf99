// Stand-in for the game's NoneFeatureConfiguration: the empty configuration and its codec.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.Map;

import com.mojang.serialization.Codec;

public final class NoneFeatureConfiguration implements FeatureConfiguration {
    public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
    public static final Codec<NoneFeatureConfiguration> CODEC = Codec.of(config -> Map.of(), data -> INSTANCE);

    private NoneFeatureConfiguration() {
    }
}

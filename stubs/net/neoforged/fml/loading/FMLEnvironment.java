// Stand-in for NeoForge's FMLEnvironment: the side the game runs as; the stand-in game is a client with its own server.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {
    }

    public static Dist getDist() {
        return Dist.CLIENT;
    }
}

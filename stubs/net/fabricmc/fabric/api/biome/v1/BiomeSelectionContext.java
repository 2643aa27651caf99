// Stand-in for Fabric API's BiomeSelectionContext: the dimension a biome generates in.
package net.fabricmc.fabric.api.biome.v1;

public interface BiomeSelectionContext {
    String dimension();
}

// Stand-in for NeoForge's FluidType: the physical kind of a fluid; the stand-in game has no fluid physics that reads it.
package net.neoforged.neoforge.fluids;

public class FluidType {
    public FluidType(Properties properties) {
    }

    /** The fluid's description and physics; none of them is read by the stand-in game. */
    public static final class Properties {
        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            return this;
        }

        public Properties density(int density) {
            return this;
        }

        public Properties viscosity(int viscosity) {
            return this;
        }

        public Properties temperature(int temperature) {
            return this;
        }

        public Properties isWaterLike(boolean waterLike) {
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            return this;
        }

        public Properties canConvertToSource(boolean canConvertToSource) {
            return this;
        }
    }
}

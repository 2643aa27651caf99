/*
 * Forge-side Forestry compatibility hook. It reports availability by asking Forge's mod list
 * whether the "forestry" mod is loaded. On initialization it logs how many squeezer recipes the
 * given plan carries.
 */
package rustic.forge.compat.forestry;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

import rustic.common.compat.forestry.RusticForestryAdapter;
import rustic.common.compat.forestry.RusticForestryCompatPlan;

public final class RusticForgeForestryAdapter implements RusticForestryAdapter {
    private static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public String implementationId() {
        return "forge-forestry-ce-1.20.1";
    }

    @Override
    public boolean isAvailable() {
        return ModList.get().isLoaded("forestry");
    }

    @Override
    public void initialize(RusticForestryCompatPlan plan) {
        // initialize re-checks availability itself, so calling it without Forestry loaded only
        // skips the log line.
        if (isAvailable()) {
            LOGGER.info(
                    "Rustic Forestry CE compatibility active: {} squeezer recipes and data-driven fermenter mirrors enabled",
                    plan.squeezerRecipes().size());
        }
    }
}

/*
 * Checks how the Forestry, Quark and Dynamic Trees compat entry points take an installed adapter.
 * Installing an adapter calls its initialize at once with that compat's own data. Whether the
 * compat is active depends on the adapter's isAvailable, and for Forestry also on the config
 * switch. The Fabric register calls replace the test adapters with ones that report inactive. The
 * adapters are held through static calls, so the last test boots a separate game to see them as
 * installed at start.
 */
package rustic.common.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import rustic.RusticTestGame;
import rustic.common.compat.dynamictrees.RusticDynamicTreeSeedConversion;
import rustic.common.compat.dynamictrees.RusticDynamicTreeSpecies;
import rustic.common.compat.dynamictrees.RusticDynamicTreesAdapter;
import rustic.common.compat.dynamictrees.RusticDynamicTreesCompat;
import rustic.common.compat.forestry.RusticForestryAdapter;
import rustic.common.compat.forestry.RusticForestryCompat;
import rustic.common.compat.forestry.RusticForestryCompatPlan;
import rustic.common.compat.quark.RusticQuarkAdapter;
import rustic.common.compat.quark.RusticQuarkCompat;
import rustic.common.compat.quark.RusticQuarkStorageTarget;
import rustic.common.config.RusticConfig;
import rustic.fabric.compat.forestry.RusticFabricForestryCompat;
import rustic.fabric.compat.quark.RusticFabricQuarkCompat;

class RusticCompatAdaptersTest {
	@Test
	void forestryIsActiveOnlyWithAnAvailableAdapterAndTheSwitchOn() {
		List<RusticForestryCompatPlan> plans = new ArrayList<>();
		// This adapter always reports itself available and records every plan it receives.
		RusticForestryCompat.installAdapter(new RusticForestryAdapter() {
			public String implementationId() {
				return "test";
			}

			public boolean isAvailable() {
				return true;
			}

			public void initialize(RusticForestryCompatPlan plan) {
				plans.add(plan);
			}
		});
		RusticConfig cfg = new RusticConfig();
		// initialize must have run exactly once inside installAdapter, and with the same plan the
		// compat exposes.
		assertEquals(List.of(RusticForestryCompat.plan()), plans);
		// A default config has the Forestry switch on; turning it off makes the compat inactive
		// even with an available adapter.
		assertTrue(RusticForestryCompat.isActive(cfg));
		cfg.enableForestryCompat = false;
		assertFalse(RusticForestryCompat.isActive(cfg));

		// Registering the Fabric adapter replaces the test one and leaves even a default config
		// inactive.
		RusticFabricForestryCompat.register();
		assertFalse(RusticForestryCompat.isActive(new RusticConfig()));
		// A null adapter is refused with a NullPointerException.
		assertThrows(NullPointerException.class, () -> RusticForestryCompat.installAdapter(null));
	}

	@Test
	void quarkHandsTheStorageTargetsToItsAdapter() {
		List<List<RusticQuarkStorageTarget>> seen = new ArrayList<>();
		RusticQuarkCompat.installAdapter(new RusticQuarkAdapter() {
			public String implementationId() {
				return "test";
			}

			public boolean isAvailable() {
				return true;
			}

			public void initialize(List<RusticQuarkStorageTarget> targets) {
				seen.add(targets);
			}
		});
		assertTrue(RusticQuarkCompat.isActive());
		// The storage targets reach the adapter in the order vase, barrel, cabinet,
		// cabinet_double.
		assertEquals(List.of("vase", "barrel", "cabinet", "cabinet_double"),
				seen.get(0).stream().map(RusticQuarkStorageTarget::id).toList());
		RusticFabricQuarkCompat.register();
		assertFalse(RusticQuarkCompat.isActive());
	}

	@Test
	void dynamicTreesAdapterReceivesBothSpeciesAndTheirSeedConversions() {
		List<RusticDynamicTreeSpecies> species = new ArrayList<>();
		List<RusticDynamicTreeSeedConversion> conversions = new ArrayList<>();
		// Only initialize is observed here; worldgen replacement is off and no seed item id is
		// given for any species.
		RusticDynamicTreesCompat.installAdapter(new RusticDynamicTreesAdapter() {
			public String implementationId() {
				return "test";
			}

			public boolean isAvailable() {
				return true;
			}

			public boolean isWorldgenReplacementEnabled() {
				return false;
			}

			public Optional<String> seedItemId(String speciesId) {
				return Optional.empty();
			}

			public void initialize(List<RusticDynamicTreeSpecies> all, List<RusticDynamicTreeSeedConversion> seeds) {
				species.addAll(all);
				conversions.addAll(seeds);
			}
		});
		// Both species arrive, olive before ironwood.
		assertEquals(List.of(RusticDynamicTreeSpecies.OLIVE, RusticDynamicTreeSpecies.IRONWOOD), species);
		// The first seed conversion is olive's, compared field by field as a record.
		assertEquals(new RusticDynamicTreeSeedConversion("rustic:olives", "rustic:sapling_olive", "rustic:olive", true),
				conversions.get(0));
		// As with Forestry, a null adapter is refused.
		assertThrows(NullPointerException.class, () -> RusticDynamicTreesCompat.installAdapter(null));
	}

	@Test
	void theFabricStartInstallsQuarkAndForestryAdaptersThatReportNoNativeApi() throws Throwable {
		// A fresh start, where no test has installed an adapter yet.
		RusticTestGame.inGameWith("dynamictrees", getClass(), "adaptersInstalledAtStart");
	}

	/**
	 * Called by name through inGameWith from the test above, so the method name must match that
	 * string.
	 */
	static void adaptersInstalledAtStart() {
		RusticTestGame.boot();
		// The ids show that the Fabric start installed the Quark and Forestry adapters that report
		// no native API, and both leave their compat inactive.
		assertEquals("fabric-1.20.1:no-native-quark-api", RusticQuarkCompat.adapter().implementationId());
		assertFalse(RusticQuarkCompat.isActive());
		assertEquals("fabric-1.20.1:no-native-forestry-api", RusticForestryCompat.adapter().implementationId());
		assertFalse(RusticForestryCompat.isActive(new RusticConfig()));
	}
}

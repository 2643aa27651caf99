/*
 * Holds the chair seat entity type behind a supplier bound at startup; type() throws
 * IllegalStateException if called before bind, and otherwise asks the supplier on each call.
 */
package rustic.common.game;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;

public final class RusticSeats {
	private static Supplier<EntityType<RusticChairSeatEntity>> factory;

	private RusticSeats() {
	}

	public static void bind(Supplier<EntityType<RusticChairSeatEntity>> entry) {
		factory = entry;
	}

	public static EntityType<RusticChairSeatEntity> type() {
		if (factory == null) {
			throw new IllegalStateException("Rustic chair seat entity not registered");
		}
		return factory.get();
	}
}

package rustic.common.game;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.level.Level;

/**
 * A drinkable fluid bottle: juices, oils, honey and the quality-scaled brews. The effects of each
 * fluid live in RusticBeverageEffects.
 */
public final class RusticBeverageItem extends Item {
	/**
	 * This is the key passed to RusticBeverageEffects.drink to pick the effects.
	 */
	private final String fluidId;

	public RusticBeverageItem(String fluidId, Properties properties) {
		// Bottles stack to one, so finishing one normally empties the stack and yields the glass
		// bottle in its place.
		super(properties.stacksTo(1).component(DataComponents.CONSUMABLE, Consumables.defaultDrink().build()));
		this.fluidId = fluidId;
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		// 32 ticks is 1.6 seconds at 20 ticks per second.
		return 32;
	}

	@Override
	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		return ItemUseAnimation.DRINK;
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// Using the bottle only starts the drinking. finishUsingItem runs once the use duration
		// has passed.
		player.startUsingItem(hand);
		return InteractionResult.SUCCESS;
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		// Effects and tipsiness apply on the server only; the client just consumes the stack.
		// Unstamped brews drink at quality 0.75, the midpoint the inebriation curves are centred
		// on; juices carry no quality and ignore it.
		if (!level.isClientSide() && entity instanceof Player player)
			RusticBeverageEffects.drink(player, level, fluidId, RusticFluidTransfers.quality(stack));

		// Creative players keep the full stack and get no empty bottle.
		if (entity instanceof Player player && player.getAbilities().instabuild)
			return stack;
		// The stack shrinks only after the effects are applied, so drink still sees the original
		// stack.
		stack.shrink(1);

		var bottle = new ItemStack(Items.GLASS_BOTTLE);
		// A single-bottle stack turns straight into the empty bottle; otherwise the empty bottle
		// goes to the inventory, or is dropped when it does not fit.
		if (stack.isEmpty())
			return bottle;
		if (entity instanceof Player player && !player.getInventory().add(bottle))
			player.drop(bottle, false);
		// Any extra bottles go back to the player as they are, without the bottle that was just
		// emptied.
		return stack;
	}
}

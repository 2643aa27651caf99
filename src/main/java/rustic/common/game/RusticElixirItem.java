/*
 * A drinkable item whose effects come from its POTION_CONTENTS component; create builds one
 * holding a single effect. Finishing the drink applies each effect on the server, consumes one
 * item unless the player is in creative, and hands back a glass bottle. The display name is built
 * from the names of the effects it holds.
 */
package rustic.common.game;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.level.Level;

public final class RusticElixirItem extends PotionItem {
	public RusticElixirItem(Properties properties) {
		// Stacks to 16 and uses the default drink consumable.
		super(properties.stacksTo(16).component(DataComponents.CONSUMABLE, Consumables.defaultDrink().build()));
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return 32;
	}

	@Override
	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		return ItemUseAnimation.DRINK;
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// Always starts drinking; finishUsingItem runs once the 32-tick use completes.
		player.startUsingItem(hand);
		return InteractionResult.SUCCESS;
	}

	@Override
	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		if (!level.isClientSide()) {
			var contents = stack.get(DataComponents.POTION_CONTENTS);
			if (contents != null)
				for (var effect : contents.getAllEffects())
					entity.addEffect(new MobEffectInstance(effect));
		}

		// Creative players keep the stack unchanged and get no bottle.
		if (entity instanceof Player player && player.getAbilities().instabuild)
			return stack;
		stack.shrink(1);

		var bottle = new ItemStack(Items.GLASS_BOTTLE);
		// When the last item is drunk, the bottle replaces the stack in hand.
		if (stack.isEmpty())
			return bottle;

		// Otherwise the bottle goes into the inventory or is dropped; entities that are not
		// players get no bottle.
		if (entity instanceof Player player && !player.getInventory().add(bottle))
			player.drop(bottle, false);
		return stack;
	}

	@Override
	public Component getName(ItemStack stack) {
		var contents = stack.get(DataComponents.POTION_CONTENTS);
		if (contents != null) {
			Component name = Component.translatable("rustic.elixir.prefix");
			int count = 0;
			for (var effect : contents.getAllEffects()) {
				// A separator goes before every effect after the first, giving prefix, A,
				// separator, B.
				if (count++ > 0)
					name = name.copy().append(Component.translatable("rustic.elixir.separator"));
				name = name.copy().append(effect.getEffect().value().getDisplayName());
			}
			// Contents with no effects fall back to the generic elixir name.
			if (count > 0)
				return name;
		}
		return Component.translatable("item.rustic.elixir");
	}

	public static ItemStack create(MobEffectInstance effect) {
		var stack = new ItemStack(RusticElixirRegistry.item());
		stack.set(DataComponents.POTION_CONTENTS, PotionContents.EMPTY.withEffectAdded(effect));
		return stack;
	}
}

// Stand-in for the game's PotionContents: a potion and custom effects carried by a stack.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * There is no custom colour or name here. In the game a custom colour wins in getColor.
 */
public record PotionContents(Optional<Holder<Potion>> potion, List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), List.of());

    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion), List.of());
    }

    public boolean is(Holder<Potion> other) {
        return potion.isPresent() && potion.get().equals(other);
    }

    /** The potion's effects, then the custom ones. */
    public Iterable<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> all = new ArrayList<>();
        potion.ifPresent(holder -> all.addAll(holder.value().getEffects()));
        all.addAll(customEffects);
        return all;
    }

    public PotionContents withEffectAdded(MobEffectInstance effect) {
        List<MobEffectInstance> effects = new ArrayList<>(customEffects);
        effects.add(effect);
        return new PotionContents(potion, List.copyOf(effects));
    }

    /** The colours of the effects mixed, each weighed by its level; the water colour when there is none. */
    public int getColor() {
        int red = 0, green = 0, blue = 0, weight = 0;
        for (MobEffectInstance effect : getAllEffects()) {
            int color = effect.getEffect().value().getColor();
            int level = effect.getAmplifier() + 1;
            red += level * (color >> 16 & 0xFF);
            green += level * (color >> 8 & 0xFF);
            blue += level * (color & 0xFF);
            weight += level;
        }
        return weight == 0 ? 0xFF385DC6 : 0xFF000000 | red / weight << 16 | green / weight << 8 | blue / weight;
    }
}

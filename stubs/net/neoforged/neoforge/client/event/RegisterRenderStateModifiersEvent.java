// Stand-in for NeoForge's RegisterRenderStateModifiersEvent: posted on the mod bus for mods to add to the render state a renderer extracts from an entity.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import com.google.common.reflect.TypeToken;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public class RegisterRenderStateModifiersEvent extends Event {
    private record Modifier(Class<?> rendererClass, BiConsumer<Object, Object> modifier) {
    }

    private final List<Modifier> modifiers = new ArrayList<>();

    /** The modifier runs for every renderer of that class or a subclass, after it has extracted its state. */
    @SuppressWarnings("unchecked")
    public <E extends Entity, S extends EntityRenderState> void registerEntityModifier(
            TypeToken<? extends EntityRenderer<? extends E, ? extends S>> baseRenderer, BiConsumer<E, S> modifier) {
        modifiers.add(new Modifier(baseRenderer.getRawType(), (BiConsumer<Object, Object>) (BiConsumer<?, ?>) modifier));
    }

    /** The game's part: once the renderer has extracted the entity into the state, the modifiers registered for it run. */
    public <E extends Entity, S extends EntityRenderState> void applyModifiers(EntityRenderer<E, S> renderer, E entity, S state) {
        for (Modifier modifier : modifiers)
            if (modifier.rendererClass().isInstance(renderer))
                modifier.modifier().accept(entity, state);
    }
}

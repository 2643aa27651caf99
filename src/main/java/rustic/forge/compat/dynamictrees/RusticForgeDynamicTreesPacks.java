/*
 * Offers a built-in pack from the rustic_dt_compat folder of the Rustic mod file through the pack
 * finder event. It does this only when Dynamic Trees is loaded and the rustic mod file is found;
 * otherwise it adds no repository source.
 */
package rustic.forge.compat.dynamictrees;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModFileInfo;

/** Loads the Dynamic Trees data/resource adapter only when both mods exist. */
public final class RusticForgeDynamicTreesPacks {
    private RusticForgeDynamicTreesPacks() {
    }

    public static void onAddPackFinders(AddPackFindersEvent event) {
        if (!ModList.get().isLoaded("dynamictrees")) {
            return;
        }
        IModFileInfo modInfo = ModList.get().getModFileById("rustic");
        if (modInfo == null) {
            return;
        }
        // The folder path is resolved once here and captured by the repository source. Each pack
        // id asked of the supplier opens a new PathPackResources over that same path.
        Path path = modInfo.getFile().findResource("rustic_dt_compat");
        event.addRepositorySource(consumer -> {
            Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
                @Override
                public PackResources m_247679_(String packId) {
                    return new PathPackResources(packId, path, true);
                }
            };
            // The pack takes the event's pack type and is placed at the top position.
            Pack pack = Pack.m_245429_(
                "rustic:dynamic_trees_compat",
                Component.m_237113_("Rustic \u00e2\u20ac\u201c Dynamic Trees compatibility"),
                true,
                supplier,
                event.getPackType(),
                Pack.Position.TOP,
                PackSource.f_10528_
            );
            // Pack creation may give null, and then nothing is offered to the consumer.
            if (pack != null) {
                consumer.accept(pack);
            }
        });
    }
}

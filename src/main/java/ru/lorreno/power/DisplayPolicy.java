/*
 * For each of the two mod ids, looks up the loaded container, overwrites its metadata name and
 * confirms that getName now returns the new name.
 */
package ru.lorreno.power;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;

/**
 * Renames the authored-content mods for display; their mod ids stay unchanged.
 */
public final class DisplayPolicy {
    public static void apply() {
        for (String id : new String[]{"contenttweaker","crafttweaker"}) {
            ModContainer mod=Loader.instance().getIndexedModList().get(id);
            // A missing mod or missing metadata aborts startup rather than leaving one mod renamed
            // and the other not.
            if (mod==null || mod.getMetadata()==null) throw new IllegalStateException("Missing authored-content mod "+id);
            mod.getMetadata().name="FamilyCraft Mod";
            if(!mod.getName().equals("FamilyCraft Mod")) throw new IllegalStateException("Forge metadata name did not apply "+id);
        }
    }
}

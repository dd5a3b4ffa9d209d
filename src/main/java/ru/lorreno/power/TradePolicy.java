/*
 * Decides which items villagers may not sell and which items loot may not yield. An item is
 * blocked when its registry namespace is in a fixed technology list, or when it is one of the
 * listed forestry items. A sale is also blocked when any ore dictionary name of the stack is a key
 * in the material map read from materials-policy.json. Loot instead uses an identity set of items,
 * built lazily from that map's values and ore dictionary entries.
 */
package ru.lorreno.power;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.oredict.OreDictionary;

public final class TradePolicy {
    /**
     * Loaded during class initialization; a missing resource or an entry count other than 174
     * throws, so the class then cannot be initialized.
     */
    private static final Map<String,String> RESOURCES = readResources();
    private static final Set<String> TECHNOLOGY = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("ic2", "advanced_machines", "advanced_solar_panels", "gravisuite", "energycontrol", "thermalexpansion", "thermaldynamics", "mekanism", "mekanismgenerators", "mekanismtools", "appliedenergistics2", "buildcraftcore", "buildcraftfactory", "buildcraftbuilders", "buildcraftsilicon", "buildcrafttransport", "buildcraftenergy", "buildcraftrobotics", "immersiveengineering", "immersivepetroleum", "railcraft", "gendustry", "modularmachinery", "contenttweaker", "projectpower", "projectred-integration", "projectred-transmission", "projectred-fabrication", "projectred-expansion", "projectred-illumination")));
    private static final Set<String> FORESTRY_CRAFTED = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("apiary", "alveary", "bee_house", "worktable", "carpenter", "centrifuge", "fabricator", "fermenter", "moistener", "squeezer", "still", "rainmaker", "sturdy_machine", "hardened_machine", "impregnated_casing", "engine_biogas", "engine_peat", "engine_clockwork", "engine_electrical", "thermionic_tubes", "soldering_iron", "frame_untreated", "frame_impregnated", "frame_proven", "grafter", "grafter_proven", "scoop", "smoker", "analyzer", "portable_alyzer", "habitat_locator", "apiarist_chest", "apiarist_chestplate", "apiarist_helmet", "apiarist_leggings", "apiarist_boots", "farm", "farm_control", "farm_gearbox", "farm_hatch", "farm_plain", "farm_valve", "greenhouse", "greenhouse_control")));
    /**
     * Stays null until initializeLootPolicy runs; volatile so that readers see a set published by
     * another thread without locking.
     */
    private static volatile Set<Item> lootResources;

    /**
     * Keys are used as ore dictionary names, and values as PlatePolicy.stack item strings,
     * elsewhere in this class.
     */
    private static Map<String,String> readResources() {
        try (Reader reader = new InputStreamReader(Objects.requireNonNull(TradePolicy.class.getResourceAsStream("/materials-policy.json")), "UTF-8")) {
            Map<String,String> result = new Gson().fromJson(reader, new TypeToken<LinkedHashMap<String,String>>(){}.getType());
            if (result == null || result.size() != 174) throw new IllegalStateException("Incomplete trade material policy");
            return Collections.unmodifiableMap(result);
        } catch (Exception error) { throw new IllegalStateException("Cannot read trade material policy", error); }
    }

    /**
     * Returns the entry count of the loaded map, which class initialization fixes at 174.
     */
    public static int resourceFamilies() { return RESOURCES.size(); }
    static Map<String,String> resources() { return RESOURCES; }

    /**
     * Because && binds tighter than ||, the FORESTRY_CRAFTED check applies only when func_110624_b
     * is forestry; an item with no registry name is never treated as crafted technology.
     */
    private static boolean craftedTechnology(Item item) {
        ResourceLocation id = item.getRegistryName();
        return id != null && (TECHNOLOGY.contains(id.func_110624_b()) || id.func_110624_b().equals("forestry") && FORESTRY_CRAFTED.contains(id.func_110623_a()));
    }

    /**
     * Null and empty stacks are never blocked. Otherwise the namespace test runs first, then each
     * ore dictionary name of the stack, so a stack registered under a RESOURCES key is blocked
     * even when its mod is not listed.
     */
    public static boolean blockedSale(ItemStack output) {
        if (output == null || output.func_190926_b()) return false;
        if (craftedTechnology(output.func_77973_b())) return true;
        for (int oreId : OreDictionary.getOreIDs(output)) {
            if (RESOURCES.containsKey(OreDictionary.getOreName(oreId))) return true;
        }
        return false;
    }

    /**
     * Synchronized so that concurrent first calls rebuild one after another instead of
     * interleaving. Each call builds a fresh identity set holding every entry's canonical item
     * plus each non-empty ore dictionary alias, then publishes it in one write.
     */
    public static synchronized void initializeLootPolicy() {
        Set<Item> result = Collections.newSetFromMap(new IdentityHashMap<Item,Boolean>());
        for (Map.Entry<String,String> row : RESOURCES.entrySet()) {
            ItemStack canonical = PlatePolicy.stack(row.getValue()); result.add(canonical.func_77973_b());
            for (ItemStack alias : OreDictionary.getOres(row.getKey(), false)) if (!alias.func_190926_b()) result.add(alias.func_77973_b());
        }
        lootResources = Collections.unmodifiableSet(result);
    }

    /**
     * Works at item level, so every metadata variant of a listed item is blocked; if nothing has
     * initialized the loot set yet, it is built on first use.
     */
    public static boolean blockedLootItem(Item item) {
        if (item == null) return false;
        if (craftedTechnology(item)) return true;
        if (lootResources == null) initializeLootPolicy();
        return lootResources.contains(item);
    }
}

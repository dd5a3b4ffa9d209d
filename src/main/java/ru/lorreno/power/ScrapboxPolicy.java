/*
 * Rewrites IC2's scrapbox drop table, removing blocked tools and iridium and swapping materials
 * for their canonical stacks. apply reads the live manager and its drop list by reflection and
 * checks that the recorded cumulative bounds match one of two known layouts. It then clears the
 * list, resets the shared top chance and rebuilds the table through addDrop from the kept raw
 * weights. verify then checks that the live table still uses the same manager and list objects and
 * holds exactly the expected rows, with bounds summing up from zero. apply may run only once, and
 * verify needs the state it records.
 */
package ru.lorreno.power;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;

public final class ScrapboxPolicy
{
    /**
     * Class name the live scrapbox manager must have; any other implementation is refused.
     */
    public static final String MANAGER = "ic2.core.recipe.ScrapboxRecipeManager";
    /**
     * Set by apply; they mark the policy as applied and let verify detect a replaced manager or
     * list.
     */
    private static Object appliedManager;
    private static Object appliedList;
    private static List<Drop> expected;
    public static int removedTools;
    public static int removedIridium;
    public static int normalizedMaterials;
    public static String sourceCumulativeTable;
    public static float sourceRawTotal;
    public static float sourceTopChance;

    /**
     * One row: the stack, its raw weight and its cumulative upper bound. Rows built by apply use 0
     * as the bound, since only the weight is passed back to addDrop.
     */
    static final class Drop
    {
        final ItemStack item;
        final float weight;
        final float upper;

        Drop(ItemStack item, float weight, float upper)
        {
            this.item = item;
            this.weight = weight;
            this.upper = upper;
        }
    }

    private static Field field(Class<?> type, String name)
        throws ReflectiveOperationException
    {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Object manager() throws ReflectiveOperationException
    {
        // Reads the public static scrapboxDrops field. A null or differently classed value throws,
        // so later reflection never runs on an unknown layout.
        Object manager = Class.forName("ic2.api.recipe.Recipes").getField("scrapboxDrops").get(null);
        if (manager == null || !MANAGER.equals(manager.getClass().getName()))
            throw new IllegalStateException("Unexpected pinned IC2 scrapbox manager " + manager);
        return manager;
    }

    static List<Drop> snapshot(Object manager) throws ReflectiveOperationException
    {
        Class<?> drop = Class.forName("ic2.core.recipe.ScrapboxRecipeManager$Drop");
        Field item = field(drop, "item");
        Field weight = field(drop, "originalChance");
        Field upper = field(drop, "upperChanceBound");
        List<Drop> result = new ArrayList<>();
        for (Object entry : (List<?>) field(manager.getClass(), "drops").get(manager))
            result.add(new Drop(((ItemStack) item.get(entry)).func_77946_l(),
                weight.getFloat(entry), upper.getFloat(entry)));
        return result;
    }

    /**
     * Maps a stack to the configured resource stack for its ore dictionary names, via
     * TradePolicy.resources and PlatePolicy.stack. It throws if two ore names resolve to stacks
     * that don't match. It returns the very same original object when nothing maps or the original
     * already matches, and apply counts normalizations by that identity.
     */
    static ItemStack canonical(ItemStack original)
    {
        ItemStack replacement = null;
        for (int id : OreDictionary.getOreIDs(original))
        {
            String ref = TradePolicy.resources().get(OreDictionary.getOreName(id));
            if (ref == null)
                continue;
            ItemStack next = PlatePolicy.stack(ref);
            if (replacement != null && !OreDictionary.itemMatches(replacement, next, false))
                throw new IllegalStateException("Conflicting scrapbox material " + original);
            replacement = next;
        }
        if (replacement == null || OreDictionary.itemMatches(original, replacement, false))
            return original;
        // The replacement takes the original's count and, when present, the original's tag via
        // func_74737_b.
        replacement.func_190920_e(original.func_190916_E());
        if (original.func_77942_o())
            replacement.func_77982_d(original.func_77978_p().func_74737_b());
        return replacement;
    }

    /**
     * Starting from initial, each row's upper must equal the running sum after adding its weight,
     * and the final sum must equal top. The bit comparison demands exact float equality, so any
     * rounding difference fails.
     */
    private static boolean cumulative(List<Drop> rows, float initial, float top)
    {
        float sum = initial;
        for (Drop row : rows)
        {
            sum += row.weight;
            if (Float.floatToIntBits(sum) != Float.floatToIntBits(row.upper))
                return false;
        }
        return Float.floatToIntBits(sum) == Float.floatToIntBits(top);
    }

    /**
     * Synchronized, with appliedManager as the guard, so a second call throws instead of filtering
     * an already filtered table.
     */
    public static synchronized void apply()
    {
        if (appliedManager != null)
            throw new IllegalStateException("Scrapbox policy was already applied");
        try
        {
            Object manager = manager();
            Class<?> type = manager.getClass();
            Class<?> drop = Class.forName("ic2.core.recipe.ScrapboxRecipeManager$Drop");
            List<Object> nativeList = (List<Object>) field(type, "drops").get(manager);
            Field item = field(drop, "item");
            Field weight = field(drop, "originalChance");
            Field top = field(drop, "topChance");
            Method add = type.getMethod("addDrop", ItemStack.class, float.class);
            List<Drop> retained = new ArrayList<>();
            float nativeTotal = 0F;
            for (Object entry : nativeList)
            {
                ItemStack original = (ItemStack) item.get(entry);
                float raw = weight.getFloat(entry);
                // Any non-finite or non-positive weight, or a stack where func_190926_b is true,
                // aborts the whole policy before anything is changed.
                if (!Float.isFinite(raw) || raw <= 0F || original.func_190926_b())
                    throw new IllegalStateException("Invalid native scrapbox entry");
                // The total includes rows that are later removed, because it describes the source
                // table's bounds.
                nativeTotal += raw;
                if (ProgressionGuard.blocked(original.func_77973_b()))
                {
                    removedTools++;
                    continue;
                }
                if (IridiumPolicy.iridium(original))
                {
                    removedIridium++;
                    continue;
                }
                ItemStack next = canonical(original);
                if (next != original)
                    normalizedMaterials++;
                retained.add(new Drop(next, raw, 0F));
            }
            List<Drop> before = snapshot(manager);
            float nativeTop = top.getFloat(null);
            sourceRawTotal = nativeTotal;
            sourceTopChance = nativeTop;
            // Weights 2 and 3 with top 5 fit the zero-offset layout when the bounds are 2 and 5.
            // Bounds of 7 and 10 with top 10 fit the offset layout, which starts from the raw
            // total 5. Any other shape aborts before the list is touched.
            if (cumulative(before, 0F, nativeTop))
                sourceCumulativeTable = "native-zero-offset";
            else if (cumulative(before, nativeTotal, nativeTop))
                sourceCumulativeTable = "pinned-unidict-single-table-offset";
            else
                throw new IllegalStateException("Unexpected native scrapbox cumulative weights: rawTotal="
                    + nativeTotal + ", topChance=" + nativeTop + ", rows=" + before.size());
            // An empty table is refused before the live list is cleared.
            if (retained.isEmpty())
                throw new IllegalStateException("Empty retained scrapbox table");
            List<String> sourceRows = new ArrayList<>();
            for (Drop row : before)
                sourceRows.add(row.item.func_77973_b().getRegistryName() + "@"
                    + row.item.func_77960_j() + " x" + row.item.func_190916_E()
                    + " raw=" + row.weight + " upper=" + row.upper);
            LogManager.getLogger("projectpower").info("Scrapbox source cumulative table="
                + sourceCumulativeTable + ", rawTotal=" + nativeTotal + ", topChance=" + nativeTop
                + ", rows=" + sourceRows);

            // From here the live table is changed. The list is emptied and the static topChance
            // set to 0 before re-adding, and verify then requires bounds that sum from zero.
            nativeList.clear();
            top.setFloat(null, 0F);
            for (Drop entry : retained)
                add.invoke(manager, entry.item, entry.weight);
            // Recorded before verify, which compares against them; expected holds func_77946_l
            // results of the kept stacks with their raw weights.
            appliedManager = manager;
            appliedList = nativeList;
            expected = new ArrayList<>();
            for (Drop entry : retained)
                expected.add(new Drop(entry.item.func_77946_l(), entry.weight, 0F));
            verify();
            LogManager.getLogger("projectpower").info("Scrapbox policy: removed tools="
                + removedTools + ", canonical materials=" + normalizedMaterials
                + ", retained raw weights=" + expected.size());
        }
        catch (Exception error)
        {
            throw new IllegalStateException("Cannot enforce native IC2 scrapbox policy", error);
        }
    }

    /**
     * Re-reads the live table and throws on the first difference. For expected weights 2 and 3,
     * the rows must carry bounds 2 and 5 and topChance must be 5.
     */
    static List<Drop> verify() throws ReflectiveOperationException
    {
        Object manager = manager();
        if (manager != appliedManager || field(manager.getClass(), "drops").get(manager) != appliedList)
            throw new IllegalStateException("Scrapbox manager/list identity changed");
        List<Drop> actual = snapshot(manager);
        // A null expected means apply has not recorded its state, which also fails here.
        if (expected == null || actual.size() != expected.size())
            throw new IllegalStateException("Scrapbox entries changed");
        float sum = 0F;
        for (int i = 0; i < actual.size(); i++)
        {
            Drop entry = actual.get(i);
            Drop wanted = expected.get(i);
            sum += entry.weight;
            if (Float.floatToIntBits(entry.weight) != Float.floatToIntBits(wanted.weight)
                || !ItemStack.func_77989_b(entry.item, wanted.item)
                || Float.floatToIntBits(entry.upper) != Float.floatToIntBits(sum))
                throw new IllegalStateException("Scrapbox raw weight/count/NBT/cumulative bound changed at " + i);
            // Blocked items and noncanonical materials are checked again, so a change in the
            // blocked list or resource map since apply is caught.
            if (ProgressionGuard.blocked(entry.item.func_77973_b()))
                throw new IllegalStateException("Blocked tool still in scrapboxes");
            if (!ItemStack.func_77989_b(canonical(entry.item), entry.item))
                throw new IllegalStateException("Noncanonical material still in scrapboxes");
        }
        float top = field(Class.forName("ic2.core.recipe.ScrapboxRecipeManager$Drop"),
            "topChance").getFloat(null);
        // The shared top chance must equal the sum of all kept weights exactly.
        if (Float.floatToIntBits(top) != Float.floatToIntBits(sum))
            throw new IllegalStateException("Wrong scrapbox topChance");
        return actual;
    }
}

/*
 * Replaces the LittleTiles block-ingredient overflow handler in place with a handler that
 * conserves volume. apply() accepts only the native handler class, stores it in original,
 * snapshots the handler list, and overwrites that single slot so the list keeps its identity.
 * original() and originalHandlerSnapshot() let LittleTilesAudit compare against the native state,
 * so both require apply() to have run first.
 */
package ru.lorreno.power;

import com.creativemd.littletiles.LittleTiles;
import com.creativemd.littletiles.common.item.ItemBlockIngredient;
import com.creativemd.littletiles.common.util.ingredient.BlockIngredient;
import com.creativemd.littletiles.common.util.ingredient.BlockIngredientEntry;
import com.creativemd.littletiles.common.util.ingredient.LittleIngredient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public final class LittleTilesPolicy {
    private static final FixedBlockOverflow FIXED = new FixedBlockOverflow();
    /**
     * The native handler that was replaced; it is set only once and never restored.
     */
    private static LittleIngredient.IngredientOverflowHandler<BlockIngredient> original;
    /**
     * Handler list captured just before the swap, so the block slot still holds the native
     * handler.
     */
    private static Object[] originalHandlers;

    @SuppressWarnings("unchecked")
    static List<LittleIngredient.IngredientOverflowHandler> handlers() throws ReflectiveOperationException {
        // Returns the live static list itself, not a copy, so apply() changes what
        // LittleIngredient uses.
        Field f = LittleIngredient.class.getDeclaredField("overflowHandlers");
        f.setAccessible(true);
        return (List<LittleIngredient.IngredientOverflowHandler>) f.get(null);
    }

    static Object registry(String name) throws ReflectiveOperationException {
        Field f = LittleIngredient.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    // Replaces the built-in block refund handler in place; repeated calls are no-ops
    public static void apply() {
        try {
            List<LittleIngredient.IngredientOverflowHandler> handlers = handlers();
            int index = LittleIngredient.indexOf(BlockIngredient.class);
            Object current = handlers.get(index);
            if (current == FIXED) {
                return;
            }
            // A non-null original here means the slot was installed once and later replaced by
            // something else, which is refused just like an unknown class.
            if (original != null || !current.getClass().getName()
                    .equals("com.creativemd.littletiles.common.util.ingredient.LittleIngredient$1")) {
                throw new IllegalStateException("Unexpected LittleTiles block refund handler " + current.getClass());
            }
            original = (LittleIngredient.IngredientOverflowHandler<BlockIngredient>) current;
            originalHandlers = handlers.toArray();
            // Uses set instead of replacing the list, so references to the list held elsewhere see
            // the new handler.
            handlers.set(index, FIXED);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Cannot enforce pinned LittleTiles refund conservation", error);
        }
    }

    static LittleIngredient.IngredientOverflowHandler<BlockIngredient> original() {
        if (original == null) {
            throw new IllegalStateException("LittleTiles refund policy was not installed");
        }
        return original;
    }

    static Object[] originalHandlerSnapshot() {
        // Returns a copy so callers cannot change the stored snapshot; before apply() has run the
        // field is null and this call throws.
        return originalHandlers.clone();
    }

    // Refunds whole blocks as full stacks and only the fractional remainder as an ingredient item
    private static final class FixedBlockOverflow extends LittleIngredient.IngredientOverflowHandler<BlockIngredient> {
        @Override
        public List<ItemStack> handleOverflow(BlockIngredient ingredient) {
            // Every entry is validated before any output is built, so bad input produces no refund
            // at all. The upper limit of Integer.MAX_VALUE keeps the floor below safe to cast to
            // int, and it rejects Double.MAX_VALUE.
            for (BlockIngredientEntry entry : ingredient) {
                if (!Double.isFinite(entry.value) || entry.value <= 0 || entry.value > Integer.MAX_VALUE
                        || entry.block == null || entry.getItemStack().func_190926_b()) {
                    throw new IllegalArgumentException("Invalid LittleTiles refund volume/material");
                }
            }
            List<ItemStack> result = new ArrayList<ItemStack>();
            for (BlockIngredientEntry entry : ingredient) {
                // Splits the volume into whole and fractional parts; for example 256.125 gives 256
                // whole blocks and a 0.125 remainder.
                int full = (int) Math.floor(entry.value);
                double remainder = entry.value - full;
                ItemStack template = entry.getItemStack();
                int limit = template.func_77976_d();
                if (limit <= 0) {
                    throw new IllegalArgumentException("Invalid LittleTiles material stack limit");
                }
                // Hands out whole blocks in stacks of at most the template's limit; with a limit
                // of 64, 256 blocks become four stacks of 64.
                while (full > 0) {
                    int count = Math.min(full, limit);
                    ItemStack refund = template.func_77946_l();
                    refund.func_190920_e(count);
                    result.add(refund);
                    full -= count;
                }
                // An exact whole volume gives no fraction item, so 1.0 refunds as a single full
                // block stack only.
                if (remainder > 0) {
                    ItemStack fraction = new ItemStack(LittleTiles.blockIngredient);
                    fraction.func_77982_d(new NBTTagCompound());
                    ItemBlockIngredient.saveIngredient(fraction, entry.copy(remainder));
                    result.add(fraction);
                }
            }
            return result;
        }
    }
}

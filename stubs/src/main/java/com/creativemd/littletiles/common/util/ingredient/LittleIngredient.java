// Stand-in for LittleTiles' ingredient type registry and its overflow (refund) handlers.
package com.creativemd.littletiles.common.util.ingredient;

import com.creativemd.littletiles.LittleTiles;
import com.creativemd.littletiles.common.item.ItemBlockIngredient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public abstract class LittleIngredient<T extends LittleIngredient> {
    private static final Map<Class<? extends LittleIngredient>, Integer> typesInv = new HashMap<Class<? extends LittleIngredient>, Integer>();
    private static final List<Class<? extends LittleIngredient>> types = new ArrayList<Class<? extends LittleIngredient>>();
    private static final List<IngredientOverflowHandler> overflowHandlers = new ArrayList<IngredientOverflowHandler>();
    // No conversion handlers are registered by the stand-in.
    private static final List<Object> converationHandlers = new ArrayList<Object>();

    static {
        // The built-in block handler refunds each overflowing entry as one block ingredient item.
        registerType(BlockIngredient.class, new IngredientOverflowHandler<BlockIngredient>() {
            @Override
            public List<ItemStack> handleOverflow(BlockIngredient ingredient) {
                List<ItemStack> refund = new ArrayList<ItemStack>();
                for (BlockIngredientEntry entry : ingredient) {
                    ItemStack stack = new ItemStack(LittleTiles.blockIngredient);
                    ItemBlockIngredient.saveIngredient(stack, entry.copy(entry.value));
                    refund.add(stack);
                }
                return refund;
            }
        });
    }

    private static <I extends LittleIngredient> void registerType(Class<I> type, IngredientOverflowHandler<I> overflow) {
        typesInv.put(type, types.size());
        types.add(type);
        overflowHandlers.add(overflow);
    }

    public static int indexOf(Class<? extends LittleIngredient> type) {
        Integer index = typesInv.get(type);
        return index == null ? -1 : index;
    }

    @SuppressWarnings("unchecked")
    public static List<ItemStack> handleOverflow(LittleIngredient ingredient) {
        // Only block ingredients are registered in this stub, unlike LittleTiles, which also
        // registers color and stack ingredients; here any other type gives index -1, and the list
        // lookup throws.
        return overflowHandlers.get(indexOf(ingredient.getClass())).handleOverflow(ingredient);
    }

    public abstract static class IngredientOverflowHandler<T extends LittleIngredient> {
        public abstract List<ItemStack> handleOverflow(T ingredient);
    }
}

// Stand-in for IC2's scrapbox drop table: raw weights with cumulative upper bounds.
package ic2.core.recipe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

/**
 * IC2's manager also rolls a random drop from a scrapbox; this stub cannot.
 */
public class ScrapboxRecipeManager {
    private final List<Drop> drops = new ArrayList<Drop>();

    public void addDrop(ItemStack drop, float rawChance) {
        drops.add(new Drop(drop, rawChance));
    }

    public Map<ItemStack, Float> getDrops() {
        float total = 0F;
        for (Drop drop : drops) total += drop.originalChance;
        Map<ItemStack, Float> result = new LinkedHashMap<ItemStack, Float>();
        for (Drop drop : drops) result.put(drop.item, drop.originalChance / total);
        return result;
    }

    static class Drop {
        static float topChance;
        final ItemStack item;
        final float originalChance;
        final float upperChanceBound;

        Drop(ItemStack item, float chance) {
            this.item = item;
            this.originalChance = chance;
            this.upperChanceBound = topChance += chance;
        }
    }
}

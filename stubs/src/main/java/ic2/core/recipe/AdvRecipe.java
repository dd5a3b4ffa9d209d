// Stand-in for IC2's shaped crafting recipe: IC2 recipe inputs placed by 3x3 slot masks, mirrored when asymmetric.
package ic2.core.recipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ic2.api.recipe.IRecipeInput;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class AdvRecipe extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {
    public final IRecipeInput[] input;
    public final IRecipeInput[] inputMirrored;
    public final int[] masks;
    private final int[] masksMirrored;
    private final ItemStack output;
    private final int width, height;

    // Rows of the shape, then pairs of a key character and its IRecipeInput; a space is an empty cell.
    public AdvRecipe(ItemStack output, Object... args) {
        List<String> rows = new ArrayList<String>();
        int i = 0;
        while (args[i] instanceof String) rows.add((String) args[i++]);
        Map<Character, IRecipeInput> keys = new HashMap<Character, IRecipeInput>();
        for (; i < args.length; i += 2) keys.put((Character) args[i], (IRecipeInput) args[i + 1]);
        this.output = output;
        height = rows.size();
        width = rows.get(0).length();
        boolean mirror = false;
        for (String row : rows) mirror |= !row.equals(new StringBuilder(row).reverse().toString());
        input = cells(rows, keys, false);
        masks = masks(rows, false);
        inputMirrored = mirror ? cells(rows, keys, true) : null;
        masksMirrored = mirror ? masks(rows, true) : null;
    }

    private char at(List<String> rows, int x, int y, boolean mirror) {
        return rows.get(y).charAt(mirror ? width - 1 - x : x);
    }

    private IRecipeInput[] cells(List<String> rows, Map<Character, IRecipeInput> keys, boolean mirror) {
        List<IRecipeInput> result = new ArrayList<IRecipeInput>();
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
            char c = at(rows, x, y, mirror);
            if (c != ' ') result.add(keys.get(c));
        }
        return result.toArray(new IRecipeInput[0]);
    }

    // One 9-bit mask per placement in the 3x3 grid; the highest bit is the top-left slot.
    private int[] masks(List<String> rows, boolean mirror) {
        int[] result = new int[(4 - width) * (4 - height)];
        int n = 0;
        for (int oy = 0; oy <= 3 - height; oy++) for (int ox = 0; ox <= 3 - width; ox++) {
            int mask = 0;
            for (int y = 0; y < height; y++) for (int x = 0; x < width; x++)
                if (at(rows, x, y, mirror) != ' ') mask |= 1 << (8 - ((oy + y) * 3 + ox + x));
            result[n++] = mask;
        }
        return result;
    }

    private static ItemStack slot(InventoryCrafting grid, int slot) {
        int w = grid.func_174922_i(), x = slot % 3, y = slot / 3;
        return x < w && y < grid.func_174923_h() ? grid.func_70301_a(y * w + x) : ItemStack.field_190927_a;
    }

    private static boolean fits(InventoryCrafting grid, int mask, int[] masks, IRecipeInput[] inputs) {
        for (int candidate : masks) {
            if (candidate != mask) continue;
            int next = 0;
            for (int s = 0; s < 9; s++) {
                if ((mask & (1 << (8 - s))) == 0) continue;
                ItemStack stack = slot(grid, s);
                IRecipeInput in = inputs[next++];
                if (!in.matches(stack) || stack.func_190916_E() < in.getAmount()) return false;
            }
            return true;
        }
        return false;
    }

    public boolean func_77569_a(InventoryCrafting grid, World world) {
        if (grid.func_174922_i() > 3 || grid.func_174923_h() > 3) return false;
        int mask = 0;
        for (int s = 0; s < 9; s++) if (!slot(grid, s).func_190926_b()) mask |= 1 << (8 - s);
        return fits(grid, mask, masks, input) || inputMirrored != null && fits(grid, mask, masksMirrored, inputMirrored);
    }

    /**
     * Returns a plain copy of output, carrying over no charge from electric inputs in the grid,
     * unlike IC2's AdvRecipe, which charges an electric output with the inputs' energy.
     */
    public ItemStack func_77572_b(InventoryCrafting grid) { return output.func_77946_l(); }

    public ItemStack func_77571_b() { return output; }
}

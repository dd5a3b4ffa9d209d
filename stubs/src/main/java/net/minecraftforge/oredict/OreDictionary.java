// Stand-in for Forge 1.12.2 OreDictionary: ore names with their registered stacks (meta 32767 = any meta).
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class OreDictionary {
    public static final int WILDCARD_VALUE = 32767;
    /**
     * The dictionary starts empty; Forge registers vanilla entries such as ingotIron and logWood
     * when the class loads.
     */
    private static final List<String> ID_TO_NAME = new ArrayList<String>();
    private static final Map<String, Integer> NAME_TO_ID = new HashMap<String, Integer>();
    private static final List<NonNullList<ItemStack>> ID_TO_STACK = new ArrayList<NonNullList<ItemStack>>();
    private static final List<List<ItemStack>> ID_TO_STACK_UN = new ArrayList<List<ItemStack>>();
    private static final Map<Item, Map<Integer, List<Integer>>> STACK_TO_ID = new IdentityHashMap<Item, Map<Integer, List<Integer>>>();

    public static synchronized int getOreID(String name) {
        Integer id = NAME_TO_ID.get(name);
        if (id == null) {
            id = ID_TO_NAME.size();
            ID_TO_NAME.add(name);
            NAME_TO_ID.put(name, id);
            NonNullList<ItemStack> list = NonNullList.func_191196_a();
            ID_TO_STACK.add(list);
            ID_TO_STACK_UN.add(Collections.unmodifiableList(list));
        }
        return id;
    }

    public static String getOreName(int id) { return id >= 0 && id < ID_TO_NAME.size() ? ID_TO_NAME.get(id) : "Unknown"; }


    /**
     * No OreRegisterEvent is posted here, unlike Forge, which posts one for each new registration.
     */
    public static synchronized void registerOre(String name, ItemStack ore) {
        if (name == null || name.isEmpty() || ore.func_190926_b()) return;
        int id = getOreID(name);
        List<Integer> ids = STACK_TO_ID.computeIfAbsent(ore.func_77973_b(), k -> new HashMap<Integer, List<Integer>>())
                .computeIfAbsent(ore.func_77960_j(), k -> new ArrayList<Integer>());
        if (ids.contains(id)) return;
        ids.add(id);
        ItemStack copy = ore.func_77946_l();
        copy.func_190920_e(1);
        ID_TO_STACK.get(id).add(copy);
    }

    public static int[] getOreIDs(ItemStack stack) {
        if (stack == null || stack.func_190926_b()) throw new IllegalArgumentException("Stack can not be invalid!");
        TreeSet<Integer> set = new TreeSet<Integer>();
        Map<Integer, List<Integer>> byMeta = STACK_TO_ID.get(stack.func_77973_b());
        if (byMeta != null) {
            List<Integer> exact = byMeta.get(stack.func_77960_j()), any = byMeta.get(WILDCARD_VALUE);
            if (exact != null) set.addAll(exact);
            if (any != null) set.addAll(any);
        }
        int[] out = new int[set.size()];
        int i = 0;
        for (int id : set) out[i++] = id;
        return out;
    }

    public static NonNullList<ItemStack> getOres(String name) { return getOres(name, true); }

    public static NonNullList<ItemStack> getOres(String name, boolean alwaysCreateEntry) {
        if (!alwaysCreateEntry && !NAME_TO_ID.containsKey(name)) return NonNullList.func_191196_a();
        return new UnmodifiableList(ID_TO_STACK_UN.get(getOreID(name)));
    }

    public static boolean itemMatches(ItemStack target, ItemStack input, boolean strict) {
        if (target == null || input == null || target.func_190926_b() != input.func_190926_b()) return false;
        return target.func_77973_b() == input.func_77973_b()
                && (target.func_77960_j() == WILDCARD_VALUE && !strict || target.func_77960_j() == input.func_77960_j());
    }

    private static final class UnmodifiableList extends NonNullList<ItemStack> {
        UnmodifiableList(List<ItemStack> view) { super(view, null); }
    }
}

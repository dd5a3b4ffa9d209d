// Stand-in for IC2's UU value graph: base values relaxed through every resolver's transformations.
package ic2.core.uu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

public final class UuGraph {
    private static final Map<LeanStack, Node> nodes = new LinkedHashMap<LeanStack, Node>();
    private static boolean built;

    public static synchronized double get(ItemStack stack) {
        if (!built) build();
        Node node = nodes.get(new LeanStack(stack));
        return node == null ? Double.POSITIVE_INFINITY : node.value;
    }

    private static Node node(LeanStack stack) {
        Node node = nodes.get(stack);
        if (node == null) nodes.put(stack, node = new Node(stack));
        return node;
    }

    private static void build() {
        built = true;
        for (Map.Entry<LeanStack, Double> row : UuIndex.instance.values.entrySet()) node(row.getKey()).value = row.getValue();
        List<IRecipeResolver.Transformation> all = new ArrayList<IRecipeResolver.Transformation>();
        for (IRecipeResolver resolver : UuIndex.instance.resolvers) all.addAll(resolver.getTransformations());
        for (IRecipeResolver.Transformation t : all) for (LeanStack out : t.outputs) node(out);
        boolean changed = true;
        for (int pass = 0; changed && pass <= nodes.size(); pass++) {
            changed = false;
            for (IRecipeResolver.Transformation t : all) {
                double cost = 0;
                for (List<LeanStack> slot : t.inputs) {
                    double best = Double.POSITIVE_INFINITY;
                    for (LeanStack alternative : slot) {
                        Node n = nodes.get(alternative);
                        if (n != null) best = Math.min(best, n.value * alternative.size);
                    }
                    cost += best;
                }
                if (Double.isInfinite(cost)) continue;
                int size = 0;
                for (LeanStack out : t.outputs) size += out.size;
                for (LeanStack out : t.outputs) {
                    Node n = nodes.get(out);
                    if (cost / size < n.value) { n.value = cost / size; changed = true; }
                }
            }
        }
    }

    static final class Node {
        final LeanStack stack;
        double value = Double.POSITIVE_INFINITY;

        Node(LeanStack stack) { this.stack = stack; }
    }
}

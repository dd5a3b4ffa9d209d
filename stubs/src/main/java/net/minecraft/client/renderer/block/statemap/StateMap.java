// Stand-in for Minecraft 1.12.2's StateMap: names each block state's model variant from its properties, leaving out the ignored ones.
package net.minecraft.client.renderer.block.statemap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;

public class StateMap implements IStateMapper {
    private final List<IProperty<?>> ignored;

    private StateMap(List<IProperty<?>> ignored) { this.ignored = ignored; }

    // Variants read "name=value,..." sorted by property name, or "normal" when nothing is left
    @Override public Map<IBlockState, ModelResourceLocation> variants(Block block) {
        Map<IBlockState, ModelResourceLocation> map = new LinkedHashMap<>();
        for (IBlockState state : block.func_176194_O().func_177619_a()) {
            Map<String, String> values = new TreeMap<>();
            for (IProperty<?> p : state.func_177227_a()) if (!ignored.contains(p)) values.put(p.func_177701_a(), value(state, p));
            StringBuilder variant = new StringBuilder();
            for (Map.Entry<String, String> e : values.entrySet())
                variant.append(variant.length() == 0 ? "" : ",").append(e.getKey()).append('=').append(e.getValue());
            map.put(state, new ModelResourceLocation(block.getRegistryName(), variant.length() == 0 ? "normal" : variant.toString()));
        }
        return map;
    }

    private static <T extends Comparable<T>> String value(IBlockState state, IProperty<T> property) {
        return property.func_177702_a(state.func_177229_b(property));
    }

    /**
     * Only ignored properties are set here; Minecraft's builder also takes a name property and a
     * suffix.
     */
    public static class Builder {
        private final List<IProperty<?>> ignored = new ArrayList<>();

        public Builder func_178442_a(IProperty<?>... properties) {
            Collections.addAll(ignored, properties);
            return this;
        }

        public StateMap func_178441_a() { return new StateMap(ignored); }
    }
}

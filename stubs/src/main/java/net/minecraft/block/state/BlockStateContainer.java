// Stand-in for Minecraft 1.12.2 BlockStateContainer: every combination of the block's property values.
package net.minecraft.block.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public class BlockStateContainer {
    private final Block block;
    private final List<IProperty<?>> properties;
    private final List<List<?>> values = new ArrayList<List<?>>();
    private final State[] states;

    public BlockStateContainer(Block block, IProperty<?>... properties) {
        this.block = block;
        // Kept in the given order here; Minecraft sorts properties by name and rejects invalid or
        // duplicate ones.
        this.properties = Collections.unmodifiableList(Arrays.asList(properties));
        int count = 1;
        for (IProperty<?> p : properties) {
            values.add(new ArrayList<Object>(p.func_177700_c()));
            count *= p.func_177700_c().size();
        }
        states = new State[count];
        for (int i = 0; i < count; i++) states[i] = new State(i);
    }

    public IBlockState func_177621_b() { return states[0]; }
    public List<IBlockState> func_177619_a() { return Collections.<IBlockState>unmodifiableList(Arrays.asList(states)); }

    private final class State implements IBlockState {
        private final int index;

        State(int index) { this.index = index; }

        private int digit(int p) {
            int rest = index;
            for (int k = properties.size() - 1; k > p; k--) rest /= values.get(k).size();
            return rest % values.get(p).size();
        }

        private int slot(IProperty<?> property) {
            int p = properties.indexOf(property);
            if (p < 0) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
            return p;
        }

        @Override public Block func_177230_c() { return block; }
        @Override public Collection<IProperty<?>> func_177227_a() { return properties; }
        @Override public IBlockState func_185899_b(IBlockAccess world, BlockPos pos) { return block.func_176221_a(this, world, pos); }

        @Override
        public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
            int p = slot(property);
            return property.func_177699_b().cast(values.get(p).get(digit(p)));
        }

        @Override
        public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
            int p = slot(property);
            int v = values.get(p).indexOf(value);
            if (v < 0) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on block " + block);
            int weight = 1;
            for (int k = properties.size() - 1; k > p; k--) weight *= values.get(k).size();
            return states[index + (v - digit(p)) * weight];
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder(String.valueOf(block.getRegistryName()));
            for (int p = 0; p < properties.size(); p++)
                b.append(p == 0 ? "[" : ",").append(properties.get(p).func_177701_a()).append('=').append(values.get(p).get(digit(p)).toString().toLowerCase());
            return properties.isEmpty() ? b.toString() : b.append(']').toString();
        }
    }
}

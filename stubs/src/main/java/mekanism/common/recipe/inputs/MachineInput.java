// Stand-in for Mekanism's recipe input base: equal inputs find the same recipe.
package mekanism.common.recipe.inputs;

public abstract class MachineInput {
    protected abstract String key();

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((MachineInput) other).key().equals(key());
    }

    @Override
    public int hashCode() { return key().hashCode(); }
}

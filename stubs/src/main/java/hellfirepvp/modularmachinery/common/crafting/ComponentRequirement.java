// Stand-in for Modular Machinery's recipe requirement base.
package hellfirepvp.modularmachinery.common.crafting;

import hellfirepvp.modularmachinery.common.machine.IOType;

public abstract class ComponentRequirement {
    private final IOType type;

    protected ComponentRequirement(IOType type) { this.type = type; }

    public IOType getActionType() { return type; }
}

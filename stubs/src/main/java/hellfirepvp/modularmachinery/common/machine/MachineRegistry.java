// Stand-in for Modular Machinery's registry of loaded machines.
package hellfirepvp.modularmachinery.common.machine;

import java.util.ArrayList;
import java.util.List;

public class MachineRegistry {
    private static final List<DynamicMachine> machines = new ArrayList<DynamicMachine>();

    public static List<DynamicMachine> getRegistry() { return machines; }

    public static DynamicMachine register(DynamicMachine machine) {
        machines.add(machine);
        return machine;
    }
}

// Stand-in for Mekanism's gas registry.
package mekanism.api.gas;

import java.util.LinkedHashMap;
import java.util.Map;

public class GasRegistry {
    private static final Map<String, Gas> gases = new LinkedHashMap<String, Gas>();

    public static Gas register(Gas gas) {
        gases.put(gas.getName(), gas);
        return gas;
    }

    public static Gas getGas(String name) { return gases.get(name); }
}

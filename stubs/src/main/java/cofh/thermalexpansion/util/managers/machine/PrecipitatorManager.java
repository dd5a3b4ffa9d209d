// Stand-in for Thermal Expansion's glacial precipitator recipe manager (its recipe map).
package cofh.thermalexpansion.util.managers.machine;

import java.util.LinkedHashMap;
import java.util.Map;

public class PrecipitatorManager {
    private static final Map<String, Object> recipeMap = new LinkedHashMap<String, Object>();
}

// Stand-in for Forestry's configuration: native apatite generation and its dimension rule.
package forestry.core.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Config {
    public static boolean generateApatiteOre = true;
    private static final Set<Integer> oreDimBlacklist = new HashSet<Integer>(Arrays.asList(-1, 1));

    public static boolean isValidOreDim(int dimId) {
        return !oreDimBlacklist.contains(dimId);
    }
}

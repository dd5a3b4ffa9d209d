// Stand-in for Mekanism's gas type.
package mekanism.api.gas;

public class Gas {
    private final String name;

    public Gas(String name) { this.name = name; }

    public String getName() { return name; }
}

// Stand-in for IC2's tile entity base: holds the tile's components by class.
package ic2.core.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tileentity.TileEntity;

public class TileEntityBlock extends TileEntity {
    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    protected <T> T addComponent(T component) {
        components.put(component.getClass(), component);
        return component;
    }

    public <T> T getComponent(Class<T> type) {
        return type.cast(components.get(type));
    }
}

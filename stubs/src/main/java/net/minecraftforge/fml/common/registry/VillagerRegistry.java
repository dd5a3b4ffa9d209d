// Stand-in for Forge 1.12.2 VillagerRegistry: professions hold careers, careers hold trades per level.
package net.minecraftforge.fml.common.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.passive.EntityVillager.ITradeList;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class VillagerRegistry {
    public static class VillagerProfession extends IForgeRegistryEntry.Impl<VillagerProfession> {
        private List<VillagerCareer> careers = new ArrayList<VillagerCareer>();

        /**
         * The texture and zombie texture are ignored here; Forge stores both as resource
         * locations.
         */
        public VillagerProfession(String name, String texture, String zombieTexture) { setRegistryName(name); }

        /**
         * An id past the end gives the last career here, while Forge returns the first career when
         * no id matches.
         */
        public VillagerCareer getCareer(int id) { return careers.get(Math.max(0, Math.min(id, careers.size() - 1))); }
        public int careerCount() { return careers.size(); }
    }

    public static class VillagerCareer {
        private final String name;
        private List<List<ITradeList>> trades = new ArrayList<List<ITradeList>>();

        public VillagerCareer(VillagerProfession parent, String name) {
            this.name = name;
            parent.careers.add(this);
        }

        public String getName() { return name; }

        public VillagerCareer addTrade(int level, ITradeList... list) {
            while (trades.size() < level) trades.add(new ArrayList<ITradeList>());
            for (ITradeList t : list) trades.get(level - 1).add(t);
            return this;
        }

        public List<ITradeList> getTrades(int level) { return level >= 0 && level < trades.size() ? trades.get(level) : null; }
    }
}

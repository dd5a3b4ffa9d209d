// Stand-in host: registers the modpack's content once per JVM, before any mod loads.
package standin;

public final class Pack {
    private static boolean done;

    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        PackVanilla.register();
        PackIc2.register();
        PackMekanism.register();
        PackThermal.register();
        PackImmersive.register();
        PackRailcraft.register();
        PackForestry.register();
        PackBuildcraft.register();
        PackModular.register();
        PackFurniture.register();
        PackLittleTiles.register();
        PackMaterials.register();
        PackIc2.recipes();
        PackScripts.register();
        PackMekanism.recipes();
        PackThermal.recipes();
        PackModular.recipes();
        PackImmersive.recipes();
        PackRailcraft.recipes();
        PackForestry.recipes();
    }
}

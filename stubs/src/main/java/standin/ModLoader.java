// Stand-in host: FML's mod loading. Coremods from jar manifests, @Mod classes found by scanning, the lifecycle events.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.util.text.translation.I18n;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.common.event.FMLEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;
import net.minecraftforge.fml.relauncher.Side;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final Logger LOG = LogManager.getLogger("FML");
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;", SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private final Side side;
    private final List<File> sources;
    private final List<String> modClasses = new ArrayList<String>();
    private final Map<String, List<String>> subscribers = new LinkedHashMap<String, List<String>>();
    private final List<ModContainer> mods = new ArrayList<ModContainer>();

    public ModLoader(Side side, List<File> sources) {
        this.side = side;
        this.sources = sources;
    }

    // The jars and class folders in a mods folder.
    public static List<File> sources(File modsDir) {
        File[] files = modsDir.listFiles(f -> f.isDirectory() || f.getName().endsWith(".jar"));
        if (files == null) return Collections.emptyList();
        Arrays.sort(files);
        return Arrays.asList(files);
    }

    // Class loader and coremods, mod construction, pre-init, registry events, init, post-init, load complete.
    public void load() throws IOException, ReflectiveOperationException {
        List<URL> urls = new ArrayList<URL>();
        for (File f : sources) urls.add(f.toURI().toURL());
        Launch.classLoader = new LaunchClassLoader(urls.toArray(new URL[0]), ModLoader.class.getClassLoader());
        for (File f : sources) if (f.isFile()) try (JarFile jar = new JarFile(f)) {
            Manifest mf = jar.getManifest();
            String plugin = mf == null ? null : mf.getMainAttributes().getValue("FMLCorePlugin");
            if (plugin != null) coremod(plugin, f);
        }
        for (File f : sources) scan(f);
        // Mods are constructed in the order scanning found them, unlike FML, which also sorts mods
        // by their declared dependencies.
        for (String name : modClasses) construct(Class.forName(name, true, Launch.classLoader));
        for (Map.Entry<String, List<String>> e : subscribers.entrySet())
            if (e.getValue().isEmpty() || e.getValue().contains(side.name()))
                MinecraftForge.EVENT_BUS.register(Class.forName(e.getKey(), true, Launch.classLoader));
        for (ModContainer mod : mods) post(mod, new FMLPreInitializationEvent());
        // Only the block and item registry events are posted here, unlike FML, which fires one for
        // every registry, including recipes and entities.
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Block>(Block.class, ForgeRegistries.BLOCKS));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Item>(Item.class, ForgeRegistries.ITEMS));
        post(new FMLInitializationEvent());
        post(new FMLPostInitializationEvent());
        post(new FMLLoadCompleteEvent());
    }

    private void coremod(String name, File jar) throws ReflectiveOperationException {
        Class<?> type = Class.forName(name, true, Launch.classLoader);
        IFMLLoadingPlugin.TransformerExclusions ex = type.getAnnotation(IFMLLoadingPlugin.TransformerExclusions.class);
        if (ex != null) for (String prefix : ex.value()) Launch.classLoader.addTransformerExclusion(prefix);
        IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) type.newInstance();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("coremodLocation", jar);
        plugin.injectData(data);
        String[] transformers = plugin.getASMTransformerClass();
        if (transformers != null) for (String t : transformers) Launch.classLoader.registerTransformer(t);
        LOG.info("Loaded coremod {} from {}", name, jar.getName());
    }

    private void scan(File source) throws IOException {
        if (source.isFile()) {
            try (JarFile jar = new JarFile(source)) {
                for (JarEntry e : Collections.list(jar.entries()))
                    if (e.getName().endsWith(".class")) try (InputStream in = jar.getInputStream(e)) { scan(new ClassReader(in)); }
            }
            return;
        }
        List<Path> classes;
        try (Stream<Path> walk = Files.walk(source.toPath())) {
            classes = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path p : classes) scan(new ClassReader(Files.readAllBytes(p)));
    }

    private void scan(ClassReader reader) {
        final String name = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM5) {
            @Override public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (desc.equals(MOD)) modClasses.add(name);
                if (!desc.equals(SUBSCRIBER)) return null;
                final List<String> sides = new ArrayList<String>();
                subscribers.put(name, sides);
                return new AnnotationVisitor(Opcodes.ASM5) {
                    @Override public AnnotationVisitor visitArray(String attr) { return attr.equals("value") ? this : null; }
                    @Override public void visitEnum(String attr, String d, String value) { sides.add(value); }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }

    private void construct(Class<?> type) throws ReflectiveOperationException, IOException {
        Mod info = type.getAnnotation(Mod.class);
        ModMetadata md = new ModMetadata();
        md.modId = info.modid();
        md.name = info.name();
        md.version = info.version();
        ModContainer mod = new DummyModContainer(md, type.newInstance());
        Loader.instance().addMod(mod);
        mods.add(mod);
        for (Field f : type.getDeclaredFields()) {
            Mod.Instance inst = f.getAnnotation(Mod.Instance.class);
            if (inst == null) continue;
            ModContainer owner = inst.value().isEmpty() ? mod : Loader.instance().getIndexedModList().get(inst.value());
            f.setAccessible(true);
            f.set(Modifier.isStatic(f.getModifiers()) ? null : mod.getMod(), owner == null ? null : owner.getMod());
        }
        try (InputStream lang = Launch.classLoader.getResourceAsStream("assets/" + md.modId + "/lang/en_us.lang")) {
            if (lang != null) I18n.load(lang);
        }
        LOG.info("Constructed mod {} {} ({})", md.modId, md.version, type.getName());
    }

    // Hands the event to every @Mod.EventHandler method that takes it, mod by mod.
    public void post(FMLEvent event) throws ReflectiveOperationException {
        for (ModContainer mod : mods) post(mod, event);
    }

    private void post(ModContainer mod, FMLEvent event) throws ReflectiveOperationException {
        for (Method m : mod.getMod().getClass().getDeclaredMethods()) {
            if (!m.isAnnotationPresent(Mod.EventHandler.class) || m.getParameterCount() != 1 || !m.getParameterTypes()[0].isInstance(event)) continue;
            m.setAccessible(true);
            try {
                m.invoke(mod.getMod(), event);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Mod " + mod.getModId() + " failed in " + event.getClass().getSimpleName() + ": " + e.getCause(), e.getCause());
            }
        }
    }
}

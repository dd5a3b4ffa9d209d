// Stand-in for LaunchWrapper LaunchClassLoader: defines the classes found in its own sources
// (child first), handing each through the registered transformers; everything else comes from the parent.
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LaunchClassLoader extends URLClassLoader {
    private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();
    private final List<String> classLoaderExceptions = new ArrayList<String>();
    private final List<String> transformerExceptions = new ArrayList<String>();

    public LaunchClassLoader(URL[] sources, ClassLoader parent) {
        super(sources, parent);
        // In this stub, javax., ASM and com.google. classes always come from the parent.
        // LaunchWrapper instead defines them itself and only keeps them from being transformed.
        // transformerExceptions starts empty here.
        for (String p : new String[] {"java.", "javax.", "sun.", "net.minecraft.launchwrapper.", "org.objectweb.asm.", "com.google.", "org.apache.logging."})
            classLoaderExceptions.add(p);
    }

    public void addTransformerExclusion(String prefix) { transformerExceptions.add(prefix); }

    public void registerTransformer(String className) {
        try {
            // A failure throws here, while LaunchWrapper logs the error and carries on without
            // that transformer.
            transformers.add((IClassTransformer) loadClass(className).newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot register transformer " + className, e);
        }
    }

    public List<IClassTransformer> getTransformers() { return Collections.unmodifiableList(transformers); }

    private static boolean starts(List<String> prefixes, String name) {
        for (String p : prefixes) if (name.startsWith(p)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null && !starts(classLoaderExceptions, name) && findResource(name.replace('.', '/') + ".class") != null) c = findClass(name);
            if (c == null) return super.loadClass(name, resolve);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            byte[] bytes = getClassBytes(name);
            if (bytes == null) throw new ClassNotFoundException(name);
            // Both name arguments get the same string in this stub, while in LaunchWrapper
            // transformedName can differ from name.
            if (!starts(transformerExceptions, name)) for (IClassTransformer t : transformers) bytes = t.transform(name, name, bytes);
            return defineClass(name, bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    public byte[] getClassBytes(String name) throws IOException {
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}

// Stand-in launcher's Mixin service: the part of NeoForge's loader that applies the mods' mixin configs.
// It reads class bytes from the class path and transforms game classes as they load through the
// Instrumentation that byte-buddy-agent attaches to this JVM.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public final class MixinSetup {
    private static IMixinTransformer transformer;
    private static boolean done;

    private MixinSetup() {
    }

    /**
     * Applies every config that META-INF/neoforge.mods.toml names under [[mixins]]. Must run before any
     * game class loads; a second call does nothing.
     */
    public static synchronized void apply(List<String> configs) {
        if (done) {
            return;
        }
        done = true;
        System.setProperty("mixin.service", Service.class.getName());
        System.setProperty("mixin.bootstrapService", Bootstrap.class.getName());
        System.setProperty("mixin.globalPropertyService", Properties.class.getName());
        MixinBootstrap.init();
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin environment did not start", e);
        }
        Instrumentation inst = net.bytebuddy.agent.ByteBuddyAgent.install();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Only classes under net/minecraft and com/mojang/blaze3d reach Mixin here. A
                // mixin aimed at a class in any other package is silently left unapplied, unlike
                // NeoForge's loader, which offers every class it loads to Mixin. Returning null
                // tells the JVM to keep the original bytes.
                if (name == null || !(name.startsWith("net/minecraft/") || name.startsWith("com/mojang/blaze3d/"))) {
                    return null;
                }
                String dotted = name.replace('/', '.');
                try {
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    if (out == bytes) {
                        return null;
                    }
                    ClassNode node = new ClassNode();
                    new ClassReader(out).accept(node, ClassReader.SKIP_CODE);
                    java.util.Set<String> mixins = new java.util.TreeSet<>();
                    node.methods.forEach(m -> merged(m.visibleAnnotations, mixins));
                    node.fields.forEach(f -> merged(f.visibleAnnotations, mixins));
                    for (String mixin : mixins) {
                        APPLIED.put(mixin, dotted);
                        org.slf4j.LoggerFactory.getLogger("mixins").info("applied {} to {}", mixin, dotted);
                    }
                    return out;
                } catch (Throwable t) {
                    if (failure == null) {
                        failure = t;
                    }
                    throw t;
                }
            }
        });
    }

    /** Each mixin applied so far, with the game class it changed. */
    public static final Map<String, String> APPLIED = new java.util.concurrent.ConcurrentHashMap<>();
    private static volatile Throwable failure;

    private static void merged(List<org.objectweb.asm.tree.AnnotationNode> annotations, java.util.Set<String> into) {
        if (annotations == null) {
            return;
        }
        for (org.objectweb.asm.tree.AnnotationNode a : annotations) {
            if ("Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;".equals(a.desc)) {
                into.add((String) a.values.get(a.values.indexOf("mixin") + 1));
            }
        }
    }

    /** A mixin that failed to apply stops the game with Mixin's own error. */
    public static void rethrowFailure() {
        if (failure != null) {
            throw new IllegalStateException("Mixin failed to apply", failure);
        }
    }

    /** The mixin service: class bytes from the class path, classes from the application loader. */
    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        @Override public String getName() { return "CortesStandIn"; }
        @Override public boolean isValid() { return true; }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        /**
         * The transformer provider, class tracker and audit trail are all absent in this service.
         * Any Mixin feature that needs one of them gets nothing here.
         */
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(ClientAgent.class.getName()); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public InputStream getResourceAsStream(String name) { return loader().getResourceAsStream(name); }

        @Override
        public void offer(IMixinInternal internal) {
            if (internal instanceof IMixinTransformerFactory factory) {
                transformer = factory.createTransformer();
            }
            super.offer(internal);
        }

        private static ClassLoader loader() { return MixinSetup.class.getClassLoader(); }

        @Override @Deprecated public URL[] getClassPath() { return new URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, loader()); }
        @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader()); }
        @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader()); }

        @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }
        /**
         * The runTransformers flag is dropped, so Mixin always reads the raw class-path bytes.
         * NeoForge's service can first run the loader's other transformers on the class when the
         * flag is true.
         */
        @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
            try (InputStream in = loader().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) {
                    throw new ClassNotFoundException(name);
                }
                ClassNode node = new ClassNode();
                new ClassReader(in.readAllBytes()).accept(node, flags);
                return node;
            }
        }
    }

    /** Tells Mixin that this is a client, so the configs' "client" mixins apply too. */
    public static final class ClientAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
        @Override public void init() { }
        @Override public String getSideName() { return "CLIENT"; }
        @Override public Collection<IContainerHandle> getMixinContainers() { return new ArrayList<>(); }
    }

    public static final class Bootstrap implements IMixinServiceBootstrap {
        @Override public String getName() { return "CortesStandIn"; }
        @Override public String getServiceClassName() { return Service.class.getName(); }
        @Override public void bootstrap() { }
    }

    public static final class Properties implements IGlobalPropertyService {
        private final Map<String, Object> values = new HashMap<>();

        record Key(String name) implements IPropertyKey { }

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }

        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey key) { return (T) values.get(((Key) key).name()); }

        @Override public void setProperty(IPropertyKey key, Object value) { values.put(((Key) key).name(), value); }

        @SuppressWarnings("unchecked")
        @Override public <T> T getProperty(IPropertyKey key, T fallback) {
            return (T) values.getOrDefault(((Key) key).name(), fallback);
        }

        @Override public String getPropertyString(IPropertyKey key, String fallback) {
            Object v = values.get(((Key) key).name());
            return v == null ? fallback : v.toString();
        }
    }
}

// Stand-in launcher's game: loads the mods as NeoForge would, loads the data on the class path, runs the
// integrated server and the client side by side, and runs the launcher's input lines.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Game {
    private static final Logger LOGGER = LoggerFactory.getLogger("launcher");
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER_ANNOTATION = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    private final Consumer<String> out;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final List<ModContainer> mods = new ArrayList<>();
    public MinecraftServer server;
    public ServerPlayer player;
    public final Minecraft minecraft;

    private Game(Consumer<String> out) {
        this.out = out;
        this.minecraft = Minecraft.create();
    }

    /** Steps 1 to 3 of the start: mods, mod-bus events, data, server, the player logged in. */
    public static Game boot(Path runDir, Consumer<String> out) throws Exception {
        FMLPaths.setGameDir(runDir.toAbsolutePath());
        Files.createDirectories(runDir);
        bootstrapVanilla();
        Game game = new Game(out);
        game.loadMods();
        game.postModBusEvents();
        game.startServer();
        game.logIn();
        out.accept("ready: " + game.player.getName().getString() + " at 0 0 0");
        return game;
    }

    /** The game's own content registers when its classes load, before any mod. */
    private static void bootstrapVanilla() throws ClassNotFoundException {
        for (String name : List.of("net.minecraft.sounds.SoundEvents", "net.minecraft.world.entity.ai.attributes.Attributes",
                "net.minecraft.world.effect.MobEffects", "net.minecraft.core.particles.ParticleTypes",
                "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.entity.EntityType", "net.minecraft.core.component.DataComponents")) {
            Class.forName(name, true, Game.class.getClassLoader());
        }
        NeoForgeRegistries.init();
    }

    // ---------------------------------------------------------------- mods

    private record Found(String className, String modId, boolean client, String bus) {
    }

    private void loadMods() throws Exception {
        List<Found> modClasses = new ArrayList<>();
        List<Found> subscribers = new ArrayList<>();
        for (Path root : modRoots()) {
            try (Stream<Path> walk = Files.walk(root)) {
                for (Path p : (Iterable<Path>) walk.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    scan(Files.readAllBytes(p), modClasses, subscribers);
                }
            }
        }
        // Common entry classes before client ones, as the loader constructs them.
        modClasses.sort((a, b) -> Boolean.compare(a.client(), b.client()));
        Map<String, ModContainer> containers = new LinkedHashMap<>();
        for (Found f : modClasses) {
            containers.computeIfAbsent(f.modId(), id -> new ModContainer(id, modBus));
        }
        mods.addAll(containers.values());
        for (Found s : subscribers) {
            Class<?> cls = Class.forName(s.className());
            ("MOD".equals(s.bus()) ? modBus : NeoForge.EVENT_BUS).register(cls);
        }
        for (Found f : modClasses) {
            construct(Class.forName(f.className()), containers.get(f.modId()));
        }
        for (ModContainer mod : mods) {
            for (ModConfig config : mod.getConfigs()) {
                config.load();
                LOGGER.info("config {} loaded from {}", config.getFileName(), config.getFullPath());
            }
        }
    }

    private void construct(Class<?> cls, ModContainer container) throws Exception {
        Constructor<?> ctor = cls.getConstructors()[0];
        Object[] args = Arrays.stream(ctor.getParameterTypes())
                .map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? container : t == Dist.class ? Dist.CLIENT : null)
                .toArray();
        ctor.newInstance(args);
        LOGGER.info("constructed {} for mod {}", cls.getName(), container.getModId());
    }

    /** The class-path roots that hold a META-INF/neoforge.mods.toml: the mods' own classes. */
    private static List<Path> modRoots() throws IOException {
        List<Path> roots = new ArrayList<>();
        Enumeration<URL> tomls = Game.class.getClassLoader().getResources(Main.MODS_TOML);
        while (tomls.hasMoreElements()) {
            Path toml = toPath(tomls.nextElement());
            roots.add(toml.getParent().getParent());
        }
        return roots;
    }

    private static void scan(byte[] bytes, List<Found> mods, List<Found> subscribers) {
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            String name;

            @Override
            public void visit(int version, int access, String name, String sig, String sup, String[] ifs) {
                this.name = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (!MOD_ANNOTATION.equals(desc) && !SUBSCRIBER_ANNOTATION.equals(desc)) {
                    return null;
                }
                boolean mod = MOD_ANNOTATION.equals(desc);
                String[] values = new String[3]; // mod id, dist CLIENT seen, bus
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        if ("value".equals(key) || "modid".equals(key)) values[0] = (String) value;
                    }

                    @Override
                    public void visitEnum(String key, String desc, String value) {
                        if ("bus".equals(key)) values[2] = value;
                    }

                    @Override
                    public AnnotationVisitor visitArray(String key) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String k, String d, String value) {
                                if ("CLIENT".equals(value)) values[1] = value;
                            }
                        };
                    }

                    @Override
                    public void visitEnd() {
                        (mod ? mods : subscribers).add(new Found(name, values[0], values[1] != null, values[2]));
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
    }

    // ---------------------------------------------------------------- mod-bus events

    private void postModBusEvents() {
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.REGISTRY.stream().toList())) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            LOGGER.info("registry {}: {} entries", registry.key().location(), registry.size());
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent());
        minecraft.setResourceManager(new net.minecraft.server.packs.resources.ClasspathResourceManager(
                net.minecraft.server.packs.PackType.CLIENT_RESOURCES, Game.class.getClassLoader()));
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterParticleProvidersEvent(minecraft.particleEngine));
        GuiLayerManager layers = minecraft.gui.vanillaLayers();
        modBus.post(new RegisterGuiLayersEvent(layers));
        minecraft.gui.setLayers(layers);
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        minecraft.getEntityRenderDispatcher().registerRenderers(renderers.getRenderers());
        java.util.Set<ModelResourceLocation> extra = new java.util.LinkedHashSet<>();
        modBus.post(new ModelEvent.RegisterAdditional(extra));
        List<ModelResourceLocation> ids = new ArrayList<>(extra);
        ids.addAll(ModelManager.itemModelIds());
        Map<ModelResourceLocation, BakedModel> baked = ModelManager.bake(ids);
        modBus.post(new ModelEvent.ModifyBakingResult(baked));
        minecraft.getModelManager().apply(baked);
        modBus.post(new ModelEvent.BakingCompleted(minecraft.getModelManager(), baked));
    }

    // ---------------------------------------------------------------- data and server

    private void startServer() throws IOException {
        RegistryAccess.Frozen access = new RegistryAccess.Frozen();
        loadDataRegistry(access, Registries.DAMAGE_TYPE, net.minecraft.world.damagesource.DamageType.CODEC);
        loadDataRegistry(access, Registries.ENCHANTMENT, net.minecraft.world.item.enchantment.Enchantment.DIRECT_CODEC);
        server = new MinecraftServer(access, new RecipeManager());
        ServerLifecycleHooks.setCurrentServer(server);
        loadTags(access);
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> e : readJson("recipe").entrySet()) {
            RecipeManager.fromJson(e.getKey(), e.getValue()).ifPresent(recipes::add);
        }
        server.getRecipeManager().replaceRecipes(recipes);
        server.getCommands();
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    private static <T> void loadDataRegistry(RegistryAccess.Frozen access, ResourceKey<Registry<T>> key,
                                             com.mojang.serialization.Codec<T> codec) throws IOException {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        for (Map.Entry<ResourceLocation, JsonElement> e : readJson(key.location().getPath()).entrySet()) {
            T value = codec.parse(JsonOps.INSTANCE, e.getValue()).getOrThrow();
            registry.register(ResourceKey.create(key, e.getKey()), value);
        }
        access.add(registry);
    }

    /** data/<ns>/tags/<registry>/<path>.json for every registry the server has, "#tag" references resolved. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadTags(RegistryAccess.Frozen access) throws IOException {
        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRY.stream().toList());
        access.registry(Registries.DAMAGE_TYPE).ifPresent(registries::add);
        access.registry(Registries.ENCHANTMENT).ifPresent(registries::add);
        for (Registry registry : registries) {
            Map<ResourceLocation, JsonElement> files = readJson(Registries.tagsDirPath(registry.key()));
            Map<ResourceLocation, List<Holder<?>>> resolved = new TreeMap<>();
            for (ResourceLocation id : files.keySet()) {
                resolveTag(registry, id, files, resolved, new java.util.HashSet<>());
            }
            resolved.forEach((id, members) -> registry.bindTag(TagKey.create(registry.key(), id), (List) members));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Holder<?>> resolveTag(Registry registry, ResourceLocation id, Map<ResourceLocation, JsonElement> files,
                                              Map<ResourceLocation, List<Holder<?>>> resolved, java.util.Set<ResourceLocation> seen) {
        if (resolved.containsKey(id)) return resolved.get(id);
        List<Holder<?>> members = new ArrayList<>();
        JsonElement file = files.get(id);
        if (file == null || !seen.add(id)) return members;
        for (JsonElement v : file.getAsJsonObject().getAsJsonArray("values")) {
            boolean required = !v.isJsonObject() || !v.getAsJsonObject().has("required") || v.getAsJsonObject().get("required").getAsBoolean();
            String entry = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
            if (entry.startsWith("#")) {
                members.addAll(resolveTag(registry, ResourceLocation.parse(entry.substring(1)), files, resolved, seen));
            } else {
                java.util.Optional<Holder.Reference> holder = registry.getHolder(ResourceLocation.parse(entry));
                if (holder.isPresent()) {
                    members.add(holder.get());
                } else if (required) {
                    LOGGER.warn("tag {} of {} names the unknown entry {}", id, registry.key().location(), entry);
                }
            }
        }
        resolved.put(id, members);
        return members;
    }

    /** Every data/<ns>/<dir>/**.json on the class path, by id (later roots don't replace earlier ones). */
    public static Map<ResourceLocation, JsonElement> readJson(String dir) throws IOException {
        Map<ResourceLocation, JsonElement> found = new TreeMap<>();
        Enumeration<URL> roots = Game.class.getClassLoader().getResources("data");
        while (roots.hasMoreElements()) {
            Path data = toPath(roots.nextElement());
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.toList()) {
                    Path base = ns.resolve(dir);
                    if (!Files.isDirectory(base)) continue;
                    try (Stream<Path> walk = Files.walk(base)) {
                        for (Path f : walk.filter(p -> p.toString().endsWith(".json")).toList()) {
                            String rel = base.relativize(f).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString().replace("/", ""),
                                    rel.substring(0, rel.length() - ".json".length()));
                            try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                                found.putIfAbsent(id, JsonParser.parseReader(r));
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    private static Path toPath(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if ("jar".equals(uri.getScheme())) {
                FileSystem fs;
                try {
                    fs = FileSystems.newFileSystem(uri, Map.of());
                } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                    fs = FileSystems.getFileSystem(uri);
                }
                return fs.provider().getPath(uri);
            }
            return Path.of(uri);
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    // ---------------------------------------------------------------- the player

    private void logIn() {
        player = new ServerPlayer(server, server.overworld(), "Dev");
        player.moveTo(0, 0, 0, 0, 0);
        ClientLevel clientLevel = new ClientLevel(minecraft, Level.OVERWORLD, server.registryAccess());
        LocalPlayer local = new LocalPlayer(minecraft, clientLevel, new ClientPacketListener(minecraft, PacketDistributor::sendToServer), "Dev");
        local.setId(player.getId());
        local.moveTo(0, 0, 0, 0, 0);
        clientLevel.addEntity(local);
        minecraft.setLevel(clientLevel, local, minecraft.getConnection());
        server.getPlayerList().placeNewPlayer(player);
    }

    // ---------------------------------------------------------------- input lines

    /** Runs one input line and prints what came of it; false once the game should stop. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return true;
        }
        out.accept("> " + line.trim());
        boolean go = true;
        try {
            switch (w[0]) {
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "status" -> status(w.length > 1 ? entity(w[1]) : player);
                case "quit" -> go = false;
                default -> out.accept("unknown line: " + w[0]);
            }
        } catch (RuntimeException e) {
            out.accept("error: " + e);
            LOGGER.error("line failed: {}", line, e);
        }
        GameLog.drain().forEach(out);
        MixinSetup.rethrowFailure();
        return go;
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer(() -> true);
            minecraft.level.setGameTime(server.overworld().getGameTime());
            minecraft.tick();
        }
    }

    public Entity entity(String name) {
        if ("player".equals(name)) return player;
        Entity e = server.overworld().getEntity(Integer.parseInt(name));
        if (e == null) throw new IllegalArgumentException("no entity " + name);
        return e;
    }

    private void status(Entity e) {
        out.accept(String.format(java.util.Locale.ROOT, "%s#%d pos %.2f %.2f %.2f motion %.3f %.3f %.3f fall %.2f",
                BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()), e.getId(), e.getX(), e.getY(), e.getZ(),
                e.getDeltaMovement().x, e.getDeltaMovement().y, e.getDeltaMovement().z, e.fallDistance));
        if (e instanceof LivingEntity living) {
            out.accept(String.format(java.util.Locale.ROOT, "health %.2f/%.2f", living.getHealth(), living.getMaxHealth()));
            for (MobEffectInstance effect : living.getActiveEffects()) {
                out.accept("effect " + effect.getEffect().getRegisteredName() + " " + effect.getDuration() + "t amp " + effect.getAmplifier());
            }
            for (var slot : net.minecraft.world.entity.EquipmentSlot.values()) {
                var stack = living.getItemBySlot(slot);
                if (!stack.isEmpty()) {
                    out.accept(slot.getName() + " " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem())
                            + (stack.isDamageableItem() ? " damage " + stack.getDamageValue() + "/" + stack.getMaxDamage() : ""));
                }
            }
        }
        if (e instanceof Player p) {
            out.accept("food " + p.getFoodData().getFoodLevel() + " saturation " + p.getFoodData().getSaturationLevel());
            p.getCooldowns().remaining().forEach((item, t) -> out.accept("cooldown " + BuiltInRegistries.ITEM.getKey(item) + " " + t + "t"));
        }
    }

    /** At the end: the server stops. */
    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        ServerLifecycleHooks.setCurrentServer(null);
        GameLog.drain().forEach(out);
    }
}

// Stand-in for NeoForge's NeoForgeRegistries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

/** NeoForge's own registries, added to BuiltInRegistries.REGISTRY so RegisterEvent is posted for them. */
public class NeoForgeRegistries {
    /**
     * Only this registry exists here, whereas NeoForge's class declares many more.
     */
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = add(new MappedRegistry<>(Keys.ATTACHMENT_TYPES));

    private NeoForgeRegistries() {
    }

    /** Makes sure the registries exist (and are listed in BuiltInRegistries.REGISTRY). */
    public static void init() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> add(Registry<T> registry) {
        ((Registry) BuiltInRegistries.REGISTRY).register(
                ResourceKey.create((ResourceKey) BuiltInRegistries.REGISTRY.key(), registry.key().location()), registry);
        return registry;
    }

    public static final class Keys {
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types"));

        static {
            // Naming a key creates the registries too, so a mod that only names the key still gets RegisterEvent.
            NeoForgeRegistries.init();
        }

        private Keys() {
        }
    }
}

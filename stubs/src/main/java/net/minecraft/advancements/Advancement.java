// Stand-in for Minecraft's Advancement. The stand-in only writes advancements (data generation);
// its codec encodes them to the game's JSON and does not read them back.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.conditions.WithConditions;

public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display, AdvancementRewards rewards,
                          Map<String, Criterion<?>> criteria, List<List<String>> requirements, boolean sendsTelemetryEvent) {

    public static final Codec<Advancement> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Advancement input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(convert(ops, input.toJson()));
        }

        @Override
        public <T> DataResult<Pair<Advancement, T>> decode(DynamicOps<T> ops, T input) {
            return DataResult.error(() -> "The stand-in does not read advancements");
        }
    };

    public static final Codec<Optional<WithConditions<Advancement>>> CONDITIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Optional<WithConditions<Advancement>> input, DynamicOps<T> ops, T prefix) {
            // Conditions are dropped here, and only the carrier advancement is written; NeoForge's
            // conditional codec writes the conditions into the output as well.
            if (input.isEmpty()) return DataResult.success(ops.createMap(Map.of()));
            return CODEC.encode(input.get().carrier(), ops, prefix);
        }

        @Override
        public <T> DataResult<Pair<Optional<WithConditions<Advancement>>, T>> decode(DynamicOps<T> ops, T input) {
            return CODEC.decode(ops, input).map(p -> p.mapFirst(a -> Optional.of(new WithConditions<>(a))));
        }
    };

    private static <T> T convert(DynamicOps<T> ops, JsonElement json) {
        if (json.isJsonObject()) {
            Map<String, T> map = new LinkedHashMap<>();
            json.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), convert(ops, e.getValue())));
            return ops.createMap(map);
        }
        if (json.isJsonArray()) {
            List<T> list = new ArrayList<>();
            json.getAsJsonArray().forEach(e -> list.add(convert(ops, e)));
            return ops.createList(list.stream());
        }
        if (json.isJsonPrimitive()) {
            var p = json.getAsJsonPrimitive();
            if (p.isBoolean()) return ops.createBoolean(p.getAsBoolean());
            if (p.isNumber()) return ops.createNumeric(p.getAsNumber());
            return ops.createString(p.getAsString());
        }
        return ops.empty();
    }

    /**
     * Only the translation key or the plain text is written; arguments, style and siblings are
     * dropped, unlike the game's component codec, which writes them too.
     */
    private static JsonElement component(Component c) {
        JsonObject json = new JsonObject();
        if (c instanceof MutableComponent m && m.getKey() != null) {
            json.addProperty("translate", m.getKey());
        } else {
            json.addProperty("text", c.getString());
        }
        return json;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        parent.ifPresent(p -> json.addProperty("parent", p.toString()));
        display.ifPresent(d -> {
            JsonObject display = new JsonObject();
            JsonElement icon = ItemStack.CODEC.encodeStart(JsonOps.INSTANCE, d.getIcon()).getOrThrow();
            display.add("icon", icon);
            display.add("title", component(d.getTitle()));
            display.add("description", component(d.getDescription()));
            d.getBackground().ifPresent(b -> display.addProperty("background", b.toString()));
            display.addProperty("frame", d.getType().getSerializedName());
            display.addProperty("show_toast", d.shouldShowToast());
            display.addProperty("announce_to_chat", d.shouldAnnounceChat());
            display.addProperty("hidden", d.isHidden());
            json.add("display", display);
        });
        JsonObject criteriaJson = new JsonObject();
        criteria.forEach((name, criterion) -> {
            JsonObject c = new JsonObject();
            c.addProperty("trigger", criterion.trigger().toString());
            c.add("conditions", criterion.triggerInstance().serializeToJson());
            criteriaJson.add(name, c);
        });
        json.add("criteria", criteriaJson);
        JsonArray requirementsJson = new JsonArray();
        for (List<String> group : requirements) {
            JsonArray g = new JsonArray();
            group.forEach(g::add);
            requirementsJson.add(g);
        }
        json.add("requirements", requirementsJson);
        if (rewards.experience() != 0 || !rewards.recipes().isEmpty()) {
            JsonObject r = new JsonObject();
            if (rewards.experience() != 0) r.addProperty("experience", rewards.experience());
            if (!rewards.recipes().isEmpty()) {
                JsonArray recipes = new JsonArray();
                rewards.recipes().forEach(id -> recipes.add(id.toString()));
                r.add("recipes", recipes);
            }
            json.add("rewards", r);
        }
        json.addProperty("sends_telemetry_event", sendsTelemetryEvent);
        return json;
    }

    public static class Builder {
        private Optional<ResourceLocation> parent = Optional.empty();
        private Optional<DisplayInfo> display = Optional.empty();
        private AdvancementRewards rewards = AdvancementRewards.EMPTY;
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        private List<List<String>> requirements;
        private boolean sendsTelemetryEvent;

        private Builder(boolean sendsTelemetryEvent) {
            this.sendsTelemetryEvent = sendsTelemetryEvent;
        }

        public static Builder advancement() {
            return new Builder(true);
        }

        public static Builder recipeAdvancement() {
            return new Builder(false);
        }

        public Builder parent(ResourceLocation parent) {
            this.parent = Optional.of(parent);
            return this;
        }

        public Builder parent(AdvancementHolder parent) {
            return parent(parent.id());
        }

        public Builder display(DisplayInfo display) {
            this.display = Optional.of(display);
            return this;
        }

        public Builder rewards(AdvancementRewards.Builder rewards) {
            this.rewards = rewards.build();
            return this;
        }

        public Builder rewards(AdvancementRewards rewards) {
            this.rewards = rewards;
            return this;
        }

        public Builder addCriterion(String name, Criterion<?> criterion) {
            // By the time this throws, put has already replaced the earlier criterion; the game
            // checks first and keeps the earlier one.
            if (criteria.put(name, criterion) != null) throw new IllegalArgumentException("Duplicate criterion " + name);
            return this;
        }

        /** Every criterion is needed (each is its own group), unless set otherwise. */
        public Builder requirements(List<List<String>> requirements) {
            this.requirements = requirements;
            return this;
        }

        public AdvancementHolder build(ResourceLocation id) {
            List<List<String>> req = requirements;
            if (req == null) {
                req = new ArrayList<>();
                for (String name : criteria.keySet()) req.add(List.of(name));
            }
            return new AdvancementHolder(id, new Advancement(parent, display, rewards, java.util.Collections.unmodifiableMap(new LinkedHashMap<>(criteria)), List.copyOf(req), sendsTelemetryEvent));
        }
    }
}

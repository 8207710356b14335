/*
 * Generates one language file's display strings for the cortescombat namespace during data
 * generation, choosing Spanish or English text from the locale given to the constructor. The
 * constructor fixes the language flag once. addTranslations then registers item, block, effect and
 * enchantment names, mostly through inline two-way choices on that flag, and hands the
 * locale-specific tooltip, advancement and creative-tab strings to one of two helper methods.
 * Weapon names are not listed by hand; they are built by walking every weapon family and its
 * materials. Each key may be added only once per instance, because NeoForge's LanguageProvider
 * throws on a repeated key, which fails the data run.
 */
package com.dorrivan.combat.data;

import com.dorrivan.combat.core.weapon.WeaponMaterial;
import com.dorrivan.combat.item.WeaponFamily;
import com.dorrivan.combat.registry.ModArmor;
import com.dorrivan.combat.registry.ModItems;
import com.dorrivan.combat.registry.ModTools;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

/**
 * Each instance serves a single locale. A string written as a ternary on the flag appears in every
 * instance's output, with the branch picked by that instance's locale.
 */
public class CortesLanguageProvider extends LanguageProvider {

    // los locales es_* reciben los textos en español; el resto, en inglés
    private final boolean spanish;

    /**
     * The mod id passed to super sets the namespace of the generated lang file, so it must match
     * the id used inside the keys below. The locale string becomes the file name.
     */
    public CortesLanguageProvider(PackOutput output, String locale) {
        super(output, "cortescombat", locale);
        // The prefix test is case-sensitive and needs the underscore. "es_es" and "es_mx" give
        // Spanish, while "es" alone or "ES_ES" fall to English. A null locale throws a
        // NullPointerException here if not earlier.
        this.spanish = locale.startsWith("es_");
    }

    /**
     * The provider base class calls this when the data run builds the file. Each add or addItem
     * call records one key-value pair, and the branches taken depend only on the spanish flag.
     */
    @Override
    public void addTranslations() {
        // Iterates every WeaponFamily constant, and for each one only the materials that family
        // returns. A family/material pair is therefore named only if the family lists it; a
        // material absent from every family's list gets no name here.
        for (WeaponFamily family : WeaponFamily.values()) {
            for (WeaponMaterial material : family.materialsInOrder()) {
                // The family supplies both language versions of the name, and the English method
                // serves every non-Spanish locale.
                String name = spanish ? family.displayName(material) : family.displayNameEn(material);
                // The key comes from the registered item's description id, so ModItems.weapon must
                // resolve the name that family.itemName builds. Two pairs that map to the same
                // item would add the same key twice and fail generation.
                addItem(ModItems.weapon(family.itemName(material)), name);
            }
        }

        // The nugget, and below it the tools and armour pieces, go through addItem. Their keys
        // therefore follow the registered items and are not typed out, so a change to an item's
        // registry path needs no edit here.
        addItem(ModItems.COPPER_NUGGET, spanish ? "Pepita de Cobre" : "Copper Nugget");

        // These two names are identical in both locales, so they skip the ternary.
        addItem(ModItems.ARCABUZ, "Arcabuz");
        addItem(ModItems.FIRESTONE, "Firestone");
        // Block names are given as raw keys rather than through a block reference, so the
        // "firestone_block" and "nether_reactor" paths must match the block registry names
        // exactly. A mismatched key still generates without error, and the block then shows its
        // untranslated key in game.
        add("block.cortescombat.firestone_block",
                spanish ? "Bloque de Firestone" : "Firestone Block");
        add("block.cortescombat.nether_reactor",
                spanish ? "Reactor del Nether" : "Nether Reactor");

        addItem(ModItems.DEAD_STAR, spanish ? "Estrella Muerta" : "Dead Star");

        addItem(ModTools.COPPER_SWORD, spanish ? "Espada de Cobre" : "Copper Sword");
        addItem(ModTools.COPPER_PICKAXE, spanish ? "Pico de Cobre" : "Copper Pickaxe");
        addItem(ModTools.COPPER_AXE, spanish ? "Hacha de Cobre" : "Copper Axe");
        addItem(ModTools.COPPER_SHOVEL, spanish ? "Pala de Cobre" : "Copper Shovel");
        addItem(ModTools.COPPER_HOE, spanish ? "Azada de Cobre" : "Copper Hoe");
        addItem(ModArmor.COPPER_HELMET, spanish ? "Casco de Cobre" : "Copper Helmet");
        addItem(ModArmor.COPPER_CHESTPLATE, spanish ? "Pechera de Cobre" : "Copper Chestplate");
        addItem(ModArmor.COPPER_LEGGINGS, spanish ? "Grebas de Cobre" : "Copper Leggings");
        addItem(ModArmor.COPPER_BOOTS, spanish ? "Botas de Cobre" : "Copper Boots");

        // Status effect names also use raw keys, under "effect.cortescombat.", and each suffix
        // must equal the effect's registry path. Some enchantments below reuse these display texts
        // under the enchantment prefix; this is allowed because only the key has to be unique.
        add("effect.cortescombat.antiseptic", spanish ? "Antiséptico" : "Antiseptic");
        add("effect.cortescombat.purification", spanish ? "Purificación" : "Purification");
        add("effect.cortescombat.revelacion", spanish ? "Revelación" : "Revelation");
        add("effect.cortescombat.lunge", spanish ? "Embate" : "Lunge");
        add("effect.cortescombat.anti_healing", spanish ? "Anti-curación" : "Anti-Healing");
        add("effect.cortescombat.bleeding", spanish ? "Sangrado" : "Bleeding");
        add("effect.cortescombat.quebranto", spanish ? "Quebranto" : "Sunder");
        add("effect.cortescombat.vampiric", spanish ? "Vampírico" : "Vampiric");
        add("effect.cortescombat.drained", spanish ? "Drenado" : "Drained");
        // In English this effect shares the label "Sniffles" with the gripa enchantment, while the
        // Spanish labels differ. Lookup is by key, so identical text causes no conflict.
        add("effect.cortescombat.moco", spanish ? "Moco" : "Sniffles");
        add("effect.cortescombat.trabazon", spanish ? "Trabazón" : "Lockdown");

        // Strings that differ in whole wording are grouped by language here instead of using
        // ternaries. Each helper adds the same 41 keys, so whichever one runs, the file gets the
        // full tooltip, advancement and tab set. A key added to one helper must also be added to
        // the other, or that locale lacks it.
        if (spanish) addSpanish(); else addEnglish();

        // Enchantment names follow under "enchantment.cortescombat.", and each suffix must match
        // the enchantment's id. Names that are the same in both languages, such as capacitor and
        // mungus, still use a ternary with equal branches, which does not change the output.
        add("enchantment.cortescombat.midas_touch",
                spanish ? "Toque de Midas" : "Midas Touch");
        // This key differs from midas_touch, but the display text is the same in both languages,
        // so the two enchantments look identical by name. Their descriptions further down tell
        // them apart.
        add("enchantment.cortescombat.midas_tool",
                spanish ? "Toque de Midas" : "Midas Touch");
        add("enchantment.cortescombat.gold_echo",
                spanish ? "Eco de Oro" : "Echo of Gold");
        add("enchantment.cortescombat.life_steal",
                spanish ? "Robo de Vida" : "Life Steal");
        add("enchantment.cortescombat.wind_walker",
                spanish ? "Velocidad del Viento" : "Wind Speed");
        add("enchantment.cortescombat.miner_frenzy",
                spanish ? "Fiebre del Minero" : "Miner's Fever");
        add("enchantment.cortescombat.golden_hands",
                spanish ? "Manos Doradas" : "Golden Hands");
        add("enchantment.cortescombat.golden_harvest",
                spanish ? "Cosecha Dorada" : "Golden Harvest");
        add("enchantment.cortescombat.feather_weight",
                spanish ? "Peso Pluma" : "Feather Weight");
        add("enchantment.cortescombat.phantom_strike",
                spanish ? "Golpe Fantasma" : "Phantom Strike");
        // Same pairing as the midas entries: phantom_block shares phantom_strike's display name
        // but has its own key and description.
        add("enchantment.cortescombat.phantom_block",
                spanish ? "Golpe Fantasma" : "Phantom Strike");
        // This is an effect key placed among the enchantment names. Its prefix, not its position
        // in this method, decides what it translates.
        add("effect.cortescombat.death_marked",
                spanish ? "Marcado de muerte" : "Marked for Death");
        add("enchantment.cortescombat.steel_reflex",
                spanish ? "Reflejo de Acero" : "Steel Reflex");
        add("enchantment.cortescombat.audacity",
                spanish ? "Audacia" : "Audacity");
        add("enchantment.cortescombat.adrenalina",
                spanish ? "Adrenalina" : "Adrenaline");
        add("enchantment.cortescombat.rhythm_of_iron",
                spanish ? "Ritmo de Hierro" : "Iron Rhythm");
        add("enchantment.cortescombat.riposte",
                spanish ? "Contragolpe" : "Riposte");
        add("enchantment.cortescombat.dry_powder",
                spanish ? "Pólvora Seca" : "Dry Powder");
        add("enchantment.cortescombat.punta_fina",
                spanish ? "Punta Fina" : "Fine Point");
        add("enchantment.cortescombat.filo_astillado",
                spanish ? "Filo Astillado" : "Chipped Edge");
        add("enchantment.cortescombat.apunalar",
                spanish ? "Apuñalar" : "Backstab");
        add("enchantment.cortescombat.sanguijuela",
                spanish ? "Sanguijuela" : "Leech");
        add("enchantment.cortescombat.aventurero",
                spanish ? "Aventurero" : "Adventurer");
        add("enchantment.cortescombat.culata",
                spanish ? "Culata" : "Buttstroke");
        add("enchantment.cortescombat.estocada",
                spanish ? "Estocada Perforante" : "Piercing Thrust");
        add("enchantment.cortescombat.segundo_aliento",
                spanish ? "Segundo Aliento" : "Second Wind");
        add("enchantment.cortescombat.guardia_firme",
                spanish ? "Guardia Firme" : "Steady Guard");
        add("enchantment.cortescombat.cicatrizador",
                spanish ? "Cicatrizador" : "Bruiser");
        add("enchantment.cortescombat.destripamiento",
                spanish ? "Destripamiento" : "Gutting");
        // The enchantment and the effect with the same id above share text but not a key. Both
        // entries are needed, because the two keys are independent and neither covers the other.
        add("enchantment.cortescombat.quebranto",
                spanish ? "Quebranto" : "Sunder");
        add("enchantment.cortescombat.desvio_vampirico",
                spanish ? "Desvío Vampírico" : "Vampiric Deflection");
        add("enchantment.cortescombat.mecha_corta",
                spanish ? "Mecha Corta" : "Short Fuse");
        add("enchantment.cortescombat.barredor",
                spanish ? "Barredor" : "Sweeper");
        add("enchantment.cortescombat.astilladora",
                spanish ? "Astilladora" : "Splinterer");
        add("enchantment.cortescombat.mella",
                spanish ? "Mella" : "Notch");
        add("enchantment.cortescombat.segunda_pasada",
                spanish ? "Segunda Pasada" : "Second Pass");
        add("enchantment.cortescombat.santa_muerte",
                spanish ? "Santa Muerte" : "Holy Death");
        add("enchantment.cortescombat.inercia",
                spanish ? "Inercia" : "Inertia");
        add("enchantment.cortescombat.ensarte",
                spanish ? "Ensarte" : "Skewer");
        add("enchantment.cortescombat.paliza",
                spanish ? "Paliza" : "Pummeling");
        add("enchantment.cortescombat.retirada",
                spanish ? "Retirada" : "Withdrawal");
        add("enchantment.cortescombat.sentencia",
                spanish ? "Sentencia" : "Sentence");
        add("enchantment.cortescombat.trabazon",
                spanish ? "Trabazón" : "Lockdown");
        add("enchantment.cortescombat.gripa",
                spanish ? "Gripa" : "Sniffles");
        add("enchantment.cortescombat.corte_gemelo",
                spanish ? "Corte Gemelo" : "Twin Cut");
        add("enchantment.cortescombat.capacitor",
                spanish ? "Capacitor" : "Capacitor");
        add("enchantment.cortescombat.rey_de_las_moscas",
                spanish ? "Rey de las Moscas" : "Fly Lord");
        add("enchantment.cortescombat.pala_antimaterial",
                spanish ? "Pala Antimaterial" : "Antimatter Shovel");
        // This is the last name entry. Every enchantment named in this run also gets a ".desc" key
        // in the block that follows, 48 pairs in all, though in a different order.
        add("enchantment.cortescombat.mungus",
                spanish ? "Mungus" : "Mungus");

        // descripción de cada encantamiento
        add("enchantment.cortescombat.midas_touch.desc",
                spanish ? "Los que caen dejan cobre; a veces mas." : "The fallen leave copper; sometimes more.");
        // Description keys append ".desc" to the enchantment's name key. Their order does not need
        // to match the names above; each key only has to appear once.
        add("enchantment.cortescombat.gold_echo.desc",
                spanish ? "Tu marca es una invitacion que todos atienden." : "Your mark is an invitation everyone answers.");
        add("enchantment.cortescombat.life_steal.desc",
                spanish ? "Lo que le quitas a otros, te quedas un poco." : "What you take from others, you keep a little.");
        add("enchantment.cortescombat.wind_walker.desc",
                spanish ? "El viento te lleva; cuanto mas alto, mas lejos." : "The wind carries you; the higher, the further.");
        add("enchantment.cortescombat.feather_weight.desc",
                spanish ? "La mano pesa menos; el golpe, mas lento." : "The hand weighs less; the swing, slower.");
        // Every description is a plain string with no %s placeholder, so none of them expects
        // format arguments from its caller.
        add("enchantment.cortescombat.phantom_strike.desc",
                spanish ? "La armadura rival cuenta menos de lo que dice." : "Enemy armour counts for less than it says.");
        add("enchantment.cortescombat.midas_tool.desc",
                spanish ? "La mina entrega su tesoro banado en oro." : "The mine delivers its treasure bathed in gold.");
        add("enchantment.cortescombat.miner_frenzy.desc",
                spanish ? "La piedra cede mas rapido de lo que deberia." : "The stone yields faster than it should.");
        add("enchantment.cortescombat.golden_hands.desc",
                spanish ? "Lo que la pala toca ya es tuyo." : "What the shovel touches is already yours.");
        add("enchantment.cortescombat.golden_harvest.desc",
                spanish ? "Lo cortado vuelve a la tierra; a veces doble." : "What is cut returns to the earth; sometimes twice.");
        // Nothing here checks the pairing of names and descriptions. A desc added without its name
        // key, or the reverse, would still generate.
        add("enchantment.cortescombat.phantom_block.desc",
                spanish ? "A veces el bloque decide dar el doble." : "Sometimes the block decides to give twice.");
        add("enchantment.cortescombat.steel_reflex.desc",
                spanish ? "Un acero que aprende de cada golpe que recibe." : "A steel that learns from every blow it turns aside.");
        add("enchantment.cortescombat.audacity.desc",
                spanish ? "Cada cuerpo que atraviesas te devuelve el aire." : "Every body you pass through gives your breath back.");
        add("enchantment.cortescombat.adrenalina.desc",
                spanish ? "El dolor te hace mas rapido; la segunda vez, mas fuerte." : "Pain makes you quicker; the second time, stronger.");
        add("enchantment.cortescombat.rhythm_of_iron.desc",
                spanish ? "La cadena se alarga mientras el ritmo no se rompa." : "The chain stretches while the rhythm holds.");
        add("enchantment.cortescombat.riposte.desc",
                spanish ? "Lo que te devuelven tras cubrirte pesa menos." : "What comes back after you cover weighs less.");
        add("enchantment.cortescombat.dry_powder.desc",
                spanish ? "La segunda carga espera menos que la primera." : "The second loading waits less than the first.");
        add("enchantment.cortescombat.punta_fina.desc",
                spanish ? "Cuanto mas cerca esta, mas hondo muerde." : "The closer they are, the deeper it bites.");
        add("enchantment.cortescombat.filo_astillado.desc",
                spanish ? "La armadura ajena pesa en contra de su dueno." : "Foreign armour weighs against its owner.");
        add("enchantment.cortescombat.apunalar.desc",
                spanish ? "Lo que no te ve venir le duele el doble." : "What doesn't see it coming hurts twice as much.");
        add("enchantment.cortescombat.sanguijuela.desc",
                spanish ? "Su sangre termina en tus venas." : "Their blood ends up in your veins.");
        add("enchantment.cortescombat.aventurero.desc",
                spanish ? "Los que caen dejan experiencia de sobra." : "The fallen leave experience to spare.");
        add("enchantment.cortescombat.culata.desc",
                spanish ? "La bayoneta no empuja: arrolla." : "The bayonet doesn't shove: it sweeps.");
        add("enchantment.cortescombat.estocada.desc",
                spanish ? "Lo que el lunge atraviesa no se esconde tras armadura." : "What the lunge pierces does not hide behind armour.");
        add("enchantment.cortescombat.segundo_aliento.desc",
                spanish ? "Cuando tu guardia cae, tu brazo se aviva." : "When your guard falls, your arm quickens.");
        add("enchantment.cortescombat.guardia_firme.desc",
                spanish ? "El primer aguante de cada rato sale gratis." : "The first stand of every while is free.");
        add("enchantment.cortescombat.cicatrizador.desc",
                spanish ? "Las curas llegan mas flojas de lo prometido." : "Healing arrives weaker than promised.");
        add("enchantment.cortescombat.destripamiento.desc",
                spanish ? "El cargado no mata: deja abierto." : "The charged hit doesn't kill: it leaves you open.");
        add("enchantment.cortescombat.quebranto.desc",
                spanish ? "Cada golpe le arranca un poco de coraza." : "Each hit peels a little of his shell.");
        add("enchantment.cortescombat.desvio_vampirico.desc",
                spanish ? "Cada parry te hace un poco mas grande." : "Each parry makes you a little greater.");
        add("enchantment.cortescombat.mecha_corta.desc",
                spanish ? "La mecha se consume mas aprisa." : "The fuse burns down faster.");
        add("enchantment.cortescombat.barredor.desc",
                spanish ? "El brazo barre mas de lo que parece." : "The arm sweeps more than it seems.");
        add("enchantment.cortescombat.astilladora.desc",
                spanish ? "Bloquear contra este filo cuesta el doble." : "Blocking against this edge costs double.");
        add("enchantment.cortescombat.mella.desc",
                spanish ? "Su armadura se gasta mas rapido que la tuya." : "Their armour wears faster than yours.");
        add("enchantment.cortescombat.segunda_pasada.desc",
                spanish ? "Un barrido que no mato te devuelve el brazo." : "A sweep that killed nobody gives your arm back.");
        add("enchantment.cortescombat.santa_muerte.desc",
                spanish ? "Lo que mata se queda un rato mas." : "What kills lingers a while longer.");
        add("enchantment.cortescombat.inercia.desc",
                spanish ? "La cadena no empuja: levanta." : "The streak doesn't shove: it lifts.");
        add("enchantment.cortescombat.ensarte.desc",
                spanish ? "La estocada no se detiene en el primero." : "The thrust does not stop at the first.");
        add("enchantment.cortescombat.paliza.desc",
                spanish ? "Cerrar una serie tiene su recompensa." : "Closing a streak has its reward.");
        // Counts inside description text, such as five hits here and ten Firestones in mungus's
        // text, are typed-in wording and not placeholders. They will not follow a change to the
        // mechanic's actual value.
        add("enchantment.cortescombat.sentencia.desc",
                spanish ? "Cinco golpes de cadena y el cuerpo se rinde." : "Five streak hits and the body gives out.");
        add("enchantment.cortescombat.trabazon.desc",
                spanish ? "Un cargado no te deja las piernas." : "A charged hit takes your legs from you.");
        add("enchantment.cortescombat.gripa.desc",
                spanish ? "Cada golpe deja al rival mas mocoso." : "Every hit leaves the target snifflier.");
        add("enchantment.cortescombat.corte_gemelo.desc",
                spanish ? "El corte no viene solo." : "The cut never comes alone.");
        add("enchantment.cortescombat.capacitor.desc",
                spanish ? "Lo que te disparan vuelve con intereses." : "What they fire at you returns with interest.");
        add("enchantment.cortescombat.rey_de_las_moscas.desc",
                spanish ? "El disparo no termina donde cae." : "The shot doesn't end where it lands.");
        add("enchantment.cortescombat.retirada.desc",
                spanish ? "Agachate y el lunge hara lo inesperado." : "Sneak, and the lunge does the unexpected.");
        add("enchantment.cortescombat.pala_antimaterial.desc",
                spanish ? "Un orbe que llama a los suyos y no perdona." : "An orb that calls its own and spares none.");
        // This is the final entry of addTranslations. Both language branches of each description
        // sit together, so a new enchantment needs one name call and one desc call here, each with
        // both texts.
        add("enchantment.cortescombat.mungus.desc",
                spanish ? "Diez Firestones por un tiro que abre la montana." : "Ten Firestones for one shot that opens the mountain.");
    }

    /**
     * Runs only for es_* locales, after the shared item and effect names and before the
     * enchantment names. None of its keys is added anywhere else in addTranslations, which keeps
     * the duplicate-key check from firing.
     */
    private void addSpanish() {
        add("advancements.cortescombat.weapon", "Hecho a mano.");
        add("advancements.cortescombat.arcabuz", "Una caña, un mechero, un dispensador y madera. La Firestone es lo caro.");

        // In these tooltip format strings each %s is filled, in order, by an argument from the
        // caller. For example, 7.5 passed for damage renders as "7.5 de daño" here and "7.5
        // Damage" in English. A placeholder may move within the sentence, but there must be one
        // per argument.
        add("tooltip.cortescombat.damage", "%s de daño");
        add("tooltip.cortescombat.charged_damage", "%s de daño cargado");
        add("tooltip.cortescombat.attack_speed", "%s golpes por segundo");
        add("tooltip.cortescombat.range", "%s de alcance");
        add("tooltip.cortescombat.durability", "Durabilidad: %s");
        add("tooltip.cortescombat.knockback", "Empuje: %s");
        add("tooltip.cortescombat.charged_knockback", "Empuje cargado: %s");
        add("tooltip.cortescombat.targets", "Objetivos: %s");

        add("tooltip.cortescombat.mechanic.mace", "El da\u00f1o es la ca\u00edda: hasta %s, cayendo %s bloques. Pegar cancela el da\u00f1o de ca\u00edda");
        add("tooltip.cortescombat.mechanic.trident", "Click derecho lo lanza; cargado, trae al objetivo hacia ti");
        // The window duration comes first and the cooldown second, both in seconds, in the same
        // order as the English sabre text.
        add("tooltip.cortescombat.mechanic.sabre", "Click derecho: parry. Ventana de %s s, cooldown de %s s");
        add("tooltip.cortescombat.mechanic.halberd", "Click derecho: barre todo el arco, y gasta el mismo cooldown que un golpe");
        add("tooltip.cortescombat.mechanic.ropera", "Click derecho: embestida hacia adelante, y atraviesa a varios");
        // A single placeholder carries the streak duration in seconds.
        add("tooltip.cortescombat.mechanic.warhammer", "Escala con cada golpe seguido; la racha dura %s s");
        add("tooltip.cortescombat.mechanic.arcabuz", "Gasta una Firestone del inventario: click derecho recarga, click izquierdo dispara");
        add("tooltip.cortescombat.arcabuz.reload", "Recarga: %s s");
        add("tooltip.cortescombat.arcabuz.shot", "Disparo: %s de da\u00f1o");

        // Category and radius labels take no arguments; they are fixed captions chosen by key.
        add("tooltip.cortescombat.category.ranged", "Arma a distancia");
        add("tooltip.cortescombat.category.long", "Arma larga");
        add("tooltip.cortescombat.category.heavy", "Arma pesada");
        add("tooltip.cortescombat.category.short", "Arma corta");
        add("tooltip.cortescombat.category.medium", "Arma media");
        add("tooltip.cortescombat.category.natural", "Arma natural");
        add("tooltip.cortescombat.category.tool", "Herramienta");

        add("tooltip.cortescombat.size.very_small", "Radio muy peque\u00f1o");
        add("tooltip.cortescombat.size.small", "Radio peque\u00f1o");
        add("tooltip.cortescombat.size.medium", "Radio medio");
        add("tooltip.cortescombat.size.wide", "Radio ancho");
        add("tooltip.cortescombat.size.very_wide", "Radio muy ancho");
        add("tooltip.cortescombat.size.maximum", "Radio m\u00e1ximo");

        add("tooltip.cortescombat.special.multi_hit", "Click derecho: golpea a todo lo que hay en el cono");
        add("tooltip.cortescombat.special.parry", "Click derecho: parry, devuelve el golpe que le pegues");
        add("tooltip.cortescombat.special.slam", "Click derecho: golpe en el suelo");
        add("tooltip.cortescombat.special.shove", "Click derecho: empuj\u00f3n corto");
        add("tooltip.cortescombat.special.lunge", "Click derecho: embestida hacia adelante");
        add("tooltip.cortescombat.special.sweep", "Click derecho: barrido por el suelo");
        add("tooltip.cortescombat.special.throw", "Click derecho: lanzamiento");
        add("tooltip.cortescombat.special.fusee", "Click derecho: gasta una Firestone, y un segundo después quemo todo el cono");

        // The creative tab title is the same in both languages but is listed in each helper.
        // Dropping it from one helper would leave that locale without it.
        add("itemGroup.cortescombat.combat", "Cortés Combat");
    }

    /**
     * Used for every locale that does not start with "es_", so en_us and any other locale given to
     * this provider receive these English strings. It must add exactly the same keys as
     * addSpanish.
     */
    private void addEnglish() {
        add("advancements.cortescombat.weapon", "Made by hand.");
        add("advancements.cortescombat.arcabuz", "A bamboo, a firer, a dispenser and some wood. The Firestone is the expensive part.");

        // Each key here must carry as many %s placeholders as its Spanish counterpart, since one
        // caller formats both.
        add("tooltip.cortescombat.damage", "%s Damage");
        add("tooltip.cortescombat.charged_damage", "%s Charged Damage");
        add("tooltip.cortescombat.attack_speed", "%s Attacks per Second");
        add("tooltip.cortescombat.range", "%s Reach");
        add("tooltip.cortescombat.durability", "Durability: %s");
        add("tooltip.cortescombat.knockback", "Knockback: %s");
        add("tooltip.cortescombat.charged_knockback", "Charged Knockback: %s");
        add("tooltip.cortescombat.targets", "Targets: %s");

        // Argument order must match the Spanish mace text: damage cap first, fall height second.
        add("tooltip.cortescombat.mechanic.mace", "The damage is the fall: up to %s, falling %s blocks. Landing a hit cancels the fall");
        add("tooltip.cortescombat.mechanic.trident", "Right click throws it; charged, it pulls the target in");
        // Window first, then cooldown, matching the Spanish sabre string.
        add("tooltip.cortescombat.mechanic.sabre", "Right click: parry. A %s s window, a %s s cooldown");
        add("tooltip.cortescombat.mechanic.halberd", "Right click: sweeps the whole arc, and costs the same cooldown as a hit");
        add("tooltip.cortescombat.mechanic.ropera", "Right click: forward lunge, and it passes through several");
        add("tooltip.cortescombat.mechanic.warhammer", "Escalates with each consecutive hit; the streak lasts %s s");
        add("tooltip.cortescombat.mechanic.arcabuz", "Spends a Firestone from the inventory: right click reloads, left click fires");
        add("tooltip.cortescombat.arcabuz.reload", "Reload: %s s");
        add("tooltip.cortescombat.arcabuz.shot", "Shot: %s damage");

        // Each category key maps to one fixed caption with no placeholders, mirroring the seven
        // Spanish entries.
        add("tooltip.cortescombat.category.ranged", "Ranged Weapon");
        add("tooltip.cortescombat.category.long", "Long Weapon");
        add("tooltip.cortescombat.category.heavy", "Heavy Weapon");
        add("tooltip.cortescombat.category.short", "Short Weapon");
        add("tooltip.cortescombat.category.medium", "Medium Weapon");
        add("tooltip.cortescombat.category.natural", "Natural Weapon");
        add("tooltip.cortescombat.category.tool", "Tool");

        add("tooltip.cortescombat.size.very_small", "Very Small Radius");
        add("tooltip.cortescombat.size.small", "Small Radius");
        add("tooltip.cortescombat.size.medium", "Medium Radius");
        add("tooltip.cortescombat.size.wide", "Wide Radius");
        add("tooltip.cortescombat.size.very_wide", "Very Wide Radius");
        add("tooltip.cortescombat.size.maximum", "Maximum Radius");

        add("tooltip.cortescombat.special.multi_hit", "Right Click: hits everything in the cone");
        add("tooltip.cortescombat.special.parry", "Right Click: parry, returns the hit you take");
        add("tooltip.cortescombat.special.slam", "Right Click: ground slam");
        add("tooltip.cortescombat.special.shove", "Right Click: short shove");
        add("tooltip.cortescombat.special.lunge", "Right Click: forward lunge");
        add("tooltip.cortescombat.special.sweep", "Right Click: ground sweep");
        add("tooltip.cortescombat.special.throw", "Right Click: throw");
        add("tooltip.cortescombat.special.fusee", "Right Click: spends a Firestone, and a second later burns the whole cone");

        // This is the last key of the English set; with it, each helper has added 41 keys.
        add("itemGroup.cortescombat.combat", "Cortés Combat");
    }
}

/*
 * Declares the mod's sound events as deferred registry entries under the "abyssofterror"
 * namespace, so other code can hold the RegistryObject handles as static constants before the
 * game's sound registry exists. When the class loads, each static field queues a supplier on the
 * one shared DeferredRegister. Then register(bus) attaches that register to an event bus, and the
 * suppliers run only when the sound-event registry is filled. Until then the handles exist but
 * hold no SoundEvent, so callers should resolve them only after registration.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Final with a private constructor, so it serves only as a namespace for static constants plus the
 * bus hook.
 */
public final class ModSounds {

    /**
     * Never instantiated; all state is static.
     */
    private ModSounds() {
    }

    /**
     * Every field below shares this register. The second argument is the namespace that each
     * registry path is prefixed with, giving ids such as abyssofterror:herobrine_scream.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "abyssofterror");

    /**
     * Every entry follows this pattern. The first argument is the registry path, and the supplier
     * builds the SoundEvent from a ResourceLocation with the same namespace and path, so both
     * strings must be edited together. The supplier is lazy and runs at registration, not at class
     * load.
     */
    public static final RegistryObject<SoundEvent> HEROBRINE_SCREAM = SOUND_EVENTS.register(
            "herobrine_scream",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "herobrine_scream"))
    );

    public static final RegistryObject<SoundEvent> HERJUMPSCARE = SOUND_EVENTS.register(
            "herjumpscare",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "herjumpscare"))
    );

    public static final RegistryObject<SoundEvent> FACELESS_VILLAGER_SCREAM = SOUND_EVENTS.register(
            "faceless_villager_scream",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "faceless_villager_scream"))
    );

    /**
     * The Java field name and the registry path differ here (STEVE_SCREAMER versus
     * "stevescreamer"). Code that looks sounds up by id must use the path string, not the field
     * name.
     */
    public static final RegistryObject<SoundEvent> STEVE_SCREAMER = SOUND_EVENTS.register(
            "stevescreamer",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "stevescreamer"))
    );

    public static final RegistryObject<SoundEvent> HEROBRINE_AMBIENT = SOUND_EVENTS.register(
            "herobrine_ambient",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "herobrine_ambient"))
    );
    /**
     * The ambient set runs from herobrine_ambient through herobrine_ambient1 to
     * herobrine_ambient9, ten ids in all. Adding another means a new field with the next numbered
     * path.
     */
    public static final RegistryObject<SoundEvent> HEROBRINE_AMBIENT1 = SOUND_EVENTS.register(
            "herobrine_ambient1",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "herobrine_ambient1"))
    );
    public static final RegistryObject<SoundEvent> HEROBRINE_AMBIENT2 = SOUND_EVENTS.register(
            "herobrine_ambient2",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "herobrine_ambient2"))
    );
    public static final RegistryObject<SoundEvent> HEROBRINE_AMBIENT3 = SOUND_EVENTS.register(
            "herobrine_ambient3",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "herobrine_ambient3"))
    );
    public static final RegistryObject<SoundEvent> HEROBRINE_AMBIENT4 = SOUND_EVENTS.register(
            "herobrine_ambient4",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "herobrine_ambient4"))
    );
    public static final RegistryObject<SoundEvent> HEROBRINE_AMBIENT5 = SOUND_EVENTS.register(
            "herobrine_ambient5",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "herobrine_ambient5"))
    );
    public static final RegistryObject<SoundEvent> HEROBRINE_AMBIENT6 = SOUND_EVENTS.register(
            "herobrine_ambient6",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "herobrine_ambient6"))
    );
    public static final RegistryObject<SoundEvent> HEROBRINE_AMBIENT7 = SOUND_EVENTS.register(
            "herobrine_ambient7",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "herobrine_ambient7"))
    );
    public static final RegistryObject<SoundEvent> HEROBRINE_AMBIENT8 = SOUND_EVENTS.register(
            "herobrine_ambient8",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "herobrine_ambient8"))
    );
    public static final RegistryObject<SoundEvent> HEROBRINE_AMBIENT9 = SOUND_EVENTS.register(
            "herobrine_ambient9",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "herobrine_ambient9"))
    );

    /**
     * The path "bsodsound" has no underscore, unlike most multi-word paths in this class.
     */
    public static final RegistryObject<SoundEvent> BSOD_SOUND = SOUND_EVENTS.register(
            "bsodsound",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "bsodsound"))
    );

    /**
     * Another field whose name hides its path: ERR_SOUND registers "screamerror1", so its full id
     * is abyssofterror:screamerror1.
     */
    public static final RegistryObject<SoundEvent> ERR_SOUND = SOUND_EVENTS.register(
            "screamerror1",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "screamerror1"))
    );

    public static final RegistryObject<SoundEvent> NIGHTMARE_CHASE_SEE = SOUND_EVENTS.register(
            "nightmare_chase_see",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "nightmare_chase_see"))
    );

    public static final RegistryObject<SoundEvent> NIGHTMARE_CHASE_GO = SOUND_EVENTS.register(
            "nightmare_chase_go",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "nightmare_chase_go"))
    );

    public static final RegistryObject<SoundEvent> STEPSKO = SOUND_EVENTS.register(
            "stepsko",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "stepsko"))
    );

    /**
     * HEARTMAN_BYE registers the short path "bye", so its full id is abyssofterror:bye and shares
     * nothing with the field name.
     */
    public static final RegistryObject<SoundEvent> HEARTMAN_BYE = SOUND_EVENTS.register(
            "bye",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "bye"))
    );

    public static final RegistryObject<SoundEvent> BROKENJAR_SIREN = SOUND_EVENTS.register(
            "brokenjar_siren",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "brokenjar_siren"))
    );

    public static final RegistryObject<SoundEvent> PIGSOUND = SOUND_EVENTS.register(
            "pigsound",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "pigsound"))
    );

    public static final RegistryObject<SoundEvent> CORRUPTSTEVE_SPAWN = SOUND_EVENTS.register(
            "corruptsteve_spawn",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "corruptsteve_spawn"))
    );

    public static final RegistryObject<SoundEvent> CORRUPTSTEVE_CHASE = SOUND_EVENTS.register(
            "corruptsteve_chase",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "corruptsteve_chase"))
    );

    public static final RegistryObject<SoundEvent> TREEMAN_SPAWN = SOUND_EVENTS.register(
            "treeman_spawn",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "treeman_spawn"))
    );

    public static final RegistryObject<SoundEvent> STEVEABYSS_SPAWN = SOUND_EVENTS.register(
            "steveabyss_spawn",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "steveabyss_spawn"))
    );

    // Звуки Noice
    public static final RegistryObject<SoundEvent> NOICE_BREATH = SOUND_EVENTS.register(
            "noice_breath",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "noice_breath"))
    );

    /**
     * The path here is "noicevoice", without the underscore the other Noice entries use, so
     * lookups by id must match that spelling exactly.
     */
    public static final RegistryObject<SoundEvent> NOICE_VOICE = SOUND_EVENTS.register(
            "noicevoice",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "noicevoice"))
    );

    public static final RegistryObject<SoundEvent> NOICE_CRACKING_BONES = SOUND_EVENTS.register(
            "noice_cracking_bones",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "noice_cracking_bones"))
    );

    public static final RegistryObject<SoundEvent> NOICE_XRUST = SOUND_EVENTS.register(
            "noice_xrust",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "noice_xrust"))
    );

    public static final RegistryObject<SoundEvent> NOICE_KNOCK = SOUND_EVENTS.register(
            "noice_knock",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "noice_knock"))
    );

    public static final RegistryObject<SoundEvent> NOICE_STEPS = SOUND_EVENTS.register(
            "noice_steps",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "noice_steps"))
    );

    /**
     * Each path must be unique within SOUND_EVENTS. DeferredRegister rejects a repeated path, so
     * reusing "brokenman_charge", for example, would fail when the class loads.
     */
    public static final RegistryObject<SoundEvent> BROKENMAN_CHARGE = SOUND_EVENTS.register(
            "brokenman_charge",
            () -> SoundEvent.m_262824_(new ResourceLocation("abyssofterror", "brokenman_charge"))
    );

    /**
     * Call this once, with the mod's event bus, during mod construction. The register listens
     * there for the registry event. If it is never called, none of the sound fields is ever
     * filled, and resolving one later fails.
     */
    public static void register(IEventBus bus) {
        SOUND_EVENTS.register(bus);
    }
}

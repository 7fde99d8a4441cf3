/*
 * Declares the mod's twenty entity types and supplies their attribute sets to Forge. Each public
 * field pairs a registry name with a lazy supplier that builds an EntityType from the entity
 * class's constructor reference, and all of them are queued on the single ENTITY_TYPES deferred
 * register. register must hand that register to the mod event bus before the suppliers run and
 * before any RegistryObject can return a value. registerAttributes then reads every registered
 * type through get() and pairs it with the attribute set from that entity class's
 * createAttributes, so it depends on registration having already completed.
 */
package modding.abyssofterror.AbyssOfTerrorMOD.registry;

import modding.abyssofterror.AbyssOfTerrorMOD.entity.AbyssMinerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenHoleEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenJarEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.BrokenManEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.CorruptSteveEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessRunnerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FakeRunnerCloneEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HeartmanEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HerobrineEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HoleEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.HoleJarEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NightmareVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NoiceEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.PlayerMirrorEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveAbyssEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveVisitorEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.TimeEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.TreemanEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.WindowManEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Only static state lives here: the deferred register, one RegistryObject per entity, and two
 * static entry points. Adding an entity means adding a field and a matching event.put line in
 * registerAttributes, because the two lists are kept in step by hand.
 */
public final class ModEntities {

    /**
     * Private so the holder class is never instantiated; every member is reached statically.
     */
    private ModEntities() {
    }

    /**
     * The namespace literal "abyssofterror" is repeated in every ResourceLocation below and must
     * stay identical to it, so that the string each builder receives names the same id as the
     * registry entry.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "abyssofterror");

    /**
     * The supplier is not run here; register only records it, and the builder chain runs later
     * when the deferred register fills the Forge registry. The string passed to m_20712_ is the
     * ResourceLocation's toString, which joins namespace and path with a colon, so "herobrine"
     * becomes "abyssofterror:herobrine", matching this entry's registry id.
     */
    public static final RegistryObject<EntityType<HerobrineEntity>> HEROBRINE = ENTITY_TYPES.register(
            "herobrine",
            () -> EntityType.Builder.m_20704_(HerobrineEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(8)
                    .m_20712_(new ResourceLocation("abyssofterror", "herobrine").toString())
    );

    /**
     * The registry name given as the first argument becomes the entity id
     * "abyssofterror:faceless_villager", under which the type is found in saved data and commands.
     * Renaming it changes that id, so the name and the ResourceLocation path are changed together.
     */
    public static final RegistryObject<EntityType<FacelessVillagerEntity>> FACELESS_VILLAGER = ENTITY_TYPES.register(
            "faceless_villager",
            () -> EntityType.Builder.m_20704_(FacelessVillagerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.8f)
                    .m_20702_(8)
                    .m_20712_(new ResourceLocation("abyssofterror", "faceless_villager").toString())
    );

    public static final RegistryObject<EntityType<SteveVisitorEntity>> STEVE_VISITOR = ENTITY_TYPES.register(
            "steve_visitor",
            () -> EntityType.Builder.m_20704_(SteveVisitorEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(8)
                    .m_20712_(new ResourceLocation("abyssofterror", "steve_visitor").toString())
    );

    /**
     * Built exactly like FACELESS_VILLAGER, with the same float pair and the same integer passed
     * to m_20702_.
     */
    public static final RegistryObject<EntityType<NightmareVillagerEntity>> NIGHTMARE_VILLAGER = ENTITY_TYPES.register(
            "nightmare_villager",
            () -> EntityType.Builder.m_20704_(NightmareVillagerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.8f)

                    .m_20702_(8)
                    .m_20712_(new ResourceLocation("abyssofterror", "nightmare_villager").toString())
    );

    public static final RegistryObject<EntityType<FacelessRunnerEntity>> FACELESS_RUNNER = ENTITY_TYPES.register(
            "faceless_runner",
            () -> EntityType.Builder.m_20704_(FacelessRunnerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.8f)
                    .m_20702_(8)
                    .m_20712_(new ResourceLocation("abyssofterror", "faceless_runner").toString())
    );

    public static final RegistryObject<EntityType<HeartmanEntity>> HEARTMAN = ENTITY_TYPES.register(
            "heartman",
            () -> EntityType.Builder.m_20704_(HeartmanEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(8)
                    .m_20712_(new ResourceLocation("abyssofterror", "heartman").toString())
    );



    /**
     * From here on, the integers passed to m_20702_ differ between entries (12, 16, 24 and 32
     * appear below), while the float pairs passed to m_20699_ mostly repeat 0.6 and 1.95.
     */
    public static final RegistryObject<EntityType<HoleEntity>> HOLE = ENTITY_TYPES.register(
            "hole",
            () -> EntityType.Builder.m_20704_(HoleEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(12)
                    .m_20712_(new ResourceLocation("abyssofterror", "hole").toString())
    );

    /**
     * The registry name "holejar" has no underscore, unlike "faceless_runner". Any asset or data
     * file that refers to this entity has to use that exact path.
     */
    public static final RegistryObject<EntityType<HoleJarEntity>> HOLEJAR = ENTITY_TYPES.register(
            "holejar",
            () -> EntityType.Builder.m_20704_(HoleJarEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)           // масштаб как у HOLE
                    .m_20702_(12)
                    .m_20712_(new ResourceLocation("abyssofterror", "holejar").toString())
    );

    // Fake Runner Clone
    public static final RegistryObject<EntityType<FakeRunnerCloneEntity>> FAKE_RUNNER_CLONE = ENTITY_TYPES.register(
            "fake_runner_clone",
            () -> EntityType.Builder.m_20704_(FakeRunnerCloneEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(12)
                    .m_20712_(new ResourceLocation("abyssofterror", "fake_runner_clone").toString())
    );

    /**
     * The field name BROKEN_JAR uses an underscore while the registry name "brokenjar" does not.
     * Lookups by id go through the string, so the field name can change without affecting saved
     * ids.
     */
    public static final RegistryObject<EntityType<BrokenJarEntity>> BROKEN_JAR = ENTITY_TYPES.register(
            "brokenjar",
            () -> EntityType.Builder.m_20704_(BrokenJarEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8f, 2.4f)
                    .m_20702_(16)
                    .m_20712_(new ResourceLocation("abyssofterror", "brokenjar").toString())
    );

    /**
     * Uses the largest float pair in the file (0.9, 2.6) together with 16 for m_20702_.
     */
    public static final RegistryObject<EntityType<BrokenHoleEntity>> BROKEN_HOLE = ENTITY_TYPES.register(
            "brokenhole",
            () -> EntityType.Builder.m_20704_(BrokenHoleEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.9f, 2.6f)
                    .m_20702_(16)
                    .m_20712_(new ResourceLocation("abyssofterror", "brokenhole").toString())
    );

    /**
     * The same registration written in a more compact layout. The result is identical: a lazy
     * supplier under the name "windowman".
     */
    public static final RegistryObject<EntityType<WindowManEntity>> WINDOW_MAN =
            ENTITY_TYPES.register("windowman", () -> EntityType.Builder.m_20704_(WindowManEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.7F, 2.2F)
                    .m_20702_(24)
                    .m_20712_(new ResourceLocation("abyssofterror", "windowman").toString()));

    public static final RegistryObject<EntityType<CorruptSteveEntity>> CORRUPT_STEVE =
            ENTITY_TYPES.register("corruptsteve", () -> EntityType.Builder.m_20704_(CorruptSteveEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(16)
                    .m_20712_(new ResourceLocation("abyssofterror", "corruptsteve").toString()));

    public static final RegistryObject<EntityType<TreemanEntity>> TREEMAN =
            ENTITY_TYPES.register("treeman", () -> EntityType.Builder.m_20704_(TreemanEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 2.4F)
                    .m_20702_(16)
                    .m_20712_(new ResourceLocation("abyssofterror", "treeman").toString()));

    /**
     * Every entity in this file is built with MobCategory.MONSTER, so all twenty share that
     * category's handling in the game.
     */
    public static final RegistryObject<EntityType<SteveAbyssEntity>> STEVE_ABYSS =
            ENTITY_TYPES.register("steveabyss", () -> EntityType.Builder.m_20704_(SteveAbyssEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(24)
                    .m_20712_(new ResourceLocation("abyssofterror", "steveabyss").toString()));

    /**
     * This is the first of five consecutive entries, through ABYSS_MINER, that pass the same
     * arguments, 0.6f, 1.95f and 32, and differ only in constructor and name.
     */
    public static final RegistryObject<EntityType<NoiceEntity>> NOICE =
            ENTITY_TYPES.register("noice", () -> EntityType.Builder.m_20704_(NoiceEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(32)
                    .m_20712_(new ResourceLocation("abyssofterror", "noice").toString()));

    public static final RegistryObject<EntityType<PlayerMirrorEntity>> PLAYER_MIRROR =
            ENTITY_TYPES.register("player_mirror", () -> EntityType.Builder.m_20704_(PlayerMirrorEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(32)
                    .m_20712_(new ResourceLocation("abyssofterror", "player_mirror").toString()));

    public static final RegistryObject<EntityType<TimeEntity>> TIME =
            ENTITY_TYPES.register("time", () -> EntityType.Builder.m_20704_(TimeEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(32)
                    .m_20712_(new ResourceLocation("abyssofterror", "time").toString()));

    public static final RegistryObject<EntityType<BrokenManEntity>> BROKEN_MAN =
            ENTITY_TYPES.register("brokenman", () -> EntityType.Builder.m_20704_(BrokenManEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(32)
                    .m_20712_(new ResourceLocation("abyssofterror", "brokenman").toString()));

    /**
     * The registry name "abyss_miner" matches the ResourceLocation path in the builder, as every
     * entry here does.
     */
    public static final RegistryObject<EntityType<AbyssMinerEntity>> ABYSS_MINER =
            ENTITY_TYPES.register("abyss_miner", () -> EntityType.Builder.m_20704_(AbyssMinerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6f, 1.95f)
                    .m_20702_(32)
                    .m_20712_(new ResourceLocation("abyssofterror", "abyss_miner").toString()));

    /**
     * Must be called once with the mod event bus during mod construction. Until then, none of the
     * suppliers above runs and every RegistryObject stays empty.
     */
    public static void register(IEventBus modEventBus) {
        // Subscribes the deferred register to the bus so that, when Forge fires the entity-type
        // registry event, every queued supplier is invoked and its result is stored under its
        // name.
        ENTITY_TYPES.register(modEventBus);
    }

    /**
     * Intended as the handler for Forge's attribute creation event, which is fired after the
     * registries are filled, so each get() below has a value. It must be subscribed on the mod bus
     * by code elsewhere. Without an entry here, a registered type has no attributes from this
     * class.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // For each entry, the RegistryObject is resolved with get(), the entity class's static
        // createAttributes result is passed through m_22265_, and the pair is handed to event.put.
        // For HEROBRINE that pairs the type "abyssofterror:herobrine" with HerobrineEntity's
        // attributes.
        event.put(HEROBRINE.get(), HerobrineEntity.createAttributes().m_22265_());
        event.put(FACELESS_VILLAGER.get(), FacelessVillagerEntity.createAttributes().m_22265_());
        event.put(STEVE_VISITOR.get(), SteveVisitorEntity.createAttributes().m_22265_());
        event.put(NIGHTMARE_VILLAGER.get(), NightmareVillagerEntity.createAttributes().m_22265_());
        event.put(FACELESS_RUNNER.get(), FacelessRunnerEntity.createAttributes().m_22265_());
        event.put(HEARTMAN.get(), HeartmanEntity.createAttributes().m_22265_());
        // The order of put calls follows the field order above, but no step depends on another, so
        // the order carries no meaning.
        event.put(HOLE.get(), HoleEntity.createAttributes().m_22265_());
        event.put(HOLEJAR.get(), HoleJarEntity.createAttributes().m_22265_());
        event.put(FAKE_RUNNER_CLONE.get(), FakeRunnerCloneEntity.createAttributes().m_22265_());
        event.put(BROKEN_JAR.get(), BrokenJarEntity.createAttributes().m_22265_());
        event.put(BROKEN_HOLE.get(), BrokenHoleEntity.createAttributes().m_22265_());
        event.put(WINDOW_MAN.get(), WindowManEntity.createAttributes().m_22265_());
        event.put(CORRUPT_STEVE.get(), CorruptSteveEntity.createAttributes().m_22265_());
        event.put(TREEMAN.get(), TreemanEntity.createAttributes().m_22265_());
        event.put(STEVE_ABYSS.get(), SteveAbyssEntity.createAttributes().m_22265_());
        event.put(NOICE.get(), NoiceEntity.createAttributes().m_22265_());
        event.put(PLAYER_MIRROR.get(), PlayerMirrorEntity.createAttributes().m_22265_());
        event.put(TIME.get(), TimeEntity.createAttributes().m_22265_());
        event.put(BROKEN_MAN.get(), BrokenManEntity.createAttributes().m_22265_());
        // This is the twentieth put call, one for each RegistryObject field in the class. A new
        // field without a line here would be registered with no attributes from this method.
        event.put(ABYSS_MINER.get(), AbyssMinerEntity.createAttributes().m_22265_());
    }
}

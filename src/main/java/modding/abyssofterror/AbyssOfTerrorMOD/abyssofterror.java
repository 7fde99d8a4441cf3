/*
 * Sets the mod up when Forge constructs it: the block and item registers declared here are
 * attached to the mod event bus, ModSounds and ModEntities get the same bus, an entity attribute
 * listener is added, a common config is registered and networking is set up. Registration is
 * deferred, so the suppliers below run only when Forge fires its registry events, and their
 * RegistryObjects resolve only after that. On the client, a nested subscriber pairs each mod
 * entity type with its renderer. Four level keys are kept here for shared use.
 */
package modding.abyssofterror.AbyssOfTerrorMOD;

import modding.abyssofterror.AbyssOfTerrorMOD.client.render.AbyssMinerRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.BrokenHoleRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.BrokenJarRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.BrokenManRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.CorruptSteveRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.FacelessRunnerGeoRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.FacelessVillagerRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.FakeRunnerCloneRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.HeartmanGeoRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.HerobrineRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.HoleJarRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.HoleRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.NightmareVillagerRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.NoiceRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.PlayerMirrorRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.SteveAbyssRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.SteveVisitorRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.TimeRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.TreemanRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.WindowManRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.item.TabletItem;
import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModSounds;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The same string is the namespace of the keys and registers below and the subscriber's modid;
 * changing one without the others splits the mod's entries across two namespaces.
 */
@Mod("abyssofterror")
public class abyssofterror {

    /**
     * Each key is built once when the class loads. It only names a level by namespace
     * abyssofterror and a path, and does not create that level.
     */
    public static final ResourceKey<Level> PILLAR_DIMENSION = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("abyssofterror", "pillar"));
    public static final ResourceKey<Level> NIGHTMARE_DIMENSION = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("abyssofterror", "nightmare"));
    public static final ResourceKey<Level> ABYSS_MAZE_DIMENSION = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("abyssofterror", "abyss_maze"));
    public static final ResourceKey<Level> JAR_ESCAPE_DIMENSION = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("abyssofterror", "jar_escape"));

    /**
     * Nothing is created here: a DeferredRegister stores suppliers and runs them when Forge fires
     * the registry event, which needs the register(modEventBus) call in the constructor.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "abyssofterror");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "abyssofterror");

    /**
     * The supplier runs at registration time, so calling LIMINAL_FLOOR.get() before then fails
     * because the block does not exist yet.
     */
    public static final RegistryObject<Block> LIMINAL_FLOOR = BLOCKS.register("liminal_floor",
            () -> new Block(BlockBehaviour.Properties.m_284310_()));

    /**
     * The whole FoodProperties builder chain sits inside the supplier, so it runs only when items
     * are registered and a TabletItem is built from it.
     */
    public static final RegistryObject<Item> TABLET = ITEMS.register("tablet",
            () -> new TabletItem(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(1).m_38758_(0.1F).m_38765_().m_38767_())));

    /**
     * Forge calls this once while loading the mod, on the client and on the server.
     */
    public abyssofterror() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // These must be attached before the registry events fire; attached later, BLOCKS and ITEMS
        // would never register and their RegistryObjects would stay empty.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        ModSounds.register(modEventBus);
        ModEntities.register(modEventBus);
        // Forge picks the event to deliver from the parameter type of
        // ModEntities.registerAttributes, so that signature decides when it runs.
        modEventBus.addListener(ModEntities::registerAttributes);

        // COMMON configs are loaded on both the client and the server, from a file Forge names
        // after the mod id.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, HorrorSpawnConfig.SPEC);
        NetworkHandler.register();
    }

    /**
     * With Dist.CLIENT, Forge registers this class only on the physical client, so the renderer
     * classes it names are never loaded on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        /**
         * Fired after the registries are filled, so each ModEntities.X.get() already resolves.
         * Each constructor reference serves as the provider that is later called with a context to
         * build that type's renderer.
         */
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // One line per entity type; a mod entity type left out of this list gets no renderer
            // on the client.
            event.registerEntityRenderer(ModEntities.HEROBRINE.get(), HerobrineRenderer::new);
            event.registerEntityRenderer(ModEntities.FACELESS_VILLAGER.get(), FacelessVillagerRenderer::new);
            event.registerEntityRenderer(ModEntities.STEVE_VISITOR.get(), SteveVisitorRenderer::new);
            event.registerEntityRenderer(ModEntities.NIGHTMARE_VILLAGER.get(), NightmareVillagerRenderer::new);
            event.registerEntityRenderer(ModEntities.FACELESS_RUNNER.get(), FacelessRunnerGeoRenderer::new);
            event.registerEntityRenderer(ModEntities.HEARTMAN.get(), HeartmanGeoRenderer::new);
            event.registerEntityRenderer(ModEntities.HOLE.get(), HoleRenderer::new);
            event.registerEntityRenderer(ModEntities.HOLEJAR.get(), HoleJarRenderer::new);
            event.registerEntityRenderer(ModEntities.FAKE_RUNNER_CLONE.get(), FakeRunnerCloneRenderer::new);
            event.registerEntityRenderer(ModEntities.BROKEN_JAR.get(), BrokenJarRenderer::new);
            event.registerEntityRenderer(ModEntities.BROKEN_HOLE.get(), BrokenHoleRenderer::new);
            event.registerEntityRenderer(ModEntities.WINDOW_MAN.get(), WindowManRenderer::new);
            event.registerEntityRenderer(ModEntities.CORRUPT_STEVE.get(), CorruptSteveRenderer::new);
            event.registerEntityRenderer(ModEntities.TREEMAN.get(), TreemanRenderer::new);
            event.registerEntityRenderer(ModEntities.STEVE_ABYSS.get(), SteveAbyssRenderer::new);
            event.registerEntityRenderer(ModEntities.NOICE.get(), NoiceRenderer::new);
            event.registerEntityRenderer(ModEntities.PLAYER_MIRROR.get(), PlayerMirrorRenderer::new);
            event.registerEntityRenderer(ModEntities.TIME.get(), TimeRenderer::new);
            event.registerEntityRenderer(ModEntities.BROKEN_MAN.get(), BrokenManRenderer::new);
            event.registerEntityRenderer(ModEntities.ABYSS_MINER.get(), AbyssMinerRenderer::new);
        }
    }
}

// Part of the stand-in host: loads the mod as Forge does (construct, subscribers, registries, config, mod bus events).
package standin;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Loader {
    /** Where the mod's classes are, below the class path root (the classes folder or the mod's jar). */
    public static final String MOD_PACKAGE = "modding/abyssofterror";
    private static boolean loaded;

    private Loader() {
    }

    /** Loads the mod once per process; its config files are under gameDir/config. */
    public static synchronized void load(Path gameDir) {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            ClassLoader classLoader = Loader.class.getClassLoader();
            for (String vanilla : new String[] {"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                    "net.minecraft.sounds.SoundEvents"}) {
                Class.forName(vanilla, true, classLoader);
            }
            List<Class<?>> classes = new ArrayList<>();
            for (String path : Resources.list(MOD_PACKAGE).keySet()) {
                if (path.endsWith(".class")) {
                    String name = path.substring(0, path.length() - 6).replace('/', '.');
                    classes.add(Class.forName(name, false, classLoader));
                }
            }
            for (Class<?> modClass : classes) {
                Mod mod = modClass.getAnnotation(Mod.class);
                if (mod != null) {
                    construct(modClass, mod.value(), classes, gameDir);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
    }

    private static void construct(Class<?> modClass, String modId, List<Class<?>> classes, Path gameDir)
            throws ReflectiveOperationException {
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.get().setModEventBus(modBus);
        ModLoadingContext.get().setActiveModId(modId);
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("The mod " + modId + " failed to construct", e.getCause());
        }
        for (Class<?> subscriber : classes) {
            Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            // Unlike Forge, the subscriber's dist setting is ignored here, so client-only
            // subscribers are registered as well.
            if (annotation != null && (annotation.modid().isEmpty() || annotation.modid().equals(modId))) {
                boolean modBusSubscriber = annotation.bus() == Mod.EventBusSubscriber.Bus.MOD;
                (modBusSubscriber ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
            }
        }
        // Forge fires RegisterEvent for every registry, but this stub fires it for these four
        // only.
        List<IForgeRegistry<?>> registries = List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
                ForgeRegistries.SOUND_EVENTS, ForgeRegistries.ENTITY_TYPES);
        for (IForgeRegistry<?> registry : registries) {
            modBus.post(new RegisterEvent(registry));
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
        }
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        EntityRenderDispatcher.setProviders(renderers.getProviders());
        ModLoadingContext.get().setActiveModId("minecraft");
    }
}

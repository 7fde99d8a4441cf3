// Stand-in for Minecraft's RegistryAccess: the server's data-driven registries (damage types).
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import standin.Resources;

public interface RegistryAccess {
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** The registries of the server: vanilla damage types plus every data/<ns>/damage_type/<id>.json. */
    static RegistryAccess server() {
        return Server.INSTANCE;
    }

    final class Server implements RegistryAccess {
        private static final Pattern DAMAGE_TYPE_FILE = Pattern.compile("data/([^/]+)/damage_type/(.+)\\.json");
        private static final Server INSTANCE = new Server();
        private final MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.f_268580_);

        private Server() {
            DamageTypes.bootstrap(damageTypes);
            for (String path : Resources.list("data").keySet()) {
                Matcher m = DAMAGE_TYPE_FILE.matcher(path);
                if (m.matches()) {
                    JsonObject json = JsonParser.parseString(Resources.read(path)).getAsJsonObject();
                    // Exhaustion defaults to 0 and scaling and effects are not read, where
                    // Minecraft requires exhaustion and scaling; a vanilla id from a data pack
                    // throws here instead of replacing the entry.
                    float exhaustion = json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F;
                    ResourceLocation id = new ResourceLocation(m.group(1), m.group(2));
                    damageTypes.register(ResourceKey.m_135785_(Registries.f_268580_, id),
                            new DamageType(json.get("message_id").getAsString(), exhaustion));
                }
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
            // Only damage types are present, and any other registry key gives empty.
            if (key.equals(Registries.f_268580_)) {
                return Optional.of((Registry<E>) (Registry<?>) damageTypes);
            }
            return Optional.empty();
        }
    }
}

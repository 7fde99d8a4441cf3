package modding.abyssofterror.AbyssOfTerrorMOD.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.FacelessRunnerRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.NightmareVillagerRenderer;
import modding.abyssofterror.AbyssOfTerrorMOD.client.render.PlayerMirrorRenderer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** How the mod's renderers pose what they draw, each frame as the game renders the entity from the player's eyes. */
class EntityRenderersTest {
    @TempDir
    static Path gameDir;
    static EntityPlay game;
    static final EntityRendererProvider.Context CONTEXT = new EntityRendererProvider.Context(new EntityRenderDispatcher());

    @BeforeAll
    static void boot() throws Exception {
        game = new EntityPlay(gameDir);
        game.run("/gamemode creative", 0);
    }

    /** One frame of the entity: the vertices drawn with the texture whose path ends so, in the camera's space. */
    static <T extends Entity> List<Vector3f> render(EntityRenderer<T> renderer, T entity, String texture) {
        List<Vector3f> vertices = new ArrayList<>();
        VertexConsumer capture = new VertexConsumer() {
            @Override
            public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
                vertices.add(pose.transformPosition(x, y, z, new Vector3f()));
                return this;
            }
        };
        // Every other render type is drawn into DISCARD. The runner and mirror tests pass "none"
        // and check only the model's posed parts.
        MultiBufferSource buffers = type -> type.texture().getPath().endsWith(texture) ? capture : VertexConsumer.DISCARD;
        Vec3 eye = Minecraft.getInstance().player.m_146892_();
        PoseStack poseStack = new PoseStack();
        // Translating by entity minus eye puts the origin at the player's eyes, with no rotation,
        // so captured vertices are relative to the camera.
        poseStack.m_85837_(entity.m_20185_() - eye.f_82479_, entity.m_20186_() - eye.f_82480_, entity.m_20189_() - eye.f_82481_);
        renderer.m_7392_(entity, entity.m_146908_(), 0.0F, poseStack, buffers, 0xF000F0);
        return vertices;
    }

    @Test
    void facelessRunnerSpreadsItsArms() {
        FacelessRunnerRenderer renderer = new FacelessRunnerRenderer(CONTEXT);
        render(renderer, game.summon("faceless_runner", 6.5, 64, 6.5), "none");
        // ±1.5707964 is ±π/2 as a float, so the two arms point straight out in opposite
        // directions.
        assertEquals(-1.5707964F, renderer.m_7200_().f_102811_.f_104205_, 1e-6F);
        assertEquals(1.5707964F, renderer.m_7200_().f_102812_.f_104205_, 1e-6F);
    }

    @Test
    void playerMirrorKeepsItsTiltFromFrameToFrame() {
        PlayerMirrorRenderer renderer = new PlayerMirrorRenderer(CONTEXT);
        PlayerMirrorEntity mirror = game.summon("player_mirror", -6.5, 64, 6.5);
        render(renderer, mirror, "none");
        // Rendered twice: the second frame must give the same rolls, not add to the first.
        render(renderer, mirror, "none");
        assertEquals(0.18F, renderer.m_7200_().f_102808_.f_104205_, 1e-6F, "head roll");
        assertEquals(-0.16F, renderer.m_7200_().f_102810_.f_104205_, 1e-6F, "body roll");
    }

    @Test
    void chasingNightmareVillagerHangsItsEyesAheadOfThePlayer() {
        // Into the pillar dimension at y 100, with stone at y 99 under both Steve and the
        // villager.
        game.steve.m_8999_(game.server.m_129880_(abyssofterror.PILLAR_DIMENSION), 0.5, 100, 0.5, 0, 0);
        game.run("/setblock 0 99 0 minecraft:stone", 0);
        game.run("/setblock 20 99 -10 minecraft:stone", 0);
        NightmareVillagerEntity villager = game.summon("nightmare_villager", 20.5, 100, -9.5);
        game.run("wait 2", 0);
        assertTrue(villager.isChasingClient(), "in the pillar it chases at once");
        // Looking along +z: the eyes hang 5 to 10 ahead, at most 4 to the side and 2.5 up or down
        List<Vector3f> eyes = render(new NightmareVillagerRenderer(CONTEXT), villager, "herobrine_eyes.png");
        assertFalse(eyes.isEmpty());
        for (int i = 0; i < eyes.size(); i += 4) {
            // Each quad's 1st and 3rd vertices are opposite corners, so their midpoint is the
            // quad's centre.
            Vector3f centre = new Vector3f(eyes.get(i)).add(eyes.get(i + 2)).mul(0.5F);
            // The bounds are those of the comment above, each widened by 0.1 for float error.
            assertTrue(centre.z > 4.9F && centre.z < 10.1F && Math.abs(centre.x) < 4.1F && Math.abs(centre.y) < 2.6F, centre.toString());
        }
    }
}

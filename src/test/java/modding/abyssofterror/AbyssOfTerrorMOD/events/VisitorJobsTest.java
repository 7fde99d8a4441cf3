package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.SteveVisitorEntity;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Steve the visitor: his visit, gift and leaving (J14), and what killing him brings, stage by stage (J15). */
class VisitorJobsTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void boot() throws Exception {
        // Equal bounds fix the visit timer at exactly 30 s, with no random spread.
        Game.boot(gameDir, "[overworld.steveVisitor]\ndayMinSeconds = 30\ndayMaxSeconds = 30\n");
        Game.run("/gamemode creative", 0);
    }

    static SteveVisitorEntity visitor(int id) {
        return (SteveVisitorEntity) Game.steve.m_284548_().m_6815_(id);
    }

    static int id(String spawnLine) {
        // The third field of a spawn line without its first character, the same number the despawn
        // line shows after its "#".
        return Integer.parseInt(spawnLine.split(" ")[2].substring(1));
    }

    @Test
    void theVisitorComesStaysNearLeavesAGiftAndGoes() {
        Game.run("/tp 0.5 64 0.5", 0);
        // Another visitor within 256 blocks when the first visit is due (30 s, after the start delay): no visit
        String other = Game.run("/summon abyssofterror:steve_visitor 150.5 64 0.5", 0).get(0);
        assertTrue(Game.run("wait 1300", 0).stream().noneMatch(l -> l.startsWith("[spawn] abyssofterror:steve_visitor")));
        // With the other visitor gone, the next due visit must arrive within the 2500 ticks waited
        // below.
        visitor(id(other)).m_146870_();

        List<String> lines = Game.until("[spawn] abyssofterror:steve_visitor", 2500);
        double distance = Game.spawnedAt(lines, "abyssofterror:steve_visitor").m_82554_(Game.steve.m_20182_());
        // 6 to 12 blocks, with a block of slack either way because he stands on a block centre.
        assertTrue(distance >= 5 && distance <= 13, "6-12 blocks, to a block centre: " + distance);
        SteveVisitorEntity steve = visitor(id(lines.stream().filter(l -> l.startsWith("[spawn]")).findFirst().get()));
        Game.run("wait 600", 0);
        assertTrue(steve.m_20270_(Game.steve) <= 7.0F, "he keeps near: " + steve.m_20270_(Game.steve));

        // After 60-120 s, seen all along, he leaves a gift where he stands
        lines = Game.until("[despawn] abyssofterror:steve_visitor #" + steve.m_19879_(), 2400);
        Vec3 at = Game.spawnedAt(lines, "minecraft:item");
        // Dropped within the player's reach, the gift is picked up at once into his empty hand
        ItemStack gift = Game.steve.m_284548_().m_6443_(ItemEntity.class, Game.steve.m_20191_().m_82400_(32),
                e -> e.m_20182_().m_82554_(at) < 1.0).stream().map(ItemEntity::m_32055_).findFirst()
                .orElseGet(() -> Game.steve.m_21120_(InteractionHand.MAIN_HAND));
        // Each gift item with its fixed count; any other item gives null, and the check fails.
        Map<Item, Integer> gifts = Map.of(Items.f_42415_, 1, Items.f_42616_, 2, Items.f_42417_, 3, Items.f_42416_, 4);
        assertEquals(gifts.get(gift.m_41720_()), gift.m_41613_(), gift.toString());
        assertTrue(steve.m_213877_());
    }

    @Test
    void eachKillRaisesTheStageAndTheThirdDeletesTheGroundAround() {
        Game.run("/tp 300.5 64 0.5", 0);
        for (int stage = 1; stage <= 3; stage++) {
            List<String> lines = Game.run("/summon abyssofterror:steve_visitor 300.5 64 3.5", 0);
            int id = id(lines.get(0));
            // Twenty hits in the same tick; the checks below count on them killing him.
            for (int hit = 0; hit < 20; hit++) {
                lines.addAll(Game.run("attack " + id, 0));
            }
            // One more tick so the death's sound and packet are printed.
            lines.addAll(Game.run("wait 1", 0));
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("[sound] abyssofterror:stevescreamer at 300.5 64.0 3.5")), lines.toString());
            assertTrue(lines.contains("[packet] SteveScreamerPacket"), lines.toString());
            assertEquals(stage, Game.steve.getPersistentData().m_128451_("AbyssOfTerrorSteveSkinStage"));
            assertEquals(stage == 3, lines.stream().anyMatch(l -> l.startsWith("[spawn] minecraft:lightning_bolt")), lines.toString());
        }
        // Every block of the 16 x 16 column from 20 below to 15 above the player is gone; beside it the ground stays
        for (int x = 292; x <= 307; x++) {
            for (int z = -8; z <= 7; z++) {
                for (int y = 44; y <= 79; y++) {
                    assertTrue(Game.block(x, y, z).m_60795_(), x + " " + y + " " + z);
                }
            }
        }
        // One block past the column on x and one below it on y must keep their blocks.
        assertTrue(Game.block(291, 63, 0).m_60713_(Blocks.f_50440_) && Game.block(300, 43, 0).m_60713_(Blocks.f_50069_));
    }
}

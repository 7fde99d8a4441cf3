package modding.abyssofterror.AbyssOfTerrorMOD.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import modding.abyssofterror.AbyssOfTerrorMOD.abyssofterror;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.NoiceEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J28: while the player eats, each 20 ticks of the use make noise, here the noise that brings a noice. */
class ItemUseJobsTest {
    @TempDir
    Path gameDir;

    @Test
    void theTwentiethTickOfEatingBringsTheNoice() {
        Game.boot(gameDir, "");
        ServerPlayer steve = Game.steve;
        ServerLevel level = steve.m_284548_();
        // At night, behind a stone ring at eye level, every spot 20-44 blocks away is out of sight, as a noice wants
        Game.run("/time set 13000", 0);
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                // Only the ring's edge, 2 out on x or z, two blocks high at y 65 and 66; the
                // inside stays open.
                if (Math.max(Math.abs(x), Math.abs(z)) == 2) {
                    level.m_7731_(new BlockPos(x, 65, z), Blocks.f_50069_.m_49966_(), 3);
                    level.m_7731_(new BlockPos(x, 66, z), Blocks.f_50069_.m_49966_(), 3);
                }
            }
        }
        steve.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(abyssofterror.TABLET.get()));
        // The right click's 3 points die away over the first ticks of eating; two chat lines and a break make 38
        for (String line : List.of("eat", "wait 19", "anyone here?", "anyone here?", "break 3 63 3")) {
            Game.run(line, 0);
        }
        assertEquals(0, noices(steve).size(), "below 40, no noice yet");
        // 38 + 4 = 42 crosses 40 on exactly this tick.
        Game.run("wait 1", 0);
        assertEquals(1, noices(steve).size(), "the 20th tick of eating adds 4");
    }

    static List<NoiceEntity> noices(ServerPlayer steve) {
        // Within 64 of the player, which covers the 20-44 spawn range.
        return steve.m_284548_().m_6443_(NoiceEntity.class, steve.m_20191_().m_82400_(64.0D), e -> true);
    }
}

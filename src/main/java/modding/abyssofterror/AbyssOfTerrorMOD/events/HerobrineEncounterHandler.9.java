package modding.abyssofterror.AbyssOfTerrorMOD.events;
import modding.abyssofterror.AbyssOfTerrorMOD.entity.FacelessVillagerEntity;
import modding.abyssofterror.AbyssOfTerrorMOD.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "abyssofterror", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HerobrineEncounterHandler {
    private static final net.minecraft.util.RandomSource RNG = net.minecraft.util.RandomSource.m_216343_();
    private static final String[] PILLAR_HOUSE_SIGN_MESSAGES = {"your world is corrupted", "I'm a copy of you",
            "coming soon...", "Your friend: Corrupt", "Be Thankful That You're Here", "Is it cozy here?",
            "You have nowhere to hide", "I'm watching you", "Stay here forever"};

    private static void buildHouseWithVillagerAndSign(ServerLevel level, int chunkX, int chunkZ, int baseY) {
        int startX = chunkX << 4;
        int startZ = chunkZ << 4;
        int houseMinX = startX + 4;
        int houseMaxX = startX + 11;
        int houseMinZ = startZ + 4;
        int houseMaxZ = startZ + 11;
        // Floor
        for (int x = houseMinX; x <= houseMaxX; x++) {
            for (int z = houseMinZ; z <= houseMaxZ; z++) {
                BlockPos floorPos = new BlockPos(x, baseY, z);
                level.m_7731_(floorPos, Blocks.f_50705_.m_49966_(), 2);
            }
        }
        // Height (single or two stories)
    boolean twoStory = RNG.m_188501_() < 0.4f; // 40% chance for two stories
        int wallMinY = baseY + 1;
        int wallMaxY = twoStory ? baseY + 5 : baseY + 3;
        // Pillars at corners
        BlockPos cornerNW = new BlockPos(houseMinX, wallMinY, houseMinZ);
        BlockPos cornerNE = new BlockPos(houseMaxX, wallMinY, houseMinZ);
        BlockPos cornerSW = new BlockPos(houseMinX, wallMinY, houseMaxZ);
        BlockPos cornerSE = new BlockPos(houseMaxX, wallMinY, houseMaxZ);
        for (int y = wallMinY; y <= wallMaxY; y++) {
            level.m_7731_(new BlockPos(cornerNW.m_123341_(), y, cornerNW.m_123343_()), Blocks.f_49999_.m_49966_(), 2);
            level.m_7731_(new BlockPos(cornerNE.m_123341_(), y, cornerNE.m_123343_()), Blocks.f_49999_.m_49966_(), 2);
            level.m_7731_(new BlockPos(cornerSW.m_123341_(), y, cornerSW.m_123343_()), Blocks.f_49999_.m_49966_(), 2);
            level.m_7731_(new BlockPos(cornerSE.m_123341_(), y, cornerSE.m_123343_()), Blocks.f_49999_.m_49966_(), 2);
        }
        // Walls and windows
        int windowY1 = baseY + 2;
        int windowY2 = twoStory ? baseY + 5 : -1; // second window row if two stories
        int doorXCenter = (houseMinX + houseMaxX) / 2;
        int windowSpan = 1; // window half-width (3 wide)
        int northWindowCenterX = doorXCenter - 2;
        int southWindowCenterX = doorXCenter + 2;
        for (int y = wallMinY; y <= wallMaxY; y++) {
            for (int x = houseMinX + 1; x <= houseMaxX - 1; x++) {
                BlockPos north = new BlockPos(x, y, houseMinZ);
                BlockPos south = new BlockPos(x, y, houseMaxZ);
                boolean isDoorColumn = (x == doorXCenter);
                boolean isNorthWindowColumn = x >= northWindowCenterX - windowSpan && x <= northWindowCenterX + windowSpan;
                boolean isSouthWindowColumn = x >= southWindowCenterX - windowSpan && x <= southWindowCenterX + windowSpan;
                if (!isDoorColumn && (y == windowY1 || y == windowY2) && (isNorthWindowColumn || isSouthWindowColumn)) {
                    level.m_7731_(north, Blocks.f_50058_.m_49966_(), 2);
                    level.m_7731_(south, Blocks.f_50058_.m_49966_(), 2);
                } else {
                    level.m_7731_(north, Blocks.f_50705_.m_49966_(), 2);
                    level.m_7731_(south, Blocks.f_50705_.m_49966_(), 2);
                }
            }
            // East/West walls with small windows on some levels
            level.m_7731_(new BlockPos(houseMinX, y, houseMinZ), Blocks.f_49999_.m_49966_(), 2); // corner pillars keep
            level.m_7731_(new BlockPos(houseMaxX, y, houseMinZ), Blocks.f_49999_.m_49966_(), 2);
            level.m_7731_(new BlockPos(houseMinX, y, houseMaxZ), Blocks.f_49999_.m_49966_(), 2);
            level.m_7731_(new BlockPos(houseMaxX, y, houseMaxZ), Blocks.f_49999_.m_49966_(), 2);
            int westWindowCenterZ = ((houseMinZ + houseMaxZ) / 2) - 2;
            int eastWindowCenterZ = ((houseMinZ + houseMaxZ) / 2) + 2;
            for (int z = houseMinZ + 1; z <= houseMaxZ - 1; z++) {
                BlockPos west = new BlockPos(houseMinX, y, z);
                BlockPos east = new BlockPos(houseMaxX, y, z);
                boolean isWestWindowColumn = z >= westWindowCenterZ - windowSpan && z <= westWindowCenterZ + windowSpan;
                boolean isEastWindowColumn = z >= eastWindowCenterZ - windowSpan && z <= eastWindowCenterZ + windowSpan;
                if ((y == windowY1 || y == windowY2) && (isWestWindowColumn || isEastWindowColumn)) {
                    level.m_7731_(west, Blocks.f_50058_.m_49966_(), 2);
                    level.m_7731_(east, Blocks.f_50058_.m_49966_(), 2);
                } else {
                    level.m_7731_(west, Blocks.f_50705_.m_49966_(), 2);
                    level.m_7731_(east, Blocks.f_50705_.m_49966_(), 2);
                }
            }
        }
        // Second floor if two stories (wooden planks) and stair access
        if (twoStory) {
            int secondFloorY = baseY + 3;
            for (int x = houseMinX + 1; x <= houseMaxX - 1; x++) {
                for (int z = houseMinZ + 1; z <= houseMaxZ - 1; z++) {
                    // Leave opening above door
                    int doorX = (houseMinX + houseMaxX) / 2;
                    int doorZ = houseMinZ;
                    if (x == doorX || x == doorX + 1) {
                        // Partial opening
                        if (z <= doorZ + 3) continue;
                    }
                    BlockPos floorPos = new BlockPos(x, secondFloorY, z);
                    level.m_7731_(floorPos, Blocks.f_50705_.m_49966_(), 2);
                }
            }
            // Simple stairs inside from first floor to second floor, behind the door
            int doorX = (houseMinX + houseMaxX) / 2;
            int doorZ = houseMinZ;
            for (int i = 0; i < 3; i++) {
                BlockPos stairPos = new BlockPos(doorX, baseY + 1 + i, doorZ + 2 + i);
                BlockState stairState = Blocks.f_50086_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH);
                level.m_7731_(stairPos, stairState, 2);
            }
        }
        // Roof or optional fence parapet
        int roofY = wallMaxY + 1;
        for (int x = houseMinX - 1; x <= houseMaxX + 1; x++) {
            for (int z = houseMinZ - 1; z <= houseMaxZ + 1; z++) {
                BlockPos roofPos = new BlockPos(x, roofY, z);
                level.m_7731_(roofPos, Blocks.f_50705_.m_49966_(), 2);
            }
        }
        int roofVariant = RNG.m_188503_(3); // 0 flat, 1 parapet, 2 upper stairs
        if (roofVariant == 1) {
            // fence parapet
            for (int x = houseMinX - 1; x <= houseMaxX + 1; x++) {
                BlockPos northFence = new BlockPos(x, roofY + 1, houseMinZ - 1);
                BlockPos southFence = new BlockPos(x, roofY + 1, houseMaxZ + 1);
                level.m_7731_(northFence, Blocks.f_50132_.m_49966_(), 2);
                level.m_7731_(southFence, Blocks.f_50132_.m_49966_(), 2);
            }
            for (int z = houseMinZ - 1; z <= houseMaxZ + 1; z++) {
                BlockPos westFence = new BlockPos(houseMinX - 1, roofY + 1, z);
                BlockPos eastFence = new BlockPos(houseMaxX + 1, roofY + 1, z);
                level.m_7731_(westFence, Blocks.f_50132_.m_49966_(), 2);
                level.m_7731_(eastFence, Blocks.f_50132_.m_49966_(), 2);
            }
        } else if (roofVariant == 2) {
            // Stairs along the north and south roof edges
            int stairRoofY = roofY + 1;
            for (int x = houseMinX - 2; x <= houseMaxX + 2; x++) {
                BlockPos northStairPos = new BlockPos(x, stairRoofY, houseMinZ - 2);
                BlockPos southStairPos = new BlockPos(x, stairRoofY, houseMaxZ + 2);
                level.m_7731_(northStairPos, Blocks.f_50086_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH), 2);
                level.m_7731_(southStairPos, Blocks.f_50086_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.NORTH), 2);
            }
        }
        // Door (north side center)
        {
            int doorX = (houseMinX + houseMaxX) / 2;
            int doorZ = houseMinZ;
            level.m_7731_(new BlockPos(doorX, baseY + 1, doorZ), Blocks.f_50016_.m_49966_(), 2);
            level.m_7731_(new BlockPos(doorX, baseY + 2, doorZ), Blocks.f_50016_.m_49966_(), 2);
            BlockPos doorBottomPos = new BlockPos(doorX, baseY + 1, doorZ);
            BlockPos doorTopPos = new BlockPos(doorX, baseY + 2, doorZ);
            BlockState doorBottom = net.minecraft.world.level.block.Blocks.f_50154_.m_49966_()
                    .m_61124_(net.minecraft.world.level.block.DoorBlock.f_52726_, Direction.SOUTH)
                    .m_61124_(net.minecraft.world.level.block.DoorBlock.f_52730_, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.LOWER);
            BlockState doorTop = doorBottom.m_61124_(net.minecraft.world.level.block.DoorBlock.f_52730_, net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER);
            level.m_7731_(doorBottomPos, doorBottom, 2);
            level.m_7731_(doorTopPos, doorTop, 2);
            // Front step
            BlockPos stepPos = new BlockPos(doorX, baseY, doorZ - 1);
            BlockState stepState = Blocks.f_50086_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH);
            level.m_7731_(stepPos, stepState, 2);
        }
        // Bed
        {
            int bedZ = (houseMinZ + houseMaxZ) / 2;
            BlockPos bedHead = new BlockPos(houseMaxX - 1, baseY + 1, bedZ);
            BlockPos bedFoot = bedHead.m_122024_();
            level.m_7731_(bedFoot, Blocks.f_50066_.m_49966_().m_61124_(net.minecraft.world.level.block.BedBlock.f_54117_, Direction.EAST).m_61124_(net.minecraft.world.level.block.BedBlock.f_49440_, net.minecraft.world.level.block.state.properties.BedPart.FOOT), 2);
            level.m_7731_(bedHead, Blocks.f_50066_.m_49966_().m_61124_(net.minecraft.world.level.block.BedBlock.f_54117_, Direction.EAST).m_61124_(net.minecraft.world.level.block.BedBlock.f_49440_, net.minecraft.world.level.block.state.properties.BedPart.HEAD), 2);
        }
        // Furnace
        {
            BlockPos furnacePos = new BlockPos(houseMinX + 1, baseY + 1, houseMinZ + 1);
            BlockState furnaceState = Blocks.f_50094_.m_49966_().m_61124_(net.minecraft.world.level.block.HorizontalDirectionalBlock.f_54117_, Direction.SOUTH);
            level.m_7731_(furnacePos, furnaceState, 2);
        }
        // Chest with semi-random loot
        {
            BlockPos chestPos = new BlockPos(houseMinX + 1, baseY + 1, houseMaxZ - 1);
            level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 2);
            var be0 = level.m_7702_(chestPos);
            if (be0 instanceof ChestBlockEntity chest) {
                net.minecraft.util.RandomSource rand = level.m_213780_();
                net.minecraft.world.item.ItemStack[] possible = new net.minecraft.world.item.ItemStack[]{
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42406_, 1 + rand.m_188503_(5)),
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42580_, 1 + rand.m_188503_(4)),
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42410_, 1 + rand.m_188503_(4)),
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42398_, 2 + rand.m_188503_(6)),
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42799_, 1 + rand.m_188503_(3)),
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42000_, 4 + rand.m_188503_(9)),
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42413_, 1 + rand.m_188503_(5)),
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42416_, 1 + rand.m_188503_(3)),
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42417_, 1 + rand.m_188503_(3)),
                        new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42500_, 1 + rand.m_188503_(4)),
                };
                int chestSize = chest.m_6643_();
                int itemsToPlace = 3 + rand.m_188503_(6); // 3-8 items
                for (int i = 0; i < itemsToPlace; i++) {
                    var template = possible[rand.m_188503_(possible.length)];
                    var stack = template.m_41777_();
                    int attempts = 3;
                    int slot = rand.m_188503_(chestSize);
                    while (attempts-- > 0 && !chest.m_8020_(slot).m_41619_()) {
                        slot = rand.m_188503_(chestSize);
                    }
                    chest.m_6836_(slot, stack);
                }
            }
        }
        // Villager in the centre of the house
        {
            BlockPos villagerPos = new BlockPos((houseMinX + houseMaxX) / 2, baseY + 1, (houseMinZ + houseMaxZ) / 2);
            FacelessVillagerEntity houseVillager = ModEntities.FACELESS_VILLAGER.get().m_20615_(level);
            if (houseVillager != null) {
                houseVillager.m_7678_(villagerPos.m_123341_() + 0.5, villagerPos.m_123342_(), villagerPos.m_123343_() + 0.5, 0, 0);
                houseVillager.m_21557_(true);
                houseVillager.m_20331_(true);
                houseVillager.m_20225_(true);
                houseVillager.m_21530_();
                houseVillager.setHouseVariant(true);
                level.m_7967_(houseVillager);
            }
        }
        // Sign with a random message
        {
            BlockPos signPos = new BlockPos(houseMinX + 1, baseY + 2, (houseMinZ + houseMaxZ) / 2);
            net.minecraft.world.level.block.state.BlockState signState = Blocks.f_50158_.m_49966_().m_61124_(net.minecraft.world.level.block.WallSignBlock.f_58064_, Direction.EAST);
            level.m_7731_(signPos, signState, 2);
            var be = level.m_7702_(signPos);
            if (be instanceof net.minecraft.world.level.block.entity.SignBlockEntity signEntity) {
                // Pick a random message and wrap across up to 4 lines
                int index = RNG.m_188503_(PILLAR_HOUSE_SIGN_MESSAGES.length);
                String full = PILLAR_HOUSE_SIGN_MESSAGES[index];
                java.util.List<String> lines = new java.util.ArrayList<>();
                String[] words = full.split(" ");
                StringBuilder current = new StringBuilder();
                int maxLen = 12; // approx per-line cap
                for (String w : words) {
                    if (current.length() == 0) {
                        current.append(w);
                    } else if (current.length() + 1 + w.length() <= maxLen) {
                        current.append(" ").append(w);
                    } else {
                        lines.add(current.toString());
                        current = new StringBuilder(w);
                    }
                }
                if (current.length() > 0) lines.add(current.toString());
                net.minecraft.world.level.block.entity.SignText front = signEntity.m_277142_();
                for (int i = 0; i < Math.min(4, lines.size()); i++) {
                    front = front.m_276913_(i, net.minecraft.network.chat.Component.m_237113_(lines.get(i)));
                }
                signEntity.m_276956_(front, true);
                signEntity.m_6596_();
            }
        }
    }

    private static BlockPos findHunterSpotOnBridge(ServerLevel level, BlockPos playerFeet, BlockPos center) {
        int bridgeY = center.m_123342_() + 2;
        // Look/direction
        net.minecraft.world.phys.Vec3 look = (level.m_45924_(playerFeet.m_123341_(), playerFeet.m_123342_(), playerFeet.m_123343_(), 4.0, false) != null)
                ? level.m_45924_(playerFeet.m_123341_(), playerFeet.m_123342_(), playerFeet.m_123343_(), 4.0, false).m_20154_()
                : net.minecraft.world.phys.Vec3.f_82478_;
        if (look.m_165925_() > 0.001) {
            net.minecraft.world.phys.Vec3 dir = new net.minecraft.world.phys.Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
            int step = 12;
            if (step <= 28) {
                BlockPos candidate = new BlockPos(net.minecraft.util.Mth.m_14107_(playerFeet.m_123341_() + dir.f_82479_ * step), bridgeY + 1, net.minecraft.util.Mth.m_14107_(playerFeet.m_123343_() + dir.f_82481_ * step));
                return candidate;
            }
        }
        // Directional alignment: bridge axis assumption X or Z based on exit
        int dirX = Integer.signum(playerFeet.m_123341_() - center.m_123341_());
        int dirZ = Integer.signum(playerFeet.m_123343_() - center.m_123343_());
        boolean alongX = Math.abs(playerFeet.m_123341_() - center.m_123341_()) >= Math.abs(playerFeet.m_123343_() - center.m_123343_());
        int maxForward = 256;
        if (alongX && dirX != 0) {
            for (int step = 16; step <= maxForward; step += 2) {
                int x = playerFeet.m_123341_() + dirX * step;
                for (int dz = -2; dz <= 2; dz++) {
                    int z = playerFeet.m_123343_() + dz;
                    BlockPos bridgePos = new BlockPos(x, bridgeY, z);
                    BlockPos above = bridgePos.m_7494_();
                    if (level.m_46749_(bridgePos) && level.m_46749_(above)) {
                        var bridgeState = level.m_8055_(bridgePos);
                        if (bridgeState.m_60713_(net.minecraft.world.level.block.Blocks.f_50652_)) {
                            if (level.m_8055_(above).m_60795_()) return above;
                        }
                    }
                }
            }
        } else if (!alongX && dirZ != 0) {
            for (int step = 16; step <= maxForward; step += 2) {
                int z = playerFeet.m_123343_() + dirZ * step;
                for (int dx = -2; dx <= 2; dx++) {
                    int x = playerFeet.m_123341_() + dx;
                    BlockPos bridgePos = new BlockPos(x, bridgeY, z);
                    BlockPos above = bridgePos.m_7494_();
                    if (level.m_46749_(bridgePos) && level.m_46749_(above)) {
                        var bridgeState = level.m_8055_(bridgePos);
                        if (bridgeState.m_60713_(net.minecraft.world.level.block.Blocks.f_50652_)) {
                            if (level.m_8055_(above).m_60795_()) return above;
                        }
                    }
                }
            }
        }
        return null;
    }
}

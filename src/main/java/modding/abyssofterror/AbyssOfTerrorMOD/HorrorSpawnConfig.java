/*
 * Declares the overworld and dimension tuning values of the horror events as one Forge config
 * spec, built once in the class's static initializer. A single shared builder is pushed into
 * nested sections, receives each range-checked setting through two small helpers, and is popped
 * back out before `SPEC` is built, so every setting gets a dotted path such as
 * `overworld.herobrine.dayMinSeconds`. Each public field is a live handle whose `get()` reads the
 * loaded file. All timing values are whole seconds and all chances are fractions from 0 to 1.
 */
package modding.abyssofterror.AbyssOfTerrorMOD;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * A static-only holder; it is never instantiated, and callers use its public handles directly.
 */
public final class HorrorSpawnConfig {
    /**
     * Private so the class cannot be constructed; all state is static.
     */
    private HorrorSpawnConfig() {
    }

    /**
     * Must stay declared above the static block, because static initializers run in text order and
     * the block and both helpers dereference this builder.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Each min/max pair is range-checked on its own by Forge; nothing here compares a min with its
     * paired max.
     */
    public static final ForgeConfigSpec.IntValue START_DELAY_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue START_DELAY_MAX_SECONDS;

    public static final ForgeConfigSpec.IntValue HEROBRINE_DAY_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue HEROBRINE_DAY_MAX_SECONDS;
    public static final ForgeConfigSpec.IntValue HEROBRINE_NIGHT_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue HEROBRINE_NIGHT_MAX_SECONDS;
    /**
     * This chance and the two after it sit in the `herobrine` section, unlike the window watcher's
     * own cooldowns further down.
     */
    public static final ForgeConfigSpec.DoubleValue WINDOW_DAY_CHANCE;
    public static final ForgeConfigSpec.DoubleValue WINDOW_NIGHT_CHANCE;
    public static final ForgeConfigSpec.DoubleValue ENVIRONMENT_EVENT_CHANCE;

    public static final ForgeConfigSpec.IntValue DOOR_DAY_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue DOOR_DAY_MAX_SECONDS;
    public static final ForgeConfigSpec.IntValue DOOR_NIGHT_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue DOOR_NIGHT_MAX_SECONDS;
    /**
     * Unlike the cooldowns, these are per-attempt probabilities, e.g. 0.25 means roughly one
     * closed-door opening in four triggers a scare by day.
     */
    public static final ForgeConfigSpec.DoubleValue DOOR_DAY_CHANCE;
    public static final ForgeConfigSpec.DoubleValue DOOR_NIGHT_CHANCE;

    public static final ForgeConfigSpec.IntValue WINDOW_DAY_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue WINDOW_DAY_MAX_SECONDS;
    public static final ForgeConfigSpec.IntValue WINDOW_NIGHT_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue WINDOW_NIGHT_MAX_SECONDS;

    public static final ForgeConfigSpec.IntValue STEVE_DAY_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue STEVE_DAY_MAX_SECONDS;
    public static final ForgeConfigSpec.IntValue STEVE_NIGHT_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue STEVE_NIGHT_MAX_SECONDS;

    public static final ForgeConfigSpec.IntValue RUNNER_DAY_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue RUNNER_DAY_MAX_SECONDS;
    public static final ForgeConfigSpec.IntValue RUNNER_NIGHT_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue RUNNER_NIGHT_MAX_SECONDS;

    /**
     * The sleep visitor has only chances and no cooldown pair of its own.
     */
    public static final ForgeConfigSpec.DoubleValue SLEEP_VISITOR_DAY_CHANCE;
    public static final ForgeConfigSpec.DoubleValue SLEEP_VISITOR_NIGHT_CHANCE;

    public static final ForgeConfigSpec.IntValue HEARTMAN_DAY_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue HEARTMAN_DAY_MAX_SECONDS;
    public static final ForgeConfigSpec.IntValue HEARTMAN_NIGHT_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue HEARTMAN_NIGHT_MAX_SECONDS;
    public static final ForgeConfigSpec.DoubleValue HEARTMAN_DAY_CHANCE;
    public static final ForgeConfigSpec.DoubleValue HEARTMAN_NIGHT_CHANCE;

    public static final ForgeConfigSpec.IntValue HOLE_DAY_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue HOLE_DAY_MAX_SECONDS;
    public static final ForgeConfigSpec.IntValue HOLE_NIGHT_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue HOLE_NIGHT_MAX_SECONDS;
    /**
     * The hole section mixes cooldowns with a probability that decides where the entity appears.
     */
    public static final ForgeConfigSpec.DoubleValue HOLE_BEHIND_DAY_CHANCE;
    public static final ForgeConfigSpec.DoubleValue HOLE_BEHIND_NIGHT_CHANCE;
    public static final ForgeConfigSpec.IntValue HOLEJAR_DAY_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue HOLEJAR_DAY_MAX_SECONDS;
    public static final ForgeConfigSpec.IntValue HOLEJAR_NIGHT_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue HOLEJAR_NIGHT_MAX_SECONDS;
    /**
     * There is one pair with no day/night split, and its upper bound is the widest here: 8 * 60 *
     * 60 = 28800 seconds.
     */
    public static final ForgeConfigSpec.IntValue FAKE_RUNNER_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue FAKE_RUNNER_MAX_SECONDS;

    public static final ForgeConfigSpec.DoubleValue AMBIENT_DAY_CHANCE;
    public static final ForgeConfigSpec.DoubleValue AMBIENT_NIGHT_CHANCE;

    public static final ForgeConfigSpec.IntValue STARE_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue STARE_MAX_SECONDS;
    /**
     * Duration rather than cooldown; it accepts 1 to 600 seconds.
     */
    public static final ForgeConfigSpec.IntValue STARE_DURATION_SECONDS;

    public static final ForgeConfigSpec.IntValue NIGHTMARE_VILLAGER_DELAY_SECONDS;
    /**
     * The only boolean setting, so it is defined directly instead of through a helper.
     */
    public static final ForgeConfigSpec.BooleanValue NIGHTMARE_VILLAGER_IGNORE_COOLDOWN;

    public static final ForgeConfigSpec.IntValue PILLAR_RUNNER_MIN_SECONDS;
    public static final ForgeConfigSpec.IntValue PILLAR_RUNNER_MAX_SECONDS;

    /**
     * Assigned last, after every define, so the built spec contains every value above.
     */
    public static final ForgeConfigSpec SPEC;

    static {
        // Sections nest by push and pop; every push below is matched by a pop, and the final pop
        // before `build()` must return the builder to the root.
        BUILDER.push("overworld");

        // Section names keep repeated keys apart, which is why `dayMinSeconds` can appear in many
        // sections without clashing.
        BUILDER.push("global");
        // The min accepts up to 3600 seconds while the max below accepts up to 7200, so the two
        // bounds differ.
        START_DELAY_MIN_SECONDS = intValue("startDelayMinSeconds", 60, 0, 60 * 60, "Minimum delay before overworld horror events start.");
        START_DELAY_MAX_SECONDS = intValue("startDelayMaxSeconds", 90, 0, 2 * 60 * 60, "Maximum delay before overworld horror events start.");
        BUILDER.pop();

        BUILDER.push("herobrine");
        // Herobrine cooldowns accept 10 to 7200 seconds (2 * 60 * 60); the defaults give 180 to
        // 360 by day and a shorter 150 to 300 at night.
        HEROBRINE_DAY_MIN_SECONDS = intValue("dayMinSeconds", 180, 10, 2 * 60 * 60, "Minimum daytime cooldown for regular Herobrine appearances.");
        HEROBRINE_DAY_MAX_SECONDS = intValue("dayMaxSeconds", 360, 10, 2 * 60 * 60, "Maximum daytime cooldown for regular Herobrine appearances.");
        HEROBRINE_NIGHT_MIN_SECONDS = intValue("nightMinSeconds", 150, 10, 2 * 60 * 60, "Minimum night cooldown for regular Herobrine appearances.");
        HEROBRINE_NIGHT_MAX_SECONDS = intValue("nightMaxSeconds", 300, 10, 2 * 60 * 60, "Maximum night cooldown for regular Herobrine appearances.");
        // The night default is higher than the day default, a pattern most chance pairs in this
        // file follow.
        WINDOW_DAY_CHANCE = chance("windowDayChance", 0.35D, "Chance that a Herobrine roll uses a window encounter during daytime.");
        WINDOW_NIGHT_CHANCE = chance("windowNightChance", 0.45D, "Chance that a Herobrine roll uses a window encounter at night.");
        // 0.0667 is about one roll in fifteen.
        ENVIRONMENT_EVENT_CHANCE = chance("environmentEventChance", 0.0667D, "Chance that Herobrine creates an environment event instead of appearing behind the player.");
        BUILDER.pop();

        BUILDER.push("doorScare");
        DOOR_DAY_MIN_SECONDS = intValue("dayMinSeconds", 90, 10, 2 * 60 * 60, "Minimum daytime cooldown for door scares.");
        DOOR_DAY_MAX_SECONDS = intValue("dayMaxSeconds", 180, 10, 2 * 60 * 60, "Maximum daytime cooldown for door scares.");
        DOOR_NIGHT_MIN_SECONDS = intValue("nightMinSeconds", 60, 10, 2 * 60 * 60, "Minimum night cooldown for door scares.");
        DOOR_NIGHT_MAX_SECONDS = intValue("nightMaxSeconds", 150, 10, 2 * 60 * 60, "Maximum night cooldown for door scares.");
        // Both door chances go through `chance`, so a file value outside 0 to 1 fails its range
        // check.
        DOOR_DAY_CHANCE = chance("dayChance", 0.25D, "Chance that opening a closed door triggers a scare during daytime.");
        DOOR_NIGHT_CHANCE = chance("nightChance", 0.45D, "Chance that opening a closed door triggers a scare at night.");
        BUILDER.pop();

        BUILDER.push("windowWatcher");
        // These keys use a `Cooldown` infix, unlike the plain `dayMinSeconds` keys in other
        // sections.
        WINDOW_DAY_MIN_SECONDS = intValue("dayCooldownMinSeconds", 120, 10, 2 * 60 * 60, "Minimum daytime cooldown for window watcher encounters.");
        WINDOW_DAY_MAX_SECONDS = intValue("dayCooldownMaxSeconds", 240, 10, 2 * 60 * 60, "Maximum daytime cooldown for window watcher encounters.");
        WINDOW_NIGHT_MIN_SECONDS = intValue("nightCooldownMinSeconds", 90, 10, 2 * 60 * 60, "Minimum night cooldown for window watcher encounters.");
        WINDOW_NIGHT_MAX_SECONDS = intValue("nightCooldownMaxSeconds", 180, 10, 2 * 60 * 60, "Maximum night cooldown for window watcher encounters.");
        BUILDER.pop();

        BUILDER.push("steveVisitor");
        // Steve visitor and faceless runner share identical defaults and bounds: 30 to 14400
        // seconds (4 * 60 * 60).
        STEVE_DAY_MIN_SECONDS = intValue("dayMinSeconds", 240, 30, 4 * 60 * 60, "Minimum daytime delay for Steve visitor.");
        STEVE_DAY_MAX_SECONDS = intValue("dayMaxSeconds", 420, 30, 4 * 60 * 60, "Maximum daytime delay for Steve visitor.");
        STEVE_NIGHT_MIN_SECONDS = intValue("nightMinSeconds", 180, 30, 4 * 60 * 60, "Minimum night delay for Steve visitor.");
        STEVE_NIGHT_MAX_SECONDS = intValue("nightMaxSeconds", 360, 30, 4 * 60 * 60, "Maximum night delay for Steve visitor.");
        BUILDER.pop();

        BUILDER.push("facelessRunner");
        RUNNER_DAY_MIN_SECONDS = intValue("dayMinSeconds", 240, 30, 4 * 60 * 60, "Minimum daytime delay for the overworld faceless runner.");
        RUNNER_DAY_MAX_SECONDS = intValue("dayMaxSeconds", 420, 30, 4 * 60 * 60, "Maximum daytime delay for the overworld faceless runner.");
        RUNNER_NIGHT_MIN_SECONDS = intValue("nightMinSeconds", 180, 30, 4 * 60 * 60, "Minimum night delay for the overworld faceless runner.");
        RUNNER_NIGHT_MAX_SECONDS = intValue("nightMaxSeconds", 360, 30, 4 * 60 * 60, "Maximum night delay for the overworld faceless runner.");
        BUILDER.pop();

        BUILDER.push("sleepVisitor");
        SLEEP_VISITOR_DAY_CHANCE = chance("dayChance", 0.45D, "Chance that the faceless villager appears when the player sleeps during daytime.");
        SLEEP_VISITOR_NIGHT_CHANCE = chance("nightChance", 0.60D, "Chance that the faceless villager appears when the player sleeps at night.");
        BUILDER.pop();

        BUILDER.push("heartman");
        // From here through holeJar the lower bound rises to 60 seconds, so a file value below 60
        // fails its range check.
        HEARTMAN_DAY_MIN_SECONDS = intValue("dayMinSeconds", 240, 60, 4 * 60 * 60, "Minimum daytime cooldown for Heartman.");
        HEARTMAN_DAY_MAX_SECONDS = intValue("dayMaxSeconds", 420, 60, 4 * 60 * 60, "Maximum daytime cooldown for Heartman.");
        HEARTMAN_NIGHT_MIN_SECONDS = intValue("nightMinSeconds", 180, 60, 4 * 60 * 60, "Minimum night cooldown for Heartman.");
        HEARTMAN_NIGHT_MAX_SECONDS = intValue("nightMaxSeconds", 360, 60, 4 * 60 * 60, "Maximum night cooldown for Heartman.");
        // These chances apply only once the cooldown has run out, so a night spawn needs both the
        // elapsed cooldown and a 0.90 roll.
        HEARTMAN_DAY_CHANCE = chance("dayChance", 0.80D, "Chance to spawn Heartman after his daytime cooldown expires.");
        HEARTMAN_NIGHT_CHANCE = chance("nightChance", 0.90D, "Chance to spawn Heartman after his night cooldown expires.");
        BUILDER.pop();

        BUILDER.push("hole");
        HOLE_DAY_MIN_SECONDS = intValue("dayMinSeconds", 240, 60, 4 * 60 * 60, "Minimum daytime cooldown for the Hole entity.");
        HOLE_DAY_MAX_SECONDS = intValue("dayMaxSeconds", 420, 60, 4 * 60 * 60, "Maximum daytime cooldown for the Hole entity.");
        HOLE_NIGHT_MIN_SECONDS = intValue("nightMinSeconds", 180, 60, 4 * 60 * 60, "Minimum night cooldown for the Hole entity.");
        HOLE_NIGHT_MAX_SECONDS = intValue("nightMaxSeconds", 360, 60, 4 * 60 * 60, "Maximum night cooldown for the Hole entity.");
        // As an example, at night with the default 0.35, a bit more than one Hole appearance in
        // three comes from behind.
        HOLE_BEHIND_DAY_CHANCE = chance("behindDayChance", 0.20D, "Chance that Hole appears behind the player during daytime.");
        HOLE_BEHIND_NIGHT_CHANCE = chance("behindNightChance", 0.35D, "Chance that Hole appears behind the player at night.");
        BUILDER.pop();

        BUILDER.push("holeJar");
        HOLEJAR_DAY_MIN_SECONDS = intValue("dayMinSeconds", 240, 60, 4 * 60 * 60, "Minimum daytime cooldown for HoleJar.");
        HOLEJAR_DAY_MAX_SECONDS = intValue("dayMaxSeconds", 420, 60, 4 * 60 * 60, "Maximum daytime cooldown for HoleJar.");
        HOLEJAR_NIGHT_MIN_SECONDS = intValue("nightMinSeconds", 180, 60, 4 * 60 * 60, "Minimum night cooldown for HoleJar.");
        HOLEJAR_NIGHT_MAX_SECONDS = intValue("nightMaxSeconds", 360, 60, 4 * 60 * 60, "Maximum night cooldown for HoleJar.");
        BUILDER.pop();

        BUILDER.push("fakeRunnerClone");
        // Keys here drop the day/night prefix and are just `minSeconds` and `maxSeconds`.
        FAKE_RUNNER_MIN_SECONDS = intValue("minSeconds", 240, 60, 8 * 60 * 60, "Minimum cooldown for the fake runner clone rollback event.");
        FAKE_RUNNER_MAX_SECONDS = intValue("maxSeconds", 420, 60, 8 * 60 * 60, "Maximum cooldown for the fake runner clone rollback event.");
        BUILDER.pop();

        BUILDER.push("ambient");
        // These defaults are small because they are rolled each time the cooldown expires: 0.006
        // is about six in a thousand rolls by day, and 0.018 at night is three times that.
        AMBIENT_DAY_CHANCE = chance("dayChancePerCooldown", 0.006D, "Chance to play an ambient sound after the cooldown expires during daytime.");
        AMBIENT_NIGHT_CHANCE = chance("nightChancePerCooldown", 0.018D, "Chance to play an ambient sound after the cooldown expires at night.");
        BUILDER.pop();

        BUILDER.push("stare");
        // The default spread is wide, 60 to 900 seconds, compared with the other cooldown pairs.
        STARE_MIN_SECONDS = intValue("cooldownMinSeconds", 60, 10, 2 * 60 * 60, "Minimum cooldown for the animal/villager stare event.");
        STARE_MAX_SECONDS = intValue("cooldownMaxSeconds", 900, 10, 2 * 60 * 60, "Maximum cooldown for the animal/villager stare event.");
        STARE_DURATION_SECONDS = intValue("durationSeconds", 60, 1, 10 * 60, "Duration of the animal/villager stare event.");
        BUILDER.pop();

        // Closes `overworld`; dimension settings live in a sibling root section.
        BUILDER.pop();

        BUILDER.push("dimensions");

        BUILDER.push("nightmare");
        // A minimum of 0 allows the masked villager to appear with no delay.
        NIGHTMARE_VILLAGER_DELAY_SECONDS = intValue("maskedVillagerDelaySeconds", 2, 0, 10 * 60, "Delay before the masked villager appears in the nightmare cube.");
        // `comment` must come before `define` in the chain so that the text attaches to this key.
        NIGHTMARE_VILLAGER_IGNORE_COOLDOWN = BUILDER.comment("If true, the masked villager always appears in the nightmare cube even after a recent catch.")
                .define("maskedVillagerIgnoreCooldown", true);
        BUILDER.pop();

        BUILDER.push("pillarLiminalFloor");
        // Shorter bounds than the overworld runner: 5 to 3600 seconds, with defaults of 45 to 90.
        PILLAR_RUNNER_MIN_SECONDS = intValue("runnerMinSeconds", 45, 5, 60 * 60, "Minimum delay for the runner in the liminal_floor phase.");
        PILLAR_RUNNER_MAX_SECONDS = intValue("runnerMaxSeconds", 90, 5, 60 * 60, "Maximum delay for the runner in the liminal_floor phase.");
        BUILDER.pop();

        BUILDER.pop();
        // `build()` freezes the layout; the handles above only return file values after Forge has
        // loaded this spec, and reading earlier is rejected by Forge.
        SPEC = BUILDER.build();
    }

    /**
     * Used for every integer setting so that each one carries its comment and a closed range.
     */
    private static ForgeConfigSpec.IntValue intValue(String name, int value, int min, int max, String comment) {
        // `defineInRange` makes Forge treat a file value outside `[min, max]` as invalid and
        // correct it back to `value`; `value` itself must lie inside the range.
        return BUILDER.comment(comment).defineInRange(name, value, min, max);
    }

    /**
     * Used for every probability setting; it fixes the bounds so callers pass only the name,
     * default and comment.
     */
    private static ForgeConfigSpec.DoubleValue chance(String name, double value, String comment) {
        // With the closed range 0.0 to 1.0, a file value of 1.5 or -0.1 fails the check and is
        // corrected to the default.
        return BUILDER.comment(comment).defineInRange(name, value, 0.0D, 1.0D);
    }
}

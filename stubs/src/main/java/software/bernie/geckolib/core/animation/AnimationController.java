// Stand-in for GeckoLib's AnimationController: a named handler that picks the animation to play and when it started.
package software.bernie.geckolib.core.animation;

import java.util.Objects;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final int transitionTicks;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;
    private double startTick = -1;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    public void setAnimation(RawAnimation animation) {
        if (!Objects.equals(animation, currentAnimation)) {
            currentAnimation = animation;
            startTick = -1;
        }
    }

    /** The current animation starts again from its beginning the next time it plays. */
    public void forceAnimationReset() {
        startTick = -1;
    }

    PlayState handle(AnimationState<T> state) {
        return handler.handle(state.withController(this));
    }

    void stop() {
        startTick = -1;
    }

    /** Ticks since the current animation started; the first call after a (re)start starts it at this tick. */
    double ticksPlayed(double tick) {
        if (startTick < 0) {
            startTick = tick;
        }
        return tick - startTick;
    }

    /** How far the transition into the current animation is (0..1). */
    float transitionWeight(double ticksPlayed) {
        return transitionTicks <= 0 ? 1f : (float) Math.min(1.0, ticksPlayed / transitionTicks);
    }

    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}

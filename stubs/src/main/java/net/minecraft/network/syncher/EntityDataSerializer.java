// Stand-in for Minecraft's EntityDataSerializer: the kind of value a synched data entry holds.
package net.minecraft.network.syncher;

public class EntityDataSerializer<T> {
    private final String name;

    EntityDataSerializer(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

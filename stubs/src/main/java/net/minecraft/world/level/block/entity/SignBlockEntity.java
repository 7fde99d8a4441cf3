// Stand-in for Minecraft's SignBlockEntity: the text on a sign.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

/**
 * setText always gives true here and marks nothing updated; Minecraft gives false when the text is
 * unchanged.
 */
public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public SignText m_277142_() {
        return frontText;
    }

    public SignText m_277159_() {
        return backText;
    }

    public boolean m_276956_(SignText text, boolean front) {
        if (front) {
            frontText = text;
        } else {
            backText = text;
        }
        return true;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        tag.m_128365_("front_text", save(frontText));
        tag.m_128365_("back_text", save(backText));
    }

    /**
     * Keeps only each line's plain string; Minecraft also saves colour and glow.
     */
    private static CompoundTag save(SignText text) {
        CompoundTag lines = new CompoundTag();
        for (int i = 0; i < 4; i++) {
            lines.m_128359_(Integer.toString(i), text.getMessage(i).getString());
        }
        return lines;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        frontText = load(tag.m_128469_("front_text"));
        backText = load(tag.m_128469_("back_text"));
    }

    private static SignText load(CompoundTag lines) {
        SignText text = new SignText();
        for (int i = 0; i < 4; i++) {
            text = text.m_276913_(i, Component.m_237113_(lines.m_128461_(Integer.toString(i))));
        }
        return text;
    }
}

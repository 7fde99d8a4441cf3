package modding.abyssofterror.AbyssOfTerrorMOD.item;

import java.util.List;

import modding.abyssofterror.AbyssOfTerrorMOD.network.NetworkHandler;
import modding.abyssofterror.AbyssOfTerrorMOD.network.ScreenFilterPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class TabletItem extends Item {

    public TabletItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        ItemStack result = super.m_5922_(stack, level, entity);

        // The packet goes only to a ServerPlayer, so it is sent once from the server side and a
        // client-side call sends nothing.
        if (!level.f_46443_ && entity instanceof ServerPlayer player) {
            NetworkHandler.sendToPlayer(new ScreenFilterPacket(ScreenFilterPacket.WAVY, 500, 1.0F), player);
        }

        return result;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Keep this text in step with the packet: 500 ticks at 50 ms per tick is 25 seconds.
        tooltip.add(Component.m_237113_("Съесть: wavy фильтр на 25 секунд"));
        super.m_7373_(stack, level, tooltip, flag);
    }
}

// Plays the game's part: one player places, unfolds, rides, flies, leaves and draws a red magic carpet.
import java.nio.file.Path;
import java.util.Locale;

import com.dramevio.drzharks_magic_carpet_revival.MagicCarpetEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class MagicCarpetExample {
    public static void main(String[] args) {
        // The loader is kept because the drawing step at the end looks up the carpet's renderer in
        // its renderer map.
        ModLoader loader = new ModLoader(Path.of("run"), Dist.CLIENT).load();
        ServerLevel level = new ServerLevel();
        // A 9 by 29 stone floor at y 64 that reaches far along +Z. At yaw 0 the carpet flies
        // toward +Z, and the example test expects it near z 14.68 after the flight, so it stays
        // over this floor.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 24; z++) {
                level.solidBlocks.add(new BlockPos(x, 64, z));
            }
        }
        System.out.println("world:     stone floor at y 64");
        Player player = new Player(level);
        player.setPos(0.5, 65.0, -2.5);
        level.addFreshEntity(player);

        // This is the game's right-click with the item on the top face of the block at the origin.
        // Placing adds the carpet as the newest entity, which is why the next line takes the last
        // entity.
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("drzharks_magic_carpet_revival", "red_magic_carpet"));
        item.useOn(new UseOnContext(level, player, new ItemStack(item), new BlockPos(0, 64, 0), Direction.UP));
        MagicCarpetEntity carpet = (MagicCarpetEntity) level.entities.getLast();
        print("placed", carpet);

        // A folded magic carpet does not mount on the first right-click. The click starts
        // unfolding instead, with the fold counter at -36.
        carpet.interact(player, InteractionHand.MAIN_HAND, carpet.position());
        int ticks = 0;
        // Unfolding is over only when the carpet is unfolded and its counter is back at 0. Per the
        // tests this takes 36 ticks, and that count is what gets printed.
        while (carpet.isFolded() || carpet.getFoldingCounter() != 0) {
            level.tick();
            ticks++;
        }
        print("unfolded after " + ticks + " ticks:", carpet);

        // A right-click on the unfolded carpet mounts the player. One tick then lets the carpet
        // move its rider to the seat before the position is printed.
        carpet.interact(player, InteractionHand.MAIN_HAND, carpet.position());
        level.tick();
        print("mounted", player);

        // Looking a little up, so the rider's feet clear the floor.
        player.setXRot(-10.0F);
        // Only the third flag (forward) is held. The carpet flies along the rider's look, so the
        // -10 pitch makes it climb: the example test expects (0.50, 67.60, 14.68) after 20 ticks.
        carpet.setInput(false, false, true, false);
        for (int i = 0; i < 20; i++) {
            level.tick();
        }
        carpet.setInput(false, false, false, false);
        print("after 20 ticks forward:", carpet);

        // A right-click by the rider dismounts it beside the carpet.
        carpet.interact(player, InteractionHand.MAIN_HAND, carpet.position());
        print("dismounted", player);

        @SuppressWarnings("unchecked")
        var provider = (EntityRendererProvider<MagicCarpetEntity>) loader.renderers.get(carpet.getType());
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // Render with partial tick 0. The red carpet submits its rug2 texture first (order 0) and
        // the magic field second (order 1).
        provider.create(new EntityRendererProvider.Context()).render(carpet, 0.0F, collector);
        for (SubmitNodeCollector.Submission submission : collector.submissions) {
            System.out.println("drawn:     " + submission.renderType().name() + " " + submission.renderType().texture() + " order " + submission.order());
        }
    }

    private static void print(String step, Entity entity) {
        // Locale.ROOT keeps the decimal point a dot on any default locale. The example test
        // matches the printed text exactly, so this matters.
        System.out.printf(Locale.ROOT, "%s %s at (%.2f, %.2f, %.2f)%s%n", step, entity instanceof Player ? "player" : "carpet", entity.getX(), entity.getY(), entity.getZ(),
                entity instanceof MagicCarpetEntity carpet ? ", folded " + carpet.isFolded() : "");
    }
}

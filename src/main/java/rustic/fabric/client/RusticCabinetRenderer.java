/*
 * Draws the cabinet block entity and its item form from four code-built models: single and double
 * height, each with a mirrored variant hinged on the other side. The block path picks a model from
 * the block state, rotates door and handle by the lid angle, picks texture and tint from the
 * stored material, and turns the model to the facing. The item path reads the material from the
 * stack's NBT and draws the single model closed. The four models are static and shared by every
 * draw, so door and handle rotation must be set before each render.
 */
package rustic.fabric.client;

import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_5614;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_827;

import rustic.fabric.registry.RusticCabinetBlock;
import rustic.fabric.registry.RusticCabinetBlockEntity;

public final class RusticCabinetRenderer implements class_827<RusticCabinetBlockEntity> {
    private static final class_2960 TEXTURE_SINGLE =
            new class_2960("rustic", "textures/models/cabinet.png");
    private static final class_2960 TEXTURE_SINGLE_COLOR =
            new class_2960("rustic", "textures/models/cabinet_color.png");
    private static final class_2960 TEXTURE_DOUBLE =
            new class_2960("rustic", "textures/models/cabinet_double.png");
    private static final class_2960 TEXTURE_DOUBLE_COLOR =
            new class_2960("rustic", "textures/models/cabinet_double_color.png");

    private static final CabinetModel SINGLE = createSingle(false);
    private static final CabinetModel SINGLE_MIRROR = createSingle(true);
    private static final CabinetModel DOUBLE = createDouble(false);
    private static final CabinetModel DOUBLE_MIRROR = createDouble(true);

    public RusticCabinetRenderer(class_5614.class_5615 context) {
    }

    @Override
    public boolean method_3563(RusticCabinetBlockEntity be) {
        return true;
    }

    @Override
    public void method_3569(RusticCabinetBlockEntity be, float tickDelta, class_4587 matrices,
                            class_4597 vertices, int light, int overlay) {
        if (!be.isAnimationOwner()) {
            return;
        }
        class_2680 state = be.method_11010();
        // Only FACING's presence is checked; MIRROR and BOTTOM are read below as though present
        // whenever FACING is.
        if (!state.method_28498(RusticCabinetBlock.FACING)) {
            return;
        }

        class_2350 facing = state.method_11654(RusticCabinetBlock.FACING);
        boolean mirror = state.method_11654(RusticCabinetBlock.MIRROR);
        boolean renderDouble = state.method_11654(RusticCabinetBlock.BOTTOM);
        // BOTTOM selects the double-height model and MIRROR the other-hinged variant, giving four
        // cases.
        CabinetModel model = renderDouble ? (mirror ? DOUBLE_MIRROR : DOUBLE) : (mirror ? SINGLE_MIRROR : SINGLE);

        class_1799 material = be.getMaterial();
        RenderMaterial renderMaterial = renderMaterial(material, renderDouble);

        float open = be.lidAngle(tickDelta);
        // Scaling by π/2 maps an open value of 1.0 to 90° and 0.5 to about 0.785 rad (45°).
        // Mirroring negates the angle so the door swings away from its own hinge. The handle
        // copies the value because it shares the door's pivot.
        float angle = open * (float) (Math.PI / 2.0D);
        model.door.field_3675 = mirror ? -angle : angle;
        model.handle.field_3675 = model.door.field_3675;

        // The steps offset by (0, 1, 1), apply a (1, -1, -1) factor, then turn by
        // rotationFor(facing) about the point (0.5, 0.5, 0.5); the final two offsets add up to (0,
        // -1, 0).
        matrices.method_22903();
        matrices.method_22904(0.0D, 1.0D, 1.0D);
        matrices.method_22905(1.0F, -1.0F, -1.0F);
        matrices.method_22904(0.5D, 0.5D, 0.5D);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotationFor(facing)));
        matrices.method_22904(-0.5D, -0.5D, -0.5D);
        matrices.method_22904(0.5D, -0.5D, 0.5D);
        renderModel(model, renderMaterial, matrices, vertices, light, overlay);
        matrices.method_22909();
    }

    public static void renderItem(class_1799 stack, class_811 mode, class_4587 matrices,
                                  class_4597 vertices, int light, int overlay) {
        // Stays at class_1799.field_8037 unless the stack's NBT holds a "material" compound, which
        // is read back into a stack.
        class_1799 material = class_1799.field_8037;
        if (stack.method_7985()) {
            class_2487 nbt = stack.method_7969();
            if (nbt != null && nbt.method_10545("material")) {
                material = class_1799.method_7915(nbt.method_10562("material"));
            }
        }

        // SINGLE is shared with the block path, which may have left its door open, so both
        // rotations are reset to closed before drawing.
        SINGLE.door.field_3675 = 0.0F;
        SINGLE.handle.field_3675 = 0.0F;
        RenderMaterial renderMaterial = renderMaterial(material, false);
        matrices.method_22903();
        // Unlike the block path, this uses an offset of (0, 2, 1), no facing rotation, and always
        // the unmirrored single model and textures.
        matrices.method_22904(0.0D, 2.0D, 1.0D);
        matrices.method_22905(1.0F, -1.0F, -1.0F);
        matrices.method_22904(0.5D, 0.5D, 0.5D);
        renderModel(SINGLE, renderMaterial, matrices, vertices, light, overlay);
        matrices.method_22909();
    }

    private static void renderModel(CabinetModel model, RenderMaterial material, class_4587 matrices,
                                    class_4597 vertices, int light, int overlay) {
        // Door and handle are children of root, so drawing root emits the whole cabinet with the
        // rotations already set; alpha is fixed at 1.
        class_4588 consumer = vertices.getBuffer(class_1921.method_23576(material.texture));
        model.root.method_22699(matrices, consumer, light, overlay, material.r, material.g, material.b, 1.0F);
    }

    private static RenderMaterial renderMaterial(class_1799 material, boolean doubled) {
        // A null or empty material selects the _color texture with a white (1, 1, 1) tint; any
        // other material gets the plain texture tinted by RusticCabinetColor.color.
        boolean useColoredTexture = material == null || material.method_7960();
        class_2960 texture = doubled
                ? (useColoredTexture ? TEXTURE_DOUBLE_COLOR : TEXTURE_DOUBLE)
                : (useColoredTexture ? TEXTURE_SINGLE_COLOR : TEXTURE_SINGLE);
        if (useColoredTexture) {
            return new RenderMaterial(texture, 1.0F, 1.0F, 1.0F);
        }
        int color = RusticCabinetColor.color(material);
        // Bits above 23 are masked off. For example, 0x8B5A2B gives r = 139/255 ≈ 0.545, g =
        // 90/255 ≈ 0.353 and b = 43/255 ≈ 0.169.
        float r = ((color >> 16) & 255) / 255.0F;
        float g = ((color >> 8) & 255) / 255.0F;
        float b = (color & 255) / 255.0F;
        return new RenderMaterial(texture, r, g, b);
    }

    /**
     * Three constants map to 90, 180 and 270 degrees; every other value falls to 0.
     */
    private static float rotationFor(class_2350 facing) {
        return switch (facing) {
            case field_11039 -> 90.0F;
            case field_11043 -> 180.0F;
            case field_11034 -> 270.0F;
            default -> 0.0F;
        };
    }

    private static CabinetModel createSingle(boolean mirror) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        // The top slab at y 8 and the bottom slab at y 23 enclose back and sides spanning 9..23,
        // which the door (pivot y 16, box -7..7) also covers.
        addBox(root, "bottom", 0, 0, 0.0F, 0.0F, 0.0F, 16.0F, 1.0F, 16.0F, -8.0F, 23.0F, -8.0F);
        addBox(root, "top", 64, 0, 0.0F, 0.0F, 0.0F, 16.0F, 1.0F, 16.0F, -8.0F, 8.0F, -8.0F);
        addBox(root, "back", 0, 17, 0.0F, 0.0F, 0.0F, 16.0F, 14.0F, 1.0F, -8.0F, 9.0F, 7.0F);
        addBox(root, "right", 0, 32, 0.0F, 0.0F, 0.0F, 1.0F, 14.0F, 15.0F, -8.0F, 9.0F, -8.0F);
        addBox(root, "left", 32, 32, 0.0F, 0.0F, 0.0F, 1.0F, 14.0F, 15.0F, 7.0F, 9.0F, -8.0F);

        // Unmirrored, pivot x -7 with box 0..14 covers -7..7; mirrored, pivot 7 with box -14..0
        // covers the same -7..7, so only the hinge side changes.
        float pivotX = mirror ? 7.0F : -7.0F;
        class_5606 doorBuilder = class_5606.method_32108().method_32101(64, 17).method_32096().method_32097(
                mirror ? -14.0F : 0.0F, -7.0F, -0.5F, 14.0F, 14.0F, 1.0F);
        root.method_32117("door", doorBuilder, class_5603.method_32090(pivotX, 16.0F, -6.5F));

        // The handle sits near the free edge: 12..13 from pivot -7 gives 5..6, and -13..-12 from
        // pivot 7 gives -6..-5.
        class_5606 handleBuilder = class_5606.method_32108().method_32101(94, 17).method_32096().method_32097(
                mirror ? -13.0F : 12.0F, -1.0F, -1.5F, 1.0F, 2.0F, 1.0F);
        root.method_32117("handle", handleBuilder, class_5603.method_32090(pivotX, 16.0F, -6.5F));

        class_630 baked = class_5607.method_32110(data, 128, 64).method_32109();
        return new CabinetModel(baked, baked.method_32086("door"), baked.method_32086("handle"));
    }

    private static CabinetModel createDouble(boolean mirror) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        // This is the single layout stretched over two blocks: top at y -8, with back, sides and
        // door spanning -7..23 (30 units) and the door pivot at y 8, on a 128×128 texture.
        addBox(root, "bottom", 0, 0, 0.0F, 0.0F, 0.0F, 16.0F, 1.0F, 16.0F, -8.0F, 23.0F, -8.0F);
        addBox(root, "top", 64, 0, 0.0F, 0.0F, 0.0F, 16.0F, 1.0F, 16.0F, -8.0F, -8.0F, -8.0F);
        addBox(root, "back", 0, 17, 0.0F, 0.0F, 0.0F, 16.0F, 30.0F, 1.0F, -8.0F, -7.0F, 7.0F);
        addBox(root, "right", 0, 48, 0.0F, 0.0F, 0.0F, 1.0F, 30.0F, 15.0F, -8.0F, -7.0F, -8.0F);
        addBox(root, "left", 32, 48, 0.0F, 0.0F, 0.0F, 1.0F, 30.0F, 15.0F, 7.0F, -7.0F, -8.0F);

        float pivotX = mirror ? 7.0F : -7.0F;
        class_5606 doorBuilder = class_5606.method_32108().method_32101(0, 93).method_32096().method_32097(
                mirror ? -14.0F : 0.0F, -15.0F, -0.5F, 14.0F, 30.0F, 1.0F);
        root.method_32117("door", doorBuilder, class_5603.method_32090(pivotX, 8.0F, -6.5F));

        class_5606 handleBuilder = class_5606.method_32108().method_32101(0, 124).method_32096().method_32097(
                mirror ? -13.0F : 12.0F, -1.0F, -1.5F, 1.0F, 2.0F, 1.0F);
        root.method_32117("handle", handleBuilder, class_5603.method_32090(pivotX, 8.0F, -6.5F));

        class_630 baked = class_5607.method_32110(data, 128, 128).method_32109();
        return new CabinetModel(baked, baked.method_32086("door"), baked.method_32086("handle"));
    }

    /**
     * Each call here passes a zero box origin, so the pivot (px, py, pz) alone places the box.
     */
    private static void addBox(class_5610 root, String name, int u, int v, float x, float y, float z,
                               float sx, float sy, float sz, float px, float py, float pz) {
        root.method_32117(name,
                class_5606.method_32108().method_32101(u, v).method_32096().method_32097(x, y, z, sx, sy, sz),
                class_5603.method_32090(px, py, pz));
    }

    private record CabinetModel(class_630 root, class_630 door, class_630 handle) {
    }

    private record RenderMaterial(class_2960 texture, float r, float g, float b) {
    }
}

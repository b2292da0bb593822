package app.render;

import java.util.ArrayList;
import java.util.Objects;

/**
 * All selection state is static and shared, so every caller sees the same selection.
 */
public class TargetSelector {
    public static final float[] xAxisRotation;
    public static ArrayList<ToggleTile> targets;
    public static final float[] yAxisRotation;
    public static final float[] zAxisRotation;
    public static float[] currentRotation;
    public static int selectedIndex;
    public static boolean dragging;
    public static TargetSelector INSTANCE;

    static {
        TargetSelector.INSTANCE = new TargetSelector();
        TargetSelector.targets = new ArrayList<ToggleTile>();
        TargetSelector.dragging = false;
        // While dragging, the renderer turns each selected block's axis bar by currentRotation:
        // an angle in degrees, then the axis to turn around.
        xAxisRotation = new float[] { 90.0f, 0.0f, 90.0f, 1.0f };
        yAxisRotation = new float[] { 90.0f, 90.0f, 0.0f, 1.0f };
        zAxisRotation = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
        TargetSelector.currentRotation = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
        TargetSelector.selectedIndex = -1;
    }

    /**
     * Sets dragging even when index matches no tile; in that case every tile just returns to
     * textureA. The tile at index shows textureB. typeId 6, 7 and 8 set currentRotation and
     * ScreenProjector.secondaryIndex to 0, 1 and 2, and other types leave both unchanged.
     */
    public static void selectTarget(int index) {
        TargetSelector.dragging = true;
        for (int i = 0, size = TargetSelector.targets.size(); i < size; ++i) {
            if (i == index) {
                ToggleTile target = TargetSelector.targets.get(i);
                target.activeTexture = target.textureB;
                TargetSelector owner = target.owner;
                int ownerType = target.typeId;
                Objects.requireNonNull(owner);
                switch (ownerType) {
                    case 6:
                        // currentRotation then refers to the constant array itself, so writing
                        // through currentRotation would change xAxisRotation.
                        TargetSelector.currentRotation = TargetSelector.xAxisRotation;
                        ScreenProjector.secondaryIndex = 0;
                        break;
                    case 7:
                        TargetSelector.currentRotation = TargetSelector.yAxisRotation;
                        ScreenProjector.secondaryIndex = 1;
                        break;
                    case 8:
                        TargetSelector.currentRotation = TargetSelector.zAxisRotation;
                        ScreenProjector.secondaryIndex = 2;
                        break;
                }
            } else {
                ToggleTile target = TargetSelector.targets.get(i);
                target.activeTexture = target.textureA;
            }
        }
    }

    /**
     * Undoes selectTarget: stops dragging, clears both selection indices to -1 and shows textureA
     * on every tile.
     */
    public void clearSelection() {
        TargetSelector.dragging = false;
        ScreenProjector.secondaryIndex = -1;
        TargetSelector.selectedIndex = -1;
        for (int i = 0, size = TargetSelector.targets.size(); i < size; ++i) {
            ToggleTile target = TargetSelector.targets.get(i);
            target.activeTexture = target.textureA;
        }
    }
}

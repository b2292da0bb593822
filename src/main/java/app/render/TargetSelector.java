package app.render;

import java.util.ArrayList;
import java.util.Objects;

/**
 * All selection state is static and shared, so every caller sees the same selection.
 */
public class TargetSelector {
    public static final float[] colorRed;
    public static ArrayList<ToggleTile> targets;
    public static final float[] colorGreen;
    public static final float[] colorWhite;
    public static float[] currentColor;
    public static int selectedIndex;
    public static boolean dragging;
    public static TargetSelector INSTANCE;

    static {
        TargetSelector.INSTANCE = new TargetSelector();
        TargetSelector.targets = new ArrayList<ToggleTile>();
        TargetSelector.dragging = false;
        // The renderer copies currentColor into an overlay model's rotation while dragging, so
        // these four values act as a rotation there.
        colorRed = new float[] { 90.0f, 0.0f, 90.0f, 1.0f };
        colorGreen = new float[] { 90.0f, 90.0f, 0.0f, 1.0f };
        colorWhite = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
        TargetSelector.currentColor = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };
        TargetSelector.selectedIndex = -1;
    }

    /**
     * Sets dragging even when index matches no tile; in that case every tile just returns to
     * textureA. The tile at index shows textureB. typeId 6, 7 and 8 set currentColor and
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
                        // currentColor then refers to the constant array itself, so writing
                        // through currentColor would change colorRed.
                        TargetSelector.currentColor = TargetSelector.colorRed;
                        ScreenProjector.secondaryIndex = 0;
                        break;
                    case 7:
                        TargetSelector.currentColor = TargetSelector.colorGreen;
                        ScreenProjector.secondaryIndex = 1;
                        break;
                    case 8:
                        TargetSelector.currentColor = TargetSelector.colorWhite;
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

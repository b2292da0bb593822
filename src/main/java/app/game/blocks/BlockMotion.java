package app.game.blocks;

import app.common.util.GameUtils;
import app.render.Model;

import java.util.ArrayList;

/**
 * Rules of a sliding block. Directions 0 to 5 are +x, -x, +y, -y, +z, -z; blocks are 2 wide and
 * sit at odd coordinates.
 */
public class BlockMotion {

    public static int axisOf(int direction) {
        return direction / 2;
    }

    /**
     * The nearest other block ahead of block index on its line along the direction, or -1 when the
     * way to the wall is free.
     */
    public static int findBlocker(ArrayList<Model> models, int index, int direction) {
        int axis = axisOf(direction);
        int second = GameUtils.wrapAxis(axis + 1);
        int third = GameUtils.wrapAxis(axis - 1);
        float sign = direction % 2 == 0 ? 1.0f : -1.0f;
        float[] from = models.get(index).translation;
        int blocker = -1;
        float nearest = Float.MAX_VALUE;
        for (int i = 0; i < models.size(); i++) {
            float[] other = models.get(i).translation;
            float ahead = (other[axis] - from[axis]) * sign;
            if (i != index && ahead > 0 && ahead < nearest
                    && Math.abs(other[second] - from[second]) < 1.0f
                    && Math.abs(other[third] - from[third]) < 1.0f) {
                nearest = ahead;
                blocker = i;
            }
        }
        return blocker;
    }

    /**
     * True while a block centred at position has room left toward a wall at limit (edge), which
     * it meets at a distance of 1, or toward a block centred at limit, which it meets at 2.
     */
    public static boolean canMove(float position, float limit, boolean edge) {
        return Math.abs(limit - position) > (edge ? 1.0f : 2.0f);
    }
}

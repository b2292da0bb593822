/*
 * Checks BlockMotion on cube models placed at chosen odd cells. findBlocker returns the index of
 * the nearest block ahead on the same line, or -1. canMove needs a gap above 1 to a wall and above
 * 2 to a block, and axisOf gives a direction's axis.
 */
package app.game.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.render.Model;

import org.junit.Test;

import java.util.ArrayList;

public class BlockMotionTest {

    private static ArrayList<Model> blocks(float[]... positions) {
        ArrayList<Model> models = new ArrayList<>();
        for (float[] position : positions) {
            Model block = new Model("cube");
            block.translation = position;
            models.add(block);
        }
        return models;
    }

    @Test
    public void theBlockerIsTheNearestBlockAheadOnTheSameLine() {
        ArrayList<Model> models = blocks(new float[] { 1, 3, 5 }, new float[] { 7, 3, 5 },
                new float[] { 5, 3, 5 }, new float[] { 3, 5, 5 }, new float[] { 3, 3, 7 });
        // With direction 0, block 0 at x 1 meets index 2 at x 5 before index 1 at x 7. Blocks 3
        // and 4 differ in a second coordinate, so they never block.
        assertEquals(2, BlockMotion.findBlocker(models, 0, 0));
        assertEquals(-1, BlockMotion.findBlocker(models, 0, 1));
        assertEquals(2, BlockMotion.findBlocker(models, 1, 1));
        assertEquals(-1, BlockMotion.findBlocker(models, 0, 2));
        assertEquals(-1, BlockMotion.findBlocker(models, 0, 4));
    }

    @Test
    public void aBlockStopsOneFromAWallAndTwoFromABlock() {
        // A gap of 8 - 6.9 = 1.1 moves and exactly 1 does not; a gap of 5 - 2.9 = 2.1 moves, while
        // 1.9 and 2.0 do not.
        assertTrue(BlockMotion.canMove(6.9f, 8.0f, true));
        assertFalse(BlockMotion.canMove(7.0f, 8.0f, true));
        assertFalse(BlockMotion.canMove(1.0f, 0.0f, true));
        assertTrue(BlockMotion.canMove(2.9f, 5.0f, false));
        assertFalse(BlockMotion.canMove(3.1f, 5.0f, false));
        assertFalse(BlockMotion.canMove(7.0f, 5.0f, false));
        assertEquals(2, BlockMotion.axisOf(5));
        assertEquals(1, BlockMotion.axisOf(2));
    }
}

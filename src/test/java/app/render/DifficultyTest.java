package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;

public class DifficultyTest {

    /**
     * Every stage has as many blocks as its counted walls have cells, each at its own odd cell on
     * the board, and a limit above its fewest moves.
     */
    @Test
    public void everyStageCanFillItsCountedWalls() {
        int[] wallCells = { 0, 16, 28, 37 };
        for (int stage = 1; stage <= Difficulty.STAGES.length; stage++) {
            new Difficulty(stage);
            assertEquals(wallCells[Difficulty.level], Difficulty.count);
            HashSet<String> cells = new HashSet<>();
            for (int i = 0; i < Difficulty.positions.length; i += 3) {
                for (int axis = 0; axis < 3; axis++) {
                    float p = Difficulty.positions[i + axis];
                    assertTrue(p % 2 == 1 && p < Difficulty.boardSize[axis]);
                }
                assertTrue(cells.add(Difficulty.positions[i] + "," + Difficulty.positions[i + 1] + ","
                        + Difficulty.positions[i + 2]));
            }
            assertTrue(StageCells.getRow(stage) < StageCells.getColumn(stage));
        }
    }
}

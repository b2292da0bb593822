package app.render;

import java.util.ArrayList;

/**
 * The stage table, and the values of the stage being played. A stage's blocks fill its counted
 * walls (z = 1; x = 1 from level 2 on; y = 1 at level 3) but for the cells that its out-of-place
 * blocks leave empty.
 */
public class Difficulty {
    public static Difficulty instance;
    public static int level;
    public static int layout;
    public static int count;
    public static int spriteId;
    public static int tries;
    public static float defaultZoom;
    public static float[] boardSize;
    public static float[] baseValues;
    public static float[] positions;

    /**
     * One row a stage: level, tries, skin, fewest moves, move limit, then for each out-of-place
     * block the wall cell it leaves empty (x, y, z) and the cell it starts in (x, y, z).
     */
    public static final int[][] STAGES = {
            { 1, 3, 0, 1, 3, 5, 3, 1, 5, 3, 7 },
            { 2, 3, 1, 2, 4, 1, 5, 5, 5, 5, 5, 7, 5, 1, 7, 5, 5 },
            { 3, 3, 2, 2, 4, 3, 1, 5, 3, 5, 5, 5, 7, 1, 5, 7, 5 },
    };

    static {
        // Cell 0 is unused, so that a stage number indexes its own (min, limit) cell.
        StageCells.cells.add(new Cell());
        for (int[] row : STAGES) {
            StageCells.cells.add(new Cell(row[3], row[4]));
        }
    }

    public Difficulty(int stage) {
        int[] row = STAGES[stage - 1];
        level = row[0];
        layout = row[0];
        tries = row[1];
        spriteId = row[2];
        defaultZoom = -0.2f;
        boardSize = new float[] { 8.0f, 8.0f, 8.0f };
        baseValues = new float[] { 8.0f, 8.0f, 8.0f };
        ArrayList<Float> cells = new ArrayList<>();
        for (int z = 1; z < 8; z += 2) {
            for (int y = 1; y < 8; y += 2) {
                for (int x = 1; x < 8; x += 2) {
                    boolean counted = z == 1 || (level > 1 && x == 1) || (level > 2 && y == 1);
                    if (counted && !leftEmpty(row, x, y, z)) {
                        cells.add((float) x);
                        cells.add((float) y);
                        cells.add((float) z);
                    }
                }
            }
        }
        for (int i = 5; i < row.length; i += 6) {
            cells.add((float) row[i + 3]);
            cells.add((float) row[i + 4]);
            cells.add((float) row[i + 5]);
        }
        count = cells.size() / 3;
        positions = new float[cells.size()];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = cells.get(i);
        }
    }

    private static boolean leftEmpty(int[] row, int x, int y, int z) {
        for (int i = 5; i < row.length; i += 6) {
            if (row[i] == x && row[i + 1] == y && row[i + 2] == z) {
                return true;
            }
        }
        return false;
    }
}

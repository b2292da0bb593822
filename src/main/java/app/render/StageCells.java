/*
 * Static list of the stage's grid cells, with row and column lookups by list position. An index
 * outside the list throws IndexOutOfBoundsException.
 */
package app.render;

import java.util.ArrayList;

public class StageCells {
    public static ArrayList<Cell> cells = new ArrayList<Cell>();

    public static int getRow(int index) {
        return cells.get(index).row;
    }

    public static int getColumn(int index) {
        return cells.get(index).column;
    }
}

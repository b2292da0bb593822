package app.render;

/**
 * A cell of a grid
 *
 */
public class Cell {
    public Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public Cell() {
    }

    /**
     * Both are 0 when the no-argument constructor is used.
     */
    public int row, column;
}

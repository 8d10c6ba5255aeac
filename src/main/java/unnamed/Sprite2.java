/*
 * Tracks the first visible row of a scrolling list, clamped so the window never runs past either
 * end.
 */
package unnamed;

//文本滚动: 共 rows 行, 一次显示 visibleRows 行
class Sprite2 {
    private final int rows;
    final int visibleRows;
    private int firstRow;

    Sprite2(int rows, int visibleRows) {
        this.rows = rows;
        this.visibleRows = visibleRows;
    }

    final int firstVisibleRow() {
        return firstRow;
    }

    final void scrollDown() {
        // With 10 rows and 4 visible, firstRow stops at 6, which shows rows 6 to 9.
        if (firstRow + visibleRows < rows) {
            firstRow++;
        }
    }

    final void scrollUp() {
        if (firstRow > 0) {
            firstRow--;
        }
    }
}

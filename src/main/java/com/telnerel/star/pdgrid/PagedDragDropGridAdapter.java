/*
 * Defines what a paged drag-and-drop grid asks of its data: page and item counts, item views, grid
 * size, and edits that swap, move or delete items. PagedDragDropGrid calls only itemCountInPage,
 * view, columnCount and swapItems, always for page 0.
 */
package com.telnerel.star.pdgrid;

import android.view.View;

/**
 * Supplies the items of a PagedDragDropGrid, page by page.
 */
public interface PagedDragDropGridAdapter {

    int pageCount();

    int itemCountInPage(int page);

    View view(int page, int index);

    void swapItems(int pageIndex, int itemIndexA, int itemIndexB);

    void moveItemToPreviousPage(int pageIndex, int itemIndex);

    void moveItemToNextPage(int pageIndex, int itemIndex);

    void deleteItem(int pageIndex, int itemIndex);

    int deleteDropZoneLocation();

    boolean showRemoveDropZone();

    int rowCount();

    int columnCount();

    void printLayout();
}

/*
 * Builds every layout in one pass over the pictures. Picture i is offset i cells down, i cells
 * across, or at column i % 2 and row i / 2, and the canvas sizes follow from the count.
 */
package com.talvaza.forum.newforum.entity;

import com.talvaza.forum.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage layouts offered for a set of pictures, in the pictures' order: "1" one above the
 * other, "2" side by side, "3" a grid of two columns (from three pictures on, where it differs from
 * side by side). Each picture gets a square cell of CELL units.
 */
public class PingTuDataUtils {
    public static final String TYPE_VERTICAL = "1";
    public static final String TYPE_HORIZONTAL = "2";
    public static final String TYPE_GRID = "3";
    private static final int CELL = 300;

    public static List<PingTuModel> getPinTuData(List<String> pics) {
        List<PingTuModel> models = new ArrayList<>();
        // pics must not be null; an empty list gives two layouts with a zero-length side and no
        // grid.
        int n = pics.size();
        List<SingleImageInfo> vertical = new ArrayList<>();
        List<SingleImageInfo> horizontal = new ArrayList<>();
        List<SingleImageInfo> grid = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            vertical.add(new SingleImageInfo(pics.get(i), 0, i * CELL, CELL, CELL));
            horizontal.add(new SingleImageInfo(pics.get(i), i * CELL, 0, CELL, CELL));
            grid.add(new SingleImageInfo(pics.get(i), (i % 2) * CELL, (i / 2) * CELL, CELL, CELL));
        }
        models.add(new PingTuModel(TYPE_VERTICAL, R.mipmap.icon_pingtu_vertical, R.mipmap.icon_pingtu_vertical_select,
                vertical, CELL, n * CELL));
        models.add(new PingTuModel(TYPE_HORIZONTAL, R.mipmap.icon_pingtu_horizontal, R.mipmap.icon_pingtu_horizontal_select,
                horizontal, n * CELL, CELL));
        // With n = 5 the grid canvas is 2 * 300 = 600 by ((5 + 1) / 2) * 300 = 900. The integer
        // division rounds an odd count up to a full row, and the fifth picture sits at (0, 600).
        if (n > 2) {
            models.add(new PingTuModel(TYPE_GRID, R.mipmap.icon_pingtu_grid, R.mipmap.icon_pingtu_grid_select,
                    grid, 2 * CELL, ((n + 1) / 2) * CELL));
        }
        return models;
    }
}

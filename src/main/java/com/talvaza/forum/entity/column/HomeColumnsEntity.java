/*
 * Holds the home tab list as ColumnsEntity items, each with an int col_id and a String col_name.
 * The columns list is not initialised, so it stays null when absent rather than becoming empty.
 */
package com.talvaza.forum.entity.column;

import java.util.List;

/** The answer of home/get-tabs: the home columns (tabs), each with its id and name. */
public class HomeColumnsEntity {
    private List<ColumnsEntity> columns;

    public List<ColumnsEntity> getColumns() {
        return columns;
    }

    public void setColumns(List<ColumnsEntity> columns) {
        this.columns = columns;
    }

    public static class ColumnsEntity {
        /**
         * Reads 0 when absent.
         */
        private int col_id;
        private String col_name;

        public int getCol_id() {
            return col_id;
        }

        public void setCol_id(int col_id) {
            this.col_id = col_id;
        }

        public String getCol_name() {
            return col_name;
        }

        public void setCol_name(String col_name) {
            this.col_name = col_name;
        }
    }
}

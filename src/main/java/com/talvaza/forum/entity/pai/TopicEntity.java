package com.talvaza.forum.entity.pai;

/** A pai topic (#name#); where it stands in the text being written, while composing. */
public class TopicEntity {

    public static class DataEntity {
        private int id;
        private String name;
        private int startPosition;
        private int endPosition;
    
        public int getId() {
            return id;
        }
    
        public void setId(int id) {
            this.id = id;
        }
    
        public String getName() {
            return name;
        }
    
        public void setName(String name) {
            this.name = name;
        }
    
        public int getStartPosition() {
            return startPosition;
        }
    
        public void setStartPosition(int startPosition) {
            this.startPosition = startPosition;
        }
    
        public int getEndPosition() {
            return endPosition;
        }
    
        public void setEndPosition(int endPosition) {
            this.endPosition = endPosition;
        }
    

        /** One topic per name: a topic picked again is already there. */
        @Override
        public boolean equals(Object o) {
            return o instanceof DataEntity && java.util.Objects.equals(name, ((DataEntity) o).name);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hashCode(name);
        }
    }
}

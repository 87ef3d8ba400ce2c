/*
 * Pairs a topic's data entity with a hot flag. The data starts null and the flag false until their
 * setters run.
 */
package app.pai;

import com.talvaza.forum.entity.pai.TopicEntity;

/**
 * Pai 话题状态条目。
 */
public class PaiTopicState {
    private TopicEntity.DataEntity data;
    private boolean hot;

    public TopicEntity.DataEntity getData() {
        return this.data;
    }

    public boolean isHot() {
        return this.hot;
    }

    public void setData(TopicEntity.DataEntity value) {
        this.data = value;
    }

    public void setHot(boolean value) {
        this.hot = value;
    }
}

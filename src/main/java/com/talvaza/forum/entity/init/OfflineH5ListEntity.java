/*
 * Groups the pack list with the domain list. The two lists are independent, and each is null when
 * the answer omits it.
 */
package com.talvaza.forum.entity.init;

import java.util.List;

/** The init/off-line answer: the offline H5 packs and the domains whose pages they serve. */
public class OfflineH5ListEntity {
    private List<OfflineH5Entity> list;
    private List<String> domains;

    public List<OfflineH5Entity> getList() {
        return list;
    }

    public void setList(List<OfflineH5Entity> list) {
        this.list = list;
    }

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }
}

/*
 * Wraps the ApiJsonResponseCharmRankListDataModel entries under a single list field, which is the
 * shape a JSON list response maps onto.
 */
package com.prinovik.api.dto;

import java.util.List;

public class ApiJsonResponseCharmRankListData {
    private List<ApiJsonResponseCharmRankListDataModel> list;

    
    public List<ApiJsonResponseCharmRankListDataModel> getList() {
        return list;
    }

    public void setList(List<ApiJsonResponseCharmRankListDataModel> list) {
        this.list = list;
    }

}

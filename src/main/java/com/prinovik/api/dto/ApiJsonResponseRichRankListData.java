/*
 * Wraps the ApiJsonResponseRichRankListDataModel entries under a single list field, which is the
 * shape a JSON list response maps onto.
 */
package com.prinovik.api.dto;

import java.util.List;

public class ApiJsonResponseRichRankListData {
    private List<ApiJsonResponseRichRankListDataModel> list;

    
    public List<ApiJsonResponseRichRankListDataModel> getList() {
        return list;
    }

    public void setList(List<ApiJsonResponseRichRankListDataModel> list) {
        this.list = list;
    }

}

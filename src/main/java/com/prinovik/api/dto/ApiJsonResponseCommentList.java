/*
 * Wraps a list of DynamicComment entries under one list field and stores the list exactly as
 * given.
 */
package com.prinovik.api.dto;

import java.util.List;

public class ApiJsonResponseCommentList {

    private List<DynamicComment> list;
   
    public List<DynamicComment> getList() {
        return list;
    }

    public void setList(List<DynamicComment> list) {
        this.list = list;
    }

    
}

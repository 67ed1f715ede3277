/*
 * Wraps a list of TuhaoComment entries under one list field and stores the list exactly as given.
 */
package com.prinovik.api.dto;

import java.util.List;

public class ApiJsonResponseRichCommentList {

    private List<TuhaoComment> list;
   
    public List<TuhaoComment> getList() {
        return list;
    }

    public void setList(List<TuhaoComment> list) {
        this.list = list;
    }

    
}

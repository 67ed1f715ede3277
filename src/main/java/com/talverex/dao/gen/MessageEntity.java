package com.talverex.dao.gen;

/**
 * A message row listed by MessageInboxActivity and ChatJuBaoActivity, identified by its id.
 */
public class MessageEntity {

    private Long id;

    public MessageEntity() {
    }

    public MessageEntity(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}

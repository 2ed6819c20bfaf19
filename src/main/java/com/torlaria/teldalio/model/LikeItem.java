/*
 * Contract for items that can be liked: an id, an int like flag, a like count and the list of
 * users who liked it.
 */
package com.torlaria.teldalio.model;

import java.util.List;

/**
 * 可点赞的 bean
 */
public interface LikeItem {
    
    public int getIsLike();
    
    public void setIsLike(int data) ;
    
    public String getId();
    
    public void setId(String data);
    
    public void setLikeNum(int data);
    
    public int getLikeNum();
    
    public void setLikeList(List<User> director);
    
    public List<User> getLikeList();
}

/*
 * Holds a list of shielded id strings, stored and returned by reference, and null until a list is
 * set.
 */
package com.torlaria.teldalio.model.cache;

import java.util.List;

/**
 *  屏蔽ID缓存
 *
 */
public class CacheShieldIdList {
    /** 屏蔽ID列表 **/
    private List<String> shieldIdList;


    public List<String> getShieldIdList() {
        return shieldIdList;
    }

    public void setShieldIdList(List<String> shieldIdList) {
        this.shieldIdList = shieldIdList;
    }

}

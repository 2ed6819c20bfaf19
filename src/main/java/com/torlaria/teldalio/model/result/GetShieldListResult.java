/*
 * Response bean wrapping a single list of strings named shieldList; the getter returns that same
 * list, or null if it was never set.
 */
package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

import java.util.List;

public class GetShieldListResult extends ProcessResult {
    
    private List<String> shieldList;

    public List<String> getShieldList() {
        return shieldList;
    }

    public void setShieldList(List<String> shieldList) {
        this.shieldList = shieldList;
    }
}

package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;

/**
 * A result with a state code: 0 is success, other codes are defined by the subclasses.
 */
public class StateResult extends ProcessResult {

    private int stateCode;

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }
}

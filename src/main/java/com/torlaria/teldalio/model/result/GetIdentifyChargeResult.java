package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.Charge;

import java.util.List;

/**
 * The OCR quota packages.
 */
public class GetIdentifyChargeResult extends ProcessResult {

    private List<Charge> chargeList;

    public List<Charge> getChargeList() {
        return chargeList;
    }

    public void setChargeList(List<Charge> chargeList) {
        this.chargeList = chargeList;
    }
}

package com.torlaria.teldalio.model.result;

import com.torlaria.android.bean.ProcessResult;
import com.torlaria.teldalio.model.Recommend;

import java.util.List;

/**
 * Recommended users.
 */
public class GetRecommendResult extends ProcessResult {

    private List<Recommend> recommenders;

    public List<Recommend> getRecommenders() {
        return recommenders;
    }

    public void setRecommenders(List<Recommend> recommenders) {
        this.recommenders = recommenders;
    }
}

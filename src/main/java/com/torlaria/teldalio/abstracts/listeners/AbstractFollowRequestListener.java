package com.torlaria.teldalio.abstracts.listeners;

import com.torlaria.teldalio.model.Relation;
import com.torlaria.teldalio.model.result.FollowResult;

public abstract class AbstractFollowRequestListener<T extends FollowResult> extends RequestErrorAlertListener<T> {

    @Override
    public void success(T result) {
        super.success(result);
    }

    public abstract void followOverFlow();

    /**
     * The relation before a follow tap, from the one the tap set. A follow turns 0 into 1 and 3
     * into 2, and an unfollow does the reverse, so the same swap undoes either.
     */
    protected static int relationBeforeTap(int relation) {
        return relation == Relation.ADDED ? Relation.UNADD : relation == Relation.MUTUAL ? Relation.ADDME : relation == Relation.UNADD ? Relation.ADDED : Relation.MUTUAL;
    }

}

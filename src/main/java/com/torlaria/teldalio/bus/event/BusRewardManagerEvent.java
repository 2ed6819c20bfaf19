/*
 * Carries one ExpenseCalendar fixed at construction and returned unchanged by the getter; there is
 * no setter.
 */
package com.torlaria.teldalio.bus.event;

import com.torlaria.teldalio.model.ExpenseCalendar;

public class BusRewardManagerEvent extends BaseEvent{

    private ExpenseCalendar expenseCalendar ;

    public BusRewardManagerEvent(ExpenseCalendar expenseCalendar) {
        this.expenseCalendar = expenseCalendar;
    }

    public ExpenseCalendar getExpenseCalendar() {
        return expenseCalendar;
    }
}

/* Stands in for pickerview's CustomListener (com.bigkoo.pickerview): hands the caller its own inflated picker header to wire up. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

/* Stands in for LDNetDiagnoService's listener (com.netease): gets a diagnosis line by line, then the whole log. */
package com.netease.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    void OnNetDiagnoFinished(String log);

    void OnNetDiagnoUpdated(String log);
}

package com.fenrofen.base.alipay;

import java.util.Map;

/**
 * The answer of Alipay's PayTask.payV2: its resultStatus ("9000" paid, "8000" waiting for the
 * channel's confirmation, any other not paid).
 */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

/*
 * Wraps a payment result map, keeping only its resultStatus, result and memo entries; getters are
 * public and setters private, so the values stay as the constructor copied them.
 */
package com.selnebex.dingchong.module.user.domain;

import android.text.TextUtils;

import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
public final class PayResult {

    @Setter(AccessLevel.PRIVATE)
    private String resultStatus;

    @Setter(AccessLevel.PRIVATE)
    private String result;

    @Setter(AccessLevel.PRIVATE)
    private String memo;

    /**
     * A null map leaves all three fields null; unknown keys are skipped, and a key that is absent
     * leaves its field null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus=";
    }
}

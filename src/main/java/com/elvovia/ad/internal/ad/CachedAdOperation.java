/*
 * Immutable record of one operation on a cached ad: the operation code, the ad's id, and an
 * optional timestamp for when the ad can next play. toString prints the code by name through
 * ErrorHandler.operationName rather than as a raw int.
 */
package com.elvovia.ad.internal.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CachedAdOperation {
    @NonNull public final int operationType;
    /**
     * Null when the operation carries no next-playable time. toString then prints "null".
     */
    @Nullable public final Long nextPlayableTimestampMs;
    @NonNull public final AdId ccId;

    @Override
    public final String toString() {
        return "CachedAdOperation{"
            + "operationType="
            + ErrorHandler.operationName(operationType)
            + ", nextPlayableTimestampMs="
            + nextPlayableTimestampMs
            + ", ccId="
            + ccId
            + '}';
    }

    public CachedAdOperation(@NonNull int operationType, @NonNull AdId ccId, @Nullable Long nextPlayableTimestampMs) {
        this.operationType = operationType;
        this.nextPlayableTimestampMs = nextPlayableTimestampMs;
        this.ccId = ccId;
    }
}

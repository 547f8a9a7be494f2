/*
 * Two durability display styles; next() flips between them.
 */
package com.obmenix.config;

public enum DurabilityFormat {
    PERCENT,
    ABSOLUTE;

    public DurabilityFormat next() {
        return this == PERCENT ? ABSOLUTE : PERCENT;
    }
}

package com.pelnolin.bluerunner.Enums;

/**
 * This enumerator is to represent the Status of each service
 */
public enum StatusOrder {
    /**
     * The spelling is kept exactly because name() and valueOf() depend on it.
     */
    noShow,
    taken,
    charged,
    initial,
    voided,
    undefined,
    canceled,
    absent
}

/*
 * Two-value enum for gender, with the constants Female and Male.
 */
package com.misano.digidentall.model.enums;

public enum GenderTypeEnum {
    Female, Male
}

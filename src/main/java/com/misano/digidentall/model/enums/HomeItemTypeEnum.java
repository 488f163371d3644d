/*
 * Five enum constants, each naming one kind of home item.
 */
package com.misano.digidentall.model.enums;

public enum HomeItemTypeEnum {
    Slider, Product, Banner, Hint, GridBanner
}

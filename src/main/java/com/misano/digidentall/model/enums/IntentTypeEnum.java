/*
 * Single-constant enum whose only value is ProductList.
 */
package com.misano.digidentall.model.enums;

public enum IntentTypeEnum {
    ProductList
}

package com.misano.digidentall.model.enums;

/**
 * Renaming a constant changes its name(), and reordering changes its ordinal().
 */
public enum DocumentStatusEnum {
    NotSent, Checking, Verified
    //عدم ارسال مدارک، در حال بررسی و تایید شده
}

/*
 * Lists the kinds of file the app tells apart, as enum constants.
 */
package com.misano.digidentall.model.enums;

public enum FileTypeEnum {
    ProfileImage, NationalCard, Shenasname, NezamPezeshki, OwnershipDocument, Other
}

/*
 * Holds one home section, either read by Gson or built in code through the five-argument
 * constructor. Gson maps the JSON type text to the enum constant of the same name, and a name it
 * does not recognise leaves type null. selectable is a primitive boolean, so an absent key leaves
 * it false.
 */
package com.misano.digidentall.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misano.digidentall.model.enums.HomeItemTypeEnum;

import java.util.List;

/**
 * One home section. In JSON, type is the name of a HomeItemTypeEnum constant; the constructor
 * takes its ordinal instead (1 = Product).
 */
public class DataContent {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("position")
    @Expose
    private Long position;
    @SerializedName("type")
    @Expose
    private HomeItemTypeEnum type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("selectable")
    @Expose
    private boolean selectable;
    @SerializedName("content")
    @Expose
    private List<Content> content = null;

    /**
     * No args constructor for use in serialization
     */
    public DataContent() {
    }

    public DataContent(String title, Long position, int type, Integer id, List<Content> content) {
        this.title = title;
        this.position = position;
        // values()[type] picks the constant by its position, so the argument must lie between 0
        // and the constant count minus one, or ArrayIndexOutOfBoundsException is thrown.
        // Reordering the enum's constants changes which one a given number picks.
        this.type = HomeItemTypeEnum.values()[type];
        this.id = id;
        this.content = content;
    }

    public Integer getId() {
        return id;
    }

    public Long getPosition() {
        return position;
    }

    public HomeItemTypeEnum getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public List<Content> getContent() {
        return content;
    }
}

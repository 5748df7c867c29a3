/*
 * Plain serializable holder for one video row in a category page or search result, filled through
 * setters without checks. All fields are Strings and stay null when absent. Compared with DataBean
 * it adds duration, types and newPeriod, has no type or image3, and its counts are likewise text.
 */
package com.mivaro.pptv.bean;

import java.io.Serializable;

/**
 * A video in a category page or a search result.
 */
public class SecondCategoryVideoListItemBean implements Serializable {
    /**
     * Fixed at 1 so serialized copies keep loading after compatible field changes, instead of an
     * id derived from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String description;
    /**
     * image and image2 are independent addresses; nothing here chooses between them or substitutes
     * one for a null other.
     */
    private String image;
    private String image2;
    /**
     * Duration is kept as the reply's text; no unit or format is checked here, so a caller that
     * needs a number must parse it and handle null.
     */
    private String duration;
    private String pubdate;
    private String area;
    /**
     * A single text value even though several types may be named; any splitting is left to the
     * caller.
     */
    private String types;
    private String actors;
    private String directors;
    /**
     * episodesCount and episodesUpdatedCount are text, for example "24" and "18"; Integer.parseInt
     * is needed for arithmetic and throws on null or non-numeric input.
     */
    private String episodesCount;
    private String episodesUpdatedCount;
    /**
     * Stored as raw text with no parsing; null when the reply has no such value.
     */
    private String newPeriod;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getDirectors() {
        return directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public String getEpisodesCount() {
        return episodesCount;
    }

    public void setEpisodesCount(String episodesCount) {
        this.episodesCount = episodesCount;
    }

    public String getEpisodesUpdatedCount() {
        return episodesUpdatedCount;
    }

    public void setEpisodesUpdatedCount(String episodesUpdatedCount) {
        this.episodesUpdatedCount = episodesUpdatedCount;
    }

    public String getNewPeriod() {
        return newPeriod;
    }

    public void setNewPeriod(String newPeriod) {
        this.newPeriod = newPeriod;
    }
}

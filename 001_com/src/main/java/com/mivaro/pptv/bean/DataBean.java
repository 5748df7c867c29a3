/*
 * Plain serializable holder for one title's details as the reply gives them, filled only through
 * its setters with no checks. Every field is a String, including the two episode counts, and any
 * value the reply omits stays null. Because it implements Serializable it can be placed in an
 * Intent or Bundle extra and rebuilt on the other side, provided its field types stay
 * serializable.
 */
package com.mivaro.pptv.bean;

import java.io.Serializable;

/**
 * A title's details: ids, type code (DetailActivity.VIDEOTYPE), texts, pictures and episode counts.
 */
public class DataBean implements Serializable {
    /**
     * Fixed at 1 so a serialized copy still reads back after compatible field changes; without it
     * Java derives the id from the class shape, and any edit would make older serialized copies
     * fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Kept as raw text, not an enum, so any code the reply sends is stored as is and comparisons
     * must be string comparisons.
     */
    private String type;
    private String title;
    private String description;
    /**
     * image, image2 and image3 are separate picture addresses; nothing here picks one or falls
     * back to another when one is null.
     */
    private String image;
    private String image2;
    private String image3;
    /**
     * Stored as the reply's text; no date parsing or format check happens here.
     */
    private String pubdate;
    private String area;
    private String actors;
    private String directors;
    /**
     * Counts are text: for example "40" and "32" must be turned into numbers with Integer.parseInt
     * before comparing, which throws on null or non-numeric text.
     */
    private String episodesCount;
    private String episodesUpdatedCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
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
}

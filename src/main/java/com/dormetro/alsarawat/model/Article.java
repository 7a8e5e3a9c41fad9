/*
 * Read-only model for articles, videos and categories, because the categories endpoint reuses it.
 * Gson fills the fields by reflection. toString returns the title, so plain text rows show it.
 */
package com.dormetro.alsarawat.model;

public class Article {

    private String id;
    private String title;
    private String user_id;
    private String created_at;
    private String image;
    private String body;
    private String video;

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getUser_id() { return user_id; }

    public String getCreated_at() { return created_at; }

    public String getImage() { return image; }

    public String getBody() { return body; }

    public String getVideo() { return video; }

    @Override
    public String toString() { return title; }
}

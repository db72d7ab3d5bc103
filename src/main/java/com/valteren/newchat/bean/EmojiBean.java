/*
 * Maps one emoji face to its drawable, its character and its name.
 */
package com.valteren.newchat.bean;

public class EmojiBean {

    /**
     * Drawable resource id of the face.
     */
    private int id;
    /**
     * character and faceName are independent strings, and nothing here ties them to id.
     */
    private String character;
    private String faceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }
}

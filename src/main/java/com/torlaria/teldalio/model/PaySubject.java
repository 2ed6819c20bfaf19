package com.torlaria.teldalio.model;

/**
 * Something that can be bought with carrots.
 */
public class PaySubject {

    /** 1 an OCR package, 2 the Evernote unlock */
    private int type;
    private String title;
    private int carrot;
    /** 0 can be bought */
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCarrot() {
        return carrot;
    }

    public void setCarrot(int carrot) {
        this.carrot = carrot;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

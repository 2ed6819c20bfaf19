package com.torlaria.teldalio.model;

/**
 * An OCR quota package: a number of recognitions for a price in carrots.
 */
public class Charge {

    private int type;
    private int recognizeNum;
    private int carrot;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRecognizeNum() {
        return recognizeNum;
    }

    public void setRecognizeNum(int recognizeNum) {
        this.recognizeNum = recognizeNum;
    }

    public int getCarrot() {
        return carrot;
    }

    public void setCarrot(int carrot) {
        this.carrot = carrot;
    }
}

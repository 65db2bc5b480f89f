package com.jalnono.eccore.customviews;

/**
 * A detail screen's button: its label, its drawable and the view id that identifies it.
 */
public class DetailItem {
    private String content;
    private int buttonResource;
    private int idDetail;

    public DetailItem(String content, int buttonResource, int idDetail) {
        this.content = content;
        this.buttonResource = buttonResource;
        this.idDetail = idDetail;
    }

    public String getContent() {
        return content;
    }

    public int getButtonResource() {
        return buttonResource;
    }

    public void setButtonResource(int buttonResource) {
        this.buttonResource = buttonResource;
    }

    public int getIdDetail() {
        return idDetail;
    }
}

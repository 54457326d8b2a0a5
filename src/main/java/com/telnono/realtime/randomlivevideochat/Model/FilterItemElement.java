package com.telnono.realtime.randomlivevideochat.Model;

/**
 * A downloadable filter or emoticon item; Gson reads it from the server's item list by these names.
 */
public class FilterItemElement {
    /**
     * Gson matches the server's JSON to these names, so renaming a field leaves it null.
     */
    public String itemId;
    public String title;

    public FilterItemElement(String itemId, String title) {
        this.itemId = itemId;
        this.title = title;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }
}

package com.dorsalia.module.main.bean.diywidget;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * One category tab of the online widget list: its id (sent as the list's category id), its title,
 * and an optional author banner shown above the category's works.
 */
public class WidgetCategoryDetailBean extends Bean {
    @JsonName("id")
    private String id;
    @JsonName("title")
    private String title;
    @JsonName(value = "authorBanner", subtypes = WidgetAuthorBanner.class)
    private WidgetAuthorBanner authorBanner;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null when the category has no banner.
     */
    public WidgetAuthorBanner getAuthorBanner() {
        return authorBanner;
    }
}

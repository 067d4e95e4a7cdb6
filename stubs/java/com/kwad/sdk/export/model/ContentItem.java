// Stand-in for the Kuaishou content SDK's ContentItem: one item of a content feed.
package com.kwad.sdk.export.model;

public class ContentItem {
    public String id;
    public int position;
    public int materialType;
}

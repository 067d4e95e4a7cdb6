/*
 * Loads a video content feed through ADContentAlliance and exposes what its callbacks need: the
 * shown flag, the Item snapshot of a content entry and the ContentType mapping of material codes.
 * load() creates the alliance and wires a ContentAllianceListener to it, and that listener then
 * drives the app callbacks.
 */
package com.tz.sdk.coral.ad.type;

import android.content.Context;

import com.kwad.sdk.export.model.ContentItem;
import com.tencent.ep.shanhuad.adpublic.adbuilder.ADContentAlliance;
import com.tz.sdk.coral.callback.CoralVideoFeedListener;
import com.tz.sdk.core.loader.BaseWorker;

import tz.sdk.internal.coral.ad.base.BaseCoralAd;

/**
 * <pre>
 *     desc   : 视频信息流
 * </pre>
 */
public final class CoralVideoFeed extends BaseCoralAd<CoralVideoFeed, CoralVideoFeedListener> {
    public boolean adShown = false;  // 是否展示广告

    public CoralVideoFeed(Context context, BaseWorker baseWorker) {
        super(context, baseWorker);
    }

    @Override
    public boolean load() {
        // If the base class refuses the load, no alliance is created and nothing is stored in
        // adInstance.
        if (!super.load()) return false;

        ADContentAlliance alliance = new ADContentAlliance();
        adInstance = alliance;
        alliance.load(new ContentAllianceListener(this, alliance), loadParams);
        return true;
    }

    public class Item {
        public String id;
        public int position;
        public ContentType type;

        public Item(ContentItem contentItem) {
            this.id = contentItem.id;
            this.position = contentItem.position;
            this.type = ContentType.get(contentItem.materialType);
        }

        @Override
        public String toString() {
            return "Item{" +
                    "id='" + id + '\'' +
                    ", position=" + position +
                    ", type=" + type +
                    '}';
        }
    }


    public enum ContentType {
        UNKNOWN(0),
        CONTENT(1),
        AD(2),
        THIRD_AD(3),
        ;
        public int code;

        ContentType(int code) {
            this.code = code;
        }

        /**
         * This is a linear search over the four codes. An unmatched code, say 7, gives null rather
         * than UNKNOWN, so Item.type can be null.
         */
        public static ContentType get(int code) {
            for (ContentType type : values())
                if (type.getCode() == code) return type;
            return null;
        }

        public int getCode() {
            return code;
        }
    }
}

/*
 * Base for beans with like and dislike state: subclasses implement the two toggles, and the
 * helpers work out new counts from the flags as they stood before the click.
 */
package com.dorsalia.module.main.bean;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.log.Logger;

public abstract class BasePraiseBean extends Bean {

    public BasePraiseBean() {
    }

    public abstract void clickPraise(boolean toPraiseOrCancel);
    public abstract void clickHate(boolean toHateOrCancel);
    public void toPraise() {
        clickPraise(true);
    }
    public void cancelPraise() {
        clickPraise(false);
    }
    public void toHate() {
        clickHate(true);
    }
    public void cancelHate() {
        clickHate(false);
    }

    protected int getClickPraiseNewPraiseCount(boolean isPraised, int oldPraiseCount) {
        Logger.logInfo("test_clickPraise: ", "isPraised:" + isPraised + " oldPraiseCount: " + oldPraiseCount);
        // Example: an item already liked with 10 likes drops to 9, and one not yet liked rises to
        // 11.
        return isPraised ? oldPraiseCount - 1 : oldPraiseCount + 1;
    }

    protected int getClickHateNewPraiseCount(boolean isPraised, int oldPraiseCount,
        boolean isHated) {
        // Likes drop by one only when both flags are true; with 5 likes, both set gives 4, and any
        // other case keeps 5.
        return isPraised && isHated ? oldPraiseCount - 1 : oldPraiseCount;
    }

    protected int getClickPraiseNewHateCount(boolean isPraised, int oldHateCount,
        boolean isHated) {
        // Dislikes drop by one only when both flags are true; with 3 dislikes, both set gives 2,
        // and otherwise 3 stays.
        return isPraised && isHated ? oldHateCount - 1 : oldHateCount;
    }

    protected int getClickHateNewHateCount(boolean isHated, int oldHateCount) {
        // Example: 3 dislikes become 2 when isHated is true, or 4 when it is false.
        return isHated ? oldHateCount - 1 : oldHateCount + 1;
    }
}

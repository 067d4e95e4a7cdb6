package com.dorsalia.module.main.widget.ui.activity.task;

import static com.dorsalia.module.main.Screens.find;
import static com.dorsalia.module.main.Screens.text;
import static com.dorsalia.module.main.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.Screens;
import com.dorsalia.module.main.TestBackend;
import com.dorsalia.module.main.TestSignIn;
import com.dorsalia.module.main.ad.AdActionLauncher;
import com.dorsalia.module.main.widget.ui.activity.ExchangeRecordActivity;
import com.dorsalia.module.main.widget.ui.activity.task.gooddetail.GoodsDetailActivity;
import com.dorsalia.module.main.widget.ui.activity.task.shop.CoralShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A signed-in user opens the task centre from its config action, signs in for the day (a
 * Coral reward task the app reports) and the balance rises by its 10 coins; in the mall goods
 * that cost more are refused, affordable goods are exchanged, lower the balance and are listed
 * in the exchange records.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTaskActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void rewardTaskAddsCoinsThatBuyOnlyWhatTheyCover() throws Exception {
        TestSignIn.withNewNumber();
        Activity home = Screens.host();
        AdActionLauncher.openTarget(AdTaskActivity.class.getName(), home);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(AdTaskActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
        AdTaskActivity tasks = Screens.open(AdTaskActivity.class, started);
        TextView coins = tasks.findViewById(R.id.tv_ad_task_coins_num);
        waitFor("balance", () -> "0".contentEquals(coins.getText()));
        waitFor("daily tasks", () -> text(tasks).contains("签到0/1"));
        System.out.println("[screen tasks] " + text(tasks));

        find(tasks.getWindow().getDecorView(), "签到0/1").performClick();
        waitFor("sign-in rewarded", () -> "10".contentEquals(coins.getText()));

        tasks.findViewById(R.id.fl_exchange_container).performClick();
        CoralShopActivity shop = Screens.next(tasks, CoralShopActivity.class);
        waitFor("goods", () -> text(shop).contains("视频会员月卡") && text(shop).contains("1元话费"));

        // 3000 coins: the detail offers no exchange.
        goodsRow(shop, "视频会员月卡").findViewById(R.id.tv_go_to_detail).performClick();
        GoodsDetailActivity dear = Screens.next(shop, GoodsDetailActivity.class);
        waitFor("dear detail", () -> text(dear).contains("视频会员月卡"));
        assertTrue(text(dear), text(dear).contains("金币不足"));
        assertFalse(dear.findViewById(R.id.tv_go_to_detail).hasOnClickListeners());

        goodsRow(shop, "1元话费").findViewById(R.id.tv_go_to_detail).performClick();
        GoodsDetailActivity cheap = Screens.next(shop, GoodsDetailActivity.class);
        waitFor("cheap detail", () -> text(cheap).contains("立即兑换"));
        ((EditText) cheap.findViewById(R.id.ed_input_exchange_info)).setText("13900000000");
        cheap.findViewById(R.id.tv_go_to_detail).performClick();
        waitFor("exchanged", cheap::isFinishing);

        CoralShopActivity again = Screens.open(CoralShopActivity.class, new Intent(tasks, CoralShopActivity.class));
        waitFor("balance lowered", () -> "0".contentEquals(((TextView) again.findViewById(R.id.tv_ad_task_coins_num)).getText()));

        tasks.findViewById(R.id.rl_exchange_record_exit_container).performClick();
        ExchangeRecordActivity records = Screens.next(tasks, ExchangeRecordActivity.class);
        waitFor("record", () -> text(records).contains("1元话费"));
        System.out.println("[screen exchange records] " + text(records));
        assertTrue(text(records).contains("兑换成功，等待发奖"));
    }

    /** A detail opened before the coins went on another exchange refuses its own and takes its spinner down. */
    @Test
    public void exchangeRefusedByTheCurrentBalanceEndsItsSpinner() throws Exception {
        TestSignIn.withNewNumber();
        Activity home = Screens.host();
        AdActionLauncher.openTarget(AdTaskActivity.class.getName(), home);
        AdTaskActivity tasks = Screens.open(AdTaskActivity.class, shadowOf(home).getNextStartedActivity());
        waitFor("daily tasks", () -> text(tasks).contains("签到0/1"));
        find(tasks.getWindow().getDecorView(), "签到0/1").performClick();
        waitFor("sign-in rewarded", () -> "10".contentEquals(((TextView) tasks.findViewById(R.id.tv_ad_task_coins_num)).getText()));
        tasks.findViewById(R.id.fl_exchange_container).performClick();
        CoralShopActivity shop = Screens.next(tasks, CoralShopActivity.class);
        waitFor("goods and balance", () -> text(shop).contains("1元话费")
                && "10".contentEquals(((TextView) shop.findViewById(R.id.tv_ad_task_coins_num)).getText()));

        goodsRow(shop, "1元话费").findViewById(R.id.tv_go_to_detail).performClick();
        GoodsDetailActivity first = Screens.next(shop, GoodsDetailActivity.class);
        goodsRow(shop, "1元话费").findViewById(R.id.tv_go_to_detail).performClick();
        GoodsDetailActivity second = Screens.next(shop, GoodsDetailActivity.class);
        for (GoodsDetailActivity detail : new GoodsDetailActivity[] {first, second}) {
            waitFor("detail", () -> text(detail).contains("立即兑换"));
            ((EditText) detail.findViewById(R.id.ed_input_exchange_info)).setText("13900000000");
        }
        first.findViewById(R.id.tv_go_to_detail).performClick();
        waitFor("exchanged", first::isFinishing);

        second.findViewById(R.id.tv_go_to_detail).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        waitFor("refused, spinner gone", () -> !spinner.isShowing());
        assertFalse(second.isFinishing());
    }

    /** The row of the goods list that shows name. */
    private static View goodsRow(Activity shop, String name) {
        View view = find(shop.getWindow().getDecorView(), name);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}

/*
 * Robolectric tests render BankCardAdapter rows and check text, colors and visibility for each
 * kind of payment item: account balance, credit and debit cards, discounts keyed by card number
 * and other media, including rows reused through convertView.
 */
package com.chinaums.pppay.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.DialogPayActivity;
import com.chinaums.pppay.R;
import com.chinaums.pppay.WelcomeActivity;
import com.chinaums.pppay.model.SalesInfoForQuickPayItem;
import com.chinaums.pppay.model.UserPayItemInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BankCardAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        WelcomeActivity.payType = "";
        WelcomeActivity.orderAmount = "0";
    }

    private static UserPayItemInfo item(String medium, String cardType, String bankName, String cardNum) {
        UserPayItemInfo info = new UserPayItemInfo();
        info.paymentMedium = medium;
        info.cardType = cardType;
        info.bankName = bankName;
        info.cardNum = cardNum;
        return info;
    }

    private static ArrayList<UserPayItemInfo> items(UserPayItemInfo... infos) {
        ArrayList<UserPayItemInfo> list = new ArrayList<UserPayItemInfo>();
        for (UserPayItemInfo info : infos) {
            list.add(info);
        }
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /**
     * Name text color, which marks the selected row red.
     */
    private int nameColor(View row) {
        return ((TextView) row.findViewById(R.id.bindCard_name_and_cardtype_tv)).getCurrentTextColor();
    }

    @Test
    public void listsTheWaysToPay() {
        WelcomeActivity.payType = "2";
        // Order of 5000 fen, i.e. 50.00 yuan, against which the balance is compared.
        WelcomeActivity.orderAmount = "5000";
        // After the list come this page's name, a card number, balance "1234" fen and "1"; the row
        // whose card number matches gets the arrow and red name.
        BankCardAdapter adapter = new BankCardAdapter(context, items(
                item("9", "", "", "acct"),
                item("1", "1", "招商银行股份", "6225880011112222"),
                item("1", "d", "工商银行", "6222020000003333"),
                item("6", "", "某某消费金融公司", "6200000000004444"),
                item("7", "", "银联二维码支付", "6200000000005555"),
                item("8", "8", "全民花分期", "")),
                DialogPayActivity.class.getSimpleName(), "6225880011112222", "1234", "1");
        SalesInfoForQuickPayItem discount = new SalesInfoForQuickPayItem();
        // 200 fen keyed to the debit card's number renders as "优惠2.00元".
        discount.discountAmt = "200";
        HashMap<String, SalesInfoForQuickPayItem> discounts = new HashMap<String, SalesInfoForQuickPayItem>();
        discounts.put("6222020000003333", discount);
        adapter.setDiscountMap(discounts);
        assertEquals(6, adapter.getCount());

        View account = adapter.getView(0, null, null);
        assertEquals("账户余额支付", text(account, R.id.bindCard_name_and_cardtype_tv));
        // Balance 1234 fen is shown in yuan with a yuan sign, in parentheses.
        assertEquals("(\u00a512.34)", text(account, R.id.bindCard_tail_text));
        assertEquals(View.VISIBLE, visibility(account, R.id.bindCard_balance_able_lay)); // 12.34 < 50.00

        View credit = adapter.getView(1, null, null);
        // Card type "1" reads as 信用卡; the bank name is cut to four characters and the last four
        // digits follow.
        assertEquals("招商银行信用卡(2222)", text(credit, R.id.bindCard_name_and_cardtype_tv));
        assertEquals(View.VISIBLE, visibility(credit, R.id.bindCard_item_arrow_img));
        assertEquals(context.getResources().getColor(R.color.btn_text_red), nameColor(credit));
        // No discount entry for this number, so the coupon label is hidden.
        assertEquals(View.GONE, visibility(credit, R.id.bindCard_coupon_tv));

        // Reusing the credit row checks that its arrow and red color are reset for an unselected
        // card.
        View debit = adapter.getView(2, credit, null); // a recycled row
        assertEquals("工商银行借记卡(3333)", text(debit, R.id.bindCard_name_and_cardtype_tv));
        assertEquals("优惠2.00元", text(debit, R.id.bindCard_coupon_tv));
        assertEquals(View.VISIBLE, visibility(debit, R.id.bindCard_coupon_tv));
        assertEquals(View.GONE, visibility(debit, R.id.bindCard_item_arrow_img));
        assertEquals(context.getResources().getColor(R.color.black_282626), nameColor(debit));

        // The coupon label carried over must be hidden again.
        View consumer = adapter.getView(3, debit, null); // recycled from the row with a discount
        // Medium "6" keeps six characters of the bank name and no card type; medium "7" below
        // keeps four.
        assertEquals("某某消费金融(4444)", text(consumer, R.id.bindCard_name_and_cardtype_tv));
        assertEquals(View.GONE, visibility(consumer, R.id.bindCard_coupon_tv));
        assertEquals("银联二维(5555)", text(adapter.getView(4, null, null), R.id.bindCard_name_and_cardtype_tv));
        View huabei = adapter.getView(5, null, null);
        // The 全民花 row shows four characters, no card-number tail, and its bank logo.
        assertEquals("全民花分", text(huabei, R.id.bindCard_name_and_cardtype_tv));
        assertEquals(View.VISIBLE, visibility(huabei, R.id.bindCard_banklogo));
    }

    @Test
    public void accountRowAgainstTheOrderAndWhenSelected() {
        WelcomeActivity.payType = "5";
        WelcomeActivity.orderAmount = "1000";
        // One account row, an empty card number and last code "9": the account row is expected as
        // selected.
        View row = new BankCardAdapter(context, items(item("9", "", "", "acct")), "", "", "1234", "9")
                .getView(0, null, null);
        assertEquals(View.GONE, visibility(row, R.id.bindCard_balance_able_lay)); // 12.34 >= 10.00
        assertEquals(View.VISIBLE, visibility(row, R.id.bindCard_item_arrow_img));
        int red = context.getResources().getColor(R.color.btn_text_red);
        assertEquals(red, nameColor(row));
        // The selected account row colors both the name and balance text red.
        assertEquals(red, ((TextView) row.findViewById(R.id.bindCard_tail_text)).getCurrentTextColor());
    }
}

/*
 * Binds each UserPayItemInfo of a payment-method list to a recycled row, choosing icon, label,
 * trailing amount, discount badge and highlight. getView branches on paymentMedium: "9" is the
 * account-pay row, "7", "8" and "6" get short labels without a balance, and anything else is drawn
 * as a bank card. On the account-pay row the amount is checked against the order total or against
 * zero, depending on payType and the caller page. Bank cards show a logo, a card-type label and
 * the last four digits. Discounts come from an optional map keyed by card number, and a final pass
 * marks the row matching the selected medium and card.
 */
package com.chinaums.pppay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.DialogPayActivity;
import com.chinaums.pppay.R;
import com.chinaums.pppay.WelcomeActivity;
import com.chinaums.pppay.model.SalesInfoForQuickPayItem;
import com.chinaums.pppay.model.UserPayItemInfo;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.util.Common;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 绑卡列表展示
 */
public final class BankCardAdapter extends BaseAdapter {

    private Context context = null;
    private ArrayList<UserPayItemInfo> items = null;
    private HashMap<String, SalesInfoForQuickPayItem> discountMap;
    /**
     * Read from the static WelcomeActivity.payType when the adapter is created; later
     * reassignments of that static are not seen by this instance.
     */
    private String payType = WelcomeActivity.payType;
    /**
     * Compared with each non-account item's cardNum to mark the chosen card; account-pay rows
     * ignore it.
     */
    private String selectedCardNum = ""; // 已经选择的卡信息
    /**
     * Simple class name of the page that built the adapter; the account-pay row compares it with
     * DialogQuickPayActivity and DialogPayActivity.
     */
    private String callerPage = "";
    /**
     * A row can be highlighted only when its paymentMedium equals this code.
     */
    private String selectedPaymentMedium = "";
    /**
     * Shown on the account-pay row; when a balance check runs it must parse as a BigDecimal, since
     * new BigDecimal throws NumberFormatException otherwise.
     */
    private String amount = "";

    public BankCardAdapter(Context context, ArrayList<UserPayItemInfo> items, String callerPage,
            String cardNum, String amount, String selectedPaymentMedium) {
        this.context = context;
        this.items = items;
        this.callerPage = callerPage;
        this.selectedCardNum = cardNum;
        this.amount = amount;
        this.selectedPaymentMedium = selectedPaymentMedium;
    }

    /**
     * Rows use the new map the next time getView binds them; nothing here asks the list to redraw.
     */
    public void setDiscountMap(HashMap<String, SalesInfoForQuickPayItem> discountMap) {
        this.discountMap = discountMap;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        if (null != items && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the position, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only for a newly inflated row; recycled rows reuse the holder in the
        // tag, so anything set for one item has to be reset for the next.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bindcard_item, null);
            holder = new ViewHolder();
            holder.bankLogo = (ImageView) convertView.findViewById(R.id.bindCard_banklogo);
            holder.nameText = (TextView) convertView.findViewById(R.id.bindCard_name_and_cardtype_tv);
            holder.tailText = (TextView) convertView.findViewById(R.id.bindCard_tail_text);
            holder.balanceLayout = (LinearLayout) convertView
                    .findViewById(R.id.bindCard_balance_able_lay);
            holder.balanceText = (TextView) convertView.findViewById(R.id.bindCard_balance_able);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.bindCard_item_arrow_img);
            holder.couponText = (TextView) convertView.findViewById(R.id.bindCard_coupon_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden first because a recycled row may still show the previous item's discount; only
        // branches with a matching map entry turn it back on.
        holder.couponText.setVisibility(View.GONE);

        String paymentMedium = items.get(position).paymentMedium;
        String cardType = items.get(position).cardType;
        // Label for the bank-card, "7" and "8" branches; the "6" branch builds its own with 6
        // instead of 4.
        String bankName = Common.getPreBankName(items.get(position).bankName, 4);

        if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("9")) { // 账户支付
            holder.bankLogo.setVisibility(View.VISIBLE);
            holder.bankLogo.setImageResource(R.drawable.qmf_icon);
            holder.nameText.setText(context.getResources().getString(
                    R.string.ppplugin_accountpay_prompt));

            // With payType "2" or "5", or when called from the quick-pay dialog, a non-empty
            // amount is shown and checked against WelcomeActivity.orderAmount.
            if ((payType.equals("2") || payType.equals("5")
                    || callerPage.equals(DialogQuickPayActivity.class.getSimpleName()))
                    && !Common.isNullOrEmpty(amount)) {
                String moneyStr = "(\u00a5" + Common.moneyTran(amount, 1) + ")";
                holder.tailText.setText(moneyStr);
                // 余额不足设置可用余额
                BigDecimal amt = new BigDecimal(amount);
                // compareTo gives -1 when the amount is smaller: amount "5.00" against order
                // "8.00" greys the texts and shows the balance layout, while an equal or larger
                // amount keeps the normal colour.
                if (amt.compareTo(new BigDecimal(WelcomeActivity.orderAmount)) == -1) {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.tailText.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.balanceLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.nameText.setTextColor(context.getResources().getColor(
                            R.color.public_color_textcolor_gray_one));
                    holder.tailText.setTextColor(context.getResources().getColor(
                            R.color.public_color_textcolor_gray_one));
                    holder.balanceLayout.setVisibility(View.GONE);
                }
                // 设置优惠金额
                if (null != this.discountMap
                        && this.discountMap.containsKey(items.get(position).cardNum)) {
                    // Looked up by the item's card number; discountAmt goes through moneyTran with
                    // the same mode as the amount before the badge text is built.
                    String handledDiscountAmt = Common.moneyTran(
                            discountMap.get(items.get(position).cardNum).discountAmt, 1);
                    holder.couponText.setText("优惠" + handledDiscountAmt + "元");
                    holder.couponText.setVisibility(View.VISIBLE);
                } else {
                    holder.couponText.setVisibility(View.GONE);
                }
            } else if (!Common.isNullOrEmpty(amount) && payType.equals("1")) {
                // For payType "1" the amount is only checked against zero: compareTo returns 1
                // only for a positive value, so "0" greys the row while "0.01" does not.
                String moneyStr = "(\u00a5" + Common.moneyTran(amount, 1) + ")";
                holder.tailText.setText(moneyStr);
                // 余额不足设置可用余额
                BigDecimal amt = new BigDecimal(amount);
                if (amt.compareTo(new BigDecimal("0")) != 1) {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.tailText.setTextColor(context.getResources().getColor(R.color.gray));
                    holder.balanceLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.nameText.setTextColor(context.getResources().getColor(
                            R.color.public_color_textcolor_gray_one));
                    holder.tailText.setTextColor(context.getResources().getColor(
                            R.color.public_color_textcolor_gray_one));
                    holder.balanceLayout.setVisibility(View.GONE);
                }
            } else if (!callerPage.equals(DialogPayActivity.class.getSimpleName())) {
                // Any caller other than DialogPayActivity sees the amount when present; from
                // DialogPayActivity the tail stays blank.
                if (!TextUtils.isEmpty(amount)) {
                    String moneyStr = "(\u00a5" + Common.moneyTran(amount, 1) + ")";
                    holder.tailText.setText(moneyStr);
                } else {
                    holder.tailText.setText("");
                }
            } else {
                holder.tailText.setText("");
            }

        } else {
            // Non-account rows start with the normal text colour and get an empty tail once their
            // medium branch is done.
            holder.nameText.setTextColor(context.getResources().getColor(
                    R.color.public_color_textcolor_gray_one));
            holder.tailText.setTextColor(context.getResources().getColor(
                    R.color.public_color_textcolor_gray_one));
            // Medium "7": no logo or balance, only the shortened bank name plus the last four
            // digits in brackets.
            if (!TextUtils.isEmpty(paymentMedium) && "7".equals(paymentMedium)) {
                holder.bankLogo.setVisibility(View.GONE);
                holder.balanceLayout.setVisibility(View.GONE);
                String cardTail = "";
                // Brackets are added only when getCardTail4Nums yields text, so an item without
                // one shows just the name.
                if (!Common.isNullOrEmpty(Common.getCardTail4Nums(items.get(position).cardNum))) {
                    cardTail = "(" + Common.getCardTail4Nums(items.get(position).cardNum) + ")";
                }
                holder.nameText.setText(bankName + cardTail);
            } else if (!TextUtils.isEmpty(paymentMedium) && "8".equals(paymentMedium)) { // 全民花
                // Medium "8" shows its own logo only when the bank name contains 全民花; otherwise
                // the logo is hidden.
                if (bankName.indexOf("全民花") != -1) {
                    holder.bankLogo.setVisibility(View.VISIBLE);
                    holder.bankLogo.setImageResource(R.drawable.bankimg_quanminhua);
                } else {
                    holder.bankLogo.setVisibility(View.GONE);
                }
                holder.balanceLayout.setVisibility(View.GONE);
                holder.nameText.setText(bankName);
            } else if (!TextUtils.isEmpty(paymentMedium) && "6".equals(paymentMedium)) {
                // Medium "6" shortens the bank name with 6 instead of 4 and adds the same card
                // tail.
                holder.bankLogo.setVisibility(View.GONE);
                holder.balanceLayout.setVisibility(View.GONE);
                String prefix = Common.getPreBankName(items.get(position).bankName, 6);
                String cardTail = "";
                if (!Common.isNullOrEmpty(Common.getCardTail4Nums(items.get(position).cardNum))) {
                    cardTail = "(" + Common.getCardTail4Nums(items.get(position).cardNum) + ")";
                }
                holder.nameText.setText(prefix + cardTail);
            } else { // 银行卡
                // bankLogo
                holder.bankLogo.setVisibility(View.VISIBLE);
                // Bank cards fall back to the default logo when no bank name is known; otherwise
                // getBankImg picks the drawable from the name.
                if (TextUtils.isEmpty(bankName)) {
                    holder.bankLogo.setImageResource(R.drawable.bank_logo_default);
                } else {
                    holder.bankLogo.setImageResource(Common.getBankImg(bankName));
                }
                // balanceLayout
                holder.balanceLayout.setVisibility(View.GONE);
                // nameText
                String cardTail = "";

                if (!Common.isNullOrEmpty(Common.getCardTail4Nums(items.get(position).cardNum))) {
                    cardTail = "(" + Common.getCardTail4Nums(items.get(position).cardNum) + ")";
                }

                // cardType "1" or "c" in either case adds the credit label, "0" or "d" the debit
                // label, and "8" appends 全民花 instead.
                if (cardType.equals("1") || cardType.equalsIgnoreCase("c")) {
                    holder.nameText.setText(bankName
                            + context.getResources().getString(R.string.ppplugin_add_card_supportcard_credit)
                            + cardTail);
                } else if (cardType.equals("0") || cardType.equalsIgnoreCase("d")) {
                    holder.nameText.setText(bankName
                            + context.getResources().getString(R.string.ppplugin_add_card_supportcard_debit)
                            + cardTail);
                } else if (cardType.equals("8")) {
                    holder.nameText.setText(bankName + "全民花" + cardTail);
                }

                // 设置优惠金额
                if (null != this.discountMap
                        && this.discountMap.containsKey(items.get(position).cardNum)) {
                    String handledDiscountAmt = Common.moneyTran(
                            discountMap.get(items.get(position).cardNum).discountAmt, 1);
                    holder.couponText.setText("优惠" + handledDiscountAmt + "元");
                    holder.couponText.setVisibility(View.VISIBLE);
                } else {
                    holder.couponText.setVisibility(View.GONE);
                }
            }
            // Clears the tail for every non-account row, whichever medium branch ran.
            holder.tailText.setText("");
        }

        // 立即设置被选中的卡的样式
        if (!TextUtils.isEmpty(paymentMedium)
                && paymentMedium.equals(this.selectedPaymentMedium)) {
            // For the selected medium, an account-pay row is marked by medium alone and gets a red
            // name and tail; other media also need cardNum to equal selectedCardNum, and then only
            // the name turns red.
            if (paymentMedium.equals("9")) { // 账户支付
                holder.arrowImage.setImageResource(R.drawable.pos_zhifufangshi_choice);
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.btn_text_red));
                holder.tailText.setTextColor(context.getResources().getColor(R.color.btn_text_red));
            } else {
                // With selected medium "7", only the medium-7 row whose cardNum equals
                // selectedCardNum gets the check mark; other medium-7 rows hide the arrow and use
                // a black name.
                if (items.get(position).cardNum.equals(this.selectedCardNum)) { // 银行卡
                    holder.arrowImage.setImageResource(R.drawable.pos_zhifufangshi_choice);
                    holder.arrowImage.setVisibility(View.VISIBLE);
                    holder.nameText
                            .setTextColor(context.getResources().getColor(R.color.btn_text_red));
                } else {
                    holder.arrowImage.setVisibility(View.GONE);
                    holder.nameText
                            .setTextColor(context.getResources().getColor(R.color.black_282626));
                }
            }
        } else { // 未选中设置
            // Rows of any other medium hide the check mark and use black for both name and tail.
            holder.arrowImage.setVisibility(View.GONE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black_282626));
            holder.tailText.setTextColor(context.getResources().getColor(R.color.black_282626));
        }

        return convertView;
    }

    /**
     * Row views cached in each row's tag, so getView looks them up once per inflated view.
     */
    final class ViewHolder {
        ImageView bankLogo;
        TextView nameText;
        TextView tailText;
        LinearLayout balanceLayout;
        TextView balanceText;
        ImageView arrowImage;
        TextView couponText;
    }
}

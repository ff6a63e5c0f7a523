/*
 * A null record is ignored. Otherwise the win flag is set, and the price is stored as decimal
 * text: won with 350 sets lossPrice to "350", and lost sets winPrice instead.
 */
package unnamed;

/**
 * 把竞价结果记入本次加载的记录：赢了记二价（对手出价），输了记胜者价（单位：分）
 */
public class BidPriceReporter {
    public static void reportFlagged(SessionSettings record, boolean won, int priceCents) {
        if (record == null) {
            return;
        }
        record.setBidWon(won);
        if (won) {
            record.setLossPrice(String.valueOf(priceCents));
        } else {
            record.setWinPrice(String.valueOf(priceCents));
        }
    }
}
